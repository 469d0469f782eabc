/*
 * Binds a seller's items into the shared item_category_item row and passes wish-list changes on to
 * ActivitySellerStore. A star tap first flips the item's string flag in_wishlist between "1" and
 * "0", then calls the activity's delete or add. The flag is already changed before the activity
 * acts, and the star image is redrawn only on the next bind. Paging works as in the search list:
 * binding every tenth position calls the load-more listener, which must be set before then.
 */
package com.pelredor.cn.adapters

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivitySellerStore
import com.pelredor.cn.activities.ActivityShopItemDetailStarter
import com.pelredor.cn.activities.LoginActivity
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShopItem
import com.pelredor.cn.interfaces.OnLoadMoreListener
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The seller's items; a tap opens the item as seen from the seller's store, the star goes through
 * the store's wish-list calls. Every tenth row asks the store for the next page.
 */
class SellerStoreShopItemRecyclerViewAdapter(private val activity: ActivitySellerStore, private val mList: List<EntityShopItem.ListItem>) :
        RecyclerView.Adapter<SellerStoreShopItemRecyclerViewAdapter.ViewHolder>() {

    /**
     * This lateinit property throws UninitializedPropertyAccessException if position 9, 19 and so
     * on is bound before setOnLoadMoreListener has run.
     */
    private lateinit var mOnLoadMoreListener: OnLoadMoreListener

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvImage: SimpleDraweeView = itemView.findViewById(R.id.sdvImage)
        private val llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)
        val tvItemName: TextView = itemView.findViewById(R.id.tvItemName)
        val tvCurrentPrice: TextView = itemView.findViewById(R.id.tvCurrentPrice)
        val tvDay: TextView = itemView.findViewById(R.id.tvDay)
        val tvBidCount: TextView = itemView.findViewById(R.id.tvBidCount)
        val imgFavorite: ImageView = itemView.findViewById(R.id.imgFavorite)

        init {
            llRoot.setOnClickListener {
                // The item opens from its item_id with the three flags this store screen passes.
                ActivityShopItemDetailStarter.start(activity, mList[adapterPosition].item_id, true, true, false)
            }
            imgFavorite.setOnClickListener {
                // The item is taken from adapterPosition at click time.
                val item = mList[adapterPosition]
                if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                    ToolsUtil.ChangeActivity(activity, LoginActivity::class.java, null)
                } else if (item.in_wishlist == "1") {
                    // The flag is flipped before the activity's call. The star image is not
                    // changed here.
                    item.in_wishlist = "0"
                    activity.deleteWishList(item.item_id)
                } else {
                    item.in_wishlist = "1"
                    activity.addWishList(item.item_id)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        ViewUtil.showThumb(holder!!.sdvImage, item.big_images)
        holder.tvItemName.text = item.title
        holder.tvCurrentPrice.text = Html.fromHtml(String.format(activity.getString(R.string.favorite_category_item_current_price), ToolsUtil.formattedPrice(item.current_price)))
        holder.tvDay.text = ToolsUtil.formatRemainingTimeFirstBigText(ToolsUtil.getRemainMillis(item.end_time))
        holder.tvBidCount.text = item.bid_count
        holder.imgFavorite.setImageResource(if (item.in_wishlist == "1") R.drawable.star else R.drawable.staruncheck)
        // Position 19 gives (19+1) % 10 == 0, so the listener is called with 19, and a rebind on
        // scroll calls it again.
        if ((position + 1) % 10 == 0) {
            mOnLoadMoreListener.onLoadMore(position)
        }
    }

    override fun getItemCount(): Int = mList.size

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }
}
