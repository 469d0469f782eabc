/*
 * Turns a JSON response into an ordered list of auction order records. The constructor reads the
 * array at data.list and wraps each element in a ListItem. Each ListItem fills every field from
 * its element through the constructor's default parameter values. Most fields become the empty
 * string when their key is absent. Image1 is the exception: it is read from a nested "imgs"
 * object, so each element must contain that object.
 */
package com.pelredor.cn.entities

import org.json.JSONObject

class EntityMyAuctionDetail {
    /**
     * Starts empty and is filled only by the constructor, one entry per array element, in array
     * order; it is mutable, so callers may change it afterwards.
     */
    var list: ArrayList<ListItem> = ArrayList()

    constructor(resopnse: JSONObject) {
        // Both lookups throw JSONException if "data" is missing or not an object, or "list" is
        // missing or not an array, so the constructor fails rather than leaving an empty list.
        val jsonArray = resopnse.getJSONObject("data").getJSONArray("list")
        // The range runs from 0 to length minus 1, so an empty array gives 0..-1, which has no
        // values, and the list stays empty.
        for(i in 0..jsonArray.length()-1) {
            val jsonObject = jsonArray.getJSONObject(i)
            // Only the JSON object is passed, so every other parameter takes its default, which
            // reads the value straight from that element.
            list.add(ListItem(jsonObject));
        }
    }

    // Each field defaults to the matching JSON value, or "" when the key is absent
    inner class ListItem(
            jsonObject: JSONObject,
            var aucorder_id: String = if (jsonObject.has("aucorder_id")) { jsonObject.getString("aucorder_id") } else { "" },
            var aucorder_itemid: String = if (jsonObject.has("aucorder_itemid")) { jsonObject.getString("aucorder_itemid") } else { "" },
            var appstatusText: String = if (jsonObject.has("appstatusText")) { jsonObject.getString("appstatusText") } else { "" },
            var aucorder_status: String = if (jsonObject.has("aucorder_status")) { jsonObject.getString("aucorder_status") } else { "" },
            var aucorder_platform_id: String = if (jsonObject.has("aucorder_platform_id")) { jsonObject.getString("aucorder_platform_id") } else { "" },
            var aucorder_currentprice: String = if (jsonObject.has("aucorder_currentprice")) { jsonObject.getString("aucorder_currentprice") } else { "" },
            var aucorder_bidorbuy: String = if (jsonObject.has("aucorder_bidorbuy")) { jsonObject.getString("aucorder_bidorbuy") } else { "" },
            var Image1: String = if (jsonObject.getJSONObject("imgs").has("Image1")) { jsonObject.getJSONObject("imgs").getString("Image1") } else { "" },
            var aucorder_itemendtime: String = if (jsonObject.has("aucorder_itemendtime")) { jsonObject.getString("aucorder_itemendtime") } else { "" },
            var aucorder_currency: String =  if (jsonObject.has("aucorder_currency")) { jsonObject.getString("aucorder_currency") } else { "" },
            var aucorder_sellerid: String = if (jsonObject.has("aucorder_sellerid")) { jsonObject.getString("aucorder_sellerid") } else { "" },
            var aucorder_title: String = if (jsonObject.has("aucorder_title")) { jsonObject.getString("aucorder_title") } else { "" },
            var aucorder_maxbid: String = if (jsonObject.has("aucorder_maxbid")) { jsonObject.getString("aucorder_maxbid") } else { "" },
            var aucshiporder_packingid: String = if (jsonObject.has("aucshiporder_packingid")) { jsonObject.getString("aucshiporder_packingid") } else { "" },
            var aucshiporder_status: String = if (jsonObject.has("aucshiporder_status")) { jsonObject.getString("aucshiporder_status") } else { "" },

            var aucorder_bidorbuyLocal: String = if (jsonObject.has("aucorder_bidorbuyLocal")) { jsonObject.getString("aucorder_bidorbuyLocal") } else { "" },
            var aucorder_currentpriceLocal: String = if (jsonObject.has("aucorder_currentpriceLocal")) { jsonObject.getString("aucorder_currentpriceLocal") } else { "" },
            var aucorder_quantity: String = if (jsonObject.has("aucorder_quantity")) { jsonObject.getString("aucorder_quantity") } else { "" },
            var aucorder_wontimeLocal: String = if (jsonObject.has("aucorder_wontimeLocal")) { jsonObject.getString("aucorder_wontimeLocal") } else { "" },
            var wonpriceLocal: String = if (jsonObject.has("wonpriceLocal")) { jsonObject.getString("wonpriceLocal") } else { "" },
            var aucorder_maxbidLocal: String = if (jsonObject.has("aucorder_maxbidLocal")) { jsonObject.getString("aucorder_maxbidLocal") } else { "" },
            var EndTimeLocalYmd: String = if (jsonObject.has("EndTimeLocalYmd")) { jsonObject.getString("EndTimeLocalYmd") } else { "" },
            var EndTimeLocal: String = if (jsonObject.has("EndTimeLocal")) { jsonObject.getString("EndTimeLocal") } else { "" }
    )
}
