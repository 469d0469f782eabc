/*
 * Binds recent review log entries to home cards that show a thumbnail, the name, two formatted
 * prices and a star for the favorite state. Tapping a card opens the item detail screen, and
 * tapping the star adds the item to or removes it from the wish list through ApiUtil. The star is
 * disabled while a request runs and re-enabled in onFinish. A successful response flips the
 * entity's isFavorite, so later binds show the new state even if this holder has been reused.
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
import com.pelredor.cn.entities.EntityAppIndex
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.fragments.FragmentHome
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONException
import org.json.JSONObject

class HomeBidingRecyclerViewAdapter(internal val context: Context, internal val mList: List<EntityAppIndex.RecentReviewLog>, internal val fragment: FragmentHome) : RecyclerView.Adapter<HomeBidingRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_biding, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        ViewUtil.showThumb(holder!!.sdvImage, mList[position].prodImage)
        holder.tvItemName.text = mList[position].prodName
        // Each price goes through ToolsUtil.formattedPrice, is put into a string resource with
        // String.format, and is then parsed with Html.fromHtml so markup in the resource can style
        // it.
        holder.tvCurrentPrice.text = Html.fromHtml(String.format(context.getString(R.string.favorite_category_item_current_price), ToolsUtil.formattedPrice(mList[position].aucCurrentPrice)))
        holder.tvRMBPrice.text = Html.fromHtml(String.format(context.getString(R.string.home_biding_item_rmb_price), ToolsUtil.formattedPrice(mList[position].platformAucPrice)))
        // Both branches set an image, so a recycled holder never keeps the star from the row it
        // showed before.
        if (mList[position].isFavorite) {
            holder.imgFavorite.setImageResource(R.drawable.star)
        } else {
            holder.imgFavorite.setImageResource(R.drawable.staruncheck)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Declared inner so the click handlers can read the adapter's context, mList and fragment.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvImage: SimpleDraweeView = itemView.findViewById(R.id.sdvImage)
        private val llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)
        val tvItemName: TextView = itemView.findViewById(R.id.tvItemName)
        val tvCurrentPrice: TextView = itemView.findViewById(R.id.tvCurrentPrice)
        val tvRMBPrice: TextView = itemView.findViewById(R.id.tvRMBPrice)
        val imgFavorite: ImageView = itemView.findViewById(R.id.imgFavorite)

        init {
            // adapterPosition is read at click time rather than bind time, so the click follows
            // the row if it has moved.
            llRoot.setOnClickListener { ActivityShopItemDetailStarter.start(context, mList[adapterPosition].prodId, true, false, false) }
            imgFavorite.setOnClickListener { setWishList(imgFavorite) }
        }

        internal fun setWishList(selectedImageView: ImageView?) {
            // Not logged in: send the user to the login screen first
            if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                ToolsUtil.ChangeActivity(context, LoginActivity::class.java, null)
            } else {
                // Disabling the star blocks a second tap from starting a duplicate request until
                // onFinish turns it back on.
                selectedImageView?.isEnabled = false
                // The current state picks the call: a favorite item is deleted (isDelete true),
                // any other item is added.
                if (mList[adapterPosition].isFavorite) {
                    doCallAPI(true, selectedImageView!!)
                } else {
                    doCallAPI(false, selectedImageView!!)
                }
            }
        }

        private fun doCallAPI(isDelete: Boolean, selectedImageView: ImageView) {
            // The entity is captured now so onSuccess updates this same object even if the holder
            // is rebound to another row before the response arrives.
            val item = mList[adapterPosition]
            object : ApiUtil.Companion.ServerCallback() {
                override fun execute() {
                    if (isDelete) {
                        // The product id is looked up by the holder's position at the moment
                        // execute runs, not from the captured item.
                        ApiUtil.deleteWishListV2(mList[adapterPosition].prodId, this)
                    } else {
                        ApiUtil.addWishListV2(mList[adapterPosition].prodId, this)
                    }
                }

                override fun onSuccess(result: JSONObject) {
                    try {
                        // A result of 1 counts as success; any other value shows the server's
                        // message in a toast.
                        if (result.getInt("result") == 1) {
                            // For example, a successful delete (isDelete true) sets isFavorite to
                            // false.
                            item.isFavorite = !isDelete
                            // The star is repainted only if the holder is still bound and still
                            // shows the same object, compared with ===; otherwise the next bind
                            // reads the updated flag.
                            if (adapterPosition != RecyclerView.NO_POSITION && mList[adapterPosition] === item) {
                                if (item.isFavorite) {
                                    selectedImageView.setImageResource(R.drawable.star)
                                } else {
                                    selectedImageView.setImageResource(R.drawable.staruncheck)
                                }
                            }
                        } else {
                            Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: JSONException) {
                        // A missing "result" or "message" key throws JSONException, which ends in
                        // the generic error toast.
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onFail(errMsg: String) {
                    // The toast is skipped once the fragment is no longer added to its activity.
                    if (fragment.isAdded) {
                        Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFinish() {
                    // This re-enables the star that setWishList disabled before the request.
                    selectedImageView.isEnabled = true
                }
            }.execute()
        }
    }
}
