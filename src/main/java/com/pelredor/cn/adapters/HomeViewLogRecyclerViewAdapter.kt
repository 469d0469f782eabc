/*
 * Shows recently viewed items as cards with a thumbnail, a title and a platform badge, and opens
 * the item detail screen when a card is tapped. The badge's color and text come from the item's
 * platformId when each row is bound.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityShopItemDetailStarter
import com.pelredor.cn.entities.EntityAppIndex
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

import org.jetbrains.anko.backgroundResource

class HomeViewLogRecyclerViewAdapter(internal val context: Context, internal val mList: List<EntityAppIndex.ViewLogs>) : RecyclerView.Adapter<HomeViewLogRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_view_log, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // ViewUtil.showThumb loads the item's image into the thumbnail view.
        ViewUtil.showThumb(holder!!.sdvItemPic, mList[position].image)
        holder.tvItemName.text = mList[position].title
        // Platform ids are matched case-insensitively, so "P0002" and "p0002" give the same badge.
        // Any other id clears the badge text and background.
        when (mList[position].platformId.toLowerCase()) {
            "p0001" -> {
                // Only p0001 gets the blue background; p0002 to p0004 share the orange one and
                // differ only in their text.
                holder.tvPlatform.backgroundResource = R.drawable.shape_platform_bg_blue
                holder.tvPlatform.text = context.getString(R.string.platform_p0001)
            }
            "p0002" -> {
                holder.tvPlatform.backgroundResource = R.drawable.shape_platform_bg_orange
                holder.tvPlatform.text = context.getString(R.string.platform_p0002)
            }
            "p0003" -> {
                holder.tvPlatform.backgroundResource = R.drawable.shape_platform_bg_orange
                holder.tvPlatform.text = context.getString(R.string.platform_p0003)
            }
            "p0004" -> {
                holder.tvPlatform.backgroundResource = R.drawable.shape_platform_bg_orange
                holder.tvPlatform.text = context.getString(R.string.platform_p0004)
            }
            else -> {
                holder.tvPlatform.backgroundResource = 0
                holder.tvPlatform.text = ""
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Declared inner so the click listener can read the adapter's context and mList.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvItemPic: SimpleDraweeView = itemView.findViewById(R.id.sdvItemPic)
        private val llItemRoot: LinearLayout = itemView.findViewById(R.id.llItemRoot)
        val tvPlatform: TextView = itemView.findViewById(R.id.tvPlatform)
        val tvItemName: TextView = itemView.findViewById(R.id.tvItemName)

        init {
            // The position is read when the tap happens, so the item id matches the row as it is
            // now, even after rows have moved.
            llItemRoot.setOnClickListener { ActivityShopItemDetailStarter.start(context, mList[adapterPosition].itemId, true, false, false) }
        }
    }
}
