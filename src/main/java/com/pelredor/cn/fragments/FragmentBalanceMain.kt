/*
 * Shows the member's wallet balances and lets the user move on to deposit, account upgrade or
 * balance-record screens. Each time the fragment resumes it requests member data through ApiUtil.
 * On success it builds an EntityGetMember from the reply and fills the text views from
 * EntityGetMember.MemberData; on failure it hides the content and shows an error through
 * BaseFragment. Navigation and the title go through the host activity, which onAttach requires to
 * implement OnFragmentInteractionListener. Page-start and page-end analytics bracket the
 * fragment's lifetime.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityGetMember
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

class FragmentBalanceMain : BaseFragment(), View.OnClickListener {

    /**
     * Non-null only between onAttach and onDetach; every use below dereferences it with !!, so
     * these calls rely on the fragment being attached.
     */
    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The page label must match the one in onDestroy exactly so the start and end records pair
        // up.
        BaiduUtil.recordPageStart(requireContext(), "我的錢包/帳戶升級")
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(requireContext(), "我的錢包/帳戶升級")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_balance_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set again after each successful fetch, because a failed fetch replaces it
        // with the error title.
        mListener!!.setTitle(getString(R.string.mem_balance))
        requireView().findViewById<Button>(R.id.btnToDeposit).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llNormalBlock).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llSpecialBlock).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume rather than once in onViewCreated means every return to this screen
        // reloads the figures.
        getMember()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both blocks open the same upgrade screen; the normal block passes true and the
            // special block passes false.
            R.id.llNormalBlock -> mListener!!.toAccUpgradeFragment(true)
            R.id.btnToDeposit -> mListener!!.toDepositFragment()
            R.id.llSpecialBlock -> mListener!!.toAccUpgradeFragment(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_balance, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.action_balance_record -> {
                mListener!!.toBalanceRecordFragment()
                return true
            }
        }
        // Any menu item returns true, so selection never falls through to super.
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Fails fast at attach time, so later listener calls can assume the host implements
            // the interface.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
        fun toDepositFragment()
        fun toBalanceRecordFragment()
        fun toAccUpgradeFragment(isToNormal: Boolean)
    }

    /**
     * The anonymous callback passes itself to ApiUtil.getMember in execute, so the reply comes
     * back to its own onSuccess or onFail.
     */
    private fun getMember() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getMember(this)
            }

            override fun onSuccess(result: JSONObject) {
                // The reply can arrive after the fragment is detached; without this check
                // requireView and getString would throw.
                if (isAdded) {
                    // Only a result of 1 counts as success; any other value shows the server's
                    // message field. getInt and getString throw if the key is absent.
                    if (result.getInt("result") == 1) {
                        // The new instance is discarded; only the companion data read by
                        // setMemberInfo is used afterwards, so this must run before that call.
                        EntityGetMember(result)
                        mListener!!.setTitle(getString(R.string.mem_balance))
                        setMemberInfo()
                        hideError()
                        requireView().findViewById<LinearLayout>(R.id.llRoot).visibility = View.VISIBLE
                    } else {
                        mListener!!.setTitle(getString(R.string.error_title))
                        // The content stays hidden while the error is shown, and the success
                        // branch makes it visible again.
                        requireView().findViewById<LinearLayout>(R.id.llRoot).visibility = View.GONE
                        setError(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    mListener!!.setTitle(getString(R.string.error_title))
                    requireView().findViewById<LinearLayout>(R.id.llRoot).visibility = View.GONE
                    setError(errMsg)
                }
            }
        }.execute()
    }

    /**
     * Called from BaseFragment's retry control; it repeats the same request, so a success restores
     * the title, content and hidden error.
     */
    override fun retryClick() {
        getMember()
    }

    /**
     * Formats each MemberData field into its string resource; both balance rows share one money
     * format and both bid-count rows share one count format.
     */
    private fun setMemberInfo() {
        requireView().findViewById<TextView>(R.id.tvBalanceAmount).text = String.format(getString(R.string.mem_balance_amount),
                EntityGetMember.MemberData.member_accountbalance)
        requireView().findViewById<TextView>(R.id.tvNormalBalance).text = String.format(getString(R.string.common_money_str),
                EntityGetMember.MemberData.member_depositbalance)
        requireView().findViewById<TextView>(R.id.tvSpecialBalance).text = String.format(getString(R.string.common_money_str),
                EntityGetMember.MemberData.member_specialseller)
        requireView().findViewById<TextView>(R.id.tvNormalBidingCount).text = String.format(getString(R.string.mem_deposit_biding_count),
                EntityGetMember.MemberData.member_bidnum)
        requireView().findViewById<TextView>(R.id.tvSpecialBidingCount).text = String.format(getString(R.string.mem_deposit_biding_count),
                EntityGetMember.MemberData.orderinfo_specialcount)
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment FragmentBalanceMain.
         */
        fun newInstance(): FragmentBalanceMain {
            // No arguments bundle is set, because the fragment loads everything it shows from the
            // server on resume.
            val fragment = FragmentBalanceMain()
            return fragment
        }
    }
}
