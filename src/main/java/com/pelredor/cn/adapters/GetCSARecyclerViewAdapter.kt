/*
 * Binds each customer-service entry to a row, with the name on one line and a format string
 * combining QQ, WeChat id and working hours on the other.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityGetCSA

/**
 * One row per customer-service member: the name, then QQ, WeChat and working hours.
 */
class GetCSARecyclerViewAdapter(private val context: Context?, private val mList: List<EntityGetCSA.ListItem>) :
        RecyclerView.Adapter<GetCSARecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_csa, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.tvCsaName.text = item.name
        // context is nullable in the constructor but is forced non-null here, so binding with a
        // null context throws.
        holder.tvCsaInfo.text = context!!.getString(R.string.csa_info, item.qq, item.weixin, item.worktime)
    }

    override fun getItemCount() = mList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCsaName: TextView = itemView.findViewById(R.id.tvCsaName)
        val tvCsaInfo: TextView = itemView.findViewById(R.id.tvCsaInfo)
    }
}
