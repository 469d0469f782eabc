package com.pelredor.cn.activities

import android.os.Bundle
import com.pelredor.cn.fragments.MemberCallback
import com.pelredor.cn.helpers.LoginStatusChange
import com.squareup.otto.Subscribe
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent
import tw.com.dalbevik.buy4u.busevent.BusProvider
import tw.com.dalbevik.buy4u.busevent.LoginEvent
import tw.com.dalbevik.buy4u.fragment.FragmentLogin

/**
 * The Kotlin screens' log-in. It hosts the app's log-in page, so the session stored there is the
 * one both generations read. After a log-in the member's data is loaded and the Kotlin screens are
 * told; the page's back (also sent once logged in) closes this screen.
 */
class LoginActivity : tw.com.dalbevik.buy4u.BaseActivity(), FragmentLogin.FragmentLoginListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentLogin.newInstance(Bundle())).commit()
        }
    }

    override fun onStart() {
        super.onStart()
        BusProvider.getInstance().register(this)
    }

    override fun onStop() {
        BusProvider.getInstance().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun recvLoginEvent(event: LoginEvent) {
        MemberCallback().execute()
        val status = LoginStatusChange.LoginStatus()
        status.isLogin = true
        LoginStatusChange.getInstance().notifyDataChange(status)
    }

    @Subscribe
    fun recvBackFragmentEvent(event: BackFragmentEvent) {
        finish()
    }
}
