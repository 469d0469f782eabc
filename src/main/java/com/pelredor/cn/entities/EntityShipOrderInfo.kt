/*
 * Turns a ship-order JSON response into Kotlin objects. The constructor reads the "data" object,
 * copies the amount due and the two balances from "common", and fills three lists: order lines
 * from "list", service statuses from "servicetype_status", and service types from "servicetype".
 * Each inner class reads its own JSONObject through default parameter values, guarding most keys
 * with has() and falling back to "" when a key is absent. The classes are inner so that
 * ServiceTypeStatus can use the outer context to turn status codes into localized strings.
 */
package com.pelredor.cn.entities

import android.content.Context
import com.pelredor.cn.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context is read by ServiceTypeStatus for string resources, so it must be set before any list
 * is parsed. The response must hold a "data" object, or getJSONObject throws JSONException.
 */
class EntityShipOrderInfo(var context: Context, response: JSONObject) {
    var listItems: ArrayList<ListItem>
    var step1shouldpay: String
    var member_rewardbalance: String
    var member_accountbalance: String
    var mServiceTypeStatusList:ArrayList<ServiceTypeStatus>
    var mServiceTypeList:ArrayList<ServiceType>

    /**
     * Every field starts empty, so a missing optional key leaves "" or an empty list instead of an
     * unset value.
     */
    init{
        this.listItems = arrayListOf<ListItem>()
        this.mServiceTypeStatusList = arrayListOf<ServiceTypeStatus>()
        this.mServiceTypeList = arrayListOf<ServiceType>()
        this.step1shouldpay = ""
        this.member_rewardbalance = ""
        this.member_accountbalance = ""

        var rawData = response.getJSONObject("data")
        if(rawData.has("step1shouldpay")){this.step1shouldpay = rawData.getString("step1shouldpay")}

        if(rawData.has("list")){
            var list = rawData.getJSONArray("list")
            for(i in 0 until list.length()){
                // On a list that starts empty, with i counting up from 0, add(i, …) has the same
                // effect as appending.
                this.listItems.add(i, ListItem(list.getJSONObject(i)))
            }

        }

        if(rawData.has("servicetype_status")){
            val list=rawData.getJSONArray("servicetype_status")
            for(i in 0 until list.length()){
                this.mServiceTypeStatusList.add(i, ServiceTypeStatus(list.getJSONObject(i)))
            }

        }
        // Unlike the has()-guarded keys, "common" and both balance keys are required, and a
        // missing one throws JSONException out of the constructor.
        var common = rawData.getJSONObject("common")
        this.member_rewardbalance = common.getString("member_rewardbalance")
        this.member_accountbalance = common.getString("member_accountbalance")

        // Only "servicetype" is also skipped when it is JSON null. A null "list" or
        // "servicetype_status" would make getJSONArray throw.
        if(rawData.has("servicetype") && !rawData.isNull("servicetype")){
            val list=rawData.getJSONArray("servicetype")
            for(i in 0 until list.length()){
                this.mServiceTypeList.add(i, ServiceType(list.getJSONObject(i)))
            }

        }
    }
    /**
     * Each property is a default argument read from response, so the class body stays empty. The
     * service fee falls back to "0" rather than "". The reward drops ".00", so "150.00" becomes
     * "150". paydelay is true only when the value parses as the integer 1. Image1 needs "imgs" to
     * be an object that holds "Image1".
     */
    inner class ListItem(response:JSONObject, var aucshiporder_wonprice:String = if(response.has("aucshiporder_wonprice")) {response.getString("aucshiporder_wonprice")} else "" ,
                                      var aucshiporder_servicefee:String = if(response.has("aucshiporder_servicefee"))  {response.getString("aucshiporder_servicefee")} else "0",
                                      var aucorder_quantity: String = if(response.has("aucorder_quantity")){response.getString("aucorder_quantity")} else "",
                                      var aucshiporder_exchangerate: String = if(response.has("aucshiporder_exchangerate")){response.getString("aucshiporder_exchangerate")} else  "",
                                      var aucshiporder_reward: String = if(response.has("aucshiporder_reward")) {response.getString("aucshiporder_reward").replace(".00","")} else "" ,
                                      var aucshiporder_wonpriceLocal: String = if(response.has("aucshiporder_wonpriceLocal")) {response.getString("aucshiporder_wonpriceLocal")} else "" ,
                                      var aucshiporder_paydelay: Boolean = if(response.has("aucshiporder_paydelay")) {response.getInt("aucshiporder_paydelay") == 1} else false,
                                      var aucshiporder_platform_id: String = if(response.has("aucshiporder_platform_id")) {response.getString("aucshiporder_platform_id")} else "",
                                      var aucshiporder_currency: String = if(response.has("aucshiporder_currency")) {response.getString("aucshiporder_currency")} else "",
                                      var aucorder_title: String = if(response.has("aucorder_title")) {response.getString("aucorder_title")} else "",
                                      var Image1: String = if(response.has("imgs")) {response.getJSONObject("imgs").getString("Image1")} else "",
                                      var aucorder_wontimeLocal: String = if(response.has("aucorder_wontimeLocal")) {response.getString("aucorder_wontimeLocal")} else ""){

    }

