/*
 * Binds search-result rows and handles their two kinds of tap. A row tap tells the fragment the
 * position and then starts the detail screen. A star tap opens log-in when there is no member id.
 * Otherwise it disables the star, calls the add or delete wish-list API according to the row's
 * current in_wishlist, and enables the star again in onFinish. onBindViewHolder also drives
 * paging: binding every tenth position calls the load-more listener, which setOnLoadMoreListener
 * must supply before that first bind.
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
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityShopItemDetailStarter
import com.pelredor.cn.activities.LoginActivity
import com.pelredor.cn.entities.EntityCategoryItem
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.fragments.FragmentSearchResult
import com.pelredor.cn.interfaces.OnLoadMoreListener
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONException
import org.json.JSONObject

/**
 * Rows of the search results; a tap opens the item and is remembered by the fragment, the star adds
 * or removes the item from the wish list. Every tenth row asks the fragment for the next page.
 */
class SearchResultRecyclerViewAdapter(private val context: Context, private val mList: MutableList<EntityCategoryItem.ListItem>,
                                      private val fragment: FragmentSearchResult) :
        RecyclerView.Adapter<SearchResultRecyclerViewAdapter.ViewHolder>() {

    /**
     * If position 9, 19 and so on is bound before setOnLoadMoreListener has run, reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnLoadMoreListener: OnLoadMoreListener

    /**
     * The holder is inner so its click handlers can reach the adapter's list, context and
     * fragment.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvImage: SimpleDraweeView = itemView.findViewById(R.id.sdvImage)
        private val llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)
        val tvNew: TextView = itemView.findViewById(R.id.tvNew)
        val tvItemName: TextView = itemView.findViewById(R.id.tvItemName)
        val tvCurrentPrice: TextView = itemView.findViewById(R.id.tvCurrentPrice)
        val tvDay: TextView = itemView.findViewById(R.id.tvDay)
        val tvBidCount: TextView = itemView.findViewById(R.id.tvBidCount)
        val imgFavorite: ImageView = itemView.findViewById(R.id.imgFavorite)

        init {
            llRoot.setOnClickListener {
                // adapterPosition is read at click time, so the row's current place in the list is
                // used, not the place it was bound at.
                fragment.setSelectedPosition(adapterPosition)
                ActivityShopItemDetailStarter.start(context, mList[adapterPosition].auctionID, true, false, false)
            }
            imgFavorite.setOnClickListener {
                if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                    ToolsUtil.ChangeActivity(context, LoginActivity::class.java, null)
                } else {
                    // The star stays disabled until onFinish, so a second tap cannot send another
                    // request while one is pending.
                    imgFavorite.isEnabled = false
                    // When in_wishlist is true the star shows as set and the call deletes; when it
                    // is false the call adds.
                    doCallAPI(mList[adapterPosition].in_wishlist, mList[adapterPosition].auctionID, imgFavorite)
                }
            }
        }

        private fun doCallAPI(isDelete: Boolean, id: String, selectedImageView: ImageView) {
            // The item is captured before the request, so the answer is written to this item even
            // if the row is rebound to another one meanwhile.
            val item = mList[adapterPosition]
            object : ApiUtil.Companion.ServerCallback() {
                override fun execute() {
                    if (isDelete) {
                        ApiUtil.deleteWishListV2(id, this)
                    } else {
                        ApiUtil.addWishListV2(id, this)
                    }
                }

                override fun onSuccess(result: JSONObject) {
                    try {
                        if (result.getInt("result") == 1) {
                            item.in_wishlist = !isDelete
                            // The star image changes only while the holder still shows this same
                            // item, checked by identity. For a recycled row only the item's flag
                            // changes, and the next bind draws it. getOrNull returns null for a
                            // position of -1 or one past the end, so neither throws here.
                            if (mList.getOrNull(adapterPosition) === item) {
                                selectedImageView.setImageResource(if (isDelete) R.drawable.staruncheck else R.drawable.star)
                            }
                        } else {
                            // For any result other than 1, the server's message is shown. A
                            // missing "message" key throws JSONException and falls through to the
                            // generic error toast.
                            Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFail(errMsg: String) {
                    // The error toast is shown only while the fragment is still added.
                    if (fragment.isAdded) {
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFinish() {
                    // This enables the star again after it was disabled before the call.
                    selectedImageView.isEnabled = true
                }
            }.execute()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        ViewUtil.showThumb(holder!!.sdvImage, item.bImage)
        holder.tvNew.visibility = if (item.icon_option.is_New()) View.VISIBLE else View.GONE
        holder.tvItemName.text = item.title
        holder.tvCurrentPrice.text = Html.fromHtml(String.format(context.getString(R.string.favorite_category_item_current_price), ToolsUtil.formattedPrice(item.currentPrice)))
        holder.tvDay.text = ToolsUtil.formatRemainingTimeFirstBigText(ToolsUtil.getRemainMillis(item.endTimeLocal))
        holder.tvBidCount.text = item.bids
        holder.imgFavorite.setImageResource(if (item.in_wishlist) R.drawable.star else R.drawable.staruncheck)
        // Position 9 gives (9+1) % 10 == 0, so the listener gets 9, and 19, 29 and so on do the
        // same. Scrolling back rebinds a row, so one position can call the listener more than
        // once.
        if ((position + 1) % 10 == 0) {
            mOnLoadMoreListener.onLoadMore(position)
        }
    }

    override fun getItemCount(): Int = mList.size

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }
}
