/*
 * Reads the related-items answer: each entry of the data array becomes one ListItem, in order,
 * with its fields kept as strings. A missing data array throws JSONException.
 */
package com.pelredor.cn.entities

import org.json.JSONObject

/**
 * Items of the same category: data[{AuctionID, Title, Image, CurrentPrice, EndTimeLocal, Bids,
 * in_wishlist}].
 */
class EntityShopItemRelated(response: JSONObject) {
    val list = ArrayList<ListItem>()

    init {
        val data = response.getJSONArray("data")
        for (i in 0 until data.length()) {
            list.add(ListItem(data.getJSONObject(i)))
        }
    }

    class ListItem(item: JSONObject) {
        val auctionID: String = item.optString("AuctionID")
        val title: String = item.optString("Title")
        val image: String = item.optString("Image")
        val currentPrice: String = item.optString("CurrentPrice")
        val endTimeLocal: String = item.optString("EndTimeLocal")
        val bids: String = item.optString("Bids")
        /**
         * True only for a positive number; a missing or non-numeric value reads as 0 and so false.
         * It is a var, so a screen can change it later.
         */
        var in_wishlist = item.optInt("in_wishlist") > 0
    }
}
