/*
 * Shows the member's push log through UserNotificationAdapter, which is bound to mList once in
 * onViewCreated; getLog then fills the list in place and redraws it. Failures and refused replies
 * go to BaseFragment's error display, and its retry runs getLog again.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.google.gson.reflect.TypeToken
import com.pelredor.cn.R
import com.pelredor.cn.utils.ApiUtil
import tw.com.dalbevik.buy4u.adapter.UserNotificationAdapter
import tw.com.dalbevik.buy4u.api.ProtocolData

import org.json.JSONObject

/**
 * The member's push log, newest first, in the Java notification rows (UserNotificationAdapter).
 */
class FragmentPushLog : BaseFragment() {
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Refilled in place, never replaced, because the adapter holds this list object.
     */
    private val mList = ArrayList<ProtocolData.NotificationLogData>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_push_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Depends on onAttach having set mListener.
        mListener!!.setTitle(getString(R.string.mem_push_log))
        view.findViewById<ListView>(R.id.lvPushLog).adapter = UserNotificationAdapter(context, mList)
        getLog()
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
        getLog()
    }

    private fun getLog() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // Asks only for the first page of 20; this screen requests no further pages.
                ApiUtil.getNotificationLog(1, 20, this)
            }

            override fun onSuccess(result: JSONObject) {
                // The reply is posted to the main thread even after the fragment leaves, so
                // nothing is touched unless the fragment is still added.
                if (isAdded) {
                    if (result.getInt("result") == 1) {
                        mList.clear()
                        mList.addAll(ProtocolData.getGson().fromJson<List<ProtocolData.NotificationLogData>>(
                                result.getJSONArray("data").toString(),
                                object : TypeToken<List<ProtocolData.NotificationLogData>>() {}.type))
                        (requireView().findViewById<ListView>(R.id.lvPushLog).adapter as UserNotificationAdapter).notifyDataSetChanged()
                        // The no-data view shows exactly when the reply held no entries.
                        requireView().findViewById<View>(R.id.rlNoDataRoot).visibility =
                                if (mList.isEmpty()) View.VISIBLE else View.GONE
                        // Clears any error left by an earlier failed attempt.
                        hideError()
                    } else {
                        // Through ApiUtil's envelope, getString("message") yields the first
                        // message when the server sends an array.
                        setError(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                // A network failure shows ApiUtil's fixed failure text.
                if (isAdded) setError(errMsg)
            }
        }.execute()
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
    }

    companion object {
        fun newInstance() = FragmentPushLog()
    }
}
