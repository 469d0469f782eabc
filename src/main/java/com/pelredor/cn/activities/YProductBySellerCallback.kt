/*
 * Loads one page of a seller's items for ActivitySellerStore. onStart sets activity.mIsCallAPI,
 * and execute passes the current page, the seller and every filter field to the listing API. A
 * successful reply is stored in activity.mEntityShopItem and drawn by activity.setViews. onFinish
 * clears the flag and stops the swipe-refresh spinner.
 */
package com.pelredor.cn.activities

import android.support.v4.widget.SwipeRefreshLayout
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityShopItem
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the seller's next page of items (activity.mCurrentPage) under the filter conditions and
 * hands it to activity.setViews.
 */
class YProductBySellerCallback(private val activity: ActivitySellerStore, private val seller: String,
                               private val filterConditions: ActivitySellerStore.FilterConditions) : ApiUtil.Companion.ServerCallback() {

    override fun onStart() {
        activity.mIsCallAPI = true
    }

    override fun execute() {
        // The page number is read when the call is made, so the activity must set mCurrentPage
        // before executing.
        ApiUtil.listYProductBySeller(activity.mCurrentPage, seller, filterConditions.sort_type, filterConditions.item_status,
                filterConditions.seller_type, filterConditions.price_type, filterConditions.price_min,
                filterConditions.price_max, filterConditions.buynow, filterConditions.offer, filterConditions.new, this)
    }

    override fun onSuccess(result: JSONObject) {
        if (activity.isFinishing) return
        try {
            // A result of 1 is success; any other value shows the server's message text.
            if (result.getInt("result") == 1) {
                activity.mEntityShopItem = EntityShopItem(result)
                activity.setViews()
            } else {
                Toast.makeText(activity, result.getString("message"), Toast.LENGTH_SHORT).show()
            }
        } catch (e: JSONException) {
            Toast.makeText(activity, activity.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFail(errMsg: String) {
        if (!activity.isFinishing) {
            Toast.makeText(activity, activity.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFinish() {
        // Once the activity is finishing, mIsCallAPI and the spinner are left as they are.
        if (activity.isFinishing) return
        activity.mIsCallAPI = false
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
    }
}
