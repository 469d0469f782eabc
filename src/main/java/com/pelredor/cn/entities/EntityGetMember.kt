/*
 * Turns a member-profile JSON response into a process-wide snapshot held in the MemberData
 * singleton. Each constructor parameter defaults to a string read from the response's "data"
 * object through ToolsUtil.getJsonValue, so a caller normally passes only the response. Kotlin
 * evaluates all of these defaults before the init block runs, and the init block then copies every
 * value into MemberData. Constructing a new instance overwrites whatever an earlier instance
 * stored there, and MemberData keeps those values after the instance itself is gone.
 */
package com.pelredor.cn.entities

import com.chibatching.kotpref.KotprefModel
import com.pelredor.cn.utils.ToolsUtil
import org.json.JSONObject

/**
 * Each default calls response.getJSONObject("data") again, and org.json throws JSONException if
 * "data" is absent or is not an object, so construction fails before init runs and MemberData
 * keeps its previous values. Any argument passed explicitly replaces its default and is the value
 * that gets stored. Only member_accountbalance and member_rewardbalance are declared var and so
 * become properties of the instance. The other parameters can be reached only through MemberData
 * once construction finishes.
 */
class EntityGetMember (response:JSONObject
                       , member_status: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_status")
                       , member_level: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_level")
                       , member_bidnum: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_bidnum")
                       , member_specialseller: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_specialseller")
                       , orderinfo_specialcount: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"orderinfo_specialcount")
                       , member_name: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_name")
                       , member_sexual: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_sexual")
                       , member_birthday: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_birthday")
                       , member_username: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_username")
                       , member_email: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_email")
                       , member_emailisauth: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_emailisauth")
                       , member_passwd: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_passwd")
                       , member_passwd2: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_passwd2")
                       , member_passwd3: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_passwd3")
                       , member_profilegid: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_profilegid")
                       , member_profilezipcode: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_profilezipcode")
                       , member_cityname: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_cityname")
                       , member_provincename: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_provincename")
                       , member_areaname: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_areaname")
                       , member_profileaddress: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_profileaddress")
                       , member_countryid: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_countryid")
                       , member_mphone: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_mphone")
                       , member_mphoneisauth: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_mphoneisauth")
                       , member_mphonecontacted: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_mphonecontacted")
                       , member_accountdebt: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_accountdebt")
                       , var member_accountbalance: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_accountbalance")
                       , member_accountrefund: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_accountrefund")
                       , member_accountrefund_checkout: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_accountrefund_checkout")
                       , member_accountcharge: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_accountcharge")
                       , member_accountreimburse: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_accountreimburse")
                       , member_depositbalance: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_depositbalance")
                       , var member_rewardbalance: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_rewardbalance")
                       , member_maxbidprice: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_maxbidprice")
                       , member_messengertype: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_messengertype")
                       , member_qq: String = ToolsUtil.getJsonValue(response.getJSONObject("data"),"member_qq")){

    // A Kotlin object, so every EntityGetMember shares this one instance. The delegated stringPref
    // and booleanPref properties read and write through Kotpref's preference storage, which means
    // their values remain available across instances and app restarts.
    object MemberData : KotprefModel() {
        var member_status by stringPref()
        var member_level by stringPref()
        var member_bidnum by stringPref()
        var orderinfo_specialcount by stringPref()
        var member_specialseller by stringPref()
        var member_name by stringPref()
        var member_sexual by stringPref()
        var member_birthday by stringPref()
        var member_username by stringPref()
        var member_email by stringPref()
        var member_emailisauth by stringPref()
        /**
         * These three are ordinary properties, not preference delegates. After a process restart
         * they start again as "", while the delegated fields below still hold their last stored
         * values.
         */
        var member_passwd = ""
        var member_passwd2 = ""
        var member_passwd3 = ""
        var member_profilegid by stringPref()
        var member_profilezipcode by stringPref()
        var member_cityname by stringPref()
        var member_provincename by stringPref()
        var member_areaname by stringPref()
        var member_profileaddress by stringPref()
        var member_countryid by stringPref()
        var member_mphone by stringPref()
        /**
         * This is the only non-string field. The init block turns the response's string into a
         * Boolean before storing it.
         */
        var member_mphoneisauth by booleanPref()
        var member_mphonecontacted by stringPref()
        var member_accountdebt by stringPref()
        var member_accountbalance by stringPref()
        var member_accountrefund by stringPref()
        var member_accountrefund_checkout by stringPref()
        var member_accountcharge by stringPref()
        var member_accountreimburse by stringPref()
        var member_depositbalance by stringPref()
        var member_rewardbalance by stringPref()
        var member_maxbidprice by stringPref()
        var member_messengertype by stringPref()
        var member_qq by stringPref()
    }

    // Persists the member fields into the preference-backed MemberData; the passwords stay in memory
    init {
        // The assignments follow MemberData's declaration order rather than the parameter order,
        // for example orderinfo_specialcount comes before member_specialseller. No assignment
        // reads another field, so the order has no effect on the result.
        MemberData.member_status = member_status
        MemberData.member_level = member_level
        MemberData.member_bidnum = member_bidnum
        MemberData.orderinfo_specialcount = orderinfo_specialcount
        MemberData.member_specialseller = member_specialseller
        MemberData.member_name = member_name
        MemberData.member_sexual = member_sexual
        MemberData.member_birthday = member_birthday
        MemberData.member_username = member_username
        MemberData.member_email = member_email
        MemberData.member_emailisauth = member_emailisauth
        // These copies go only into the plain in-memory properties of the singleton. They
        // overwrite any passwords held from an earlier response.
        MemberData.member_passwd = member_passwd
        MemberData.member_passwd2 = member_passwd2
        MemberData.member_passwd3 = member_passwd3
        MemberData.member_profilegid = member_profilegid
        MemberData.member_profilezipcode = member_profilezipcode
        MemberData.member_cityname = member_cityname
        MemberData.member_provincename = member_provincename
        MemberData.member_areaname = member_areaname
        MemberData.member_profileaddress = member_profileaddress
        MemberData.member_countryid = member_countryid
        MemberData.member_mphone = member_mphone
        // Only the exact string "1" maps to true. Any other value, such as "0", "", "true" or "
        // 1", stores false.
        MemberData.member_mphoneisauth = if(member_mphoneisauth=="1") true else false
        MemberData.member_mphonecontacted = member_mphonecontacted
        MemberData.member_accountdebt = member_accountdebt
        // This copies the current value of the instance's var property once. If the caller later
        // assigns a new member_accountbalance on the instance, MemberData does not see the change.
        MemberData.member_accountbalance = member_accountbalance
        MemberData.member_accountrefund = member_accountrefund
        MemberData.member_accountrefund_checkout = member_accountrefund_checkout
        MemberData.member_accountcharge = member_accountcharge
        MemberData.member_accountreimburse = member_accountreimburse
        MemberData.member_depositbalance = member_depositbalance
        // member_rewardbalance is also an instance var, copied here once in the same way. Later
        // changes to either the instance or MemberData do not carry over to the other.
        MemberData.member_rewardbalance = member_rewardbalance
        MemberData.member_maxbidprice = member_maxbidprice
        MemberData.member_messengertype = member_messengertype
        // This is the last write. After it returns, MemberData holds this response's values for
        // every field except the three passwords, which stay only in memory.
        MemberData.member_qq = member_qq
    }

}
