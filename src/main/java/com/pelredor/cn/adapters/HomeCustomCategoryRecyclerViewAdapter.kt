/*
 * Builds the home screen's category rows, each with a name and a strip of product cards inflated
 * afresh on every bind. The name is the Yahoo category name when customcategory_scid is empty,
 * otherwise the saved-search name. The "more" link starts the category item screen with the
 * category id, the name as shown, the platform id and the search query. A product card starts the
 * item detail screen for its auction id.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityShopItemDetailStarter
import com.pelredor.cn.activities.ActivityShowCategoryItemStarter
import com.pelredor.cn.entities.EntityAppIndex
import com.pelredor.cn.fragments.FragmentHome
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * One row per home category (a category or a saved search) with its first products; "more" opens
 * the category's items, a product opens the item.
 */
class HomeCustomCategoryRecyclerViewAdapter(private val context: Context, private val mList: List<EntityAppIndex.CustomCategory>,
                                            private val fragment: FragmentHome) :
        RecyclerView.Adapter<HomeCustomCategoryRecyclerViewAdapter.ViewHolder>() {

    /**
     * Inner so the click handler can read mList and context.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategoryName)
        val llProducts: LinearLayout = itemView.findViewById(R.id.llProducts)

        init {
            itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
                // The position is read at click time, so the category matches the row as bound
                // now.
                val category = mList[adapterPosition]
                // The title passed is the bound row text, so it follows the same scid rule as
                // onBindViewHolder.
                ActivityShowCategoryItemStarter.start(context, category.searchcon_cid, tvCategoryName.text.toString(),
                        category.platform_id, category.searchcon_q)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_custom_category, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val category = mList[position]
        // An empty scid picks yahoocategory_name; any other value picks searchcon_name.
        holder!!.tvCategoryName.text = if (category.customcategory_scid.isEmpty()) category.yahoocategory_name else category.searchcon_name
        // Clears the product cards left from a recycled row's last bind.
        holder.llProducts.removeAllViews()
        for (product in category.customCategoryProducts) {
            // Inflated against llProducts for its layout params but not attached; addView below
            // attaches it.
            val view = LayoutInflater.from(context).inflate(R.layout.item_home_biding, holder.llProducts, false)
            ViewUtil.showThumb(view.findViewById<SimpleDraweeView>(R.id.sdvImage), product.BImage)
            view.findViewById<TextView>(R.id.tvItemName).text = product.Title
            // Prices pass through formattedPrice into a format string rendered as HTML, so markup
            // in the string resource shows styled.
            view.findViewById<TextView>(R.id.tvCurrentPrice).text = Html.fromHtml(String.format(context.getString(R.string.favorite_category_item_current_price), ToolsUtil.formattedPrice(product.CurrentPrice)))
            view.findViewById<TextView>(R.id.tvRMBPrice).text = Html.fromHtml(String.format(context.getString(R.string.home_biding_item_rmb_price), ToolsUtil.formattedPrice(product.CurrentPriceLocal)))
            // The star is filled when the product is in the wishlist.
            view.findViewById<ImageView>(R.id.imgFavorite).setImageResource(if (product.in_wishlist) R.drawable.star else R.drawable.staruncheck)
            view.setOnClickListener { ActivityShopItemDetailStarter.start(context, product.AuctionID, true, false, false) }
            holder.llProducts.addView(view)
        }
    }

    override fun getItemCount(): Int = mList.size
}
