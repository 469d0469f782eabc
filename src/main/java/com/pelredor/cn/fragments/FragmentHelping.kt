/*
 * Shows three rows that each hand off to the host through its listener, which also sets the title.
 * The page visit is recorded with the analytics helper from onCreate to onDestroy.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil

/**
 * The help centre menu: online service, the service phones and the FAQ.
 */
class FragmentHelping : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same page name must be passed to recordPageEnd in onDestroy so that the two calls
        // pair up.
        BaiduUtil.recordPageStart(requireContext(), "幫助中心")
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(requireContext(), "幫助中心")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_helping, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mListener is used with !!, which relies on onAttach having set it before the view
        // exists.
        mListener!!.setTitle(getString(R.string.mem_helping_center))
        view.findViewById<View>(R.id.rlOnlineService).setOnClickListener { mListener!!.toOnlineServiceFragment() }
        view.findViewById<View>(R.id.rlServicePhone).setOnClickListener { mListener!!.toServicePhoneFragment() }
        view.findViewById<View>(R.id.rlFAQ).setOnClickListener { mListener!!.toFAQFragment() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // A host that does not implement the listener fails at attach time, before any click
            // can reach it.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment does not keep its host after detaching.
        mListener = null
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
        fun toOnlineServiceFragment()
        fun toServicePhoneFragment()
        fun toFAQFragment()
    }

    companion object {
        fun newInstance() = FragmentHelping()
    }
}