    /**
     * The s_status argument is always overwritten in init, so a value passed for it never
     * survives.
     */
    inner class ServiceTypeStatus(rawData:JSONObject
                                  ,var shiporderid: String = if(rawData.has("shiporderid")) {rawData.getString("shiporderid")} else ""
                                  ,var serviceid: String = if(rawData.has("serviceid")) {rawData.getString("serviceid")} else ""
                                  ,var note: String = if(rawData.has("note")) {rawData.getString("note")} else ""
                                  ,var servicetype_wms_id: String = if(rawData.has("servicetype_wms_id")) {rawData.getString("servicetype_wms_id")} else ""
                                  ,var servicetype_name: String = if(rawData.has("servicetype_name")) {rawData.getString("servicetype_name")} else ""
                                  ,var s_status: String = ""
                                  ,var apptext:String = if(rawData.has("apptext")){rawData.getString("apptext")}  else ""

    ){
        var img:ArrayList<String>

        init{
            this.img = arrayListOf<String>()
            // isNull is true both for a missing key and for JSON null, and either case shows the
            // "null" status text.
            if(rawData.isNull("s_status")){
                this.s_status = context.getString(R.string.service_type_status_null)
            }else {
                // getString returns a number in its text form, so a numeric 0 and the string "0"
                // both match. A code other than "0", "1" or "-1" leaves s_status as "".
                when (rawData.getString("s_status")) {
                    "0" -> this.s_status = context.getString(R.string.service_type_status_0)
                    "1" -> this.s_status = context.getString(R.string.service_type_status_1)
                    "-1" -> this.s_status = context.getString(R.string.service_type_status_failure)
                    else -> this.s_status = ""
                }
            }
            if(rawData.has("img")){
                val imgs = rawData.getJSONObject("img")

                // "pics" is read as text and parsed again as a JSON array. This works whether the
                // server sends an array or a string that holds one, since getString returns an
                // array's JSON text.
                val picsList = JSONArray(imgs.getString("pics"))
                this.img = ArrayList<String>(picsList.length())

                // scheme-relative picture URLs get an "http:" prefix
                for(j in 0 until picsList.length()){
                    val pic = picsList.get(j).toString()
                    if(!(pic.startsWith("http:") || pic.startsWith("https:"))) {
                        this.img.add(j, "http:" + pic)
                    }else{
                        this.img.add(j, pic)
                    }
                }

            }
        }
    }
    inner class ServiceType(rawData:JSONObject
                            ,var servicetype_id: String = if(rawData.has("servicetype_id")){rawData.getString("servicetype_id")} else ""
                            ,var servicetype_wms_id: String = if(rawData.has("servicetype_wms_id")){rawData.getString("servicetype_wms_id")} else ""
                            ,var service_wms_type: String = if(rawData.has("service_wms_type")){rawData.getString("service_wms_type")} else ""
                            ,var servicetype_name: String = if(rawData.has("servicetype_name")){rawData.getString("servicetype_name")} else ""
                            ,var servicetype_description: String = if(rawData.has("servicetype_description")){rawData.getString("servicetype_description")} else ""
                            ,var servicetype_exchangeratecountry: String = if(rawData.has("servicetype_exchangeratecountry")){rawData.getString("servicetype_exchangeratecountry")} else ""
                            ,var servicetype_price: String = if(rawData.has("servicetype_price")){rawData.getString("servicetype_price")} else ""

    ){
        init{
            // With org.json, getString on a JSON null yields the text "null", so it is cleared
            // here to match the empty fallback used for absent keys.
            if(this.servicetype_description == "null"){this.servicetype_description=""}

        }

    }
}
