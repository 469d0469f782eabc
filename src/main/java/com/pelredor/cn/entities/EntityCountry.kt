package com.pelredor.cn.entities

import java.io.Serializable
import org.json.JSONObject

/**
 * The countries of a country answer (the white list's shape: "data" holds regions, each with its
 * countries in "children"), region by region.
 */
class EntityCountry(result: JSONObject) {

    val countryList = ArrayList<CountryItem>()

    init {
        val regions = result.getJSONArray("data")
        for (i in 0 until regions.length()) {
            val children = regions.getJSONObject(i).optJSONArray("children") ?: continue
            for (j in 0 until children.length()) {
                countryList.add(CountryItem(children.getJSONObject(j)))
            }
        }
    }

    /** Travels in intent extras, so it is Serializable. */
    class CountryItem(obj: JSONObject) : Serializable {
        val id: String = obj.getString("id")
        val cnName: String

        init {
            val text = obj.getJSONObject("text")
            cnName = text.optString("zh-cn", text.optString("zh-tw", text.optString("en")))
        }
    }
}
