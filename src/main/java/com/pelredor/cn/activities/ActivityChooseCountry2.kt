/*
 * Fetches the country list once in onCreate and, on success, shows each country's cnName in a
 * plain ListView. The click handler indexes the same list the names were mapped from. So tapping
 * position n returns the nth CountryItem as "country" with RESULT_OK and closes the screen.
 */
package com.pelredor.cn.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityCountry
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

/**
 * Picks the destination country of a notice to ship from the server's country list. The chosen
 * EntityCountry.CountryItem goes back in the "country" extra.
 */
class ActivityChooseCountry2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_country2)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.common_choose)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        getCountryList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setViews(countries: List<EntityCountry.CountryItem>) {
        val lvCountry = findViewById<ListView>(R.id.lvCountry)
        // The names are mapped in list order, which keeps adapter positions aligned with the
        // countries.
        lvCountry.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, countries.map { it.cnName })
        lvCountry.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("country", countries[position]))
            finish()
        }
    }

    private fun getCountryList() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getCountryList(this)
            }

            override fun onSuccess(result: JSONObject) {
                // Skipped when the screen has closed before the reply arrives.
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        setViews(EntityCountry(result).countryList)
                    } else {
                        Toast.makeText(this@ActivityChooseCountry2, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    // Shows the generic system-error text here rather than errMsg.
                    Toast.makeText(this@ActivityChooseCountry2, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }
}
