package com.pelredor.cn.entities

import org.json.JSONObject

/**
 * The ways a notice to ship can send its packages ("data" lists them; one is the default).
 */
class EntityTransferWay(result: JSONObject) {

    val listItems = ArrayList<ListItem>()

    init {
        val data = result.getJSONArray("data")
        for (i in 0 until data.length()) {
            listItems.add(ListItem(data.getJSONObject(i)))
        }
    }

    class ListItem(obj: JSONObject) {
        val id: String = obj.optString("id")
        val text: String = obj.optString("text")
        val desc: String = obj.optString("desc")
        val is_default: Boolean = obj.optBoolean("is_default")
    }
}
