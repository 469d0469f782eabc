package com.pelredor.cn.entities

import java.io.Serializable
import org.json.JSONObject

/**
 * The address book answer: "data" lists the member's addresses, the default first. A row travels
 * in intent extras and fragment arguments, so it is Serializable; isSelected marks the row chosen
 * in a list.
 */
class EntityAddressBook(result: JSONObject) {

    val itemList = ArrayList<ListItem>()

    init {
        val data = result.optJSONArray("data")
        if (data != null) {
            for (i in 0 until data.length()) {
                itemList.add(ListItem(data.getJSONObject(i)))
            }
        }
    }

    class ListItem(obj: JSONObject) : Serializable {
        val address_id: String = obj.optString("address_id")
        val address_membername: String = obj.optString("address_membername")
        val address_country: String = obj.optString("address_country")
        val address_countryname: String = obj.optString("address_countryname")
        val address_province: String = obj.optString("address_province")
        val address_provincename: String = obj.optString("address_provincename")
        val address_address: String = obj.optString("address_address")
        val address_zipcode: String = obj.optString("address_zipcode")
        val address_mphone: String = obj.optString("address_mphone")
        val address_phone: String = obj.optString("address_phone")
        var isSelected = false
    }
}
