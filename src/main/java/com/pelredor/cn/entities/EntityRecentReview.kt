/*
 * Parses the recently viewed items from data.recentReviewLog. A missing data or recentReviewLog
 * throws JSONException, while a missing field in an entry becomes "" or false.
 */
package com.pelredor.cn.entities

import org.json.JSONObject

/**
 * The items the member viewed lately, from the home index: data.recentReviewLog[{prodId, prodName,
 * prodImage, aucCurrentPrice, EndTimeLocal, bidCount, isFavorite}].
 */
class EntityRecentReview(response: JSONObject) {
    val list = ArrayList<ListItem>()

    init {
        val logs = response.getJSONObject("data").getJSONArray("recentReviewLog")
        for (i in 0 until logs.length()) {
            list.add(ListItem(logs.getJSONObject(i)))
        }
    }

    class ListItem(log: JSONObject) {
        val prodId: String = log.optString("prodId")
        val prodName: String = log.optString("prodName")
        val prodImage: String = log.optString("prodImage")
        val aucCurrentPrice: String = log.optString("aucCurrentPrice")
        /**
         * The key is "EndTimeLocal" with a capital E, and the JSON lookup is case-sensitive.
         */
        val endTimeLocal: String = log.optString("EndTimeLocal")
        val bidCount: String = log.optString("bidCount")
        /**
         * Any positive isFavorite gives true. It is a var, so it can be set after parsing.
         */
        var isFavorite = log.optInt("isFavorite") > 0
    }
}
