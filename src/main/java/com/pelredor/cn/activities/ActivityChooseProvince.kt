/*
 * Lets the user pick a province, then a city, then an optional district from a tree loaded from
 * the server, and hands the picks back to the caller as result extras. onCreate builds three lists
 * that share one adapter type and starts getCountryLevelTreeByCode. On success, setView fills the
 * province list. setSelectedProvinceItem then moves forward one step according to the picked
 * item's level, while tapping the province or city title moves back a step. Shared state is the
 * three backing lists and the three selected items. returnData turns the selected items into the
 * result and closes the screen.
 */
package com.pelredor.cn.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.adapters.ProvinceRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityCountryLevelTreeByCode
import com.pelredor.cn.utils.ApiUtil

import kotlinx.android.synthetic.main.activity_choose_province.*
import org.jetbrains.anko.textColor
import org.json.JSONException
import org.json.JSONObject

class ActivityChooseProvince : AppCompatActivity() {
    /**
     * These lists back the three adapters and are refilled in place with clear and addAll, then
     * notifyDataSetChanged, so each adapter keeps pointing at the same list object.
     */
    private val mProvinceList = ArrayList<EntityCountryLevelTreeByCode.Item>()
    private val mCityList = ArrayList<EntityCountryLevelTreeByCode.Item>()
    private val mDistrictList = ArrayList<EntityCountryLevelTreeByCode.Item>()

    private lateinit var mProvinceRecyclerViewAdapter: ProvinceRecyclerViewAdapter
    private lateinit var mCityRecyclerViewAdapter: ProvinceRecyclerViewAdapter
    private lateinit var mDistrictRecyclerViewAdapter: ProvinceRecyclerViewAdapter

    /**
     * A null value means that level has not been chosen. returnData needs the province to be set;
     * a null city or district is sent as an empty name and id "0".
     */
    private var mSelectedProvinceItem: EntityCountryLevelTreeByCode.Item? = null
    private var mSelectedCityItem: EntityCountryLevelTreeByCode.Item? = null
    private var mSelectedDistrictItem: EntityCountryLevelTreeByCode.Item? = null

