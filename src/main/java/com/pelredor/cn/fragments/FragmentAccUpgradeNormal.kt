/*
 * Shows the deposit options of one type as radio buttons and sends the checked one as the member's
 * new level. When the view is created the option list is fetched; each option becomes a
 * RadioButton whose tag is its id as an Int. The option equal to currentLevel is checked. The
 * upgrade button reads that tag and passes it to saveLevel, and stays disabled while the call
 * runs. On success, a dialog sends the host back.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityGetMember
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

/**
 * The normal membership levels (the server's "general" deposit options, as the Java
 * ActivityUserSecurityDeposit_Normal shows them): the member's level is checked, and the upgrade
 * button asks the server for the checked one, which takes its deposit from the balance.
 */
open class FragmentAccUpgradeNormal : BaseFragment() {

    private var mListener: OnFragmentInteractionListener? = null

    /** The deposit-list type. */
    protected open val depositType = "general"

    /** The option id the member holds now. */
    protected open val currentLevel: String
        get() = EntityGetMember.MemberData.member_level

    /**
     * Called from upgrade's execute with that callback, which drives the button state and the
     * dialogs.
     */
    protected open fun saveLevel(levelId: Int, callback: ApiUtil.ServerCallback) =
            ApiUtil.updateMemberLevel(levelId, callback)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_acc_upgrade_normal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnUpgrade).setOnClickListener {
            val checked = view.findViewById<RadioGroup>(R.id.rgLevel).checkedRadioButtonId
            // Nothing is sent when no option is checked.
            if (checked != View.NO_ID) {
                // Only buttons built in getDepositList are in the group, and each has an Int tag,
                // so the cast matches them.
                upgrade(view.findViewById<View>(checked).tag as Int)
            }
        }
        getDepositList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun retryClick() {
        getDepositList()
    }

    /** One radio button per option (tag = its id), the member's own checked. */
    private fun getDepositList() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getDepositList(depositType, this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    if (result.getInt("result") == 1) {
                        val rgLevel = requireView().findViewById<RadioGroup>(R.id.rgLevel)
                        // Removes the buttons from an earlier load, so a retry does not add a
                        // second set.
                        rgLevel.removeAllViews()
                        val options = result.getJSONObject("data").getJSONArray("option")
                        for (i in 0 until options.length()) {
                            val option = options.getJSONObject(i)
                            val button = RadioButton(context)
                            // Each button needs a unique id so that RadioGroup.check can select
                            // it.
                            button.id = View.generateViewId()
                            // The id is parsed with toInt, so a non-numeric id throws
                            // NumberFormatException.
                            button.tag = option.getString("id").toInt()
                            button.text = option.getString("description")
                            rgLevel.addView(button)
                            // Compares strings, not numbers. currentLevel "2" checks the option
                            // whose id is "2", but an id of "02" would not match.
                            if (option.getString("id") == currentLevel) rgLevel.check(button.id)
                        }
                        hideError()
                    } else {
                        setError(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) setError(errMsg)
            }
        }.execute()
    }

    private fun upgrade(levelId: Int) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                // Disabling blocks a second request while one runs; onFinish enables the button
                // again.
                requireView().findViewById<View>(R.id.btnUpgrade).isEnabled = false
            }

            override fun execute() {
                saveLevel(levelId, this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    if (result.getInt("result") == 1) {
                        // Back on the balance page, which fetches the member again.
                        AlertDialog.Builder(requireContext())
                                .setCancelable(false)
                                .setMessage(R.string.page_user_25)
                                .setPositiveButton(android.R.string.ok) { _, _ -> mListener!!.onBackPressed() }
                                .show()
                    } else {
                        // A refused upgrade shows the server's message in a dialog.
                        showSimpleDialog(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                // A failed call shows a general error toast, not errMsg.
                if (isAdded) Toast.makeText(activity, R.string.common_system_err, Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                if (isAdded) requireView().findViewById<View>(R.id.btnUpgrade).isEnabled = true
            }
        }.execute()
    }

    interface OnFragmentInteractionListener {
        fun onBackPressed()
    }

    companion object {
        fun newInstance() = FragmentAccUpgradeNormal()
    }
}
