/*
 * Parses one page of an item search. init reads data.list into ListItems and then reads maxPage
 * and total. Missing data, list, maxPage or total makes getJSONObject, getJSONArray or getInt
 * throw JSONException. Item fields use opt lookups, so a missing one becomes "", 0 or false.
 */
package com.pelredor.cn.entities

import org.json.JSONObject

/**
 * One page of a keyword or category item search: data{list[{item_id, title, current_price,
 * big_images, end_time, bid_count, in_wishlist, icon_option{is_new}}], maxPage, total}.
 */
class EntityCategoryItem(response: JSONObject) {
    val list = ArrayList<ListItem>()
    var maxPage = 0
    var total = 0

    init {
        val data = response.getJSONObject("data")
        val items = data.getJSONArray("list")
        for (i in 0 until items.length()) {
            list.add(ListItem(items.getJSONObject(i)))
        }
        maxPage = data.getInt("maxPage")
        total = data.getInt("total")
    }

    class ListItem(item: JSONObject) {
        val auctionID: String = item.optString("item_id")
        val title: String = item.optString("title")
        val bImage: String = item.optString("big_images")
        val currentPrice: String = item.optString("current_price")
        val endTimeLocal: String = item.optString("end_time")
        val bids: String = item.optString("bid_count")
        /**
         * A missing value or 0 gives false, and any positive number gives true. It is a var so
         * that it can be set after parsing.
         */
        var in_wishlist = item.optInt("in_wishlist") > 0
        /**
         * A missing icon_option becomes an empty object, so is_new reads "" and the item is not
         * marked new.
         */
        val icon_option = IconOption(item.optJSONObject("icon_option") ?: JSONObject())
    }

    class IconOption(option: JSONObject) {
        /**
         * Only "1" counts as new, and optString turns a numeric 1 into "1" as well.
         */
        private val isNew = option.optString("is_new") == "1"

        fun is_New() = isNew
    }

    /** One step of a category path. */
    class Breadcrumb(val id: String, val name: String)
}
