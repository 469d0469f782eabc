/*
 * Lists won items for ActivityCreateShipOrder, one row each with image, platform, title, won price
 * in RMB and won date. The row container and its create button share one click listener. It reads
 * the item at the holder's current position and starts the ship-order detail screen with that
 * item's id, item id, title, platform, max bid, local price, won time, image and packing id.
 */
package com.pelredor.cn.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityCreateShipOrder
import com.pelredor.cn.activities.ActivityCreateShipOrderDetailStarter
import com.pelredor.cn.entities.EntityMyAuctionDetail
import com.pelredor.cn.utils.AppUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The won items that have no ship order yet; a row or its button opens the ship-order form for
 * that item.
 */
class CreateShipOrderRecyclerViewAdapter(private val activity: ActivityCreateShipOrder, private val mList: List<EntityMyAuctionDetail.ListItem>)
    : RecyclerView.Adapter<CreateShipOrderRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_biding_won, parent, false)
        // The holder keeps the same list so its click handler can look up the item by position.
        return ViewHolder(view, mList)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        holder!!.sdvOrder.setImageURI(item.Image1)
        AppUtil(activity).setPlatform(item.aucorder_platform_id, holder.tvPlatform)
        holder.tvOrderItem.text = item.aucorder_title
        holder.tvWonBidPrice.text = String.format(activity.getString(R.string.value_rmb), item.wonpriceLocal)
        // The won time is split at spaces and only the part before the first one is shown; a value
        // without a space is shown whole.
        holder.tvWonDate.text = String.format(activity.getString(R.string.value_ship_order_won_date), item.aucorder_wontimeLocal.split(" ")[0])
    }

    override fun getItemCount() = mList.size

    class ViewHolder(itemView: View, val list: List<EntityMyAuctionDetail.ListItem>) : RecyclerView.ViewHolder(itemView) {
        val sdvOrder: SimpleDraweeView = itemView.findViewById(R.id.sdvOrder)
        val tvPlatform: TextView = itemView.findViewById(R.id.tvPlatform)
        val tvOrderItem: TextView = itemView.findViewById(R.id.tvOrderItem)
        val tvWonBidPrice: TextView = itemView.findViewById(R.id.tvWonBidPrice)
        val tvWonDate: TextView = itemView.findViewById(R.id.tvWonDate)

        init {
            val openForm = View.OnClickListener {
                // adapterPosition is read at click time, so the item matches what is bound now,
                // not what was bound when the holder was created.
                val item = list[adapterPosition]
                ActivityCreateShipOrderDetailStarter.start(itemView.context, item.aucorder_id, item.aucorder_itemid,
                        item.aucorder_title, item.aucorder_platform_id, item.aucorder_maxbid, item.wonpriceLocal,
                        item.aucorder_wontimeLocal, item.Image1, item.aucshiporder_packingid)
            }
            // The row and the button open the same form.
            itemView.findViewById<View>(R.id.llContainer).setOnClickListener(openForm)
            itemView.findViewById<View>(R.id.btnCreateShipOrder).setOnClickListener(openForm)
        }
    }
}
