package com.pelredor.cn.fragments

import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.pelredor.cn.R

/**
 * Base of the Kotlin fragments that show the shared error view (rlErrorRoot with tvErrorMsg and
 * btnDoRetry); the retry button calls retryClick.
 */
abstract class BaseFragment : Fragment() {

    abstract fun retryClick()

    fun setError(errorMsg: String) {
        val root = view ?: return
        root.findViewById<View>(R.id.rlErrorRoot)?.visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.tvErrorMsg)?.text = errorMsg
        root.findViewById<View>(R.id.btnDoRetry)?.setOnClickListener { retryClick() }
    }

    /** A message with an OK button. */
    fun showSimpleDialog(message: String) {
        AlertDialog.Builder(context ?: return)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    fun hideError() {
        view?.findViewById<View>(R.id.rlErrorRoot)?.visibility = View.GONE
    }
}
