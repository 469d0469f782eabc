/*
 * Handles clicks on a service row of the ship order detail screen by opening a popup that lists
 * each service type name. Picking an entry shows its name, price and description in the row and
 * keeps its id on tvTitle as a tag. The screen's mServiceList tracks the selection: every id in
 * this row is removed first, then the picked id is added back only when cbCheck is selected.
 */
package com.pelredor.cn.activities

import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.PopupMenu
import android.widget.TextView

import com.pelredor.cn.entities.EntityShipOrderInfo

class ActivityCreateShipOrderDetailShowCase2 constructor(private val detail : ActivityCreateShipOrderDetail,
                                                         private val tvTitle: TextView,
                                                         private val firmItems: ArrayList<EntityShipOrderInfo.ServiceType>,
                                                         private val tvPrice: TextView,
                                                         private val tvDescription: TextView,
                                                         private val cbCheck: CheckBox) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The popup uses the detail activity as its context and is anchored to the title view.
        val p = PopupMenu(detail, tvTitle)

        for(item in firmItems){
            p.menu.add(item.servicetype_name)
        }

        p.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                tvTitle.text = menuItem.title

                var tmp_firmItems = firmItems

                // Removing all of this row's ids first means changing the type swaps the id in
                // mServiceList instead of adding a second one.
                for(item in tmp_firmItems){
                    detail.mServiceList.remove(item.servicetype_id)
                }

                for(item in firmItems){
                    // The picked entry is found by comparing display names with the menu title.
                    if(item.servicetype_name == menuItem.title){
                        tvTitle.setTag(item.servicetype_id)
                        tvPrice.text = item.servicetype_price
                        // 沒有說明時隱藏
                        if(item.servicetype_description.equals("")){
                            tvDescription.visibility =View.GONE
                        }
                        else{
                            tvDescription.visibility = View.VISIBLE
                            tvDescription.text = item.servicetype_description
                        }

                        // 維持之前選取的狀態
                        if(cbCheck.isSelected) {
                            detail.mServiceList.add(item.servicetype_id)
                        }
                    }
                }

                // Returning true marks the menu click as handled.
                return true
            }
        })
        p.show()
    }

}
