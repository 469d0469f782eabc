/*
 * Builds a page of shop items from a JSON response: when data is an object, each entry of its list
 * array becomes a ListItem, and maxPage and total_count are copied as strings. Otherwise the
 * instance stays empty with both counts at "0".
 */
package com.pelredor.cn.entities

import org.json.JSONObject

class EntityShopItem {
    var list = ArrayList<ListItem>()
    var maxPage:String = "0" // maximum page number
    var total_count:String = "0" // total item count

    /**
     * Each property is the same-named key read as a string, or empty when the key is missing.
     */
    inner class ListItem(jsonObject: JSONObject,
                         var current_price:String = if(jsonObject.has("current_price")) {jsonObject.getString("current_price")} else{""},
                         var big_images:String = if(jsonObject.has("big_images")) {jsonObject.getString("big_images")} else{""},
                         var item_id:String = if(jsonObject.has("item_id")) {jsonObject.getString("item_id")} else{""},
                         var title:String = if(jsonObject.has("title")) {jsonObject.getString("title")} else{""},
                         var end_time:String = if(jsonObject.has("end_time")) {jsonObject.getString("end_time")} else{""},
                         var bid_count:String = if(jsonObject.has("bid_count")) {jsonObject.getString("bid_count")} else{""},
                         var in_wishlist:String = if(jsonObject.has("in_wishlist")) {jsonObject.getString("in_wishlist")} else{""})

    constructor(resopnse:JSONObject){
        // No JSONException is caught here, so a missing data, list, maxPage or total_count key
        // propagates to the caller.
        if(resopnse.get("data") is JSONObject){
            val jsonArray = resopnse.getJSONObject("data").getJSONArray("list")
            for(i in 0 until jsonArray.length()){
                val jsonObject = jsonArray.getJSONObject(i)
                list.add(ListItem(jsonObject))
            }

            maxPage =  resopnse.getJSONObject("data").getString("maxPage")
            total_count = resopnse.getJSONObject("data").getString("total_count")
        }
    }
}
