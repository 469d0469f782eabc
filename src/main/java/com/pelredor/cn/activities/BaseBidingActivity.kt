package com.pelredor.cn.activities

import com.pelredor.cn.entities.EntityMyAuctionDetail

/**
 * Base of the won-item and ship-order screens.
 */
open class BaseBidingActivity : BaseActivity() {

    /**
     * The won items in the given order status whose ship order is not closed ("5"), as the Java
     * won list picks them; an empty status keeps every item.
     */
    fun parseBidingItem(entity: EntityMyAuctionDetail, status: String): ArrayList<EntityMyAuctionDetail.ListItem> {
        val items = ArrayList<EntityMyAuctionDetail.ListItem>()
        for (item in entity.list) {
            if (status.isEmpty() || (item.aucorder_status == status && item.aucshiporder_status != "5")) {
                items.add(item)
            }
        }
        return items
    }
}
