/*
 * Shows the details of one ship order for an auction order, using values passed in as launch
 * arguments plus data fetched from the server. onCreate sets up the toolbar and starts the order
 * request; its success callback builds mEntityShipOrderInfo and then calls setViews, which fills
 * the fields and calls addCases to add one row per service type. A tap on tvDeclare fetches a
 * description and only then builds and shows a full-screen dialog. isShowDialog is shared between
 * the tap handler, the description callback and the dialog's close paths to keep a second request
 * from starting while the dialog is up.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityDescription
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShipOrderInfo
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.AppUtil
import com.pelredor.cn.utils.ToolsUtil
import com.marcinmoskala.activitystarter.argExtra
import kotlinx.android.synthetic.main.activity_shiporder_detail.*
import org.json.JSONObject

class ActivityShipOrderDetail : BaseBidingActivity() {

    @get:Arg
    var aucorder_id: String by argExtra()
    @get:Arg
    var aucorder_itemid: String by argExtra()
    @get:Arg
    var aucorder_title: String by argExtra()
    @get:Arg
    var aucorder_platform_id: String by argExtra()
    @get:Arg
    var aucorder_maxbid: String by argExtra()
    @get:Arg
    var Image1: String by argExtra()
    @get:Arg
    var aucshiporder_packingid: String by argExtra()

    /**
     * Assigned in showDeclareDialog before the dialog is shown, so its back button can only reach
     * it after it is set.
     */
    private lateinit var mDeclareDialog: AlertDialog
    private var isShowDialog: Boolean = false
    private lateinit var mEntityDescription: EntityDescription
    private var mPayableAmount: Double = 0.toDouble()
    private var mRewardAmount: Double = 0.toDouble()
    private var mServiceFee: Double = 0.toDouble()
    /**
     * Set only in the success callback of GetMyShipOrderByAuctionId, which must run before
     * setViews or addCases read it.
     */
    private lateinit var mEntityShipOrderInfo: EntityShipOrderInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shiporder_detail)
        // Paired with recordPageEnd in onDestroy under the same label, so the page is timed from
        // creation to destruction.
        BaiduUtil.recordPageStart(this, "委託單")

        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.createshiporder_detail)
        // Setting the status bar color needs API 21, and the translucent flag must be cleared
        // first or the color does not show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(false)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }

        // The views are filled only once this request succeeds; until then the screen shows only
        // what the layout itself contains.
        GetMyShipOrderByAuctionId()

    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "委託單")
    }

    //返回鍵事件
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setViews() {

        tvDeclare.setOnClickListener {
            // The flag is set only after the description loads and is cleared when the dialog is
            // dismissed, so taps while the dialog is open start no new request.
            if (!isShowDialog) {
                getDescription()
            }
        }

        sdvImage.setImageURI(Image1)
        AppUtil(this).setPlatform(aucorder_platform_id, tvAucorderPlatform)
        tvAucorderTitle.text = aucorder_title
        tvAucorderMaxBid.text = String.format(getString(R.string.value_mybiding_yen), aucorder_maxbid)
        // Keeps only the text before the first space of the won time, so a value shaped like "day
        // time" shows just "day".
        if (mEntityShipOrderInfo.listItems.isNotEmpty()) tvItemEndTime.text = String.format(getString(R.string.value_ship_order_won_date), mEntityShipOrderInfo.listItems[0].aucorder_wontimeLocal.split(" ")[0])

        rlContainer.setOnClickListener {
            // Lowercasing lets "P0001" and "p0001" both match; a tap on any other platform does
            // nothing.
            when (aucorder_platform_id.toLowerCase()){

                "p0001" -> {
                    ActivityShopItemDetailStarter.start(this, aucorder_itemid, false, false, false)
                }

            }
        }

        // With no items, the item fields, the payment fields, svRoot and the case rows are all
        // left unset, because every line below reads listItems[0].
        if (mEntityShipOrderInfo.listItems.isEmpty()) return

        tvWonPriceJPY.text = mEntityShipOrderInfo.listItems[0].aucshiporder_wonprice
        tvWonQuantity.text = mEntityShipOrderInfo.listItems[0].aucorder_quantity
        tvExchangeRate.text = mEntityShipOrderInfo.listItems[0].aucshiporder_exchangerate
        tvWonPriceRMB.text = mEntityShipOrderInfo.listItems[0].aucshiporder_wonpriceLocal
        tvOrderFee.text = mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee
        tvOrderBonus.text = mEntityShipOrderInfo.listItems[0].aucshiporder_reward

        tvSection1Payment.text = mEntityShipOrderInfo.step1shouldpay
        tvSection1PaymentTop.text = mEntityShipOrderInfo.step1shouldpay
        if (mEntityShipOrderInfo.mServiceTypeStatusList.isNotEmpty()) {
            llCaseTitleLayout.visibility = View.VISIBLE
        } else {
            llCaseTitleLayout.visibility = View.GONE
        }

        tvNotEnougnPayable.text = mEntityShipOrderInfo.step1shouldpay
        tvNotEnougnAccountBalance.text = mEntityShipOrderInfo.member_accountbalance
        // parseDouble throws NumberFormatException for text that is not a number, so these three
        // server fields must hold numeric strings.
        mRewardAmount = java.lang.Double.parseDouble(mEntityShipOrderInfo.member_rewardbalance)
        mPayableAmount = java.lang.Double.parseDouble(mEntityShipOrderInfo.step1shouldpay)
        mServiceFee = java.lang.Double.parseDouble(mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee)

        svRoot.visibility = View.VISIBLE

        // Only a pay delay of 1 counts as yes; anything else shows no.
        tvDelayPayment.text = if (mEntityShipOrderInfo.listItems[0].aucshiporder_paydelay) getString(R.string.ok) else getString(R.string.no)

        addCases()
    }

    /**
     * Each call inflates and appends a new row for every service type, so calling it twice would
     * repeat the rows.
     */
    private fun addCases() {
        for (item in mEntityShipOrderInfo.mServiceTypeStatusList) {
            val view = View.inflate(this, R.layout.item_case_info, null)
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val tvContent = view.findViewById<TextView>(R.id.tvContent)
            tvTitle.text = item.servicetype_name
            // apptext is treated as HTML, so its tags become styling instead of showing as literal
            // text.
            tvContent.text = Html.fromHtml(item.apptext)
            // Only rows whose service type id is the string "3" open the photo screen with that
            // item's img.
            if (item.servicetype_wms_id == "3") {
                tvContent.setOnClickListener {
                    PhotosActivityStarter.start(this, item.img, getString(R.string.special_pics))
                }
            }
            llCaseContainer.addView(view)
        }
    }

    private fun GetMyShipOrderByAuctionId() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.GetMyShipOrderByAuctionId(this, EntityMemberLogin.UserInfo.member_id, aucorder_id, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                // Stops the callback from touching views or showing a toast once the activity is
                // finishing, since the reply can arrive after the user leaves.
                if (isFinishing) return
                // Only a result of 1 counts as success; any other value shows the server's message
                // and leaves mEntityShipOrderInfo unset, so setViews is not reached.
                if (result.getInt("result") == 1) {
                    mEntityShipOrderInfo = EntityShipOrderInfo(this@ActivityShipOrderDetail, result)
                    setViews()
                } else {
                    Toast.makeText(this@ActivityShipOrderDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isFinishing) return
                Toast.makeText(this@ActivityShipOrderDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    private fun getDescription() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.GetDescription(this, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) return
                // The flag is raised just before the dialog is built, so a failed or rejected
                // request leaves it false and a later tap can try again.
                if (result.getInt("result") == 1) {
                    mEntityDescription = EntityDescription(result)
                    isShowDialog = true
                    showDeclareDialog()
                } else {
                    Toast.makeText(this@ActivityShipOrderDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isFinishing) return
                Toast.makeText(this@ActivityShipOrderDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    private fun showDeclareDialog() {

        // Logs the opening of the notice as an event, once each time the dialog is built.
        BaiduUtil.recordEvent(this, "委託單：聲明", "委託單：聲明")

        val builder = AlertDialog.Builder(this, R.style.FullScreenDialog2)
        val view = View.inflate(this, R.layout.dialog_declare, null)
        view.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.declare)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        // Newlines become <br> because Html.fromHtml treats a raw line break as plain whitespace
        // and would join the lines.
        tvContent.text = Html.fromHtml(mEntityDescription.impontant_content.replace("\n", "<br>"))
        tvContent.movementMethod = ScrollingMovementMethod()  // 可滑動
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Resets the flag so that the next tap on tvDeclare fetches the description again and
            // builds a new dialog.
            isShowDialog = false
            mDeclareDialog.dismiss()
        }

        builder.setView(view)
        mDeclareDialog = builder.create()
        // Catches dismissals that skip the back icon, such as the system back key, so the flag
        // never stays true after the dialog closes.
        mDeclareDialog.setOnDismissListener { isShowDialog = false }
        val window = mDeclareDialog.window
        // The slide animation is set on the window before show so that it also applies when the
        // dialog opens.
        window!!.attributes.windowAnimations = R.style.DialogAnimSlideRightToLeft
        mDeclareDialog.show()
    }
}
