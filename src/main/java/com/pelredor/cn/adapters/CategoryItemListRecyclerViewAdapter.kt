/*
 * Shows category auction items in a list, each row with a thumbnail, a new badge, title, price,
 * remaining time, bid count and a wishlist star. Tapping a row records its position in the hosting
 * ActivityShowCategoryItem and opens the item detail screen. Tapping the star adds or removes the
 * item from the wishlist through ApiUtil and redraws the star once the server reports success.
 * Binding every tenth row asks the OnLoadMoreListener for more data, so setOnLoadMoreListener must
 * be called before the first bind. The adapter and its holders share the mutable item list, whose
 * in_wishlist flags the star click updates.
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
import com.pelredor.cn.activities.ActivityShowCategoryItem
import com.pelredor.cn.activities.LoginActivity
import com.pelredor.cn.entities.EntityCategoryItem
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.interfaces.OnLoadMoreListener
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONException
import org.json.JSONObject

class CategoryItemListRecyclerViewAdapter(private val context: Context,private val mList: MutableList<EntityCategoryItem.ListItem>) : RecyclerView.Adapter<CategoryItemListRecyclerViewAdapter.ViewHolder>() {

    /**
     * Set through setOnLoadMoreListener; if it is still unset when onBindViewHolder reaches a
     * tenth row, Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnLoadMoreListener: OnLoadMoreListener
    /**
     * The adapter only works inside ActivityShowCategoryItem; any other context makes this cast
     * throw ClassCastException when the adapter is built.
     */
    val activity: ActivityShowCategoryItem = context as ActivityShowCategoryItem
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvImage: SimpleDraweeView =itemView.findViewById(R.id.sdvImage)
        private val llRoot: LinearLayout=itemView.findViewById(R.id.llRoot)
        val tvNew:TextView=itemView.findViewById(R.id.tvNew)
        val tvItemName:TextView=itemView.findViewById(R.id.tvItemName)
        val tvCurrentPrice:TextView=itemView.findViewById(R.id.tvCurrentPrice)
        val tvDay:TextView =itemView.findViewById(R.id.tvDay)
        val tvBidCount:TextView=itemView.findViewById(R.id.tvBidCount)
        val imgFavorite:ImageView=itemView.findViewById(R.id.imgFavorite)

        init {

            llRoot.setOnClickListener {

                // The activity is told which row was opened before the detail screen starts.
                activity.setSelectedPosition(adapterPosition);
                ActivityShopItemDetailStarter.start(context,mList.get(adapterPosition).auctionID,true,false,false)
            }
            imgFavorite.setOnClickListener {
                setWishList(imgFavorite)
            }
        }

        /**
         * Chooses add or remove from the item's current in_wishlist flag; nothing is sent to the
         * server when no member is logged in.
         */
        internal fun setWishList(selectedImageView: ImageView?) {
            if (EntityMemberLogin.UserInfo.member_id == "") {
                ToolsUtil.ChangeActivity(context, LoginActivity::class.java, null)
            } else {
                // The star stays disabled until the request's onFinish runs, so repeated taps
                // cannot start overlapping requests.
                selectedImageView?.setEnabled(false);
                if (mList[adapterPosition].in_wishlist) {

                    doCallAPI(true, mList[adapterPosition].auctionID, selectedImageView!!)

                } else {

                    doCallAPI(false, mList[adapterPosition].auctionID, selectedImageView!!)
                }
            }
        }

        private fun doCallAPI(isDelete: Boolean, id: String, selectedImageView: ImageView) {
            // The item is captured now because the holder may be recycled for another row before
            // the request returns.
            val item = mList[adapterPosition]

            object : ApiUtil.Companion.ServerCallback() {

                override fun execute() {

                    if(isDelete){
                        ApiUtil.deleteWishListV2(id, this)
                    }else{
                        ApiUtil.addWishListV2(id, this)
                    }

                }

                override fun onSuccess(result: JSONObject) {
                    try {

                        if ( result.getInt("result") == 1) {

                            // The server signals success with result equal to 1; only then does
                            // the local flag flip, so a failed call leaves the star as it was.
                            item.in_wishlist =!isDelete

                            // The star is redrawn only if this holder still shows the same item
                            // object; otherwise the next bind draws it from the updated flag.
                            if (adapterPosition != RecyclerView.NO_POSITION && mList[adapterPosition] === item) {
                                if (item.in_wishlist) {
                                    selectedImageView.setImageResource(R.drawable.star)

                                } else {
                                    selectedImageView.setImageResource(R.drawable.staruncheck)
                                }
                            }


                        } else {

                            Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: JSONException) {
                        // A missing result or message field in the response shows the generic
                        // error instead of crashing.
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onFail(errMsg: String) {
                    // The toast is skipped once the activity is finishing.
                    if (!activity.isFinishing) {
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }
                }

                /**
                 * This re-enables the star after both success and failure.
                 */
                override fun onFinish() {
                    selectedImageView.setEnabled(true)
                }
            }.execute()

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_category_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        holder?.let {
            ViewUtil.showThumb(it.sdvImage,mList[position].bImage)

            if(mList[position].icon_option.is_New()){
                it.tvNew.visibility=View.VISIBLE
            }else{
                it.tvNew.visibility=View.GONE
            }
            it.tvItemName.text=mList[position].title
            // The price is formatted first and then placed into the HTML string resource, so
            // markup in that resource is rendered.
            it.tvCurrentPrice.text=Html.fromHtml(String.format(context.getString(R.string.favorite_category_item_current_price),ToolsUtil.formattedPrice(mList[position].currentPrice)))
            it.tvDay.text=ToolsUtil.formatRemainingTimeFirstBigText(ToolsUtil.getRemainMillis(mList[position].endTimeLocal))
            it.tvBidCount.text=mList[position].bids

            if(mList[position].in_wishlist){
                it.imgFavorite.setImageResource(R.drawable.star)
            }else{
                it.imgFavorite.setImageResource(R.drawable.staruncheck)
            }
            // This fires on positions 9, 19, 29 and so on, because (position + 1) % 10 is zero
            // only for every tenth row.
            if ((position + 1) % 10 == 0) {
                mOnLoadMoreListener.onLoadMore(position)
            }


        }?:throw NullPointerException()


    }



    override fun getItemCount(): Int = mList.size

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }
}
