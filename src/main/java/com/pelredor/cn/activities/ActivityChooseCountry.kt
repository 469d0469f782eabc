/*
 * Chains two choices into one result: a country from ActivityChooseRegion, then one of that
 * country's states from a list fetched here. chooseRegion starts the region screen for a result.
 * onActivityResult stores the chosen country and calls getStates. The reply either fills
 * mStateList for StateAdapter or, when the country has no states, returns at once. returnData is
 * the only place that sets RESULT_OK. Backing out before any country is chosen closes the screen
 * without a result.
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
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityCountry
import com.pelredor.cn.entities.EntityState
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

/**
 * The address's country and state: the country comes from ActivityChooseRegion (opened at once,
 * and again by tapping it), then one of its states is tapped. The result carries "country" and,
 * for a country with states, "state".
 */
class ActivityChooseCountry : AppCompatActivity() {

    /**
     * Null until the region screen returns a country; returnData always sends the current value.
     */
    private var mCountryItem: EntityCountry.CountryItem? = null
    private val mStateList = ArrayList<EntityState.Item>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_country)
        overridePendingTransition(R.anim.anim_slide_up, R.anim.stay)
        title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.mem_address_country_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))

        val rvStateList = findViewById<RecyclerView>(R.id.rvStateList)
        rvStateList.layoutManager = LinearLayoutManager(this)
        rvStateList.adapter = StateAdapter()
        findViewById<View>(R.id.tvCountry).setOnClickListener { chooseRegion() }
        // Only on a fresh start; opening it again on recreation would start a second region
        // screen.
        if (savedInstanceState == null) chooseRegion()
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a cancel or missing data the country is unchanged: a country picked earlier is kept,
        // and with none the screen closes.
        if (requestCode == REQUEST_CODE_GET_REGION && resultCode == Activity.RESULT_OK && data != null) {
            val country = data.getSerializableExtra("country") as EntityCountry.CountryItem
            mCountryItem = country
            findViewById<TextView>(R.id.tvCountry).text = country.cnName
            // Picking a new country fetches again, and its states replace those of the previous
            // country.
            getStates(country)
        } else if (mCountryItem == null) {
            // No country chosen: nothing to return.
            finish()
        }
    }

    private fun chooseRegion() {
        startActivityForResult(Intent(this, ActivityChooseRegion::class.java), REQUEST_CODE_GET_REGION)
    }

    private fun getStates(country: EntityCountry.CountryItem) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // The whole list is fetched; EntityState gets the country's id along with the
                // reply.
                ApiUtil.getAllChildrenList(this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) return
                if (result.getInt("result") == 1) {
                    val states = EntityState(result, country.id).itemList
                    // A country with no states ends the flow with the country alone.
                    if (states.isEmpty()) {
                        returnData(null)
                    } else {
                        mStateList.clear()
                        mStateList.addAll(states)
                        findViewById<RecyclerView>(R.id.rvStateList).adapter!!.notifyDataSetChanged()
                    }
                } else {
                    Toast.makeText(this@ActivityChooseCountry, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityChooseCountry, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    private fun returnData(state: EntityState.Item?) {
        val data = Intent().putExtra("country", mCountryItem)
        // For a country without states the "state" extra is left out, not set to null.
        if (state != null) data.putExtra("state", state)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private inner class StateAdapter : RecyclerView.Adapter<StateAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ViewHolder(LayoutInflater.from(this@ActivityChooseCountry).inflate(R.layout.item_country, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tvCountryName).text = mStateList[position].cnName
        }

        override fun getItemCount() = mStateList.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                // adapterPosition is read when the row is tapped, so it indexes the list as it is
                // bound now.
                itemView.setOnClickListener { returnData(mStateList[adapterPosition]) }
            }
        }
    }

    companion object {
        /**
         * Matches the region screen's reply in onActivityResult.
         */
        private const val REQUEST_CODE_GET_REGION = 653
    }
}
