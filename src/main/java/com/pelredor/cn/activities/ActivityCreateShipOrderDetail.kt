/*
 * Shows a form for turning a won auction order into a shipping order, then submits it. Each resume
 * fetches the order with ApiUtil.GetAucOrderById, wraps the reply in EntityShipOrderInfo and calls
 * setViews, which fills the summary and wires the bonus field, the delay toggle, the service-case
 * dialog and the pay and deposit buttons. The bonus watcher recomputes the payable amount into
 * three labels and calls checkActionLayout. checkActionLayout switches between the can-pay and
 * not-enough panels by comparing the shown balance with the shown payable. Service ids picked in
 * showCase collect in mServiceList, and doCreateShipOrder sends them with the typed bonus and the
 * delay flag.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import com.marcinmoskala.activitystarter.argExtra

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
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
import com.pelredor.cn.utils.ApiUtil.Companion.ServerCallback
import com.pelredor.cn.utils.AppUtil
import com.pelredor.cn.utils.ToolsUtil
import com.facebook.drawee.view.SimpleDraweeView

import java.util.Locale

import org.json.JSONObject

class ActivityCreateShipOrderDetail : BaseBidingActivity() {
    /**
     * Amount due before any bonus, parsed from step1shouldpay. The watcher subtracts the typed
     * bonus from it only for display and changes it only to reset it on empty input.
     */
    private var mPayableAmount = 0.0
    /**
     * Member's reward balance and the first line item's service fee. The smaller of the two is the
     * largest bonus the watcher lets the user keep in the field.
     */
    private var mRewardAmount = 0.0
    private var mServiceFee = 0.0

    /**
     * Set from each successful GetAucOrderById reply just before setViews runs. The watcher and
     * the case dialog read it, so neither may run before the first reply.
     */
    private lateinit var mEntityShipOrderInfo: EntityShipOrderInfo
    /**
     * Rebuilt by every showDeclareDialog call, so the close icon dismisses the dialog built most
     * recently.
     */
    private lateinit var mDeclareDialog: AlertDialog
    private lateinit var mEntityDescription: EntityDescription

    /**
     * These values come from the launching intent's extras through argExtra. aucorder_id keys both
     * the fetch and the create request, and aucshiporder_packingid is sent along when the order is
     * created.
     */
    @Arg
    var aucorder_id: String by argExtra()
    @Arg
    var aucorder_itemid: String by argExtra()
    @Arg
    var aucorder_title: String by argExtra()
    @Arg
    var aucorder_platform: String by argExtra()
    @Arg
    var aucorder_maxbid: String by argExtra()
    @Arg
    var wonpriceLocal: String by argExtra()
    @Arg
    var aucorder_wontimeLocal: String by argExtra()
    @Arg
    var Image1: String by argExtra()
    @Arg
    var aucshiporder_packingid: String by argExtra()

    /**
     * Stops fast taps from opening the case dialog twice. It is set before showCase and cleared by
     * that dialog's dismiss listener.
     */
    private var isShowDialog: Boolean = false
    /**
     * Kept so setViews, which runs after every reload, can detach the previous watcher from
     * edBonus.
     */
    private var mBonusWatcher: TextWatcher? = null
    /**
     * Ticked service type ids, in the order they were ticked. The list survives reloads, so the
     * dialog and the chooser label keep showing earlier picks, and it is comma-joined when the
     * order is sent.
     */
    var mServiceList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_createshiporder_detail)


        // Paired with recordPageEnd in onDestroy, which uses the same page label.
        BaiduUtil.recordPageStart(this, "填寫委託單")


        title = ""
        val mIvTitle: TextView = findViewById(R.id.toolbar_title)
        mIvTitle.text = getString(R.string.ship_order_create)

        // statusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(false)
            supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning from the deposit or item-detail
        // screens refetches the order and rebuilds the form.
        getAucOrderById()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "填寫委託單")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves exactly like the back key.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Rebuilds the whole form from mEntityShipOrderInfo after each successful fetch. Click
     * listeners are simply replaced on every run, but the text watcher has to be removed by hand
     * first.
     */
    private fun setViews() {
        findViewById<TextView>(R.id.tvDeclare).setOnClickListener {
            getDescription()
        }

        // Without this step, every reload would stack one more watcher, and each edit would run
        // the calculation once per reload.
        mBonusWatcher?.let { findViewById<EditText>(R.id.edBonus).removeTextChangedListener(it) }
        // Recomputes the payable from the typed bonus. Example: payable 10, reward 5 and fee 3
        // give a cap of min(5, 3) = 3. Typing 4 rewrites the field to 3.0 and shows 7.00, while
        // typing 2 shows 8.00. The setText and delete calls inside this watcher fire it again, so
        // it reruns on the corrected text.
        val bonusWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(edt: Editable) {
                // An empty field or a lone point counts as no bonus, so the payable goes back to step1shouldpay.
                if (edt.toString().isEmpty() || edt.toString() == ".") {
                    findViewById<TextView>(R.id.tvOrderBonus).text = 0.0.toString()
                    mPayableAmount = mEntityShipOrderInfo.step1shouldpay.toDouble()
                    findViewById<TextView>(R.id.tvSection1Payment).text = mPayableAmount.toString()

                    findViewById<TextView>(R.id.tvCanPayPayable).text = mPayableAmount.toString()
                    findViewById<TextView>(R.id.tvNotEnougnPayable).text = mPayableAmount.toString()
                    checkActionLayout()
                } else {
                    // The bonus used can't exceed either the reward balance or the service fee
                    val bonus = if (mRewardAmount > mServiceFee) mServiceFee else mRewardAmount
                    if (edt.toString().toDouble() > bonus) {
                        // Rewriting the field re-enters this watcher with the capped value. The
                        // selection then moves the cursor to the end of that value.
                        findViewById<EditText>(R.id.edBonus).setText(bonus.toString())
                        findViewById<EditText>(R.id.edBonus).setSelection(findViewById<EditText>(R.id.edBonus).text.toString().length)
                        findViewById<TextView>(R.id.tvOrderBonus).text = findViewById<EditText>(R.id.edBonus).text.toString()

                        // Uses the cap, not the typed value, because the field now holds the cap.
                        val paymentNotLessZero = mPayableAmount - bonus
                        findViewById<TextView>(R.id.tvSection1Payment).text = String.format(Locale.US, "%.2f", paymentNotLessZero)

                        findViewById<TextView>(R.id.tvCanPayPayable).text = String.format(Locale.US, "%.2f", paymentNotLessZero)
                        findViewById<TextView>(R.id.tvNotEnougnPayable).text = String.format(Locale.US, "%.2f", paymentNotLessZero)
                        checkActionLayout()
                    } else {
                        val userInput = edt.toString()
                        findViewById<TextView>(R.id.tvOrderBonus).text = edt.toString()
                        val payment = mPayableAmount - edt.toString().toDouble()
                        findViewById<TextView>(R.id.tvSection1Payment).text = String.format(Locale.US, "%.2f", payment)

                        findViewById<TextView>(R.id.tvCanPayPayable).text = String.format(Locale.US, "%.2f", payment)
                        findViewById<TextView>(R.id.tvNotEnougnPayable).text = String.format(Locale.US, "%.2f", payment)
                        checkActionLayout()
                        // When there is no point, or the text starts with one, the method stops
                        // here and no trimming happens.
                        val pointIndex = userInput.indexOf(".")
                        if (pointIndex <= 0) {
                            return
                        }
                        // Keep at most two decimal places
                        val pointCount = userInput.length - pointIndex - 1
                        if (pointCount > 2) {
                            edt.delete(pointIndex + 3, pointIndex + 4)
                        }
                        findViewById<TextView>(R.id.tvOrderBonus).text = edt.toString()
                        val payment_ = mPayableAmount - edt.toString().toDouble()
                        findViewById<TextView>(R.id.tvSection1Payment).text = String.format(Locale.US, "%.2f", payment_)

                        findViewById<TextView>(R.id.tvCanPayPayable).text = String.format(Locale.US, "%.2f", payment_)
                        findViewById<TextView>(R.id.tvNotEnougnPayable).text = String.format(Locale.US, "%.2f", payment_)
                    }
                }
            }
        }
        mBonusWatcher = bonusWatcher
        findViewById<EditText>(R.id.edBonus).addTextChangedListener(bonusWatcher)

        findViewById<SimpleDraweeView>(R.id.sdvImage).setImageURI(Image1)
        AppUtil(this).setPlatform(aucorder_platform, findViewById(R.id.tvAucorderPlatform))

        findViewById<TextView>(R.id.tvAucorderTitle).text = aucorder_title

        findViewById<TextView>(R.id.tvAucorderMaxBid).text = String.format(getString(R.string.value_mybiding_yen), aucorder_maxbid)
        findViewById<TextView>(R.id.tvCurrentPriceLocal).text = String.format(getString(R.string.value_rmb), wonpriceLocal)
        // Keeps only the part of the won time that comes before the first space.
        findViewById<TextView>(R.id.tvItemEndTime).text = String.format(getString(R.string.value_ship_order_won_date), aucorder_wontimeLocal.split(" ")[0])

        findViewById<RelativeLayout>(R.id.rlContainer).setOnClickListener {
            // Opening the item detail leaves this screen. onResume reloads the order when the user
            // comes back.
            ActivityShopItemDetailStarter.start(this, aucorder_itemid, false, false, false)
        }


        // With no line items, this method stops here: it sets none of the amounts, panels or
        // buttons below and never makes svRoot visible.
        if (mEntityShipOrderInfo.listItems.isEmpty()) return

        // Only the first line item feeds the summary, including the service fee that caps the
        // bonus.
        findViewById<TextView>(R.id.tvWonPriceJPY).text = mEntityShipOrderInfo.listItems[0].aucshiporder_wonprice
        findViewById<TextView>(R.id.tvWonQuantity).text = mEntityShipOrderInfo.listItems[0].aucorder_quantity
        findViewById<TextView>(R.id.tvExchangeRate).text = mEntityShipOrderInfo.listItems[0].aucshiporder_exchangerate
        findViewById<TextView>(R.id.tvWonPriceRMB).text = mEntityShipOrderInfo.listItems[0].aucshiporder_wonpriceLocal
        findViewById<TextView>(R.id.tvOrderFee).text = mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee
        findViewById<TextView>(R.id.tvOrderBonus).text = mEntityShipOrderInfo.listItems[0].aucshiporder_reward

        findViewById<TextView>(R.id.tvSection1Payment).text = mEntityShipOrderInfo.step1shouldpay

        // The case chooser row appears only when the order offers at least one service type.
        if (!mEntityShipOrderInfo.mServiceTypeList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llCaseRoot).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCaseRoot).visibility = View.GONE
        }


        findViewById<TextView>(R.id.tvNotEnougnPayable).text = mEntityShipOrderInfo.step1shouldpay
        findViewById<TextView>(R.id.tvNotEnougnAccountBalance).text = mEntityShipOrderInfo.member_accountbalance


        findViewById<TextView>(R.id.tvCanPayPayable).text = mEntityShipOrderInfo.step1shouldpay
        findViewById<TextView>(R.id.tvCanPayAccountBalance).text = mEntityShipOrderInfo.member_accountbalance


        findViewById<TextView>(R.id.tvBonusAmount).text = mEntityShipOrderInfo.member_rewardbalance
        mRewardAmount = mEntityShipOrderInfo.member_rewardbalance.toDouble()
        mPayableAmount = mEntityShipOrderInfo.step1shouldpay.toDouble()
        val balance = mEntityShipOrderInfo.member_accountbalance.toDouble()
        mServiceFee = mEntityShipOrderInfo.listItems[0].aucshiporder_servicefee.toDouble()

        // Setting the field to 0 also runs the watcher, which writes the payable labels as
        // mPayableAmount minus 0.
        findViewById<EditText>(R.id.edBonus).setText(0.toString())


        // Picks the first panel by comparing the account balance with the payable just shown.
        // Example: a balance of 50 against a payable of 60.00 shows rvNotEnough.
        if (balance >= findViewById<TextView>(R.id.tvCanPayPayable).text.toString().toDouble()) {
            findViewById<RelativeLayout>(R.id.rvNotEnough).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rvCanPay).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rvNotEnough).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rvCanPay).visibility = View.GONE
        }

        findViewById<ScrollView>(R.id.svRoot).visibility = View.VISIBLE


        // The delay choice lives only in the icon's selected state. doCreateShipOrder sends 1 when
        // it is selected and 0 otherwise.
        findViewById<LinearLayout>(R.id.llPayDelay).setOnClickListener {
            if (findViewById<ImageView>(R.id.ivDelayPayment).isSelected) {
                findViewById<ImageView>(R.id.ivDelayPayment).setImageResource(R.drawable.circle)
                findViewById<ImageView>(R.id.ivDelayPayment).isSelected = false
            } else {
                findViewById<ImageView>(R.id.ivDelayPayment).setImageResource(R.drawable.circlecheck)
                findViewById<ImageView>(R.id.ivDelayPayment).isSelected = true
            }
        }





        // Shows the count of picks that were kept in mServiceList across a reload.
        if (mServiceList.isEmpty()) {
            findViewById<TextView>(R.id.tvCaseChoose).text = getString(R.string.common_choose)
        } else {
            findViewById<TextView>(R.id.tvCaseChoose).text = String.format(getString(R.string.value_choose_item), mServiceList.size)
        }


        // Passes the current entity so the dialog lists the service types from this reply.
        findViewById<TextView>(R.id.tvCaseChoose).setOnClickListener {
            if (!isShowDialog) {
                isShowDialog = true
                showCase(mEntityShipOrderInfo)
            }
        }

        findViewById<Button>(R.id.btnPay).setOnClickListener {
            doCreateShipOrder()
        }

        findViewById<Button>(R.id.btnDeposit).setOnClickListener {
            // Opens the balance screen. The reload on resume then fetches the account balance
            // again.
            ActivityBalanceStarter.start(this, true)
        }


    }


    /**
     * Builds a full-screen checklist of the entity's service types. Each row adds or removes the
     * id in its tvTitle tag from mServiceList and updates tvCaseChoose straight away, so the OK
     * and close buttons only dismiss the dialog. Their listeners read mDialog only when clicked,
     * which is after it is assigned below.
     */
    private fun showCase(entity: EntityShipOrderInfo) {
        if (!isFinishing) {
            var mDialog: AlertDialog? = null
            val builder = AlertDialog.Builder(this, R.style.FullScreenDialog)
            val mView = View.inflate(this, R.layout.dialog_case, null)
            builder.setView(mView)

            val tvTitle = mView.findViewById<TextView>(R.id.toolbar_title)
            val llContainer = mView.findViewById<LinearLayout>(R.id.llContainer)
            val btnOk = mView.findViewById<Button>(R.id.btnOk)
            val ivClose = mView.findViewById<ImageView>(R.id.ivClose)


            tvTitle.text = getString(R.string.ship_order_cases2)

            // Cases with wms id 9, 10 or 11 are merged into one selectable row
            var mMultiCaseList = ArrayList<EntityShipOrderInfo.ServiceType>()

            // Each service type gets a fresh row, and its id is matched against mServiceList to
            // restore the tick.
            entity.mServiceTypeList.forEachIndexed { index, i ->
                val mChild = View.inflate(this, R.layout.item_case, null)
                val llRoot = mChild.findViewById<LinearLayout>(R.id.llRoot)
                val tvTitle = mChild.findViewById<TextView>(R.id.tvTitle)
                val tvPrice = mChild.findViewById<TextView>(R.id.tvPrice)
                val tvDescription = mChild.findViewById<TextView>(R.id.tvDescription)
                val cbCheck = mChild.findViewById<CheckBox>(R.id.cbCheck)
                val ivMultFlag = mChild.findViewById<ImageView>(R.id.ivMultFlag)

                llRoot.setOnClickListener {
                    // The checkbox's selected flag is the real toggle state. isChecked is copied
                    // from it after the list changes, so the two always match.
                    if (cbCheck.isSelected) {
                        cbCheck.isSelected = false
                        mServiceList.remove(tvTitle.tag.toString())
                    } else {
                        cbCheck.isSelected = true
                        mServiceList.add(tvTitle.tag.toString())
                    }
                    if (mServiceList.size <= 0) {
                        findViewById<TextView>(R.id.tvCaseChoose).text = getString(R.string.common_choose)
                    } else {
                        findViewById<TextView>(R.id.tvCaseChoose).text = String.format(getString(R.string.value_choose_item), mServiceList.size)
                    }
                    cbCheck.isChecked = cbCheck.isSelected
                }


                mServiceList.forEach {
                    if (it == i.servicetype_id) {
                        cbCheck.isChecked = true
                        cbCheck.isSelected = true
                    }
                }

                tvTitle.text = i.servicetype_name
                tvTitle.tag = i.servicetype_id
                tvPrice.text = i.servicetype_price
                if (i.servicetype_description == "") {
                    tvDescription.visibility = View.GONE
                } else {
                    tvDescription.text = i.servicetype_description
                }
                // Rows for these ids are not added here; only their data is held back.
                if (i.servicetype_wms_id == "9" || i.servicetype_wms_id == "10" || i.servicetype_wms_id == "11") {
                    mMultiCaseList.add(i)
                } else {
                    llContainer.addView(mChild)
                }
                // Rows for wms id 9, 10 and 11 are held back above. Once the last of them is
                // reached, they are shown as a single row that starts with the first held case.
                if (index == entity.mServiceTypeList.indexOfLast { it.servicetype_wms_id == "9" || it.servicetype_wms_id == "10" || it.servicetype_wms_id == "11" }) {
                    // indexOfLast returns -1 when no type has those ids, and no index equals -1,
                    // so no merged row is made. On a match, the row built for the current type is
                    // reused and overwritten, and since that type is the last held one,
                    // mMultiCaseList already holds them all.
                    if (mMultiCaseList.isNotEmpty()) {
                        tvTitle.setTextColor(resources.getColor(R.color.colorPrimary))
                        ivMultFlag.visibility = View.VISIBLE

                        tvTitle.text = mMultiCaseList[0].servicetype_name
                        tvTitle.tag = mMultiCaseList[0].servicetype_id
                        tvPrice.text = mMultiCaseList[0].servicetype_price
                        if (mMultiCaseList[0].servicetype_description == "") {
                            tvDescription.visibility = View.GONE
                        } else {
                            tvDescription.text = mMultiCaseList[0].servicetype_description
                        }


                        // Tapping the merged row's title lists every held case in a popup. Each
                        // menu item's id is the case's position, so the handler can index
                        // mMultiCaseList directly. Picking one changes the row's title, tag, price
                        // and description, but leaves the tick and mServiceList unchanged.
                        tvTitle.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                var mMultiCasePop = PopupMenu(this@ActivityCreateShipOrderDetail, tvTitle)
                                mMultiCaseList.forEachIndexed { i, entity ->
                                    mMultiCasePop.menu.add(Menu.NONE, i, i, entity.servicetype_name)
                                }
                                mMultiCasePop.setOnMenuItemClickListener {
                                    tvTitle.text = mMultiCaseList[it.itemId].servicetype_name
                                    tvTitle.tag = mMultiCaseList[it.itemId].servicetype_id
                                    tvPrice.text = mMultiCaseList[it.itemId].servicetype_price
                                    if (mMultiCaseList[it.itemId].servicetype_description == "") {
                                        tvDescription.visibility = View.GONE
                                    } else {
                                        tvDescription.text = mMultiCaseList[it.itemId].servicetype_description
                                    }
                                    true
                                }
                                mMultiCasePop.show()
                            }
                        })

                        llContainer.addView(mChild)
                        // If any held case id is already in mServiceList, the row is ticked and
                        // shows that case. With several matches, the one found last while walking
                        // mServiceList wins.
                        mServiceList.forEach {
                            mMultiCaseList.forEach {i ->
                                if (it == i.servicetype_id) {
                                    cbCheck.isChecked = true
                                    cbCheck.isSelected = true

                                    tvTitle.text = i.servicetype_name
                                    tvTitle.tag = i.servicetype_id
                                    tvPrice.text = i.servicetype_price
                                    tvDescription.text = i.servicetype_description

                                }
                            }
                        }
                    }
                }

            }


            ivClose.setOnClickListener {
                mDialog?.dismiss()
            }
            btnOk.setOnClickListener {
                mDialog?.dismiss()
            }

            // Created only after all rows exist, so the listeners above find it assigned when they
            // are clicked.
            mDialog = builder.create()
            mDialog.window?.attributes?.windowAnimations = R.style.DialogAnimSlideBottomTotop
            mDialog.show()
            // Clearing the flag on dismiss re-enables tvCaseChoose however the dialog was closed.
            mDialog.setOnDismissListener {
                isShowDialog = false
            }
        }
    }


    private fun showCheckAlert(msg: String) {
        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle(getString(R.string.ship_order_create))
        mBuilder.setMessage(getString(R.string.ship_order_do_pay) + msg)
        mBuilder.setPositiveButton(R.string.ship_order_do_pay) { dialog, which ->
            doCreateShipOrder()
            dialog.dismiss()
        }
        mBuilder.setNegativeButton(R.string.cancel) { dialog, which ->
            dialog.dismiss()
        }
        mBuilder.show()
    }

    /**
     * Not cancelable, so the user must press complete, which also finishes this screen.
     */
    private fun showDoneDialog(shipOrderNum: String) {
        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle(R.string.ship_order_done_title)
        mBuilder.setCancelable(false)
        mBuilder.setMessage(String.format(getString(R.string.ship_order_done_message), shipOrderNum))
        mBuilder.setPositiveButton(R.string.complete) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        mBuilder.show()
    }

    /**
     * Fetches the order for aucorder_id. On result 1 the reply becomes mEntityShipOrderInfo and
     * the form is rebuilt; otherwise the server's message is toasted. Replies that arrive while
     * the activity is finishing are dropped.
     */
    private fun getAucOrderById() {
        object : ServerCallback() {
            override fun execute() {
                ApiUtil.GetAucOrderById(this, EntityMemberLogin.UserInfo.member_id, aucorder_id, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }
                if (result.getInt("result") == 1) {
                    mEntityShipOrderInfo = EntityShipOrderInfo(this@ActivityCreateShipOrderDetail, result)
                    setViews()
                } else {
                    Toast.makeText(this@ActivityCreateShipOrderDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }
                Toast.makeText(this@ActivityCreateShipOrderDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()

    }

    /**
     * Sends the order with the bonus exactly as typed, the joined service ids and the delay flag.
     * On result 1 the done dialog shows the packing id from the reply.
     */
    private fun doCreateShipOrder() {

        // Selected service ids joined by commas
        var servicesListString = StringBuilder()
        (0 until mServiceList.size).forEach {
            // Example: ["3", "7"] gives "3,7", and an empty list gives "".
            if (it < mServiceList.size - 1) {
                servicesListString.append(mServiceList[it]).append(",")
            } else {
                servicesListString.append(mServiceList[it])
            }
        }

        object : ServerCallback() {
            override fun execute() {
                ApiUtil.CreateShipOrder(this, EntityMemberLogin.UserInfo.member_id,
                        aucorder_id,
                        aucshiporder_packingid,
                        findViewById<EditText>(R.id.edBonus).text.toString(),
                        servicesListString.toString(),
                        if (findViewById<ImageView>(R.id.ivDelayPayment).isSelected) 1 else 0,
                        ToolsUtil.getCurrentUTC())
            }

            /**
             * mDialog is shown here and dismissed in onFinish; both steps are skipped while
             * finishing.
             */
            override fun onStart() {
                if (isFinishing) {
                    return
                }
                mDialog.show()
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }
                if (result.getInt("result") == 1) {
                    // Reads aucshiporder_packingid from the first element of data. The org.json
                    // getters throw JSONException if the key or the element is missing.
                    showDoneDialog(result.getJSONArray("data").getJSONObject(0).getString("aucshiporder_packingid"))
                } else {
                    Toast.makeText(this@ActivityCreateShipOrderDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }
                Toast.makeText(this@ActivityCreateShipOrderDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                if (isFinishing) {
                    return
                }
                mDialog.dismiss()
            }
        }.execute()
    }

    /**
     * Loads the statement text every time tvDeclare is tapped and opens it only when the result is
     * 1.
     */
    private fun getDescription() {
        object : ServerCallback() {
            override fun execute() {
                ApiUtil.GetDescription(this, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }
                if (result.getInt("result") == 1) {
                    mEntityDescription = EntityDescription(result)

                    showDeclareDialog()
                } else {
                    Toast.makeText(this@ActivityCreateShipOrderDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }
                Toast.makeText(this@ActivityCreateShipOrderDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /**
     * 聲明頁
     */
    private fun showDeclareDialog() {
        BaiduUtil.recordEvent(this, "委託單：聲明", "委託單：聲明")
        val declareBuilder = AlertDialog.Builder(this, R.style.FullScreenDialog2)
        val vDeclare = View.inflate(this, R.layout.dialog_declare, null)
        val mDialogTitle = vDeclare.findViewById<TextView>(R.id.toolbar_title)
        mDialogTitle.text = getString(R.string.declare)
        val mTvDeclare = vDeclare.findViewById<TextView>(R.id.tvContent)
        // Html.fromHtml treats plain newlines as spaces, so they are turned into <br> to keep the
        // text's line breaks.
        mTvDeclare.text = Html.fromHtml(mEntityDescription.impontant_content.replace("\n", "<br>"))
        // Lets the text view scroll its own content inside the dialog.
        mTvDeclare.movementMethod = ScrollingMovementMethod()

        vDeclare.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            mDeclareDialog.dismiss()
        }

        declareBuilder.setView(vDeclare)
        mDeclareDialog = declareBuilder.create()
        mDeclareDialog.window?.attributes?.windowAnimations = R.style.DialogAnimSlideRightToLeft
        mDeclareDialog.show()
    }

    /**
     * Chooses the panel by comparing the balance with the payable in whichever panel is showing;
     * the watcher writes the same payable to both. isShown also needs every ancestor to be
     * visible, so when neither panel is on screen nothing changes. Example: a balance of 20
     * against a payable of 19.50 shows rvCanPay.
     */
    private fun checkActionLayout() {
        if (findViewById<RelativeLayout>(R.id.rvCanPay).isShown) {
            val balance = findViewById<TextView>(R.id.tvCanPayAccountBalance).text.toString().toDouble()
            val section1Payment = findViewById<TextView>(R.id.tvCanPayPayable).text.toString().toDouble()

            if (balance < section1Payment) {
                findViewById<RelativeLayout>(R.id.rvCanPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rvNotEnough).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rvCanPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rvNotEnough).visibility = View.GONE
            }

        } else if (findViewById<RelativeLayout>(R.id.rvNotEnough).isShown) {
            val balance = findViewById<TextView>(R.id.tvNotEnougnAccountBalance).text.toString().toDouble()
            val section1Payment = findViewById<TextView>(R.id.tvNotEnougnPayable).text.toString().toDouble()

            if (balance < section1Payment) {
                findViewById<RelativeLayout>(R.id.rvCanPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rvNotEnough).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rvCanPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rvNotEnough).visibility = View.GONE
            }
        }
    }


}
