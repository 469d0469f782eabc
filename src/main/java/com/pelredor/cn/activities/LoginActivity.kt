package com.pelredor.cn.activities

import android.os.Bundle
import com.pelredor.cn.fragments.MemberCallback
import com.pelredor.cn.helpers.LoginStatusChange
import com.squareup.otto.Subscribe
import retrofit2.Call
import retrofit2.Response
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider
import tw.com.dalbevik.buy4u.api.DataPack
import tw.com.dalbevik.buy4u.api.ProtocolData
import tw.com.dalbevik.buy4u.api.RestCallback
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent
import tw.com.dalbevik.buy4u.busevent.BusProvider
import tw.com.dalbevik.buy4u.busevent.GetMemberDetailEvent
import tw.com.dalbevik.buy4u.busevent.GotoSignupFragmentEvent
import tw.com.dalbevik.buy4u.busevent.LoginEvent
import tw.com.dalbevik.buy4u.busevent.SignupEvent
import tw.com.dalbevik.buy4u.database.SnappyDBHelper
import tw.com.dalbevik.buy4u.fragment.FragmentLogin
import tw.com.dalbevik.buy4u.fragment.FragmentSignup

/**
 * The Kotlin screens' log-in. It hosts the app's log-in page (and the sign-up page it leads to), so
 * the session stored there is the one both generations read. Once logged in or signed up, the
 * member's data is loaded (for the Kotlin screens, and into the store the Java pages read it from,
 * as the main screen does) and the Kotlin screens are told; the pages' back closes the sign-up page,
 * then this screen.
 */
class LoginActivity : tw.com.dalbevik.buy4u.BaseActivity(), FragmentLogin.FragmentLoginListener,
        FragmentSignup.FragmentSignupListener {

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
    fun recvGotoSignupFragmentEvent(event: GotoSignupFragmentEvent) {
        val bundle = Bundle()
        bundle.putString("mLoginFragmentId", event.targetFragmentId)
        bundle.putBoolean("mIsRoot", event.isRoot)
        supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentSignup.newInstance(bundle))
                .addToBackStack(null).commit()
    }

    @Subscribe
    fun recvLoginEvent(event: LoginEvent) {
        tellLoggedIn()
    }

    @Subscribe
    fun recvSignupEvent(event: SignupEvent) {
        tellLoggedIn()
    }

    private fun tellLoggedIn() {
        val status = LoginStatusChange.LoginStatus()
        status.isLogin = true
        LoginStatusChange.getInstance().notifyDataChange(status)
    }

    @Subscribe
    fun recvGetMemberDetailEvent(event: GetMemberDetailEvent) {
        MemberCallback().execute()
        Buy4uServiceProvider.getBuy4uService().getMemberDetail(DataPack.CommonPostDataPack())
                .enqueue(object : RestCallback<ProtocolData.Message<ProtocolData.MemberDetailData>>() {
                    override fun onResponse(call: Call<ProtocolData.Message<ProtocolData.MemberDetailData>>,
                                            response: Response<ProtocolData.Message<ProtocolData.MemberDetailData>>) {
                        val detail = response.body()?.takeIf { it.isSuccess }?.body
                        if (detail != null) SnappyDBHelper.setMemberDetail(detail)
                    }

                    override fun onFailure(call: Call<ProtocolData.Message<ProtocolData.MemberDetailData>>, t: Throwable) {}
                })
    }

    @Subscribe
    fun recvBackFragmentEvent(event: BackFragmentEvent) {
        onBackPressed()
    }
}
