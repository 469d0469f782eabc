/*
 * Shows the detail of one delivered auction order for a seller. On creation it styles the status
 * bar and toolbar, then asks the server for the ship order by its auction id. The success callback
 * builds an EntityShipOrderInfo and hands it to setViews, which fills the header from launch
 * arguments, the price, fee and payment fields from the first listed item, and one case row per
 * service type status. Tapping the declare text fetches a description from the server and only
 * then opens a full-screen dialog, so mEntityShipOrderInfo must be set before setViews runs and
 * mEntityDescription before showDeclareDialog runs.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import com.marcinmoskala.activitystarter.argExtra

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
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
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONObject

class ActivitySellerDeliveredDetail : BaseBidingActivity() {

    /**
     * Parsed from the order info strings in setViews; they stay 0.0 until a successful fetch with
     * at least one listed item.
     */
    private var mRewardAmount = 0.0
    private var mPayableAmount = 0.0
    private var mServiceFee = 0.0

    /**
     * Rebuilt on each showDeclareDialog call, so the close button always dismisses the most
     * recently created dialog.
     */
    private lateinit var mDeclareDialog: AlertDialog

    /**
     * Launch arguments read through argExtra delegates; aucorder_id selects the ship order to
     * fetch, and the rest fill the header in setViews without another server call.
     */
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
    var wonpriceLocal: String by argExtra()
    @get:Arg
    var aucorder_wontimeLocal: String by argExtra()
    @get:Arg
    var Image1: String by argExtra()
    @get:Arg
    var aucshiporder_packingid: String by argExtra()

    /**
     * Both are lateinit, so reading either before its fetch succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEntityShipOrderInfo: EntityShipOrderInfo
    private lateinit var mEntityDescription: EntityDescription

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sellerdelivered_detail)
        // The default title is cleared so that only the custom toolbar_title TextView shows text.
        title=""
        this.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.createshiporder_detail)
        // statusBarColor exists from API 21; the translucent flag is cleared and the system-bar
        // flag added so that the colour actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            val actionBar = supportActionBar
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(false)
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }
        // The fetch runs last, so views are filled later and asynchronously, once the callback
        // succeeds.
        GetMyShipOrderByAuctionId()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow reports android.R.id.home, which is handled as a back press.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun setViews() {
        this.findViewById<SimpleDraweeView>(R.id.sdvImage).setImageURI(Image1)
        val appUtil = AppUtil(this)
        appUtil.setPlatform(aucorder_platform_id,this.findViewById<TextView>(R.id.tvAucorderPlatform))
        this.findViewById<TextView>(R.id.tvAucorderTitle).text=aucorder_title
        this.findViewById<TextView>(R.id.tvAucorderMaxBid).text = String.format(getString(R.string.value_mybiding_yen), aucorder_maxbid)
        this.findViewById<TextView>(R.id.tvCurrentPriceLocal).text = String.format(getString(R.string.value_rmb), wonpriceLocal)
        // Only the text before the first space is kept, so a value of the form "date time" shows
        // just its date part.
        this.findViewById<TextView>(R.id.tvItemEndTime).text=String.format(getString(R.string.value_ship_order_won_date), aucorder_wontimeLocal.split(" ")[0])
        this.findViewById<RelativeLayout>(R.id.rlContainer).setOnClickListener {
            ActivityShopItemDetailStarter.start(this,
                aucorder_itemid,
                false,
                false,
                false)
        }
        // With no listed items the method returns here, so the price fields stay unset, svRoot is
        // not made visible, no case rows are added and the declare text gets no listener.
        if (mEntityShipOrderInfo.listItems.isEmpty()){
            return
        }
        this.findViewById<TextView>(R.id.tvWonPriceJPY).text=mEntityShipOrderInfo.listItems[0].aucshiporder_wonprice
        this.findViewById<TextView>(R.id.tvWonQuantity).text=mEntityShipOrderInfo.listItems[0].aucorder_quantity
        this.findViewById<TextView>(R.id.tvExchangeRate).text=mEntityShipOrderInfo.listItems[0].aucshiporder_exchangerate
        this.findViewById<TextView>(R.id.tvWonPriceRMB).text=mEntityShipOrderInfo.listItems[0].aucshiporder_wonpriceLocal
        this.findViewById<TextView>(R.id.tvOrderFee).text=mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee
        this.findViewById<TextView>(R.id.tvOrderBonus).text=mEntityShipOrderInfo.listItems[0].aucshiporder_reward
        this.findViewById<TextView>(R.id.tvSection1Payment).text=mEntityShipOrderInfo.step1shouldpay
        this.findViewById<TextView>(R.id.tvSection1PaymentTop).text=mEntityShipOrderInfo.step1shouldpay
        // The case heading appears only when at least one service type status row will be added
        // below.
        if (mEntityShipOrderInfo.mServiceTypeStatusList.isNotEmpty()){
            this.findViewById<TextView>(R.id.tvCaseTitle).visibility=View.VISIBLE
        }else{
            this.findViewById<TextView>(R.id.tvCaseTitle).visibility=View.GONE
        }
        this.findViewById<TextView>(R.id.tvNotEnougnPayable).text=mEntityShipOrderInfo.step1shouldpay
        this.findViewById<TextView>(R.id.tvNotEnougnAccountBalance).text=mEntityShipOrderInfo.member_accountbalance
        mRewardAmount= mEntityShipOrderInfo.member_rewardbalance.toDouble()
        mPayableAmount= mEntityShipOrderInfo.step1shouldpay.toDouble()
        mServiceFee= mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee.toDouble()
        // The root is revealed only after the header and first-item fields are filled.
        this.findViewById<ScrollView>(R.id.svRoot).visibility=View.VISIBLE

        // Only a pay delay of 1 shows the yes text; anything else shows no.
        this.findViewById<TextView>(R.id.tvDelayPayment).text=
            getString(if (mEntityShipOrderInfo.listItems[0].aucshiporder_paydelay)  R.string.ok else R.string.no)
        // Rows are appended rather than replaced, so each call to setViews adds another full set
        // of case rows.
        addCases()


        // Each tap fetches the description again before the dialog opens.
        findViewById<TextView>(R.id.tvDeclare).setOnClickListener{
            getDescription()
        }
    }

    private fun getDescription(){
        // The anonymous callback overrides execute to issue the request with itself as the
        // callback; the trailing execute() call starts it.
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.GetDescription(this, ToolsUtil.getCurrentUTC())
            }
            override fun onSuccess(result: JSONObject) {
                // Skips all UI work when the response arrives after the activity has begun
                // finishing.
                if (!isFinishing) {
                    // A result of 1 counts as success; any other value shows the server's message
                    // instead.
                    if (result.getInt("result") == 1) {
                        mEntityDescription = EntityDescription(result)
                        showDeclareDialog()
                    }else{
                        Toast.makeText(this@ActivitySellerDeliveredDetail,result.getString("message"),Toast.LENGTH_SHORT).show()
                    }
                }
            }
            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySellerDeliveredDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }

    private fun addCases() {
        // Inflates one item_case_info row per status, in list order, filling it with the type name
        // and its text.
        for (status in mEntityShipOrderInfo.mServiceTypeStatusList) {
            val view = View.inflate(this, R.layout.item_case_info, null)

            val tvCaseName = view.findViewById<TextView>(R.id.tvTitle)
            val tvContent = view.findViewById<TextView>(R.id.tvContent)

            tvCaseName.text = status.servicetype_name
            tvContent.text = status.apptext
            this.findViewById<LinearLayout>(R.id.llCaseContainer).addView(view)
        }
    }

    private fun GetMyShipOrderByAuctionId(){
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // The member id comes from the stored login state, and the current UTC time is
                // sent with the request.
                ApiUtil.GetMyShipOrderByAuctionId(this,
                    EntityMemberLogin.UserInfo.member_id,aucorder_id,ToolsUtil.getCurrentUTC())
            }
            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        mEntityShipOrderInfo = EntityShipOrderInfo(this@ActivitySellerDeliveredDetail,result)
                        setViews()
                    }else{
                        Toast.makeText(this@ActivitySellerDeliveredDetail,result.getString("message"),Toast.LENGTH_SHORT).show()
                    }
                }
            }
            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySellerDeliveredDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }
    private fun showDeclareDialog() {
        // Records an analytics event through BaiduUtil each time the dialog opens.
        BaiduUtil.recordEvent(this, "委託單：聲明", "委託單：聲明")
        val builder = AlertDialog.Builder(this,R.style.FullScreenDialog2)
        val dialogView = View.inflate(this, R.layout.dialog_declare, null)

        val tvTitle = dialogView.findViewById<TextView>(R.id.toolbar_title)
        tvTitle.text = getString(R.string.declare)
        val tvContent = dialogView.findViewById<TextView>(R.id.tvContent)
        // Html.fromHtml treats newlines as plain whitespace, so each one is turned into a br tag
        // to keep the line breaks.
        tvContent.text = Html.fromHtml(mEntityDescription.impontant_content.replace("\n","<br>"))
        // Lets the TextView scroll long content inside the dialog.
        tvContent.movementMethod = ScrollingMovementMethod()
        dialogView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Safe to reference mDeclareDialog here, because the field is assigned below before
            // the dialog is shown and can be tapped.
            mDeclareDialog.dismiss()
        }

        builder.setView(dialogView)
        mDeclareDialog = builder.create()
        // The animation is set on the window attributes before show so that the opening slide uses
        // it.
        mDeclareDialog.window!!.attributes.windowAnimations = R.style.DialogAnimSlideRightToLeft
        mDeclareDialog.show()
    }

}
