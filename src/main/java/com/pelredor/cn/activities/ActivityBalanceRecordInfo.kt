/*
 * Shows the details of one balance record passed in as an extra, filling a fixed set of TextViews
 * from its fields. The date goes through ToolsUtil.UTCToLocalTime before display. The fee and bank
 * rows are hidden when their values are zero or empty. BaiduUtil.recordPageStart in onCreate and
 * recordPageEnd in finish get the same page label, so the two calls bracket this screen's life.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityGetAccount
import com.pelredor.cn.utils.ToolsUtil
import com.marcinmoskala.activitystarter.argExtra

class ActivityBalanceRecordInfo : AppCompatActivity() {

    /**
     * Every value shown on this screen comes from this one item.
     */
    @Arg
    var mInfoItem: EntityGetAccount.ListItem by argExtra()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance_record_info)

        BaiduUtil.recordPageStart(this,"收支紀錄明細")

        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)

        title = ""

        // The header is fixed for this screen, so it is set once here rather than by a fragment.
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.balance_record_title)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        if(supportActionBar != null){
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }


        // The stored time is UTC and is converted to the device's local time before it is shown.
        findViewById<TextView>(R.id.tvBalanceDate).text = ToolsUtil.UTCToLocalTime(mInfoItem.account_datetime)
        findViewById<TextView>(R.id.tvBalanceAbstract).text = mInfoItem.abstract
        findViewById<TextView>(R.id.tvBalanceIn).text = mInfoItem.checkin
        findViewById<TextView>(R.id.tvBalanceOut).text = mInfoItem.checkout
        findViewById<TextView>(R.id.tvBalance).text = mInfoItem.balance

        // surcharge is the server's amount text, such as "1.50"; it throws if empty. The fee row is
        // shown only when it is non-zero.
        if(mInfoItem.surcharge.toDouble() == 0.0) {
            // GONE takes the row out of the layout, so no blank gap is left where the fee would
            // be.
            findViewById<RelativeLayout>(R.id.rlFee).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlFee).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBalanceFee).text = mInfoItem.surcharge
        }

        // An empty account string, as on records with no bank transfer, hides the bank row the
        // same way.
        if(mInfoItem.bank_account.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rlBank).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlBank).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBalanceBank).text = mInfoItem.bank_account
        }

    }

    /**
     * The end call uses the same label as the start call in onCreate so the two are matched.
     */
    override fun finish() {
        super.finish()
        BaiduUtil.recordPageEnd(this,"收支紀錄明細")
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
