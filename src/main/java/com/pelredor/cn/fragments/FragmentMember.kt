/*
 * Member-centre screen. It shows the member's name, balance, reward balance, phone-verification
 * state and order counts per status, and sends taps on its rows and banners to other activities.
 * On every resume, an empty member id makes the host go home. Otherwise the order counts are
 * requested, and only after they succeed are the member details requested. Server failures for the
 * member request hide the data area and go to BaseFragment's setError, and retryClick repeats that
 * request. The host activity must implement OnFragmentInteractionListener, which onAttach
 * enforces.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityAccSetting
import com.pelredor.cn.activities.ActivityBalanceStarter
import com.pelredor.cn.activities.ActivityDeliverManagementStarter
import com.pelredor.cn.activities.ActivityHelpingCenter
import tw.com.dalbevik.buy4u.activities.announce.AnnounceActivity
import com.pelredor.cn.activities.PushActivity
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityAnnounce
import com.pelredor.cn.entities.EntityGetMember
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityOrderCount
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil

import kotlinx.android.synthetic.main.fragment_member.*

import org.json.JSONObject

class FragmentMember : BaseFragment(), View.OnClickListener {
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var mEntityAnnounce: EntityAnnounce

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same label is passed to recordPageEnd in onDestroy, so the start and end records of
        // this page pair up.
        BaiduUtil.recordPageStart(context!!, "會員中心")
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(context!!, "會員中心")
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_member, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the cached login name at once, before any network reply. setMemberInfo writes it
        // again after getMember succeeds.
        tv_user_name.text = EntityMemberLogin.UserInfo.member_name
        // Every clickable view uses this fragment as its listener, so all taps go through onClick
        // and are chosen by view id.
        llAnnounce.setOnClickListener(this)
        imgCloseAnnounce.setOnClickListener(this)
        llDepositBlock.setOnClickListener(this)
        rlAccSetting.setOnClickListener(this)
        rlBalanceManagement.setOnClickListener(this)
        rlPushManagement.setOnClickListener(this)
        rlAnnounceList.setOnClickListener(this)
        rlFAQ.setOnClickListener(this)
        rlDeliver.setOnClickListener(this)
        llOverSeaDeliver.setOnClickListener(this)
        llSecPayment.setOnClickListener(this)
        llOverSeaShipped.setOnClickListener(this)
        llReadyShip.setOnClickListener(this)
        imgCloseVerifyMsg.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Ids not listed below fall through the when and do nothing.
        when (view!!.id) {
            // The number passed to the starter picks a status. In this file 0 is used by
            // llOverSeaDeliver and rlDeliver, 2 by llSecPayment, 3 by llReadyShip and 4 by
            // llOverSeaShipped.
            R.id.llReadyShip -> {
                ActivityDeliverManagementStarter.start(context, 3)
            }
            R.id.llOverSeaDeliver -> {
                ActivityDeliverManagementStarter.start(context, 0)
            }
            R.id.llSecPayment -> {
                ActivityDeliverManagementStarter.start(context, 2)
            }
            R.id.llOverSeaShipped -> {
                ActivityDeliverManagementStarter.start(context, 4)
            }


            R.id.rlFAQ -> {
                ToolsUtil.ChangeActivity(context, ActivityHelpingCenter::class.java, null)
            }
            R.id.rlPushManagement -> {
                ToolsUtil.ChangeActivity(context, PushActivity::class.java, null)
            }

            R.id.rlDeliver -> {
                ActivityDeliverManagementStarter.start(context, 0)
            }

            // The banner and the list row both open the same announcement activity with no extras.
            R.id.llAnnounce -> {
                ToolsUtil.ChangeActivity(context, AnnounceActivity::class.java, null)
            }

            R.id.rlAnnounceList -> {
                ToolsUtil.ChangeActivity(context, AnnounceActivity::class.java, null)
            }

            // Collapses only the local banner view. Nothing is sent to the server, so the banner
            // returns when the view is recreated.
            R.id.imgCloseAnnounce -> {
                ViewUtil.collapseView(llAnnounce)
            }

            R.id.llDepositBlock -> {
                // The event is recorded before the balance screen starts, and only for this entry.
                // rlBalanceManagement below starts the same screen with false and records nothing.
                BaiduUtil.recordEvent(context!!, "會員中心：立即充值", "會員中心：立即充值")
                ActivityBalanceStarter.start(context, true)
            }

            R.id.rlBalanceManagement -> {
                ActivityBalanceStarter.start(context, false)
            }

            R.id.imgCloseVerifyMsg -> {
                ViewUtil.collapseView(rlVerifyMsgBlock)
            }

            R.id.rlAccSetting -> {
                ToolsUtil.ChangeActivity(context, ActivityAccSetting::class.java, null)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the listener makes attach fail at once, so mListener!! in
        // onResume can rely on it while attached.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(
                    context!!.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a member who logged out on another screen is sent home on
        // returning here.
        if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
            mListener!!.toHomeFragment()
        } else {
            getMyOrderCount()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Retry repeats only the member request, not the order-count request that comes before it.
     */
    override fun retryClick() {
        getMember()
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun toHomeFragment()
    }

    private fun getMember() {
        // Each call builds a fresh anonymous callback, and its execute override starts the request
        // with the callback itself as receiver.
        object : ApiUtil.Companion.ServerCallback() {

            override fun execute() {
                ApiUtil.getMember(this)
            }

            override fun onSuccess(result: JSONObject) {
                // The reply can arrive after the fragment is detached. Touching the layout's views
                // then would fail, so the reply is dropped unless isAdded.
                if (isAdded) {
                    // A result of 1 means success. Any other value shows the server's message
                    // through setError and hides the data area.
                    if (result.getInt("result") == 1) {
                        val entityGetMember = EntityGetMember(result)
                        setMemberInfo(entityGetMember)
                        hideError()
                        rlDataArea.visibility = View.VISIBLE
                    } else {
                        rlDataArea.visibility = View.GONE
                        setError(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    rlDataArea.visibility = View.GONE
                    setError(errMsg)
                }
            }
        }.execute()
    }

    private fun getMyOrderCount() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getMyOrderCount(this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    if (result.getInt("result") == 1) {
                        val entityOrderCount = EntityOrderCount(result)
                        setOrderCount(entityOrderCount)
                        // The member request is chained here. If the counts fail, the balance and
                        // verification views are not refreshed, and only a toast is shown.
                        getMember()
                    } else {
                        Toast.makeText(activity!!, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    // On a transport failure a generic system-error string is shown instead of
                    // errMsg. Unlike getMember, this path does not hide the data area.
                    Toast
                            .makeText(
                                    activity!!,
                                    getString(R.string.common_system_err),
                                    Toast.LENGTH_SHORT
                            )
                            .show()
                }
            }
        }.execute()
    }

    private fun setMemberInfo(entity: EntityGetMember) {
        // The balance strings are shown exactly as the entity holds them, with no formatting.
        tv_member_balance.text = entity.member_accountbalance
        tv_member_rewardbalance.text = entity.member_rewardbalance
        tv_user_name.text = EntityMemberLogin.UserInfo.member_name

        // Reads the verification flag from EntityGetMember.MemberData, not from the entity passed
        // in. A verified phone shows llVerifyBlock and hides the prompt, otherwise the reverse.
        if (EntityGetMember.MemberData.member_mphoneisauth) {
            llVerifyBlock.visibility = View.VISIBLE
            rlVerifyMsgBlock.visibility = View.GONE
        } else {
            llVerifyBlock.visibility = View.GONE
            rlVerifyMsgBlock.visibility = View.VISIBLE
        }
    }

    private fun setOrderCount(entity: EntityOrderCount) {
        // Maps receivecnt, secpaycnt, readycnt and shipcnt onto the four count badges of the
        // matching rows opened in onClick.
        val OverSeaDeliver = entity.receivecnt
        setCountView(OverSeaDeliver, tvCountOverSeaDeliver)
        val SecPayment = entity.secpaycnt
        setCountView(SecPayment, tvSecPayment)
        val ReadyShip = entity.readycnt
        setCountView(ReadyShip, tvReadyShip)
        val OverSeaShipped = entity.shipcnt
        setCountView(OverSeaShipped, tvOverSeaShipped)
    }

    private fun setCountView(value: String, textView: TextView) {
        // Only an empty string hides the badge. A value such as "0" is still shown as "0", so
        // hiding a zero count depends on the server sending an empty value.
        if (value.isEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = value
        }
    }

    private fun setAnnounceView() {
        val list = mEntityAnnounce.itemList
        for (i in list!!.indices) {
            val view = View.inflate(context, R.layout.item_short_announce, null)
            val tvShortAnnounceDate = view.findViewById<View>(R.id.tvShortAnnounceDate) as TextView
            tvShortAnnounceDate.text = list[i].shortDateStr
            val tvShortAnnounceContent =
                    view.findViewById<View>(R.id.tvShortAnnounceContent) as TextView
            tvShortAnnounceContent.text = list[i].notice_title
            llAnnounceItem.addView(view)
        }
        ViewUtil.hideOrShowView(llAnnounce)
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return A new instance of fragment FragmentMember.
         */
        fun newInstance(): FragmentMember {
            val fragment = FragmentMember()
            return fragment
        }
    }
}
