/*
 * Lists the items packed in one box, reusing the item_oversea_received row. Each bind shows the
 * image, platform, currency, title and price. It also shows aucshippackageinfo_createdate passed
 * through ToolsUtil.UTCToLocalTime and the item's ship-order id. The special-service status is
 * always hidden. The list and context are the only state.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityShipOrder
import com.pelredor.cn.utils.AppUtil
import com.pelredor.cn.utils.ToolsUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The items packed in one box.
 */
class ShowBoxItemRecyclerViewAdapter(private val context: Context, private val mList: List<EntityShipOrder.Info>)
    : RecyclerView.Adapter<ShowBoxItemRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_oversea_received, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val item = mList[position]
        holder!!.sdvItem.setImageURI(item.aucshippackageinfo_img)
        // A new AppUtil is built on every bind to fill the platform label from platform_id.
        AppUtil(context).setPlatform(item.platform_id, holder.tvPlatform)
        holder.tvCurrency.text = item.currency
        holder.tvOrderItem.text = item.aucshippackageinfo_title
        // The price always goes into the value_yen pattern, whatever the currency text shown
        // beside it.
        holder.tvWonBidPrice.text = String.format(context.getString(R.string.value_yen), item.aucshippackageinfo_price)
        holder.tvReceivedDate.text = ToolsUtil.UTCToLocalTime(item.aucshippackageinfo_createdate)
        holder.tvShipOrderNum.text = item.aucshippackageinfo_shiporderid
        // This is hidden on every bind, so a recycled row never shows the status.
        holder.tvSpecialServiceStatus.visibility = View.GONE
    }

    override fun getItemCount() = mList.size

    /**
     * Besides the shared row views, this holder also binds tvCurrency, which the overseas-received
     * list leaves untouched.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sdvItem: SimpleDraweeView = itemView.findViewById(R.id.sdvItem)
        val tvPlatform: TextView = itemView.findViewById(R.id.tvPlatform)
        val tvCurrency: TextView = itemView.findViewById(R.id.tvCurrency)
        val tvOrderItem: TextView = itemView.findViewById(R.id.tvOrderItem)
        val tvWonBidPrice: TextView = itemView.findViewById(R.id.tvWonBidPrice)
        val tvReceivedDate: TextView = itemView.findViewById(R.id.tvReceivedDate)
        val tvShipOrderNum: TextView = itemView.findViewById(R.id.tvShipOrderNum)
        val tvSpecialServiceStatus: TextView = itemView.findViewById(R.id.tvSpecialServiceStatus)
    }
}
