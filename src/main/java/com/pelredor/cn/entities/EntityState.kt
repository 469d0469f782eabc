package com.pelredor.cn.entities

import java.io.Serializable
import org.json.JSONObject

/**
 * The states (provinces) of one country, from the countries-with-children answer ("data" holds
 * countries, each with its states in "children"). A country missing from the answer has none.
 */
class EntityState(result: JSONObject, countryId: String) {

    val itemList = ArrayList<Item>()

    init {
        val data = result.getJSONArray("data")
        for (i in 0 until data.length()) {
            val country = data.getJSONObject(i)
            if (country.getString("id") != countryId) continue
            val children = country.optJSONArray("children") ?: continue
            for (j in 0 until children.length()) {
                itemList.add(Item(children.getJSONObject(j)))
            }
        }
    }

    /** Travels in intent extras, so it is Serializable. */
    class Item(obj: JSONObject) : Serializable {
        val id: String = obj.getString("id")
        val cnName: String

        init {
            val text = obj.getJSONObject("text")
            cnName = text.optString("zh-cn", text.optString("zh-tw", text.optString("en")))
        }
    }
}
