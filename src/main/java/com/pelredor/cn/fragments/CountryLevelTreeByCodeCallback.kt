/*
 * Loads the country level tree for FragmentAccData and drives that fragment's loading and error
 * views through its fields. onStart sets mIsCallAPI and schedules the loading view. onSuccess
 * stores the parsed tree in mEntityCountryLevelTreeByCode before calling setView, which reads it.
 * onFinish clears mIsCallAPI and hides the loading view.
 */
package com.pelredor.cn.fragments

import android.view.View
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityCountryLevelTreeByCode
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the province tree for the member data page: the loading view after 600 ms, then the tree
 * (fragment.setView) or the error view.
 */
class CountryLevelTreeByCodeCallback(private val fragment: FragmentAccData) : ApiUtil.Companion.ServerCallback() {

    override fun onStart() {
        fragment.mIsCallAPI = true
        val loading = fragment.view?.findViewById<View>(R.id.rlLoadingRoot) ?: return
        // The loading view appears only if the call is still running 600 ms later, so a fast
        // answer never flashes it. Clearing mIsCallAPI in onFinish cancels it.
        loading.postDelayed({
            if (fragment.isAdded && fragment.mIsCallAPI) {
                loading.visibility = View.VISIBLE
            }
        }, 600)
    }

    override fun execute() {
        ApiUtil.getCountryLevelTreeByCode(this)
    }

    override fun onSuccess(result: JSONObject) {
        if (!fragment.isAdded) return
        try {
            if (result.getInt("result") == 1) {
                fragment.mEntityCountryLevelTreeByCode = EntityCountryLevelTreeByCode(result)
                fragment.setView()
            } else {
                fragment.setError(result.getString("message"))
            }
        } catch (e: JSONException) {
            // A malformed answer only shows a toast; the error view is not shown.
            Toast.makeText(fragment.context, fragment.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFail(errMsg: String) {
        if (fragment.isAdded) fragment.setError(errMsg)
    }

    override fun onFinish() {
        if (!fragment.isAdded) return
        fragment.mIsCallAPI = false
        fragment.view?.findViewById<View>(R.id.rlLoadingRoot)?.visibility = View.GONE
    }
}
