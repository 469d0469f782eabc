/*
 * Keeps only the seller id of each favourite seller listed in "data". A missing
 * sellerlist_sellerid gives "". A missing "data" array throws JSONException.
 */
package com.pelredor.cn.entities

import org.json.JSONObject

/**
 * The member's favourite sellers: data[{sellerlist_id, sellerlist_sellerid, ...}].
 */
class EntityGetSellerList(response: JSONObject) {
    val itemList = ArrayList<ListItem>()

    init {
        val data = response.getJSONArray("data")
        for (i in 0 until data.length()) {
            itemList.add(ListItem(data.getJSONObject(i)))
        }
    }

    class ListItem(seller: JSONObject) {
        val id: String = seller.optString("sellerlist_sellerid")
    }
}
