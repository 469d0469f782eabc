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
     * Held in a field, not in the arguments Bundle. It is kept in the saved instance state so a
     * fragment recreated by the system still shows it.
     */
    var mEmptyMsg = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString(KEY_EMPTY_MSG)?.let { mEmptyMsg = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_EMPTY_MSG, mEmptyMsg)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_empty, container, false)
        val tv = view.findViewById<TextView>(R.id.tvEmptyMsg)
        tv.text = mEmptyMsg
        return view
    }

    companion object {
        private const val KEY_EMPTY_MSG = "empty_msg"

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
