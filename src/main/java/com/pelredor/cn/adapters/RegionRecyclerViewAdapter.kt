/*
 * Lists countries by their cnName. A tap on a row hands that CountryItem to the
 * ActivityChooseRegion hosting the adapter. The Context is cast in onCreateViewHolder, so a
 * different host fails when the first row is created. Each holder keeps the list and the activity
 * itself and handles its own clicks.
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
import com.pelredor.cn.activities.ActivityChooseRegion
import com.pelredor.cn.entities.EntityCountry

class RegionRecyclerViewAdapter(private val context: Context, private val mList: List<EntityCountry.CountryItem>) : RecyclerView.Adapter<RegionRecyclerViewAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false)
        // The cast runs for every new holder, not once per adapter.
        val region = context as ActivityChooseRegion
        return ViewHolder(view, mList, region)
    }
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.tvCountryName.text = mList[position].cnName
    }
    override fun getItemCount(): Int {
        return mList.size
    }
    /**
     * The holder is nested but not inner, so it gets the list and the activity through its
     * constructor.
     */
    class ViewHolder(itemView: View, private val list: List<EntityCountry.CountryItem>, var activity: ActivityChooseRegion)
        :RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val llRoot: LinearLayout
        val tvCountryName: TextView
        init {
            llRoot = itemView.findViewById(R.id.llRoot)
            tvCountryName = itemView.findViewById(R.id.tvCountryName)
            llRoot.setOnClickListener(this)

        }
        override fun onClick(view: View?) {
            if ( view == llRoot ) {
                // The position is read at click time, so the selected item is the one the holder
                // shows now, not the one it showed when it was created.
                activity.setSelectedCountryItem(list[adapterPosition])
            }
        }
    }
}
