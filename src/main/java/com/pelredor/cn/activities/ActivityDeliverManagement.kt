/*
 * Builds a tabbed pager of six stage fragments in a fixed order and opens it at the index given by
 * the deliver argument. The activity implements each fragment's listener interface.
 * refreshCaseClosed is handled here, and it reaches the closed-case fragment through a field kept
 * for that purpose.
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
import com.pelredor.cn.fragments.FragmentCaseClosed
import com.pelredor.cn.fragments.FragmentDeliverReady
import com.pelredor.cn.fragments.FragmentNoticedShip
import com.pelredor.cn.fragments.FragmentOverSeaDelivered
import com.pelredor.cn.fragments.FragmentOverSeaReceived
import com.pelredor.cn.fragments.FragmentSecondPayment

/**
 * Delivery management: one tab per stage of a ship order, from received overseas (0) through
 * noticed, second payment, ready to ship and shipped overseas to closed (5). deliver is the tab
 * shown first.
 */
class ActivityDeliverManagement : BaseActivity(),
        FragmentOverSeaReceived.OnFragmentInteractionListener,
        FragmentNoticedShip.OnFragmentInteractionListener,
        FragmentSecondPayment.OnFragmentInteractionListener,
        FragmentDeliverReady.OnFragmentInteractionListener,
        FragmentOverSeaDelivered.OnFragmentInteractionListener,
        FragmentCaseClosed.OnFragmentInteractionListener {

    /**
     * Index of the tab shown first: 0 for received overseas through 5 for closed, following the
     * addFrag order.
     */
    @get:Arg
    var deliver: Int by argExtra()

    /**
     * Unlike the other tabs, this one is kept as a field so that refreshCaseClosed can reach the
     * same instance handed to the pager.
     */
    private val mFragmentCaseClosed = FragmentCaseClosed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deliver_management)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.deliver_management)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = ViewPagerAdapter(supportFragmentManager)
        // The order of these calls defines the tab indices that deliver refers to.
        adapter.addFrag(FragmentOverSeaReceived(), getString(R.string.gavel_v2_oversea_received))
        adapter.addFrag(FragmentNoticedShip(), getString(R.string.gavel_v2_deliver_notified))
        adapter.addFrag(FragmentSecondPayment(), getString(R.string.gavel_v2_second_payment))
        adapter.addFrag(FragmentDeliverReady(), getString(R.string.gavel_v2_deliver_ready))
        adapter.addFrag(FragmentOverSeaDelivered(), getString(R.string.gavel_v2_oversea_delivered))
        adapter.addFrag(mFragmentCaseClosed, getString(R.string.gavel_v2_biding_done))
        val pager = findViewById<ViewPager>(R.id.tab_viewpager)
        pager.adapter = adapter
        findViewById<TabLayout>(R.id.tabanim_tabs).setupWithViewPager(pager)
        // Set after the tabs are linked to the pager, so the selected tab follows the page.
        pager.currentItem = deliver
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A receipt confirmed on the shipped tab closes the order, so the closed tab reloads when it
     * is there.
     */
    override fun refreshCaseClosed() {
        // isAdded keeps the reload from running before this fragment is attached to the activity.
        if (mFragmentCaseClosed.isAdded) {
            mFragmentCaseClosed.getMyShipOrderList()
        }
    }
}
