package com.pelredor.cn.entities

import com.pelredor.cn.utils.ToolsUtil
import java.io.Serializable
import org.json.JSONObject

/**
 * A balance-record answer ("data.list"), newest first as the server sends it. A row travels to
 * ActivityBalanceRecordInfo in its intent, so it is Serializable.
 */
class EntityGetAccount(result: JSONObject) {

    val itemList = ArrayList<ListItem>()

    init {
        val list = result.getJSONObject("data").getJSONArray("list")
        for (i in 0 until list.length()) {
            itemList.add(ListItem(list.getJSONObject(i)))
        }
    }

    /** The amounts are the server's text; account_datetime is UTC. */
    class ListItem(obj: JSONObject) : Serializable {
        val account_datetime = ToolsUtil.getJsonValue(obj, "account_datetime")
        val abstract = ToolsUtil.getJsonValue(obj, "account_abstract")
        val checkin = ToolsUtil.getJsonValue(obj, "account_checkin")
        val checkout = ToolsUtil.getJsonValue(obj, "account_checkout")
        val surcharge = ToolsUtil.getJsonValue(obj, "account_surcharge")
        val balance = ToolsUtil.getJsonValue(obj, "account_balance")
        val bank_account = ToolsUtil.getJsonValue(obj, "bank_account")
    }
}
