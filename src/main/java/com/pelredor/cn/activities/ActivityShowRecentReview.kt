/*
 * Shows the member's recently viewed items, loaded from ApiUtil.appIndex and replaced as a whole
 * on every load. A wish-list observer, added in onCreate and removed in onDestroy, copies a star
 * change onto the item at selectedPosition, which this class never writes. toLoginActivity opens
 * LoginActivity for a result. A return with request code 8702 loads the list again.
 */
package com.pelredor.cn.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.adapters.RecentReviewRecyclerViewAdapter
import com.pelredor.cn.entities.EntityRecentReview
import com.pelredor.cn.helpers.WishListChange
import com.pelredor.cn.helpers.WishListWatcher
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import java.util.Observable
import org.json.JSONObject

/**
 * Every item the member viewed lately. A star set on an opened item (selectedPosition) shows here
 * too; after a log-in the list is loaded again.
 */
class ActivityShowRecentReview : BaseActivity() {

    /**
     * -1 means none; the watcher ignores any value outside the list.
     */
    var selectedPosition = -1
    private val mList = ArrayList<EntityRecentReview.ListItem>()
    private lateinit var mAdapter: RecentReviewRecyclerViewAdapter

    private val mWishListWatcher = object : WishListWatcher() {
        override fun update(observable: Observable?, data: Any?) {
            if (selectedPosition in mList.indices) {
                // data is cast to WishListStatus, its isAdd becomes isFavorite, and the whole list
                // redraws.
                mList[selectedPosition].isFavorite = (data as WishListChange.WishListStatus).isAdd
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_list)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.recent_review_title)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityShowRecentReview, R.drawable.color_action_bar))
        }
        mAdapter = RecentReviewRecyclerViewAdapter(this, mList)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        WishListChange.getInstance().addObserver(mWishListWatcher)
        getRecentReview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer keeps the shared WishListChange from holding this finished
        // activity.
        WishListChange.getInstance().deleteObserver(mWishListWatcher)
    }

    fun toLoginActivity(requestCode: Int) {
        // No extras go with the request; the caller picks the request code.
        ToolsUtil.ChangeActivityForResult(this, LoginActivity::class.java, null, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever the result code is, so a cancelled log-in also loads the list again.
        if (requestCode == 8702) {
            getRecentReview()
        }
    }

    private fun getRecentReview() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.appIndex(this)
            }

            override fun onSuccess(result: JSONObject) {
                // A reply that arrives after the activity started finishing is dropped.
                if (isFinishing) return
                if (result.getInt("result") == 1) {
                    // Cleared first, so a reload replaces the list instead of adding a second
                    // copy.
                    mList.clear()
                    mList.addAll(EntityRecentReview(result).list)
                    mAdapter.notifyDataSetChanged()
                    // The empty notice follows each reload.
                    findViewById<View>(R.id.tvNoData).visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // The message is an array; its first entry, or an empty string, is shown.
                    Toast.makeText(this@ActivityShowRecentReview, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityShowRecentReview, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
