/*
 * Parses the customer-service staff list: each entry of the "data" array becomes a ListItem read
 * through ToolsUtil.getJsonValue. A missing "data" array makes getJSONArray throw JSONException.
 */
package com.pelredor.cn.entities

import com.pelredor.cn.utils.ToolsUtil
import org.json.JSONObject

/**
 * The online customer-service staff ("data" is their list).
 */
class EntityGetCSA(result: JSONObject) {

    val itemList = ArrayList<ListItem>()

    init {
        val data = result.getJSONArray("data")
        for (i in 0 until data.length()) {
            itemList.add(ListItem(data.getJSONObject(i)))
        }
    }

    class ListItem(obj: JSONObject) {
        val name = ToolsUtil.getJsonValue(obj, "name")
        val qq = ToolsUtil.getJsonValue(obj, "qq")
        val weixin = ToolsUtil.getJsonValue(obj, "weixin")
        val worktime = ToolsUtil.getJsonValue(obj, "worktime")
    }
}
