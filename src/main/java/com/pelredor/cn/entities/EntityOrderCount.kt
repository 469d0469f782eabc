package com.pelredor.cn.entities

import com.pelredor.cn.utils.ToolsUtil
import org.json.JSONObject

/**
 * The member's order counts per ship stage ("data" is a one-entry list); a missing count is "".
 */
class EntityOrderCount(result: JSONObject) {
    private val data = result.getJSONArray("data").getJSONObject(0)
    val receivecnt = ToolsUtil.getJsonValue(data, "receivecnt")
    val secpaycnt = ToolsUtil.getJsonValue(data, "secpaycnt")
    val readycnt = ToolsUtil.getJsonValue(data, "readycnt")
    val shipcnt = ToolsUtil.getJsonValue(data, "shipcnt")
}
