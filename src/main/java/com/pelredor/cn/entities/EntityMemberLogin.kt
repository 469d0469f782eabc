package com.pelredor.cn.entities

import com.chibatching.kotpref.KotprefModel
import org.json.JSONObject
import tw.com.dalbevik.buy4u.api.ProtocolData

/**
 * A log-in answer: its first "data" entry becomes the session in UserInfo.
 */
class EntityMemberLogin(result: JSONObject) {

    init {
        UserInfo.login_info = result.getJSONArray("data").getJSONObject(0).toString()
    }

    /**
     * The app's one session. It is the log-in the Java screens keep (MySharedPreferences'
     * PREFERENCE_LOGIN_INFO in BUY4U_SHARE_INFO, a LoginResultData as JSON), so a log-in or log-out
     * on either side is seen by both.
     */
    object UserInfo : KotprefModel() {
        override val kotprefName = "BUY4U_SHARE_INFO"

        internal var login_info by stringPref("", "PREFERENCE_LOGIN_INFO")

        private val loginData: ProtocolData.LoginResultData
            get() = if (login_info.isEmpty()) ProtocolData.LoginResultData()
            else ProtocolData.getGson().fromJson(login_info, ProtocolData.LoginResultData::class.java)

        val member_id: String
            get() = loginData.memberId ?: ""

        val member_name: String
            get() = loginData.memberName ?: ""
    }
}
