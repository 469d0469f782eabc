/*
 * Shows a confirmation screen for the shipment notice of the packing items picked in the previous
 * step, then sends that notice to the server. onCreate gathers the items of the selected groups of
 * the passed order list. setViews draws one card per distinct packing id, wires the destination,
 * packing-reinforcement and transport choices, and asks the server for transport ways. The current
 * choices live in mEnhance, mSelectedTransport and the destination TextView's text and tag, and
 * doInformShip reads all of them when it builds the request. A destination picked on another
 * screen returns through onActivityResult, and a successful submission returns RESULT_OK to the
 * caller and finishes.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import activitystarter.MakeActivityStarter

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityCountry
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.entities.EntityTransferWay
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.AppUtil
import com.pelredor.cn.utils.ToolsUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.marcinmoskala.activitystarter.argExtra
import kotlinx.android.synthetic.main.activity_deliver_noticed_step2.*

import org.json.JSONArray
import org.json.JSONObject

@MakeActivityStarter(includeStartForResult = true)
class ActivityDeliverNoticedStep2 : BaseActivity() {
    /**
     * Only groups whose isSelected is true contribute items in onCreate; the rest are ignored.
     */
    @Arg var mEntityShipOrderList: EntityShipOrderList by argExtra()
    /**
     * Shown as-is in the tip text and never parsed, so any format the caller passes is displayed
     * unchanged.
     */
    @Arg var mTotalWeight: String by argExtra()
    /**
     * When true and the destination tag is "9", overSea becomes "0" whatever transport is
     * selected.
     */
    @Arg var mIsOverWeight: Boolean by argExtra()
    /**
     * Counts selected groups, including a selected group with no items, so it can exceed the
     * number of cards drawn.
     */
    private var mSelectGroupSize: Int = 0
    /**
     * Flattened items of all selected groups in group order; nothing is deduplicated here.
     */
    private var mSelectedPackingItems = ArrayList<EntityShipOrderList.ListItem>()
    /**
     * Clickable rows of the current transport options, kept so clearSelection can reset them;
     * setTransferWay clears and refills it.
     */
    private var mTransportItems = ArrayList<LinearLayout>()
    /**
     * Tag id of the chosen transport, empty until transfer ways load; if still empty at submit,
     * the when in doInformShip falls to its else branch and gives "0".
     */
    private var mSelectedTransport = ""
    /**
     * Holds "1" or "0" as sent to the server; setViews ends by simulating a click that leaves it
     * at "0".
     */
    private var mEnhance = "0"
    /**
     * Assigned only after a successful transfer-way response, and setTransferWay is called only
     * after that assignment.
     */
    private lateinit var mEntityTransferWay: EntityTransferWay
    /**
     * Stays null until a country comes back from the picker; its id then replaces the destination
     * tag.
     */
    private var mSelectedCountryItem: EntityCountry.CountryItem? = null
    /**
     * Distinct packing ids in first-seen order, filled by setViews and used to group items into
     * cards.
     */
    private var mPackages = ArrayList<String>()
    companion object {
        const val REQUEST_CODE_STEP_FINISH = 200
        // Request code matched in onActivityResult for the country picker.
        const val REQUEST_CODE_GET_COUNTRY = 652
    }

    /**
     * The content view must be set before the synthetic view properties are touched, and the items
     * must be collected before setViews, because setViews and the tip read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deliver_noticed_step2)
        BaiduUtil.recordPageStart(this, "確認通知出貨")
        title = ""
        toolbar_title.text = getString(R.string.prepare_deliver_confirm)

        // Status bar colouring is applied only on API 21 and above, where those window properties
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window  = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(toolbar)
        if(supportActionBar != null){
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(false)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }

        // Example: two selected groups holding 2 and 3 items give mSelectGroupSize 2 and five
        // entries in mSelectedPackingItems.
        for(group in mEntityShipOrderList.mGroups){
            if(group.isSelected) {
                for(item in group.items) {
                    mSelectedPackingItems.add(item)
                }
                mSelectGroupSize++
            }
        }
        setViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "確認通知出貨")
    }

    /**
     * The toolbar home arrow acts like back; no result is set on that path, so the caller sees
     * RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result: Boolean
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                result = true
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * Only RESULT_OK replies to the country request are handled; any other request code or result
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActivityResult", "onActivityResult")
        Log.e("requestCode", requestCode.toString())
        if(resultCode == Activity.RESULT_OK) {
            when(requestCode){
                REQUEST_CODE_GET_COUNTRY -> {
                    if(data != null){
                        Log.e("data != null", "data != null")
                        val bundle = data.extras
                        // Reads the "country" extra as a nullable CountryItem; with no extras it
                        // becomes null, and the text and tag fall back to empty strings.
                        mSelectedCountryItem = bundle?.get("country") as EntityCountry.CountryItem?
                        tvModifyDestination.text = mSelectedCountryItem?.cnName ?: ""
                        tvModifyDestination.tag = mSelectedCountryItem?.id ?: ""
                        // Among the transport rows, only the one whose tag is "2" changes: it is
                        // visible when the destination tag is "9" and hidden otherwise. Outside
                        // "9", doInformShip ignores mSelectedTransport, so a hidden but still
                        // selected row does not change overSea.
                        for(i in 0 until llTransportWays.childCount) {
                            val tvTransportWay = llTransportWays.getChildAt(i).findViewById<TextView>(R.id.tvTransportWay)
                            if(tvTransportWay.tag.toString() == "2") {
                                if(tvModifyDestination.tag == "9") {
                                    llTransportWays.getChildAt(i).visibility = View.VISIBLE
                                }else {
                                    llTransportWays.getChildAt(i).visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun setViews() {
        // Collects each packing id once, e.g. items with packing ids A, A, B give mPackages [A,
        // B].
        for(item in mSelectedPackingItems) {
            if(!mPackages.contains(item.aucshiporder_packingid)) {
                mPackages.add(item.aucshiporder_packingid)
            }
        }

        // One card per packing id, holding a row for every selected item that shares that id.
        for(packingId in mPackages) {
            val view = View.inflate(this, R.layout.item_deliver_noticed_japan, null)
            val tvWeight = view.findViewById<TextView>(R.id.tvWeight)
            val tvCount2 = view.findViewById<TextView>(R.id.tvCount2)
            val llContainer = view.findViewById<LinearLayout>(R.id.llContainer)
            val rlInfoLayout = view.findViewById<RelativeLayout>(R.id.rlInfoLayout)
            rlInfoLayout.visibility = View.VISIBLE
            var count2 = 0
            var weight = 0.0
            for(item in mSelectedPackingItems) {
                if(item.aucshiporder_packingid == packingId) {
                    val mPackage = View.inflate(this, R.layout.item_package, null)
                    val ivPicImg = mPackage.findViewById<SimpleDraweeView>(R.id.ivPicImg)
                    val tvPlatformName = mPackage.findViewById<TextView>(R.id.tvPlatformName)
                    val tvName = mPackage.findViewById<TextView>(R.id.tvName)
                    val tvAucshiporderWonprice = mPackage.findViewById<TextView>(R.id.tvAucshiporderWonprice)
                    val tvAucshiporderWonpriceLocal = mPackage.findViewById<TextView>(R.id.tvAucshiporderWonpriceLocal)
                    val tvAucshiporderReceivetimeLocal = mPackage.findViewById<TextView>(R.id.tvAucshiporderReceivetimeLocal)
                    val tvShipOrderNum = mPackage.findViewById<TextView>(R.id.tvShipOrderNum)
                    ivPicImg.setImageURI(item.image1)
                    AppUtil(this).setPlatform(item.aucshiporder_platform_id, tvPlatformName)
                    tvName.text = item.aucorder_title
                    tvAucshiporderWonprice.text = String.format(getString(R.string.value_yen), item.aucshiporder_wonprice)
                    tvAucshiporderWonpriceLocal.text = String.format(getString(R.string.value_rmb), item.aucshiporder_wonpriceLocal)
                    tvAucshiporderReceivetimeLocal.visibility = View.GONE
                    tvShipOrderNum.text = String.format(getString(R.string.value_order_id), item.aucshiporder_packingid)
                    if (mPackage.parent != null) {
                        val parent = mPackage.parent as ViewGroup
                        parent.removeView(mPackage)
                    }
                    llContainer.addView(mPackage)
                    weight = item.aucshiporder_weight.toDouble()
                    count2++
                }
            }
            tvWeight.text = String.format(getString(R.string.value_kg), weight)
            // count2 is the number of item rows added to this card.
            tvCount2.text = String.format(getString(R.string.value_item2), 1, count2)
            llItemContainer.addView(view)
        }
        // Opens the country picker; the reply is handled in onActivityResult under
        // REQUEST_CODE_GET_COUNTRY.
        tvModifyDestination.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ActivityChooseCountry2::class.java)
            startActivityForResult(intent, REQUEST_CODE_GET_COUNTRY)
        }

        // The two enhance buttons act as a pair: each one highlights itself, dims the other and
        // sets mEnhance.
        tvEnhance_OK.setOnClickListener {
            BaiduUtil.recordEvent(this, "通知出貨：加強包裝", "通知出貨：加強包裝")
            tvEnhance_OK.setBackgroundResource(R.drawable.shape_solid_color_c4eafe)
            tvEnhance_NO.setBackgroundResource(R.drawable.shape_solid_color_white)
            tvEnhance_OK.setTextColor(resources.getColor(R.color.color_303030))
            tvEnhance_NO.setTextColor(resources.getColor(R.color.color_9a9a9a))
            mEnhance = "1"
        }
        tvEnhance_NO.setOnClickListener {
            BaiduUtil.recordEvent(this, "通知出貨：不加強包裝", "通知出貨：不加強包裝")
            tvEnhance_OK.setBackgroundResource(R.drawable.shape_solid_color_white)
            tvEnhance_NO.setBackgroundResource(R.drawable.shape_solid_color_c4eafe)
            tvEnhance_OK.setTextColor(resources.getColor(R.color.color_9a9a9a))
            tvEnhance_NO.setTextColor(resources.getColor(R.color.color_303030))
            mEnhance = "0"
        }
        // The request runs asynchronously, so the transport rows appear later, through
        // setTransferWay.
        getTransferWay()
        btnDoInform.setOnClickListener {
            doInformShip()
        }

        setDeliverNoticedTip()
        // Initial destination is tag "9" with the matching text; doInformShip derives overSea from
        // this tag.
        tvModifyDestination.text = getString(R.string.common_str_china)
        tvModifyDestination.tag = "9"
        // Runs the "no" listener, so it sets the visuals, records its event and sets mEnhance to
        // "0".
        tvEnhance_NO.callOnClick() //預設不加強包裝
    }

    /**
     * Rebuilds the transport list from mEntityTransferWay, clearing old rows first so a repeated
     * call does not duplicate them.
     */
    private fun setTransferWay() {
        llTransportWays.removeAllViews()
        mTransportItems.clear()
        for(i in 0 until mEntityTransferWay.listItems.size) {
            val view = View.inflate(this, R.layout.item_transport_way, null)
            val tvTransportWay = view.findViewById<TextView>(R.id.tvTransportWay)
            tvTransportWay.text = mEntityTransferWay.listItems[i].text
            tvTransportWay.tag = mEntityTransferWay.listItems[i].id
            val llTransportInfo = view.findViewById<LinearLayout>(R.id.llTransportInfo)
            // The default item starts selected: its id goes into mSelectedTransport and its
            // description is shown before the user taps anything.
            if(mEntityTransferWay.listItems[i].is_default) {
                llTransportInfo.isSelected = true
                mSelectedTransport = tvTransportWay.tag.toString()
                llTransportInfo.setBackgroundResource(R.drawable.shape_solid_color_c4eafe)
                tvTransportWayDesc.text = mEntityTransferWay.listItems[i].desc
                llTransportInfo.callOnClick()
            }

            // A tap first resets every row through clearSelection, then marks this row, so only
            // one row is selected at a time.
            llTransportInfo.setOnClickListener {
                clearSelection()
                it.isSelected = true
                tvTransportWay.setTextColor(resources.getColor(R.color.color_303030))
                mSelectedTransport = tvTransportWay.tag.toString()
                llTransportInfo.setBackgroundResource(R.drawable.shape_solid_color_c4eafe)
                tvTransportWayDesc.text = mEntityTransferWay.listItems[i].desc
            }

            mTransportItems.add(llTransportInfo)
            llTransportWays.addView(view)
        }
    }

    /**
     * Resets text colour, background and selected state on every row in mTransportItems.
     */
    private fun clearSelection() {
        for(i in 0 until mTransportItems.size) {
            val tvTransportWay = mTransportItems[i].findViewById<TextView>(R.id.tvTransportWay)
            tvTransportWay.setTextColor(resources.getColor(R.color.color_9a9a9a))
            mTransportItems[i].setBackgroundResource(R.drawable.shape_solid_color_white)
            mTransportItems[i].isSelected = false
        }
    }

    /**
     * Each callback checks isFinishing so that no toast or view update runs on a closing activity.
     */
    private fun getTransferWay() {
        object: ApiUtil.Companion.ServerCallback(){
            override fun execute() {
                ApiUtil.ShipOrderTransferWay(this, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                if(!isFinishing) {
                    // A "result" of 1 means success; anything else shows the server's "message" as
                    // a toast.
                    if(result.getInt("result") == 1) {
                        mEntityTransferWay = EntityTransferWay(result)
                        setTransferWay()
                    }else {
                        Toast.makeText(this@ActivityDeliverNoticedStep2, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if(!isFinishing) {
                    Toast.makeText(this@ActivityDeliverNoticedStep2, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }

    private fun doInformShip() {
        // Flattens each item's mReceivedId entries into a single JSON array, keeping item order.
        val recIdJsonArr = JSONArray()
        for(item in mSelectedPackingItems) {
            for(recId in item.mReceivedId) {
                recIdJsonArr.put(recId)
            }
        }

        // Joins aucshiporder_id values with a trailing comma, e.g. ids 11 and 12 give "11,12,".
        val sbSelectPackingItems = StringBuffer()
        for(item in mSelectedPackingItems) {
            sbSelectPackingItems.append(item.aucshiporder_id)
            sbSelectPackingItems.append(",")
        }

        // China (9) depends on weight and transport way; Taiwan (234) is 9, other destinations 10
        val overSea = if(tvModifyDestination.tag.toString() == "9") {
            // Example: destination "9", not overweight, transport "2" gives "7"; the same
            // destination with mIsOverWeight true gives "0".
            if(mIsOverWeight) {
                "0"
            }else {
                when(mSelectedTransport) {
                    "1" -> "0"
                    "2" -> "7"
                    else -> "0"
                }
            }
        }else if(tvModifyDestination.tag.toString() == "234") {
            "9"
        }else {
            "10"
        }
        // Only overSea values "0" and "7" are recorded as events; other values are sent without
        // one.
        when(overSea) {
            "0" -> BaiduUtil.recordEvent(this, "通知出貨：運送方式（直送）", "通知出貨：運送方式（直送）")
            "7" -> BaiduUtil.recordEvent(this, "通知出貨：運送方式（聯合）", "通知出貨：運送方式（聯合）")
            else -> {}
        }

        // Submits the notice with the destination's tag and shown text, the memo text, mEnhance
        // and overSea.
        object: ApiUtil.Companion.ServerCallback(){
            override fun execute() {
                ApiUtil.InformShip(this, EntityMemberLogin.UserInfo.member_id, sbSelectPackingItems.toString(),
                        "6", mEnhance, overSea, tvModifyDestination.tag.toString(), tvModifyDestination.text.toString(),
                        etDeliverMemo.text.toString(), recIdJsonArr, ToolsUtil.getCurrentUTC())
            }

            /**
             * The progress dialog is shown when the request starts, and onFinish dismisses it.
             */
            override fun onStart() {
                if(!isFinishing) {
                    mDialog.show()
                }
            }

            /**
             * On success the caller gets RESULT_OK with an empty intent and this screen finishes;
             * on a server rejection a dialog shows the server's message and the screen stays open.
             */
            override fun onSuccess(result: JSONObject) {
                if(!isFinishing) {
                    if(result.getInt("result") == 1) {
                        mDialog.dismiss()
                        Toast.makeText(this@ActivityDeliverNoticedStep2, getString(R.string.deliver_successful), Toast.LENGTH_SHORT).show()
                        val intent = Intent()
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }else {
                        showFailDialog(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if(!isFinishing) {
                    Toast.makeText(this@ActivityDeliverNoticedStep2, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {
                if(!isFinishing) {
                    mDialog.dismiss()
                }
            }
        }.execute()
    }

    /**
     * Shows the server's message in a dialog whose only button just closes it.
     */
    private fun showFailDialog(errorlog: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.deliver_fail).toString())
        builder.setMessage(errorlog)
        builder.setPositiveButton(R.string.str_confirm) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Fills the tip with the selected group count, the number of selected items and the
     * caller-supplied total weight, in that order.
     */
    private fun setDeliverNoticedTip() {
        tvDeliverNoticedTip.text = String.format(getString(R.string.deliver_noticed_tip), mSelectGroupSize, mSelectedPackingItems.size, mTotalWeight)
    }
}
