/*
 * Loads the country list from the server into mList, which RegionRecyclerViewAdapter draws, and
 * returns the chosen item through setSelectedCountryItem. Nothing is returned unless that method
 * is called; leaving by back or up closes the screen without a result. Opening plays a slide-up
 * and closing a slide-down.
 */
package com.pelredor.cn.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.adapters.RegionRecyclerViewAdapter
import com.pelredor.cn.entities.EntityCountry
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

/**
 * Picks a country (or region) from the server's white list; the result carries it as "country".
 */
class ActivityChooseRegion : AppCompatActivity() {

    /**
     * Filled once per instance by the fetch in onCreate; a new instance starts with an empty list.
     */
    private val mList = ArrayList<EntityCountry.CountryItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_region)
        overridePendingTransition(R.anim.anim_slide_up, R.anim.stay)
        title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.mem_address_country_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))

        val rvRegionList = findViewById<RecyclerView>(R.id.rvRegionList)
        rvRegionList.layoutManager = LinearLayoutManager(this)
        // The adapter gets this activity and mList; notifyDataSetChanged redraws it after mList
        // grows.
        rvRegionList.adapter = RegionRecyclerViewAdapter(this, mList)

        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getCountryList(this)
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        // Appends without clearing, which suffices since only this one fetch fills
                        // the list.
                        mList.addAll(EntityCountry(result).countryList)
                        rvRegionList.adapter!!.notifyDataSetChanged()
                    } else {
                        Toast.makeText(this@ActivityChooseRegion, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityChooseRegion, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.anim_slide_down)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Public entry point for returning a choice: RESULT_OK with the item as "country", then the
     * screen closes with its slide-down.
     */
    fun setSelectedCountryItem(item: EntityCountry.CountryItem) {
        setResult(Activity.RESULT_OK, Intent().putExtra("country", item))
        finish()
    }
}
