package com.pelredor.cn.activities

import com.pelredor.cn.fragments.MemberCallback
import tw.com.dalbevik.buy4u.MemberVerifyActivity

/**
 * The Kotlin screens' phone verification: the app's verification screen, after which the member's
 * data (its verified flag) is loaded again.
 */
class ActivityAccVerify : MemberVerifyActivity() {

    override fun finishVerify(msg: String) {
        MemberCallback().execute()
        super.finishVerify(msg)
    }
}
