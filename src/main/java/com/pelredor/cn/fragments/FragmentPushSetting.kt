/*
 * The switch views are drawn only from MySharedPreferences, never from their own state, so every
 * change goes through the stored mask and then updateSwitches. Opening the screen draws the stored
 * mask at once and then overwrites it with the server's mask. A tap changes the stored bit before
 * the server answers, and updateSetting undoes that same bit on a refusal or a failure.
 * setHasOptionsMenu is what makes onCreateOptionsMenu get called for the log menu.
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
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.utils.ApiUtil
import tw.com.dalbevik.buy4u.utility.MySharedPreferences

import org.json.JSONObject

/**
 * The five push switches, kept where the Java settings keep them (MySharedPreferences' bit mask):
 * the server's setting is fetched first; a tap flips one and sends the mask, and a refused or
 * failed send flips it back. The menu opens the push log.
 */
class FragmentPushSetting : BaseFragment() {
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * The position in this array is the bit index passed to MySharedPreferences, so reordering it
     * changes which setting each row controls.
     */
    private val mSwitchIds = intArrayOf(R.id.rl_switch_1, R.id.rl_switch_2, R.id.rl_switch_3, R.id.rl_switch_4, R.id.rl_switch_5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_notificatio_setup_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListener!!.setTitle(getString(R.string.mem_push_setting))
        for (i in mSwitchIds.indices) {
            view.findViewById<View>(mSwitchIds[i]).setOnClickListener {
                // Flip first, then redraw, then send: updateSetting sends the whole mask as
                // stored, so the flip must already be in it.
                MySharedPreferences.switchNotification(i)
                updateSwitches()
                updateSetting(i)
            }
        }
        // Draws the locally stored mask before the server's reply arrives.
        updateSwitches()
        getSetting()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_push_setting, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_push_log) {
            mListener!!.toLogFragment()
            return true
        }
        return super.onOptionsItemSelected(item)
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
        getSetting()
    }

    private fun updateSwitches() {
        for (i in mSwitchIds.indices) {
            val on = MySharedPreferences.isNotificationOn(i)
            val switch = requireView().findViewById<View>(mSwitchIds[i])
            // Each row holds an on view and an off view, and exactly one of them is visible.
            switch.findViewById<View>(R.id.rl_switch_on).visibility = if (on) View.VISIBLE else View.GONE
            switch.findViewById<View>(R.id.rl_switch_off).visibility = if (on) View.GONE else View.VISIBLE
        }
    }

    private fun getSetting() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getNotificationSetting(this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    if (result.getInt("result") == 1) {
                        // The server's pnsetting_status replaces the whole local mask.
                        MySharedPreferences.setNotification(result.getJSONObject("data").getInt("pnsetting_status"))
                        updateSwitches()
                    } else {
                        showSimpleDialog(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                // A failed fetch leaves the stored mask and the switches as they were.
                if (isAdded) Toast.makeText(activity, R.string.common_system_err, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /** switch: the index just flipped, flipped back unless the server takes the new mask. */
    private fun updateSetting(switch: Int) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.updateNotificationSetting(this)
            }

            override fun onSuccess(result: JSONObject) {
                // Any result other than 1 counts as a refusal and flips the bit back.
                if (result.getInt("result") != 1) {
                    // restore runs even when the fragment is gone, so the stored mask is put back
                    // in every case; only the redraw and the dialog need isAdded.
                    restore(switch)
                    if (isAdded) showSimpleDialog(result.getString("message"))
                }
            }

            override fun onFail(errMsg: String) {
                restore(switch)
                if (isAdded) Toast.makeText(activity, R.string.common_system_err, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    private fun restore(switch: Int) {
        // Flipping the same index again returns it to its value before the tap; for example, a
        // switch the tap turned on ends up off again.
        MySharedPreferences.switchNotification(switch)
        if (isAdded) updateSwitches()
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
        fun toLogFragment()
    }

    companion object {
        fun newInstance() = FragmentPushSetting()
    }
}
