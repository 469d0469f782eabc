/*
 * Shows one ship order in a tabbed pager built from its starting arguments. The order page
 * receives type, the order id and three order strings, and the box page receives the order id and
 * the packing id. The tab layout is then bound to the pager.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import com.marcinmoskala.activitystarter.argExtra

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.adapters.ViewPagerAdapter
import com.pelredor.cn.fragments.FragmentOrderDetail
import com.pelredor.cn.fragments.FragmentPackageDetail

/**
 * One ship order's detail on two tabs: the order (type 2 adds its second payment) and its boxes.
 */
class ActivityOrderDetail : BaseActivity() {

    /**
     * Read only by FragmentOrderDetail; this activity does not branch on it.
     */
    @get:Arg
    var type: Int by argExtra()
    @get:Arg
    var aucshiporder_oocid: String by argExtra()
    @get:Arg
    var aucshiporder_packingid: String by argExtra()
    @get:Arg
    var aucshiporder_enhancecharge: String by argExtra()
    @get:Arg
    var aucshiporder_receivertransportoversea: String by argExtra()
    @get:Arg
    var aucshiporder_mmsmemo: String by argExtra()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.order_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Pages are added in tab order, the order detail first and the boxes second, each with its
        // tab title string.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFrag(FragmentOrderDetail.newInstance(type, aucshiporder_oocid, aucshiporder_enhancecharge,
                aucshiporder_receivertransportoversea, aucshiporder_mmsmemo), getString(R.string.order_detail))
        adapter.addFrag(FragmentPackageDetail.newInstance(aucshiporder_oocid, aucshiporder_packingid),
                getString(R.string.second_payment_item_info))
        val pager = findViewById<ViewPager>(R.id.tab_viewpager)
        pager.adapter = adapter
        // Binding after the adapter is set lets the tabs be built from the pager's pages.
        findViewById<TabLayout>(R.id.tabanim_tabs).setupWithViewPager(pager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home in the toolbar acts as back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
