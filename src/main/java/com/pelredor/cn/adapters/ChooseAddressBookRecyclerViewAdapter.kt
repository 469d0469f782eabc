/*
 * Lists saved addresses so the user can pick one in ActivitySecondPaymentStep1, showing the
 * receiver, the joined address, the mobile and contact phones, and a radio-style check on each
 * row. The selection is kept in each item's isSelected flag, not in the adapter. A row tap clears
 * every flag through refreshAllCheck, marks the tapped row, stores the result in the activity's
 * mSelectedAddress and redraws the whole list. getSelectedItem scans the same list for the first
 * flagged item.
 */
package com.pelredor.cn.adapters

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivitySecondPaymentStep1
import com.pelredor.cn.entities.EntityAddressBook

class ChooseAddressBookRecyclerViewAdapter(val activity: ActivitySecondPaymentStep1,private val mList:List<EntityAddressBook.ListItem>) : RecyclerView.Adapter<ChooseAddressBookRecyclerViewAdapter.ViewHolder>() {
    /**
     * Holds this adapter so each ViewHolder can call refreshAllCheck and notifyDataSetChanged on
     * it.
     */
    var mAdapter: ChooseAddressBookRecyclerViewAdapter

    init {
        mAdapter = this
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_choose_address, parent, false)
        return ViewHolder(view,activity,mList,mAdapter)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        holder!!
        holder.tvReceiver.text = mList.get(position).address_membername
        // The fields are joined with no separators, in the order zipcode, country, province,
        // street address.
        holder.tvReceiveAddress.text =mList.get(position).address_zipcode+
                mList.get(position).address_countryname+
                mList.get(position).address_provincename+
                mList.get(position).address_address
        holder.tvMobileNum.text = mList.get(position).address_mphone
        holder.tvContactPhone.text = mList.get(position).address_phone

        // The check icon comes only from the item's flag, so recycled rows always show the state
        // of the item they are bound to.
        if (mList.get(position).isSelected) {
            holder.ivCheck.setImageResource(R.drawable.checkradio)
        } else {
            holder.ivCheck.setImageResource(R.drawable.checkcircle)
        }


    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * This clears the flags but does not notify the adapter; the caller must refresh the views
     * itself.
     */
    fun refreshAllCheck() {
        val size=mList.size
        for (i in 0 until size) {
            mList.get(i).isSelected = false
        }
    }
     /**
      * Returns the first flagged item, or null when nothing is selected or the list is empty.
      */
     fun getSelectedItem(): EntityAddressBook.ListItem? {
         val size =mList.size
        for (i in 0 until size) {
            if (mList.get(i).isSelected) {
                return mList.get(i)
            }
        }
        return null
    }
     /**
      * A nested, not inner, class, so the activity, list and adapter are passed in through the
      * constructor.
      */
     class ViewHolder(itemView: View, val activity: ActivitySecondPaymentStep1, private val list: List<EntityAddressBook.ListItem>, val mAdapter: ChooseAddressBookRecyclerViewAdapter) : RecyclerView.ViewHolder(itemView) {
        val tvReceiver: TextView = itemView.findViewById<View>(R.id.tvReceiver) as TextView
        val tvReceiveAddress: TextView = itemView.findViewById<View>(R.id.tvReceiveAddress) as TextView
        val tvMobileNum: TextView = itemView.findViewById<View>(R.id.tvMobileNum) as TextView
        val tvContactPhone: TextView = itemView.findViewById<View>(R.id.tvContactPhone) as TextView
        val llRoot: RelativeLayout = itemView.findViewById<View>(R.id.llRoot) as RelativeLayout
        val ivCheck: ImageView = itemView.findViewById<View>(R.id.ivCheck) as ImageView

        init {


            llRoot.setOnClickListener { v ->
                Log.e("list", list.get(adapterPosition).address_membername)
                // Clearing every flag first leaves at most one address selected after the click.
                mAdapter.refreshAllCheck()
                if (list.get(adapterPosition).isSelected) {
                    ivCheck.setImageResource(R.drawable.checkcircle)
                    list.get(adapterPosition).isSelected = false
                    activity.mSelectedAddress = null

                } else {
                    ivCheck.setImageResource(R.drawable.checkradio)
                    list.get(adapterPosition).isSelected = true
                    activity.mSelectedAddress = list.get(adapterPosition)
                }

                // A full refresh is needed so the row that was checked before is redrawn
                // unchecked.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

}
