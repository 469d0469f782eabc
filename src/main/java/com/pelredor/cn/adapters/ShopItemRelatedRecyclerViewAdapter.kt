/*
 * Binds an item's related items into the same item_category_item row that the search list uses. It
 * has no paging listener and no star handler, so the star only reflects in_wishlist. A row tap
 * opens the related item from its auctionID, and the last flag passed differs from the flags the
 * search and store lists use.
 */
package com.pelredor.cn.adapters

import android.app.Activity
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
import com.pelredor.cn.entities.EntityShopItemRelated
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Related items under an item's detail; a tap opens the related item without its own related list.
 */
class ShopItemRelatedRecyclerViewAdapter(private val activity: Activity, private val mList: List<EntityShopItemRelated.ListItem>) :
        RecyclerView.Adapter<ShopItemRelatedRecyclerViewAdapter.ViewHolder>() {

    /**
     * The holder is inner so its click handler can reach mList and activity.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvImage: SimpleDraweeView = itemView.findViewById(R.id.sdvImage)
        private val llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)
        val tvItemName: TextView = itemView.findViewById(R.id.tvItemName)
        val tvCurrentPrice: TextView = itemView.findViewById(R.id.tvCurrentPrice)
        val tvDay: TextView = itemView.findViewById(R.id.tvDay)
        val tvBidCount: TextView = itemView.findViewById(R.id.tvBidCount)
        /**
         * No click listener is set on this view, so it only mirrors in_wishlist.
         */
        val imgFavorite: ImageView = itemView.findViewById(R.id.imgFavorite)

        init {
            llRoot.setOnClickListener {
                // adapterPosition is read at click time to choose the current item.
                ActivityShopItemDetailStarter.start(activity, mList[adapterPosition].auctionID, true, false, true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        ViewUtil.showThumb(holder!!.sdvImage, item.image)
        holder.tvItemName.text = item.title
        holder.tvCurrentPrice.text = Html.fromHtml(String.format(activity.getString(R.string.favorite_category_item_current_price), ToolsUtil.formattedPrice(item.currentPrice)))
        // The remaining time comes from passing endTimeLocal through getRemainMillis and then
        // through the first-big-text formatter.
        holder.tvDay.text = ToolsUtil.formatRemainingTimeFirstBigText(ToolsUtil.getRemainMillis(item.endTimeLocal))
        holder.tvBidCount.text = item.bids
        holder.imgFavorite.setImageResource(if (item.in_wishlist) R.drawable.star else R.drawable.staruncheck)
    }

    override fun getItemCount(): Int = mList.size
}
