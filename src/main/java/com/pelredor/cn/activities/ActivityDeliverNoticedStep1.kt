/*
 * Hosts FragmentDeliverNoticed_Japan for the ship order list it receives and ties it to the
 * toolbar. The select-all menu item asks the fragment whether everything is selected and flips
 * that. The fragment reports its selection back through updateSelectAllMenu, so the item's check
 * mark follows it. mFragment is created in onCreate, before the menu can be used, and
 * mSelectAllItem exists only after the menu is built.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import activitystarter.MakeActivityStarter
import com.marcinmoskala.activitystarter.argExtra

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.fragments.FragmentDeliverNoticed_Japan

/**
 * The first step of a notice to ship: the packings in the Japanese warehouse are chosen in
 * FragmentDeliverNoticed_Japan. When the second step sends the notice, this step closes with its
 * result too.
 */
@MakeActivityStarter(includeStartForResult = true)
class ActivityDeliverNoticedStep1 : BaseActivity(), FragmentDeliverNoticed_Japan.OnFragmentInteractionListener {

    /**
     * Filled from the intent extras that the generated starter writes; onCreate reads it, so the
     * activity must be started with it.
     */
    @get:Arg
    var mEntityShipOrderList: EntityShipOrderList by argExtra()

    private lateinit var mFragment: FragmentDeliverNoticed_Japan
    /**
     * Null until onCreateOptionsMenu runs; an updateSelectAllMenu call before then changes
     * nothing.
     */
    private var mSelectAllItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deliver_noticed_step1)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.deliver_noticed)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mFragment = FragmentDeliverNoticed_Japan.getInstance(mEntityShipOrderList)
        // replace swaps out whatever the container holds, so a recreated activity also gets a
        // fresh fragment built from the argument.
        supportFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_select_all, menu)
        mSelectAllItem = menu.findItem(R.id.action_select_all)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // checkSelectAll being true means all are selected, so a tap clears them; otherwise
            // the tap selects all.
            R.id.action_select_all -> mFragment.selectAll(!mFragment.checkSelectAll())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun updateSelectAllMenu(isSelectAll: Boolean) {
        mSelectAllItem?.isChecked = isSelectAll
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Step 2's data is passed on unchanged; any other result, such as a cancel, keeps this
        // step open.
        if (requestCode == ActivityDeliverNoticedStep2.REQUEST_CODE_STEP_FINISH && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
