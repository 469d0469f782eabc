/*
 * Lists ship orders with image, notice number (oocid), packing id, item total and receive date.
 * The confirm-received button in the row layout is hidden on every bind. A tap on the row
 * container looks up the order at the holder's current position. It opens the order detail screen
 * as type 1 with oocid, packing id, enhance charge, overseas transport and memo.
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
 * The ship orders noticed to ship and not yet packed; a row opens its order detail (type 1, no
 * second payment yet).
 */
class NoticedShipRecyclerViewAdapter(private val context: Context, private val mList: List<EntityShipOrderList.ListItem>)
    : RecyclerView.Adapter<NoticedShipRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_noticed_ship, parent, false)
        // The holder gets the same list so its click handler can look up the order by position.
        return ViewHolder(view, mList)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        holder!!.sdvOrder.setImageURI(item.image1)
        holder.tvOocid.text = String.format(context.getString(R.string.value_noticed_no), item.aucshiporder_oocid)
        holder.tvShipmentno.text = String.format(context.getString(R.string.value_order_id), item.aucshiporder_packingid)
        holder.tvTotal.text = String.format(context.getString(R.string.value_item3), item.ptotal)
        // Only the text before the first space of the receive time is shown.
        holder.tvReceiveTime.text = item.aucshiporder_receivetimeLocal.split(" ")[0]
        // The row layout carries this button, but this list hides it on every bind.
        holder.btnConfirmReceived.visibility = View.GONE
    }

    override fun getItemCount() = mList.size

    class ViewHolder(itemView: View, val list: List<EntityShipOrderList.ListItem>) : RecyclerView.ViewHolder(itemView) {
        val sdvOrder: SimpleDraweeView = itemView.findViewById(R.id.sdvOrder)
        val tvOocid: TextView = itemView.findViewById(R.id.tvOocid)
        val tvShipmentno: TextView = itemView.findViewById(R.id.tvShipmentno)
        val tvTotal: TextView = itemView.findViewById(R.id.tvTotal)
        val tvReceiveTime: TextView = itemView.findViewById(R.id.tvReceiveTime)
        val btnConfirmReceived: View = itemView.findViewById(R.id.btnConfirmReceived)

        init {
            itemView.findViewById<View>(R.id.llContainer).setOnClickListener {
                val item = list[adapterPosition]
                // This list passes type 1; DeliverReadyRecyclerViewAdapter passes 2 to the same
                // screen.
                ActivityOrderDetailStarter.start(itemView.context, 1, item.aucshiporder_oocid, item.aucshiporder_packingid,
                        item.aucshiporder_enhancecharge, item.aucshiporder_receivertransportoversea, item.aucshiporder_mmsmemo)
            }
        }
    }
}
