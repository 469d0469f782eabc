/*
 * Shows review items in a RecyclerView, one row per item with image, name, formatted current
 * price, remaining time, bid count and a favorite star. The Context passed in must be an
 * ActivityShowRecentReview. A row tap first stores the row's adapter position in the activity's
 * selectedPosition, then opens the item detail screen or toggles the wish list. A toggle checks
 * login, disables the star, calls the add or delete wish-list API, and after a result of 1 flips
 * the item's isFavorite and redraws the star; onFinish re-enables the star.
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
import com.pelredor.cn.activities.ActivityShowRecentReview
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityRecentReview
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONException
import org.json.JSONObject

class RecentReviewRecyclerViewAdapter(private val context: Context, private val mList: List<EntityRecentReview.ListItem>) :
    RecyclerView.Adapter<RecentReviewRecyclerViewAdapter.ViewHolder>() {

    /**
     * The cast runs when the adapter is built, so any other Context type throws ClassCastException
     * at construction.
     */
    val activity: ActivityShowRecentReview = context as ActivityShowRecentReview

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_category_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.sdvImage.setImageURI(mList[position].prodImage)
        holder.tvItemName.text = mList[position].prodName
        // The formatted price is put into a string resource and parsed as HTML, so any markup in
        // that resource styles the price.
        holder.tvCurrentPrice.text = Html.fromHtml(String.format(context.getString(R.string.favorite_category_item_current_price), ToolsUtil.formattedPrice(mList[position].aucCurrentPrice)))
        // The remaining time is computed from endTimeLocal when the row is bound, so the text only
        // changes when the row is bound again.
        holder.tvDay.text = ToolsUtil.formatRemainingTimeFirstBigText(ToolsUtil.getRemainMillis(mList[position].endTimeLocal))
        holder.tvBidCount.text = mList[position].bidCount
        // isFavorite is the same field doCallAPI changes in place after a successful call, so a
        // rebound row shows the updated star.
        if (mList[position].isFavorite) {
            holder.imgFavorite.setImageResource(R.drawable.star)
        } else {
            holder.imgFavorite.setImageResource(R.drawable.staruncheck)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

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
                // The position is recorded before the detail screen opens, so the activity knows
                // which row the action came from.
                activity.selectedPosition = adapterPosition

                ActivityShopItemDetailStarter.start(context, mList[adapterPosition].prodId, true,false,false)

            }

            imgFavorite.setOnClickListener {
                activity.selectedPosition = adapterPosition
                setWishList(imgFavorite)
            }

        }

        /**
         * If member_id is empty, nothing changes and the activity is asked to open login with
         * request code 8702. Otherwise the star is disabled until onFinish so repeated taps cannot
         * start overlapping requests. The current isFavorite value picks the call: true deletes
         * and false adds.
         */
        internal fun setWishList(selectedImageView: ImageView?) {

            if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                // Not logged in: send the user to log in first
                activity.toLoginActivity(8702)
            } else {
                selectedImageView?.isEnabled = false

                if (mList[adapterPosition].isFavorite) {
                    doCallAPI(true, mList[adapterPosition].prodId, selectedImageView!!)
                } else {
                    doCallAPI(false, mList[adapterPosition].prodId, selectedImageView!!)
                }
            }
        }

        private fun doCallAPI(isDelete: Boolean, id: String, selectedImageView: ImageView) {
            // The item is captured now because adapterPosition can change, or become NO_POSITION,
            // while the request is running.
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

                            item.isFavorite = !isDelete
                            // The flag on the captured item is always updated, but the star is
                            // only redrawn if this holder still shows that same object. A recycled
                            // holder keeps its own row's star. Example: a delete succeeds, so
                            // isFavorite becomes false and the star shows staruncheck.
                            if (adapterPosition != RecyclerView.NO_POSITION && mList[adapterPosition] === item) {
                                if (item.isFavorite == true) {
                                    selectedImageView.setImageResource(R.drawable.star)
                                } else {
                                    selectedImageView.setImageResource(R.drawable.staruncheck)
                                }
                            }

                        } else {
                            // Any result other than 1 shows the server's message. A missing
                            // "result" or "message" key throws JSONException, which shows the
                            // generic error instead.
                            Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: JSONException) {
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onFail(errMsg: String) {
                    // The error toast is skipped while the activity is finishing.
                    if (!activity.isFinishing) {
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFinish() {
                    selectedImageView.isEnabled = true
                }
            }.execute()
        }


    }


}
