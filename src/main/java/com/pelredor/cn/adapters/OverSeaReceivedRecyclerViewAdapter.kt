/*
 * Shows a list of ship-order items, one item_oversea_received row for each. onCreateViewHolder
 * inflates a row and ViewHolder looks up its views once. onBindViewHolder then fills those views
 * from the item at the given position. The adapter holds only the context and the list it was
 * given, and getItemCount reads that list's size. A change to the list therefore appears only
 * after the owner notifies the adapter.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.AppUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The items received into the overseas warehouse, one row each.
 */
class OverSeaReceivedRecyclerViewAdapter(private val context: Context, private val mList: List<EntityShipOrderList.ListItem>)
    : RecyclerView.Adapter<OverSeaReceivedRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflating with the parent but attachToRoot false gives the row its RecyclerView layout
        // params and leaves the attaching to RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_oversea_received, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        holder!!.sdvItem.setImageURI(item.image1)
        // A new AppUtil is built on every bind and given the item's platform id and the label to
        // fill.
        AppUtil(context).setPlatform(item.aucshiporder_platform_id, holder.tvPlatform)
        holder.tvOrderItem.text = item.aucorder_title
        // The value_yen string is the format pattern, and the won price string is put into it.
        holder.tvWonBidPrice.text = String.format(context.getString(R.string.value_yen), item.aucshiporder_wonprice)
        holder.tvReceivedDate.text = item.aucshiporder_receivetimeLocal
        holder.tvShipOrderNum.text = item.aucshiporder_id
        // This is set to GONE on every bind, so a recycled row never keeps a visible
        // special-service status.
        holder.tvSpecialServiceStatus.visibility = View.GONE
    }

    override fun getItemCount() = mList.size

    /**
     * The row's views are looked up once here, not on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvItem: SimpleDraweeView = itemView.findViewById(R.id.sdvItem)
        val tvPlatform: TextView = itemView.findViewById(R.id.tvPlatform)
        val tvOrderItem: TextView = itemView.findViewById(R.id.tvOrderItem)
        val tvWonBidPrice: TextView = itemView.findViewById(R.id.tvWonBidPrice)
        val tvReceivedDate: TextView = itemView.findViewById(R.id.tvReceivedDate)
        val tvShipOrderNum: TextView = itemView.findViewById(R.id.tvShipOrderNum)
        val tvSpecialServiceStatus: TextView = itemView.findViewById(R.id.tvSpecialServiceStatus)
    }
}
