/*
 * Shows category breadcrumbs as a list of names and lets the user jump to one. The adapter only
 * binds each Breadcrumb's name. The inner ViewHolder can see the adapter's context, activity and
 * list, so it handles taps itself. A tap records a BaiduUtil event and calls the activity's
 * reloadDataByNewCategory with the tapped crumb's id and name.
 */
package com.pelredor.cn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityShowItemsByCategory
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityCategoryItem

class CategoryBreadcrumbRecyclerViewAdapter(private val context: Context, private val mList: List<EntityCategoryItem.Breadcrumb>) : RecyclerView.Adapter<CategoryBreadcrumbRecyclerViewAdapter.ViewHolder>() {

    /**
     * The cast runs at construction, so any context other than ActivityShowItemsByCategory throws
     * ClassCastException before any row is shown.
     */
    val activity: ActivityShowItemsByCategory = context as ActivityShowItemsByCategory

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_breadcrumb_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.tvCategoryName.text = mList[position].name
    }

    override fun getItemCount() = mList.size

    /**
     * Declared inner so the click listener can reach the adapter's context, activity and mList.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategoryName)

        init {
            tvCategoryName.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The same fixed label is passed as both event arguments.
                    BaiduUtil.recordEvent(context, "搜尋結果：分類麵包屑", "搜尋結果：分類麵包屑")
                    activity.reloadDataByNewCategory(mList[adapterPosition].id, mList[adapterPosition].name)
                }
            })
        }
    }
}
