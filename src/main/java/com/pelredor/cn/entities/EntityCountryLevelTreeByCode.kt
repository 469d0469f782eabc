package com.pelredor.cn.entities

import org.json.JSONObject

/**
 * A country's provinces ("data"), each with its cities and districts in childList. level is "2"
 * for a province, "3" for a city and "4" for a district.
 */
class EntityCountryLevelTreeByCode(result: JSONObject) {

    val countryList = ArrayList<Item>()

    init {
        val data = result.getJSONArray("data")
        for (i in 0 until data.length()) {
            countryList.add(Item(data.getJSONObject(i)))
        }
    }

    class Item(obj: JSONObject) {
        val id: String = obj.getString("id")
        val name: String = obj.getString("name")
        val level: String = obj.getString("level")
        val childList = ArrayList<Item>()

        init {
            val children = obj.optJSONArray("children")
            if (children != null) {
                for (i in 0 until children.length()) {
                    childList.add(Item(children.getJSONObject(i)))
                }
            }
        }
    }
}
