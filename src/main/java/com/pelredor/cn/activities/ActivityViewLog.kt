/*
 * Shows the home index's view logs as a full list. onCreate sets up the toolbar with an up button
 * and binds an adapter to mList. It then calls the app-index API once and appends the returned
 * view logs to mList before notifying the adapter. The adapter holds this same list object, so
 * filling mList in place is what updates the screen.
 */
package com.pelredor.cn.activities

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
import com.pelredor.cn.adapters.HomeViewLogRecyclerViewAdapter
import com.pelredor.cn.entities.EntityAppIndex
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONObject

/**
 * Every view log of the home index (the home page shows the first three).
 */
class ActivityViewLog : BaseActivity() {

    /**
     * Shared with mAdapter by reference and only ever appended to, once per successful reply.
     */
    private val mList = ArrayList<EntityAppIndex.ViewLogs>()
    private lateinit var mAdapter: HomeViewLogRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_list)
        // Blank so that only the toolbar_title text shows as the title.
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.view_log_title)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityViewLog, R.drawable.color_action_bar))
        }
        mAdapter = HomeViewLogRecyclerViewAdapter(this, mList)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter

        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.appIndex(this)
            }

            override fun onSuccess(result: JSONObject) {
                // The reply can arrive after the screen has started closing; nothing is touched
                // then.
                if (isFinishing) return
                // A result of 1 is success; any other value shows the first entry of the message
                // array as a toast.
                if (result.getInt("result") == 1) {
                    mList.addAll(EntityAppIndex(result).viewLogs)
                    mAdapter.notifyDataSetChanged()
                    // The no-data view shows only when the reply held no view logs, e.g. an empty
                    // viewLogs list leaves mList at size 0.
                    findViewById<View>(R.id.tvNoData).visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    Toast.makeText(this@ActivityViewLog, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityViewLog, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
