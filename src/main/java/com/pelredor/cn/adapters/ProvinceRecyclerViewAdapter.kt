/*
 * Lists province items by name and reports a tapped item back to the hosting province-choosing
 * activity. onBindViewHolder only sets the name text. Each ViewHolder listens for clicks on its
 * root layout and passes list[adapterPosition] to ActivityChooseProvince.setSelectedProvinceItem.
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
import com.pelredor.cn.activities.ActivityChooseProvince
import com.pelredor.cn.entities.EntityCountryLevelTreeByCode

class ProvinceRecyclerViewAdapter(private val context: Context, private val mList: List<EntityCountryLevelTreeByCode.Item>) : RecyclerView.Adapter<ProvinceRecyclerViewAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.item_country, parent, false)
        // The adapter's context is cast to ActivityChooseProvince, so it must be that activity or
        // a ClassCastException is thrown here.
        return  ViewHolder(view, this.mList, this.context as ActivityChooseProvince)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.tvCountryName.text = mList[position].name
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View, private val list:List<EntityCountryLevelTreeByCode.Item>, var activity:ActivityChooseProvince): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)
        val tvCountryName: TextView = itemView.findViewById(R.id.tvCountryName)

        init {
            llRoot.setOnClickListener(this)
        }
        override fun onClick(view: View?) {
            // Only clicks on the root layout select an item.
            if(view == llRoot){
                this.activity.setSelectedProvinceItem(list[adapterPosition])
            }
        }
    }

}
