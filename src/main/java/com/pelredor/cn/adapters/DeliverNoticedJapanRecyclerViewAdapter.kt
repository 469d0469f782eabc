/*
 * Shows packing groups from EntityShipOrderList.mGroups as cards, and each card inflates one row
 * per item in its group. Selection lives on the group objects themselves. Tapping a card flips its
 * isSelected, and selectAll sets every group. Both then call selectionChanged, which asks the
 * fragment to refresh its tips and button state and updates the select-all menu. The selected*
 * properties recompute from mGroups on every read, so they follow the current flags.
 */
package com.pelredor.cn.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.fragments.FragmentDeliverNoticed_Japan
import com.pelredor.cn.utils.AppUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The packings in the Japanese warehouse, one card per packing group with its items. Tapping a
 * card marks or unmarks its group (EntityShipOrderList.Group.isSelected), which the next step
 * reads.
 */
class DeliverNoticedJapanRecyclerViewAdapter(private val fragment: FragmentDeliverNoticed_Japan,
                                             private val mEntityShipOrderList: EntityShipOrderList)
    : RecyclerView.Adapter<DeliverNoticedJapanRecyclerViewAdapter.ViewHolder>() {

    /**
     * Filtered afresh on each read; there is no cached copy to keep in sync.
     */
    val selectedPackage: List<EntityShipOrderList.Group>
        get() = mEntityShipOrderList.mGroups.filter { it.isSelected }

    /**
     * All items of the selected groups, in group order.
     */
    val selectedItem: List<EntityShipOrderList.ListItem>
        get() = selectedPackage.flatMap { it.items }

    /**
     * Sum of item weights as Double, e.g. selected items weighing 1.5 and 2 give 3.5.
     */
    val selectedItemWeight: Double
        get() = selectedItem.sumByDouble { it.aucshiporder_weight.toDouble() }

    /**
     * Every card is rebound because every background may change.
     */
    fun selectAll(selectall: Boolean) {
        for (group in mEntityShipOrderList.mGroups) {
            group.isSelected = selectall
        }
        notifyDataSetChanged()
        selectionChanged()
    }

    /**
     * Also true when there are no groups, since all() on an empty list is true.
     */
    fun checkSelectAll(): Boolean = mEntityShipOrderList.mGroups.all { it.isSelected }

    private fun selectionChanged() {
        fragment.setTips()
        fragment.checkButtonStatus()
        // When mListener is null, the select-all menu is not updated.
        fragment.mListener?.updateSelectAllMenu(checkSelectAll())
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(fragment.context).inflate(R.layout.item_deliver_noticed_japan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val group = mEntityShipOrderList.mGroups[position]
        // The background shows selection, so it is set on every bind to clear a recycled card's
        // old state.
        holder!!.itemView.setBackgroundResource(
                if (group.isSelected) R.drawable.shape_solid_color_c4eafe else R.drawable.shape_solid_color_white)
        // A recycled card still holds its old item rows; clearing them first stops rows from
        // piling up.
        holder.llContainer.removeAllViews()
        for (item in group.items) {
            val row = View.inflate(fragment.context, R.layout.item_package, null)
            row.findViewById<SimpleDraweeView>(R.id.ivPicImg).setImageURI(item.image1)
            AppUtil(fragment.context).setPlatform(item.aucshiporder_platform_id, row.findViewById(R.id.tvPlatformName))
            row.findViewById<TextView>(R.id.tvName).text = item.aucorder_title
            row.findViewById<TextView>(R.id.tvAucshiporderWonprice).text =
                    String.format(fragment.getString(R.string.value_yen), item.aucshiporder_wonprice)
            row.findViewById<TextView>(R.id.tvAucshiporderWonpriceLocal).text =
                    String.format(fragment.getString(R.string.value_rmb), item.aucshiporder_wonpriceLocal)
            row.findViewById<TextView>(R.id.tvAucshiporderReceivetimeLocal).text = item.aucshiporder_receivetimeLocal
            row.findViewById<TextView>(R.id.tvShipOrderNum).text =
                    String.format(fragment.getString(R.string.value_order_id), item.aucshiporder_packingid)
            holder.llContainer.addView(row)
        }
    }

    override fun getItemCount() = mEntityShipOrderList.mGroups.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContainer: LinearLayout = itemView.findViewById(R.id.llContainer)

        init {
            // Flips only this group and rebinds only this card, then notifies the same way
            // selectAll does.
            itemView.setOnClickListener {
                val group = mEntityShipOrderList.mGroups[adapterPosition]
                group.isSelected = !group.isSelected
                notifyItemChanged(adapterPosition)
                selectionChanged()
            }
        }
    }
}
