package com.pelredor.cn.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R

class FragmentEmpty : Fragment() {
    /**
     * Held in a field, not in the arguments Bundle. A fragment recreated by the system therefore
     * shows the empty default.
     */
    var mEmptyMsg = ""

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_empty, container, false)
        val tv = view.findViewById<TextView>(R.id.tvEmptyMsg)
        tv.text = mEmptyMsg
        return view
    }

    companion object {
        /**
         * Sets the message before the view exists, so onCreateView can read it.
         */
        fun newInstance(emptymsg: String): FragmentEmpty {
            val fe = FragmentEmpty()
            fe.mEmptyMsg = emptymsg
            return fe
        }
    }
}
