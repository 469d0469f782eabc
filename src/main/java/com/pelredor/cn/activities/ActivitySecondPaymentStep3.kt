/*
 * Shows the last confirmation step of a second payment for a ship order. It reads the
 * EntityShipOrder passed as a launch argument, puts a detail fragment for the order in a
 * container, inflates one summary row per package, and compares the member balance with the amount
 * due to choose which payment panel is shown. Tapping pay sends a confirmation through an ApiUtil
 * ServerCallback. A result of 1 finishes the activity with RESULT_OK so the caller can react, and
 * the deposit button opens the balance screen instead.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import activitystarter.MakeActivityStarter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShipOrder
import com.pelredor.cn.fragments.FragmentSecondPaymentDetail
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.marcinmoskala.activitystarter.argExtra
import org.json.JSONObject

/**
 * includeStartForResult lets callers launch this screen for a result, which the RESULT_OK paths
 * below deliver.
 */
@MakeActivityStarter(includeStartForResult = true)
class ActivitySecondPaymentStep3 : BaseActivity() {

    /**
     * Filled from the launching intent's extras. listPackages and listItems are read at index 0
     * without a check, so an order with either list empty throws IndexOutOfBoundsException in
     * setViews or doSecPayConfirm.
     */
    @get:Arg
    var mEntityShipOrder: EntityShipOrder by argExtra()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_payment_step3)
        // Uses the same label as recordPageEnd in onDestroy, so the two strings should stay
        // identical.
        BaiduUtil.recordPageStart(this, "確認付款")
        // Blanks the default title so that only the custom toolbar_title text appears.
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.pay_confirm)
        // statusBarColor exists only from Lollipop, and the translucent flag is cleared so that
        // the solid color shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(false)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }
        setViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "確認付款")
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves like the back key, and returning true consumes the
            // event.
            android.R.id.home -> { onBackPressed(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }


    private fun setViews() {
        // The fragment gets the order id from the first package and the overseas transport value
        // from the first item. commitAllowingStateLoss does not throw if the state was already
        // saved, but the transaction can be lost on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.rlSecondPayDetailContainer, FragmentSecondPaymentDetail.newInstance(
                        mEntityShipOrder.listPackages[0].aucshippackage_aucshiporderoocid, mEntityShipOrder.listItems[0].aucshiporder_receivertransportoversea))
                .commitAllowingStateLoss()
        findViewById<Button>(R.id.btnPay).setOnClickListener { doSecPayConfirm() }
        findViewById<Button>(R.id.btnDeposit).setOnClickListener { ActivityBalanceStarter.start(this, true) }
        // The package rows and pay panels are built only after the fragment transaction and button
        // listeners are set up.
        setPackageView()
        setPayLayout()
    }

    private fun setPackageView() {
        val count = mEntityShipOrder.listPackages.size
        // Builds one row per package. The label number is i + 1 given as text to
        // ToolsUtil.numToChinese, so the first package is passed "1".
        for (i in 0 until count) {
            val packageView = View.inflate(this, R.layout.item_package_detail, null)
            packageView.findViewById<TextView>(R.id.tvPackageNumber).text = String.format(getString(R.string.second_payment_box_number), ToolsUtil.numToChinese((i + 1).toString()))
            packageView.findViewById<TextView>(R.id.tvPackageId).text = mEntityShipOrder.listPackages[i].aucshippackage_packageid
            packageView.findViewById<TextView>(R.id.tvPackageWeight).text =
                    String.format(getString(R.string.second_payment_box_size),
                            mEntityShipOrder.listPackages[i].aucshippackage_volume, mEntityShipOrder.listPackages[i].aucshippackage_weight)
            // The shipment number and receive date rows are hidden on this screen.
            packageView.findViewById<RelativeLayout>(R.id.rlAucshippackageShipmentnoLayout).visibility = View.GONE
            packageView.findViewById<RelativeLayout>(R.id.rlReceiveDateLayout).visibility = View.GONE
            packageView.findViewById<TextView>(R.id.tvProductDetail).text =
                    String.format(getString(R.string.value_item), mEntityShipOrder.listPackages[i].itemCount.toString())
            packageView.findViewById<TextView>(R.id.tvTotalMoney).text =
                    mEntityShipOrder.listPackages[i].aucshippackage_customs
            // Each loop pass has its own i, so each row opens the infoList of its own package.
            packageView.findViewById<RelativeLayout>(R.id.rlProductDetailLayout).setOnClickListener {
                ActivityShowBoxItemStarter.start(this, mEntityShipOrder.listPackages[i].infoList)
            }
            // aucshippackage_addressid is force-unwrapped here and below, so a package without an
            // address throws NullPointerException.
            packageView.findViewById<TextView>(R.id.tvReceiver).text =
                    mEntityShipOrder.listPackages[i].aucshippackage_addressid!!.address_membername
            // Joins zip code, country, province and street with no separators between them.
            packageView.findViewById<TextView>(R.id.tvReceiveAddress).text =
                    mEntityShipOrder.listPackages[i].aucshippackage_addressid!!.address_zipcode +
                            mEntityShipOrder.listPackages[i].aucshippackage_addressid!!.address_countryname +
                            mEntityShipOrder.listPackages[i].aucshippackage_addressid!!.address_provincename +
                            mEntityShipOrder.listPackages[i].aucshippackage_addressid!!.address_address

            packageView.findViewById<TextView>(R.id.tvMobileNum).text =
                    mEntityShipOrder.listPackages[i].aucshippackage_addressid!!.address_mphone
            packageView.findViewById<TextView>(R.id.tvContactPhone).text =
                    mEntityShipOrder.listPackages[i].aucshippackage_addressid!!.address_phone
            packageView.findViewById<TextView>(R.id.tvDeliverWay).text =
                    mEntityShipOrder.listPackages[i].aucshippackage_transportlocalText

            val tvInsurance = packageView.findViewById<TextView>(R.id.tvInsurance)
            // Only the exact string "1" counts as insured, and any other value shows "no". Only
            // the else branch sets a 14sp text size.
            if (mEntityShipOrder.listPackages[i].aucshippackage_isinsurance == "1") {
                tvInsurance.setTextColor(ContextCompat.getColor(this, R.color.color_303030))
                tvInsurance.text = getString(R.string.ok)
                tvInsurance.isSelected = true

            } else {
                tvInsurance.setTextColor(ContextCompat.getColor(this, R.color.color_303030))
                tvInsurance.textSize = 14F
                tvInsurance.text = getString(R.string.no)
                tvInsurance.isSelected = false

            }
            packageView.findViewById<LinearLayout>(R.id.llDeliverDateLayout).visibility = View.VISIBLE
            packageView.findViewById<TextView>(R.id.tvDeliverDate).text =
                    mEntityShipOrder.listPackages[i].aucshippackage_hopeshipdate
            // Appends each row to the container, so calling this method again would add duplicate
            // rows.
            findViewById<LinearLayout>(R.id.llPackageContainer).addView(packageView)
        }
    }

    private fun setPayLayout() {
        if (mEntityShipOrder.member_accountbalance.toDouble() >= mEntityShipOrder.fsshouldpayLocal.toDouble()) {
            findViewById<LinearLayout>(R.id.rvCanPay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rvNotEnough).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.rvCanPay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rvNotEnough).visibility = View.VISIBLE
        }
        // Both panels are filled whichever one is visible, so switching visibility needs no extra
        // binding.
        findViewById<TextView>(R.id.tvNotEnoughAccountBalance).text =
                mEntityShipOrder.member_accountbalance
        findViewById<TextView>(R.id.tvCanPayAccountBalance).text =
                mEntityShipOrder.member_accountbalance
        findViewById<TextView>(R.id.tvCanPayPayable).text =
                mEntityShipOrder.fsshouldpayLocal
        findViewById<TextView>(R.id.tvNotEnoughPayable).text =
                mEntityShipOrder.fsshouldpayLocal
    }

    /**
     * The positive button returns RESULT_OK with an empty intent and closes the screen, as a
     * successful confirmation does.
     */
    private fun showPayDoneDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.second_payment_step03_done_title)
        builder.setMessage(R.string.second_payment_step03_done_message)
        builder.setPositiveButton(R.string.second_payment_step03_check_paid) { dialog, _ ->
            dialog.dismiss()
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        builder.show()
    }


    /**
     * The anonymous callback's own execute is called at the end. It passes the callback itself to
     * ApiUtil.SecPayConfirm, which is how onStart, onSuccess, onFail and onFinish receive the
     * outcome.
     */
    private fun doSecPayConfirm() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // Sends the member id, the first package's order id and the current UTC time from
                // ToolsUtil.
                ApiUtil.SecPayConfirm(this, EntityMemberLogin.UserInfo.member_id, mEntityShipOrder.listPackages[0].aucshippackage_aucshiporderoocid, ToolsUtil.getCurrentUTC())
            }

            override fun onStart() {
                // Each callback checks isFinishing so that no dialog or toast is shown for a
                // screen that is already closing.
                if (!isFinishing) {
                    mDialog.show()
                }
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    // getInt throws JSONException if "result" is missing. Only 1 is success: the
                    // loading dialog is closed before the toast, and RESULT_OK is returned to the
                    // caller.
                    if (result.getInt("result") == 1) {
                        mDialog.dismiss()
                        val toast = Toast.makeText(this@ActivitySecondPaymentStep3, getString(R.string.ship_order_done_title), Toast.LENGTH_SHORT)
                        toast.show()
                        val intent = Intent()
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // Any other result shows the server's "message", and getString throws if
                        // that key is absent. The loading dialog is left for onFinish to close.
                        showFailDialog(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    // errMsg is not shown. The user always sees the generic system error text.
                    val toast = Toast.makeText(this@ActivitySecondPaymentStep3, getString(R.string.common_system_err), Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

            override fun onFinish() {
                if (!isFinishing) {
                    // Closes the loading dialog for the paths that do not close it themselves.
                    mDialog.dismiss()
                }
            }
        }.execute()
    }

    /**
     * Shows the given text under the payment-failed title, and its only button just closes the
     * dialog.
     */
    private fun showFailDialog(errorlog: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.payment_fail).toString())
        builder.setMessage(errorlog)
        builder.setPositiveButton(R.string.str_confirm) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    companion object {

        const val REQUEST_CODE_STEP_FINISH = 200
    }

}
