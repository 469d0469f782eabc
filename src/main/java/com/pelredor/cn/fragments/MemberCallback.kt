/*
 * The built entity is not kept, because on result 1 only its construction matters; failures fall
 * to the base class's empty onFail.
 */
package com.pelredor.cn.fragments

import com.pelredor.cn.entities.EntityGetMember
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONObject

/**
 * Loads the member's data into EntityGetMember.MemberData.
 */
class MemberCallback : ApiUtil.Companion.ServerCallback() {

    override fun execute() {
        ApiUtil.getMember(this)
    }

    override fun onSuccess(result: JSONObject) {
        if (result.getInt("result") == 1) {
            EntityGetMember(result)
        }
    }
}
