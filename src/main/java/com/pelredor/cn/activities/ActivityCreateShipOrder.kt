/*
 * Shows a pull-to-refresh list of auction detail items for creating a ship order, and reloads it
 * from the server every time the screen resumes. getMyAuctionDetail runs an ApiUtil ServerCallback
 * whose onStart, onSuccess, onFail and onFinish overrides drive the loading, list, no-data and
 * error views. On success the response becomes an EntityMyAuctionDetail, parseBidingItem turns it
 * into mList, and setViews rebuilds the screen from that list. mIsCallAPI is shared between the
 * callback and a delayed task, so the loading view only appears for calls still running after 600
 * ms.
 */
package com.pelredor.cn.activities

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.adapters.CreateShipOrderRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityMyAuctionDetail
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

class ActivityCreateShipOrder : BaseBidingActivity() {
    /**
     * True while a request is in flight. It is set in onStart and cleared in onFinish and
     * setViews, and the delayed loading-view task reads it.
     */
    var mIsCallAPI = false

    lateinit var mEntityMyAuctionDetail : EntityMyAuctionDetail

    /**
     * Items shown in the list. Each successful load replaces it rather than appending to it, and
     * an empty list makes setViews show the no-data view.
     */
    var mList = ArrayList<EntityMyAuctionDetail.ListItem>()

    private lateinit var mCreateShipOrderRecyclerViewAdapter : CreateShipOrderRecyclerViewAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_createshiporder)
        // Paired with recordPageEnd in onDestroy under the same page label.
        BaiduUtil.recordPageStart(this,"委託單")

        title = ""
        val mToolbarTitle = findViewById<View>(R.id.toolbar_title) as TextView
        mToolbarTitle.text = getString(R.string.gavel_create_ship_order)

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if(Build.VERSION.SDK_INT >= 21){
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(false)

            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.color_action_bar))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this,"委託單")
    }

    override fun onResume() {
        super.onResume()

        // The first load also happens here rather than in onCreate, so coming back from another
        // screen refreshes the list.
        getMyAuctionDetail()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    fun setViews(){
        // This also stops a still-pending delayed task from showing the loading view once data is
        // on screen.
        mIsCallAPI = false

        title = ""
        val mToolbarTitle = findViewById<View>(R.id.toolbar_title) as TextView
        mToolbarTitle.text = getString(R.string.gavel_create_ship_order)

        // Clears any text left by setError before calling hideError, so a successful retry shows
        // no stale message.
        findViewById<TextView>(R.id.tvErrorMsg).text = ""
        hideError()

        // Refresh indicator color
        findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary)
        // Pull to refresh reloads the list
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
            getMyAuctionDetail()
        }

        // A new layout manager and adapter are built on each call, so the list shows the mList
        // from the latest load.
        if(!mList.isEmpty()){
            findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE

            val mLayoutManager2 = LinearLayoutManager(this)
            mLayoutManager2.orientation = LinearLayoutManager.VERTICAL

            findViewById<RecyclerView>(R.id.rvList).layoutManager = mLayoutManager2
            findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
            mCreateShipOrderRecyclerViewAdapter = CreateShipOrderRecyclerViewAdapter(this,mList)
            findViewById<RecyclerView>(R.id.rvList).adapter = mCreateShipOrderRecyclerViewAdapter
        }
        else{
            // Any earlier list stays attached to the RecyclerView here; only the no-data panel is
            // shown over it.
            findViewById<TextView>(R.id.tvNoDataMsg).text = getString(R.string.common_no_data2)
            findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE
        }
    }

    fun getMyAuctionDetail(){

        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mIsCallAPI = true

                // Show the loading view only if the call is still running after a short delay
                findViewById<RelativeLayout>(R.id.rlLoadingRoot).postDelayed( {

                    // Example: a call that finishes in 300 ms clears mIsCallAPI in onFinish, so
                    // this check fails at 600 ms and no loading view flashes. isFinishing keeps
                    // the task off a closing activity's views.
                    if (!isFinishing && mIsCallAPI) {
                        findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.VISIBLE
                    }
                }, 600)
            }

            override fun execute() {
                ApiUtil.getMyAuctionDetail("3","endtime_DESC",this)
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    // A result field of 1 means success. Any other value shows the first message
                    // entry as a toast and keeps the current list.
                    if (result.getInt("result") == 1) {
                        mEntityMyAuctionDetail = EntityMyAuctionDetail(result)
                        // parseBidingItem comes from BaseBidingActivity and is given the fixed
                        // value "21". Its result replaces mList before setViews reads it.
                        mList = parseBidingItem(mEntityMyAuctionDetail,"21")
                        setViews()
                    }
                    else {
                        val toast = Toast.makeText(this@ActivityCreateShipOrder, result.getJSONArray("message").get(0).toString(), Toast.LENGTH_SHORT)
                        toast.show()
                    }

                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    setError(errMsg)
                }
            }

            override fun onFinish() {
                if (!isFinishing) {
                    // Hides the loading view and stops the swipe spinner that pull to refresh
                    // turned on.
                    mIsCallAPI = false

                    findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                }
            }

        }.execute()

    }

    /**
     * Shows the error panel and switches the toolbar title to the error title. setViews restores
     * the normal title on the next success.
     */
    fun setError(errorMsg : String){
        findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.VISIBLE

        title = ""
        val mToolbarTitle = findViewById<View>(R.id.toolbar_title) as TextView
        mToolbarTitle.text = getString(R.string.error_title)

        findViewById<TextView>(R.id.tvErrorMsg).text = errorMsg

        // Retry reruns the whole load, including the delayed loading view and a fresh setViews on
        // success.
        findViewById<Button>(R.id.btnDoRetry).setOnClickListener{
            getMyAuctionDetail()
        }
    }
}
