/*
 * Builds shipment pricing from a JSON response: the constructor reads the data object's fee array
 * into one ListItem per entry, then copies the optional express fee and its currency. A
 * JSONException stops parsing and is only printed, so entries parsed before it stay in listItems
 * and unread fields keep their empty defaults.
 */
package com.pelredor.cn.entities

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class EntityShipment : Serializable {
    /**
     * Stays empty unless data holds a non-null expressfee.
     */
    var expressfee = ""
    var expressfeecurrency = ""
    var listItems = arrayListOf<ListItem>()

    /**
     * Each property defaults to the same-named key read as a string, or empty when the key is
     * missing; canBuyInsurance is true only when insurance is present and equals 1, so 0 or an
     * absent key gives false.
     */
    inner class ListItem(jsonObject: JSONObject,
                         var price: String = if(jsonObject.has("price")) {jsonObject.getString("price")} else{""},
                         var shiptype:String = if(jsonObject.has("shiptype")) {jsonObject.getString("shiptype")} else{""},
                         var currency:String = if(jsonObject.has("currency")) {jsonObject.getString("currency")} else{""},
                         var min_days:String = if(jsonObject.has("min_days")) {jsonObject.getString("min_days")} else{""},
                         var max_days:String = if(jsonObject.has("max_days")) {jsonObject.getString("max_days")} else{""},
                         var shiptypename:String = if(jsonObject.has("shiptypename")) {jsonObject.getString("shiptypename")} else{""},
                         var canBuyInsurance: Boolean = jsonObject.has("insurance") && jsonObject.getInt("insurance") == 1,
                         var shiptypecode:String = if(jsonObject.has("shiptypecode")) {jsonObject.getString("shiptypecode")} else{""}) : Serializable

    constructor(response:JSONObject){
        try{

            val fee = response.getJSONObject("data").getJSONArray("fee")
            for(i in 0 until fee.length()){
                val item = fee.getJSONObject(i)
                listItems.add(ListItem(item))
            }

            // A key holding JSON null is skipped as well as a missing one, keeping the empty
            // default.
            if(response.getJSONObject("data").has("expressfee")&& !response.getJSONObject("data").isNull("expressfee"))
                expressfee = response.getJSONObject("data").getString("expressfee")

            if(response.getJSONObject("data").has("expressfeecurrency") && !response.getJSONObject("data").isNull("expressfeecurrency"))
                expressfeecurrency = response.getJSONObject("data").getString("expressfeecurrency")
        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

}
