/*
 * Runs one search request for one page on behalf of FragmentSearchResult. It reads the keyword,
 * platform, sort and filters from the fragment and passes itself to ApiUtil.getItemByKeyword as
 * the callback. A successful response becomes the fragment's mEntityCategoryItem and is shown
 * through setView. A failure on page 1 replaces the data block with an error, while on later pages
 * it only shows a toast, so items already loaded stay visible. onStart and onFinish set and clear
 * the fragment's mIsCallAPI flag, which blocks load-more while a request runs.
 */
package com.pelredor.cn.fragments

import android.view.View
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityCategoryItem
import com.pelredor.cn.utils.ApiUtil

import kotlinx.android.synthetic.main.fragment_search_result.*

import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves one request for one page.
 */
class ItemByKeywordCallback(private val fragment: FragmentSearchResult, private val page: Int): ApiUtil.Companion.ServerCallback() {

    override fun onStart() {
        fragment.mIsCallAPI = true
        if (page == 1) {
            // A response that arrives within 600 ms clears mIsCallAPI first, so the loading view
            // does not appear.
            fragment.rlLoadingRoot.postDelayed({
                if (fragment.isAdded && fragment.mIsCallAPI) {
                    fragment.rlNoDataRoot.visibility = View.GONE
                    fragment.rlLoadingRoot.visibility = View.VISIBLE
                }
            }, 600)
        }
    }

    override fun execute() {
        ApiUtil.getItemByKeyword(page, fragment.cid, fragment.mSearchText, fragment.mPlatform, fragment.mSelectedSortType, fragment.item_status, fragment.seller_type, fragment.price_type, fragment.price_min, fragment.price_max, fragment.buynow, fragment.offer, fragment.new_, this)
    }

    override fun onSuccess(result: JSONObject) {
        // A result that arrives after the fragment is detached is dropped, because the views are
        // no longer available.
        if(!fragment.isAdded)
            return
        try {
            // A result value of 1 marks success; any other value is treated as an error carrying a
            // message.
            if (result.getInt("result") == 1) {
                fragment.mEntityCategoryItem = EntityCategoryItem(result)

                fragment.llDataBlock.visibility = View.VISIBLE
                fragment.setView()
                fragment.hideError()
            } else {
                // A page 1 error hides all data, but later pages keep the loaded items.
                if(page == 1){
                    fragment.llDataBlock.visibility = View.GONE
                    fragment.setError(result.getString("message"))
                }else{
                    Toast.makeText(fragment.activity, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()

            // Clears the in-flight flag so load-more can try again.
            fragment.mIsCallAPI = false
            if(page == 1) {
                fragment.llDataBlock.visibility = View.GONE
                fragment.setError(result.getString("message"))
            }else{
                Toast.makeText(fragment.activity, fragment.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onFail(errMsg: String) {
        if(!fragment.isAdded)
            return
        if(page == 1){
            fragment.llDataBlock.visibility = View.GONE
            fragment.setError(errMsg)
        }else{
            Toast.makeText(fragment.activity, errMsg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFinish() {
        if(!fragment.isAdded)
            return
        // Clears the flag and hides the loading view after a success or a failure.
        fragment.mIsCallAPI = false
        fragment.rlLoadingRoot.visibility = View.GONE
    }
}
