/*
 * Lists the items of a shipment order in a vertical RecyclerView. The list arrives as an intent
 * extra and is handed unchanged to ShowBoxItemRecyclerViewAdapter, which builds the rows. onCreate
 * sets up the toolbar, status bar colour and entry animation before calling setViews. Page start
 * and end are recorded with BaiduUtil in onCreate and onDestroy.
 */
package com.pelredor.cn.activities

import activitystarter.Arg

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.adapters.ShowBoxItemRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityShipOrder
import com.marcinmoskala.activitystarter.argExtra

import java.util.ArrayList

class ActivityShowBoxItem : BaseActivity() {
    /**
     * Assigned only in setViews, so reading it before setViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mShowBoxItemRecyclerViewAdapter: ShowBoxItemRecyclerViewAdapter
    @Arg
    var mInfo by argExtra<ArrayList<EntityShipOrder.Info>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_showboxitem)
        BaiduUtil.recordPageStart(this, "商品明細")
        // Slides this screen in from the right while the previous screen keeps the stay animation.
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        title = ""
        val mToolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        mToolbarTitle.text = getString(R.string.second_payment_item_info)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityShowBoxItem, R.drawable.color_action_bar))
        }

        setViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "商品明細")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun setViews() {
        // Vertical and not reversed, so rows appear top to bottom in list order.
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val mRecyclerList = findViewById<RecyclerView>(R.id.rvList)
        mRecyclerList.layoutManager = mLayoutManager
        // Tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size, so it can skip a full relayout on item changes.
        findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)

        // The adapter is built once with this activity as its context and the list from the
        // intent.
        mShowBoxItemRecyclerViewAdapter = ShowBoxItemRecyclerViewAdapter(this, mInfo)
        findViewById<RecyclerView>(R.id.rvList).adapter = mShowBoxItemRecyclerViewAdapter
    }
}
