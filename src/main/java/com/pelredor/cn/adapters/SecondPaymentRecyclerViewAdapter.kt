/*
 * Lists ship orders that wait for their second payment, showing each order's image, received time,
 * packing id and box count. The nested ViewHolder cannot reach the adapter's fields. It therefore
 * gets the same list reference and finds the clicked row's item through it. The button passes that
 * item's aucshiporder_oocid and aucshiporder_receivertransportoversea to the first payment step.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivitySecondPaymentStep1Starter
import com.pelredor.cn.entities.EntityShipOrderList
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The ship orders waiting for their second payment; a row's button starts the payment's first
 * step for its order.
 */
class SecondPaymentRecyclerViewAdapter(private val context: Context, private val mList: List<EntityShipOrderList.ListItem>)
    : RecyclerView.Adapter<SecondPaymentRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_second_payment, parent, false)
        // The holder keeps the list so that its button can find the item at click time.
        return ViewHolder(view, mList)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        holder!!.sdvItem.setImageURI(item.image1)
        holder.tvReceivedDate.text = item.aucshiporder_receivetimeLocal
        holder.tvPackingId.text = item.aucshiporder_oocid
        // packagecnt is put into the second_payment_box_count pattern.
        holder.tvBoxCount.text = String.format(context.getString(R.string.second_payment_box_count), item.packagecnt)
        // This is hidden on every bind, so a recycled row never shows the wait-for-quotation
        // label.
        holder.tvWaitQuotation.visibility = View.GONE
    }

    override fun getItemCount() = mList.size

    class ViewHolder(itemView: View, val list: List<EntityShipOrderList.ListItem>) : RecyclerView.ViewHolder(itemView) {
        val sdvItem: SimpleDraweeView = itemView.findViewById(R.id.sdvItem)
        val tvReceivedDate: TextView = itemView.findViewById(R.id.tvReceivedDate)
        val tvPackingId: TextView = itemView.findViewById(R.id.tvPackingId)
        val tvBoxCount: TextView = itemView.findViewById(R.id.tvBoxCount)
        val tvWaitQuotation: TextView = itemView.findViewById(R.id.tvWaitQuotation)

        init {
            // The listener is set once when the holder is created. adapterPosition is read at
            // click time to pick the current item.
            itemView.findViewById<View>(R.id.btnDoSecondPayment).setOnClickListener {
                ActivitySecondPaymentStep1Starter.start(itemView.context, list[adapterPosition].aucshiporder_oocid,
                        list[adapterPosition].aucshiporder_receivertransportoversea)
            }
        }
    }
}
