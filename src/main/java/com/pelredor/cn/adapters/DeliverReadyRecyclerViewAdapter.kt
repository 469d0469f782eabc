/*
 * Lists paid ship orders, one row per order with image, receive id (oocid), box count and receive
 * date. The holder keeps the list, so a tap on the row container looks up the order at its current
 * position. It then opens the order detail screen as type 2 with the oocid, packing id, enhance
 * charge, overseas transport and memo.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityOrderDetailStarter
import com.pelredor.cn.entities.EntityShipOrderList
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The paid ship orders waiting to leave the warehouse; a row opens its order detail (type 2, with
 * the second payment).
 */
class DeliverReadyRecyclerViewAdapter(private val context: Context, private val mList: List<EntityShipOrderList.ListItem>)
    : RecyclerView.Adapter<DeliverReadyRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_deliver_ready, parent, false)
        // The holder gets the same list so its click handler can look up the order by position.
        return ViewHolder(view, mList)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        holder!!.sdvOrder.setImageURI(item.image1)
        holder.tvReceiveId.text = item.aucshiporder_oocid
        // packagecnt fills the box-count format string.
        holder.tvTotal.text = String.format(context.getString(R.string.second_payment_box_count), item.packagecnt)
        // Only the text before the first space of the receive time is shown.
        holder.tvReceiveTime.text = item.aucshiporder_receivetimeLocal.split(" ")[0]
    }

    override fun getItemCount() = mList.size

    class ViewHolder(itemView: View, val list: List<EntityShipOrderList.ListItem>) : RecyclerView.ViewHolder(itemView) {
        val sdvOrder: SimpleDraweeView = itemView.findViewById(R.id.sdvOrder)
        val tvReceiveId: TextView = itemView.findViewById(R.id.tvReceiveId)
        val tvTotal: TextView = itemView.findViewById(R.id.tvTotal)
        val tvReceiveTime: TextView = itemView.findViewById(R.id.tvReceiveTime)

        init {
            itemView.findViewById<View>(R.id.llContainer).setOnClickListener {
                // The position is read at click time, so the order matches the row as it is bound
                // now.
                val item = list[adapterPosition]
                // This list passes type 2; NoticedShipRecyclerViewAdapter passes 1 to the same
                // screen.
                ActivityOrderDetailStarter.start(itemView.context, 2, item.aucshiporder_oocid, item.aucshiporder_packingid,
                        item.aucshiporder_enhancecharge, item.aucshiporder_receivertransportoversea, item.aucshiporder_mmsmemo)
            }
        }
    }
}
