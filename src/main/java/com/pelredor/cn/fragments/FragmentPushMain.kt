/*
 * A two-row menu whose taps and title are all handed to the host activity through its listener,
 * which onAttach requires.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelredor.cn.R

/**
 * The push menu: settings and the push log.
 */
class FragmentPushMain : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_push_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mListener is used with !!, on the assumption that onAttach set it before the view was
        // created.
        mListener!!.setTitle(getString(R.string.page_user_3))
        view.findViewById<View>(R.id.rlPushSetting).setOnClickListener { mListener!!.toSettingFragment() }
        view.findViewById<View>(R.id.rlPushLog).setOnClickListener { mListener!!.toLogFragment() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // The host must implement the listener; otherwise attaching throws, so a wrong host
            // never reaches the later !! uses.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached fragment keeps no reference to the activity.
        mListener = null
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
        fun toSettingFragment()
        fun toLogFragment()
    }

    companion object {
        fun newInstance() = FragmentPushMain()
    }
}
