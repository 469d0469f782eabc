/*
 * Inflates the orders layout, keeps a reference to its tvOrders text view, and makes sure the
 * hosting context implements OnFragmentInteractionListener while attached. The listener interface
 * declares no methods, so the reference is only held between onAttach and onDetach.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R

class FragmentOrders : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null

    private var tvOrders: TextView?=null

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_orders, container, false)
        tvOrders = rootView.findViewById<View>(R.id.tvOrders) as TextView
        return rootView
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A context that does not implement the listener stops attachment with an exception; a
        // null context fails at the !! before the message is built.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The listener is dropped on detach so the fragment does not keep a reference to the old
        // host.
        mListener = null
    }


    interface OnFragmentInteractionListener


    companion object {

        fun newInstance(): FragmentOrders {
            return FragmentOrders()
        }
    }
}
