/*
 * Shows ship-order items in a RecyclerView, one item_receiver_address row per list entry.
 * onCreateViewHolder inflates a row and its holder looks up the child views once. onBindViewHolder
 * then refills those views from the item at the bound position each time a row is reused, and
 * getItemCount limits positions to the list's size.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.AppUtil

class TransferTypeRecyclerViewAdapter(private val context: Context, private val mList: List<EntityShipOrderList.ListItem>) : RecyclerView.Adapter<TransferTypeRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): TransferTypeRecyclerViewAdapter.ViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to the RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_receiver_address, parent, false)
        return ViewHolder(view, mList)
    }

    override fun onBindViewHolder(holder: TransferTypeRecyclerViewAdapter.ViewHolder?, position: Int) {
        // A new AppUtil is made on each bind, and it is handed the item's platform id together
        // with the title view.
        val util = AppUtil(context)
        util.setPlatform(mList[position].aucshiporder_platform_id, holder!!.tvTitle)
        // Both texts use string resources as format patterns, so each resource needs a placeholder
        // that fits the type of the field passed in.
        holder.tvTime.text = String.format(context.getString(R.string.value_yen), mList[position].aucshiporder_wonprice)
        holder.tvPrice.text = String.format(context.getString(R.string.value_ship_order_won_date), mList[position].aucshiporder_receivetimeLocal)

    }

    override fun getItemCount(): Int {
        return mList.size
    }


    /**
     * Every child view is found once when the holder is created, so binding only has to set
     * values.
     */
    class ViewHolder(itemView: View, val list: List<EntityShipOrderList.ListItem>) : RecyclerView.ViewHolder(itemView) {

        var card_view: CardView = itemView.findViewById(R.id.card_view)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val ivCheck: ImageView = itemView.findViewById(R.id.ivCheck)

        init {
            card_view.setOnClickListener {

            }
        }
    }
}
