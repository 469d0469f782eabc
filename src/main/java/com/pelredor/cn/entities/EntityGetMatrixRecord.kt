package com.pelredor.cn.entities

import org.json.JSONObject

/**
 * The member's transfer records waiting for the service's check ("data" is their list).
 */
class EntityGetMatrixRecord(result: JSONObject) {

    val list = ArrayList<JSONObject>()

    init {
        val data = result.getJSONArray("data")
        for (i in 0 until data.length()) {
            list.add(data.getJSONObject(i))
        }
    }
}