    /**
     * Assigned only in onSuccess just before setView runs, so reading it before a successful reply
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mEntityCountryLevelTreeByCode: EntityCountryLevelTreeByCode
    /**
     * True while a request is pending; the delayed loading check reads it so that a fast reply
     * never shows the spinner.
     */
    var mIsCallAPI = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_province)
        // Slide-up entry animation; finish plays the matching slide-down exit.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.stay)
        // finish passes the same label to recordPageEnd, so the page start and end records pair
        // up.
        BaiduUtil.recordPageStart(this@ActivityChooseProvince, "省份/城市/縣區")

        title = ""// config will use custom toolbar (at layout)

        // color statusbar if android 5.x up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this@ActivityChooseProvince.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this@ActivityChooseProvince, R.color.colorPrimaryDark)
        }

        // toolbar
        setSupportActionBar(toolbar) // use toolbar which custom
        toolbar_title.text = getString(R.string.mem_data_province_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityChooseProvince,
            R.drawable.color_action_bar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_cancel)

        // config recyclerview
        // province
        val provinceLayoutManager = LinearLayoutManager(this@ActivityChooseProvince, LinearLayoutManager.VERTICAL,
            false)
        rvProvinceList.layoutManager = provinceLayoutManager
        rvProvinceList.setHasFixedSize(true)
        mProvinceRecyclerViewAdapter =
            ProvinceRecyclerViewAdapter(this@ActivityChooseProvince, mProvinceList)
        rvProvinceList.adapter = mProvinceRecyclerViewAdapter

        // city
        val cityLayoutManager = LinearLayoutManager(this@ActivityChooseProvince, LinearLayoutManager.VERTICAL,
            false)
        mCityRecyclerViewAdapter =
            ProvinceRecyclerViewAdapter(this@ActivityChooseProvince, mCityList)
        rvCityList.layoutManager = cityLayoutManager
        rvCityList.adapter = mCityRecyclerViewAdapter

        // district
        val districtLayoutManager = LinearLayoutManager(this@ActivityChooseProvince, LinearLayoutManager.VERTICAL,
            false)
        mDistrictRecyclerViewAdapter =
            ProvinceRecyclerViewAdapter(this@ActivityChooseProvince, mDistrictList)
        rvDistrictList.layoutManager = districtLayoutManager
        rvDistrictList.adapter = mDistrictRecyclerViewAdapter


        //////////////////////////////////////////////////////////////////////////////////////////////////////////
        // event
        //////////////////////////////////////////////////////////////////////////////////////////////////////////
        tvProvinceTitle.setOnClickListener(object : View.OnClickListener {
            // Returns to the first step: all three selections are cleared, and only the province
            // title and list stay visible.
            override fun onClick(v: View) {
                tvProvinceTitle.text = getString(R.string.common_choose)
                tvCityTitle.text = getString(R.string.common_choose)

                this@ActivityChooseProvince.tvProvinceTitle.textColor = ContextCompat.getColor(this@ActivityChooseProvince, R.color.colorPrimaryDark)

                // clear selected item
                mSelectedProvinceItem = null
                mSelectedCityItem = null
                mSelectedDistrictItem = null

                rvProvinceList.visibility = View.VISIBLE
                vProvinceLine.visibility = View.VISIBLE
                rvCityList.visibility = View.GONE
                rvDistrictList.visibility = View.GONE

                tvCityTitle.visibility = View.GONE
                vCityLine.visibility = View.GONE
                tvDistrictTitle.visibility = View.GONE
                vDistrictLine.visibility = View.GONE
            }
        })
        tvCityTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Acts only when the city list is hidden, as on the district step. It keeps the
                // province choice but clears the city and district, then shows the city list
                // again.
                if (rvCityList.visibility != View.VISIBLE) {

                    // clear selected item
                    mSelectedCityItem = null
                    mSelectedDistrictItem = null

                    tvCityTitle.text = getString(R.string.common_choose)
                    tvCityTitle.textColor = ContextCompat.getColor(this@ActivityChooseProvince, R.color.colorPrimaryDark)
                    tvCityTitle.visibility = View.VISIBLE
                    rvCityList.visibility = View.VISIBLE
                    vCityLine.visibility = View.VISIBLE

                    // hide province and district
                    rvProvinceList.visibility = View.GONE
                    vProvinceLine.visibility = View.GONE // hide
                    tvDistrictTitle.visibility = View.GONE
                    rvDistrictList.visibility = View.GONE
                    vDistrictLine.visibility = View.GONE // hide
                }
            }
        })

        // Called last because setView notifies the province adapter, which must already be created
        // and attached.
        getCountryLevelTreeByCode()
    }

    /**
     * The page-end record and exit animation live here so every exit path ends the page record.
     * That covers back, the home button and returnData.
     */
    override fun finish() {
        super.finish()

        BaiduUtil.recordPageEnd(this@ActivityChooseProvince, "省份/城市/縣區")
        overridePendingTransition(R.anim.stay, R.anim.anim_slide_down)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // onBackPressed finishes without calling setResult, so the caller gets
                // Activity.RESULT_CANCELED and no extras.
                onBackPressed() // no result (cancel)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    ///////////////////////////////////////////
    // normal method
    ///////////////////////////////////////////
    fun setSelectedProvinceItem(item: EntityCountryLevelTreeByCode.Item) {

        // The level string picks the step, and any value other than "2", "3" or "4" is ignored.
        // For example, a level "3" city with an empty childList returns at once with district name
        // "" and id "0".
        when (item.level) {
            "2" -> {// Province
                mSelectedProvinceItem = item
                Log.e("mSelectedProvinceItem", item.name)

                // set title & string color
                tvProvinceTitle.text = item.name
                tvProvinceTitle.textColor = ContextCompat.getColor(this@ActivityChooseProvince, android.R.color.black)


                // set line
                vProvinceLine.visibility = View.GONE // gone
                vDistrictLine.visibility = View.GONE // gone
                tvCityTitle.textColor = ContextCompat.getColor(this@ActivityChooseProvince, R.color.colorPrimaryDark)
                tvCityTitle.visibility = View.VISIBLE
                vCityLine.visibility = View.VISIBLE

                // data & adapter - City
                mCityList.clear()
                // The city list is replaced with the chosen province's children; the district list
                // is left as it was until a city is picked.
                mCityList.addAll(item.childList)
                mCityRecyclerViewAdapter.notifyDataSetChanged()

                // set view
                rvProvinceList.visibility = View.GONE
                rvCityList.visibility = View.VISIBLE
                rvDistrictList.visibility = View.GONE

            }
            "3" -> {// City
                mSelectedCityItem = item

                // A city with no districts is a final choice, so the result is returned without
                // showing the district step.
                if (item.childList.size <= 0) { // check district no data
                    returnData()
                    return
                }

                // set title & string color
                tvCityTitle.text = item.name
                tvCityTitle.textColor = ContextCompat.getColor(this@ActivityChooseProvince, android.R.color.black)

                // set line
                vProvinceLine.visibility = View.GONE // hide
                vCityLine.visibility = View.GONE // hide
                tvDistrictTitle.textColor = ContextCompat.getColor(this@ActivityChooseProvince, R.color.colorPrimaryDark)
                tvDistrictTitle.visibility = View.VISIBLE
                vDistrictLine.visibility = View.VISIBLE

                // data & adapter - District
                mDistrictList.clear()
                mDistrictList.addAll(item.childList)
                mDistrictRecyclerViewAdapter.notifyDataSetChanged()

                // set view
                rvProvinceList.visibility = View.GONE
                rvCityList.visibility = View.GONE
                rvDistrictList.visibility = View.VISIBLE
            }
            "4" -> {// District
                mSelectedDistrictItem = item
                // Picking a district always completes the selection.
                returnData()
            }
        }

    }



    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // method
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private fun getCountryLevelTreeByCode() {
        // ApiUtil invokes these hooks; this method only builds the callback and starts it through
        // execute.
        val callback = object : ApiUtil.Companion.ServerCallback() {
            // before
            override fun onStart() {
                // only show loading if over 600 ms
                mIsCallAPI = true
                // Loading appears only if the reply takes over 600 ms. A reply at 300 ms clears
                // mIsCallAPI first, so the posted check does nothing. A reply at 900 ms lets the
                // spinner show at 600 ms and hides it when the reply arrives.
                rlLoadingRoot.postDelayed({
                    if (!isFinishing && mIsCallAPI) {
                        // check call api still true ( if return earlier will make this false)
                        rlLoadingRoot.visibility = View.VISIBLE
                    }
                }, 600)
            }

            // during
            override fun execute() {
                ApiUtil.getCountryLevelTreeByCode(this)
            }

            // success
            override fun onSuccess(result: JSONObject) {
                // Skipped once the activity is finishing, so views are not touched after the
                // screen has closed.
                if (!isFinishing) {
                    try {
                        // A result of 1 means success; any other value shows the server's message
                        // in the error panel. A missing or mistyped key throws JSONException,
                        // which only shows a toast and leaves the panels as they were.
                        if (result.getInt("result") == 1) {
                            mEntityCountryLevelTreeByCode = EntityCountryLevelTreeByCode(result)
                            setView()
                        } else {
                            val errorMsg = result.getString("message")
                            setError(errorMsg)
                        }
                    } catch (e: JSONException) {
                        val toast = Toast.makeText(this@ActivityChooseProvince,
                            getString(R.string.common_system_err), Toast.LENGTH_SHORT)
                        toast.show()
                    }

                }
            }

            // fail
            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    // Shown in the error panel with a retry button.
                    setError(errMsg)
                }
            }

            // finish
            override fun onFinish() {
                // The flag is cleared even while finishing, so a pending delayed check cannot show
                // the spinner.
                mIsCallAPI = false
                if (!isFinishing) {
                    rlLoadingRoot.visibility = View.GONE
                }
            }
        }
        callback.execute()
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UI method
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    internal fun setView() {
        // Clears the flag and hides loading itself, so the list is shown correctly whether or not
        // onFinish has run yet.
        mIsCallAPI = false
        mProvinceList.clear()
        // Only the top level of the tree is loaded here; cities and districts come from each
        // item's childList when it is picked.
        mProvinceList.addAll(mEntityCountryLevelTreeByCode.countryList)
        mProvinceRecyclerViewAdapter.notifyDataSetChanged()

        rlErrorRoot.visibility = View.GONE
        llListArea.visibility = View.VISIBLE
        rvProvinceList.visibility = View.VISIBLE
        rlLoadingRoot.visibility = View.GONE
    }

    internal fun setError(errorMsg: String) {
        toolbar_title!!.text = getString(R.string.error_title)

        llListArea.visibility = View.GONE
        rlErrorRoot.visibility = View.VISIBLE
        tvErrorMsg.text = errorMsg
        // Each error replaces the previous listener instead of adding another. Retry reruns the
        // whole fetch, including the delayed loading check.
        btnDoRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getCountryLevelTreeByCode()
            }
        })
    }

    private fun returnData() {
        val data = Intent()
        // The province must already be selected, or the !! throws NullPointerException; the
        // province step always sets it before a city or district can be picked.
        data.putExtra("province_name", mSelectedProvinceItem!!.name)
        data.putExtra("province_id", mSelectedProvinceItem!!.id)

        data.putExtra("city_name", mSelectedCityItem?.name ?: "")
        data.putExtra("city_id", mSelectedCityItem?.id ?: "0")

        data.putExtra("district_name", mSelectedDistrictItem?.name ?: "")
        data.putExtra("district_id", mSelectedDistrictItem?.id ?: "0")

        // The caller receives RESULT_OK with six extras, and finish then records the page end and
        // plays the exit animation.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

}
