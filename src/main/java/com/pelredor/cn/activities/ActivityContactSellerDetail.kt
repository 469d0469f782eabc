/*
 * Shows the detail of one won auction's ship order, including its payment breakdown. On creation
 * it sets up the toolbar and the status bar, then requests the ship order by auction id. A
 * successful reply becomes an EntityShipOrderInfo, and setViews fills the layout from the launch
 * arguments and the first listed item. Tapping the declare text fetches description content and
 * opens it in a full-screen dialog. Both requests ignore replies that arrive while the activity is
 * finishing, and otherwise show the server message or a generic error toast.
 */
package com.pelredor.cn.activities

import activitystarter.Arg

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

import kotlinx.android.synthetic.main.activity_contactseller_detail.*

import org.json.JSONObject

class ActivityContactSellerDetail : BaseBidingActivity() {
    /**
     * Assigned only in the ship-order success callback, so setViews and addCases must not run
     * before that reply arrives.
     */
    private lateinit var mEntityShipOrderInfo: EntityShipOrderInfo
    /**
     * Rebuilt on every showDeclareDialog call; the close icon dismisses whichever dialog was
     * created last.
     */
    private lateinit var mDeclareDialog: AlertDialog
    /**
     * Filled by getDescription's success callback just before the dialog is shown.
     */
    private lateinit var mEntityDescription: EntityDescription
    private var mPayableAmount : Double = 0.0
    private var mRewardAmount : Double = 0.0
    private var mServiceFee : Double = 0.0
    /**
     * Values given by the launching screen through the activitystarter delegate; aucorder_id keys
     * the ship order request and the rest fill the header views.
     */
    @Arg
    var aucorder_id : String by argExtra()
    @Arg
    var aucorder_itemid : String by argExtra()
    @Arg
    var aucorder_title :String by argExtra()
    @Arg
    var aucorder_platform_id :String by argExtra()
    @Arg
    var aucorder_maxbid :String by argExtra()
    @Arg
    var wonpriceLocal :String by argExtra()
    @Arg
    var aucorder_wontimeLocal :String by argExtra()
    @Arg
    var Image1 :String by argExtra()
    @Arg
    var aucshiporder_packingid :String by argExtra()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contactseller_detail)
        // Clears the default title so only the custom toolbar_title text appears.
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text =  getString(R.string.createshiporder_detail)
        // The status bar colour can only be set from API 21. The translucent flag must be cleared
        // and the draw flag added, or statusBarColor has no effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = ContextCompat.getColor(this@ActivityContactSellerDetail, R.color.colorPrimaryDark)
            }
        }
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // The Up arrow shown here is handled in onOptionsItemSelected.
            supportActionBar!!.setHomeButtonEnabled(false)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }
        // Runs last, after the content view exists, because its callback writes straight into
        // these views.
        GetMyShipOrderByAuctionId()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home id is the Up arrow, mapped to ordinary back navigation.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Header fields come from the launch arguments first, so they show even when the order has no
     * items.
     */
    fun setViews(){
        sdvImage.setImageURI(Image1)
        AppUtil(this).apply {
            setPlatform(aucorder_platform_id, tvAucorderPlatform)
        }
        tvAucorderTitle.text = aucorder_title
        tvAucorderMaxBid.text = String.format(getString(R.string.value_mybiding_yen), aucorder_maxbid)
        tvCurrentPriceLocal.text = String.format(getString(R.string.value_rmb), wonpriceLocal)
        // Keeps only the text before the first space, so "A B" shows as "A"; a value with no space
        // is shown whole.
        tvItemEndTime.text = String.format(getString(R.string.value_ship_order_won_date), aucorder_wontimeLocal.split(" ")[0])
        rlContainer.setOnClickListener {
            ActivityShopItemDetailStarter.start(this, aucorder_itemid, false, false, false)
        }
        // With an empty item list this returns before svRoot is made visible, and the payment
        // figures and case rows are never filled.
        if(mEntityShipOrderInfo.listItems.isEmpty())return
        tvWonPriceJPY.text = mEntityShipOrderInfo.listItems[0].aucshiporder_wonprice
        tvWonQuantity.text = mEntityShipOrderInfo.listItems[0].aucorder_quantity
        tvExchangeRate.text = mEntityShipOrderInfo.listItems[0].aucshiporder_exchangerate
        tvWonPriceRMB.text = mEntityShipOrderInfo.listItems[0].aucshiporder_wonpriceLocal
        tvOrderFee.text = mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee
        tvOrderBonus.text = mEntityShipOrderInfo.listItems[0].aucshiporder_reward
        tvSection1Payment.text = mEntityShipOrderInfo.step1shouldpay
        tvSection1PaymentTop.text = mEntityShipOrderInfo.step1shouldpay
        if(mEntityShipOrderInfo.mServiceTypeStatusList.isNotEmpty()){
            tvCaseTitle.visibility = View.VISIBLE
        }
        else{
            tvCaseTitle.visibility = View.GONE
        }

        // The same step1shouldpay value also feeds the not-enough-balance views, next to the
        // member's account balance.
        tvNotEnougnPayable.text = mEntityShipOrderInfo.step1shouldpay
        tvNotEnougnAccountBalance.text = mEntityShipOrderInfo.member_accountbalance
        // Any of these three conversions can throw if the reply holds a blank or non-numeric
        // string.
        mRewardAmount = mEntityShipOrderInfo.member_rewardbalance.toDouble()
        mPayableAmount = mEntityShipOrderInfo.step1shouldpay.toDouble()
        mServiceFee = mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee.toDouble()
        svRoot.visibility = View.VISIBLE
        // Only a pay delay of 1 shows the ok text; anything else shows no.
        tvDelayPayment.text = if(mEntityShipOrderInfo.listItems[0].aucshiporder_paydelay)getString(R.string.ok)else  getString(R.string.no)
        // Appends rows without clearing llCaseContainer, so each successful reply adds another
        // set.
        addCases()
        // The listener is attached only after the order data is loaded, so declare cannot be
        // tapped before then.
        tvDeclare.setOnClickListener {
            getDescription()
        }
    }

    /**
     * Inflates one row per service type, in list order, showing its name and app text.
     */
    private fun addCases()
    {
        mEntityShipOrderInfo.mServiceTypeStatusList.forEach { service ->
            val view = View.inflate(this, R.layout.item_case_info, null)
            view.findViewById<TextView>(R.id.tvTitle).text = service.servicetype_name
            view.findViewById<TextView>(R.id.tvContent).text = service.apptext
            llCaseContainer.addView(view)
        }
    }

    private fun getDescription() {
        // The anonymous callback's execute sends the request, and the reply arrives through
        // onSuccess or onFail.
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.GetDescription(this, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                // Skips the dialog when the activity is closing, because showing a dialog on a
                // finishing activity can fail.
                if (!isFinishing){
                    // A result of 1 means success; any other value carries a readable message.
                    if (result.getInt("result") == 1) {
                        mEntityDescription = EntityDescription(result)
                        showDeclareDialog()
                    } else {
                        Toast.makeText(this@ActivityContactSellerDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing)
                    Toast.makeText(this@ActivityContactSellerDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    private fun GetMyShipOrderByAuctionId()
    {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // The request is keyed by the logged-in member id and this auction order id, with
                // the current UTC time.
                ApiUtil.GetMyShipOrderByAuctionId(this, EntityMemberLogin.UserInfo.member_id, aucorder_id, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                if(!isFinishing) {
                    if (result.getInt("result") == 1) {
                        mEntityShipOrderInfo = EntityShipOrderInfo(this@ActivityContactSellerDetail,result)
                        setViews()
                    } else {
                        Toast.makeText(this@ActivityContactSellerDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if(!isFinishing)
                    Toast.makeText(this@ActivityContactSellerDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    private fun showDeclareDialog(){
        // Logs an analytics event with Baidu before the dialog is built.
        BaiduUtil.recordEvent(this, "委託單：聲明","委託單：聲明")
        val builder = AlertDialog.Builder(this@ActivityContactSellerDetail,R.style.FullScreenDialog2)
        val contentView = View.inflate(this, R.layout.dialog_declare, null)
        contentView.findViewById<TextView>(R.id.toolbar_title).text =  getString(R.string.declare)
        contentView.findViewById<TextView>(R.id.tvContent).apply {
            // Newlines become <br> because Html.fromHtml treats plain newlines as spaces.
            // ScrollingMovementMethod lets long text scroll inside the TextView.
            text = Html.fromHtml(mEntityDescription.impontant_content.replace("\n","<br>"))
            movementMethod = ScrollingMovementMethod()
        }
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            mDeclareDialog.dismiss()
        }
        builder.setView(contentView)
        mDeclareDialog  = builder.create()
        // window can be null before show, and the safe calls then skip the slide animation instead
        // of throwing.
        mDeclareDialog.window?.attributes?.windowAnimations = R.style.DialogAnimSlideRightToLeft
        mDeclareDialog.show()
    }
}
