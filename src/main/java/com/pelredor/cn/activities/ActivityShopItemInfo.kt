/*
 * Shows read-only details of one shop item, all passed in as intent string extras. onCreate sets
 * up the layout, a blank built-in title with a custom toolbar heading and the status bar colour,
 * then calls setViews. setViews copies each extra into its TextView, turning flag-like extras into
 * ok or no strings and handing the two timestamps to setStartTime and setEndTimeLocal for parsing
 * and formatting. Page start and end are recorded with BaiduUtil in onCreate and onDestroy under
 * the same label.
 */
package com.pelredor.cn.activities

import activitystarter.Arg

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.utils.ToolsUtil
import com.marcinmoskala.activitystarter.argExtra

import java.util.Calendar

class ActivityShopItemInfo : BaseActivity() {

    @Arg
    var ItemStatus by argExtra<String>()
    @Arg
    var Quantity by argExtra<String>()
    @Arg
    var Location by argExtra<String>()
    @Arg
    var StartTime by argExtra<String>()
    @Arg
    var EndTimeLocal by argExtra<String>()
    @Arg
    var ItemReturnable by argExtra<String>()
    @Arg
    var HighestBidders by argExtra<String>()
    @Arg
    var Initprice by argExtra<String>()
    /**
     * Defaults to "0" when the extra is absent, so the auto-extension row reads no unless the
     * caller passes exactly "1".
     */
    @Arg
    var IsAutomaticExtension by argExtra("0")
    @Arg
    var IsEarlyClosing by argExtra("0")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopitem_info)

        // The label must match the one passed to recordPageEnd in onDestroy so both calls refer to
        // the same page.
        BaiduUtil.recordPageStart(this, "商品情報")

        // Blanks the built-in title because the toolbar_title TextView carries the visible
        // heading.
        title = ""
        val mToolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        mToolbarTitle.text = getString(R.string.item_info_title)
        // statusBarColor exists only from API 21. The translucent flag is cleared and system bar
        // background drawing is enabled so the colour actually shows.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(false)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityShopItemInfo, R.drawable.color_action_bar))
        }
        setViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "商品情報")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back button, and returning true marks the event
            // as handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setViews() {
        val mTvItemStatus = findViewById<TextView>(R.id.tvItemStatus)
        mTvItemStatus.text = ItemStatus

        val mTvQuantity = findViewById<TextView>(R.id.tvQuantity)
        mTvQuantity.text = Quantity

        val mTvLocation = findViewById<TextView>(R.id.tvLocation)
        mTvLocation.text = Location

        setStartTime()
        setEndTimeLocal()

        val mTvItemReturnable = findViewById<TextView>(R.id.tvItemReturnable)
        // toBoolean is true only for "true" in any letter case, so values such as "1" or "yes"
        // display no.
        mTvItemReturnable.text = if (ItemReturnable.toBoolean()) getString(R.string.ok) else getString(R.string.no)

        val mTvHighestBidders = findViewById<TextView>(R.id.tvHighestBidders)
        mTvHighestBidders.text = HighestBidders

        val mTvInitPrice = findViewById<TextView>(R.id.tvInitprice)
        mTvInitPrice.text = Initprice

        val mTvAutoExtension = findViewById<TextView>(R.id.tvAutoExtension)
        // Unlike ItemReturnable, this and IsEarlyClosing compare with "1" exactly, so "true" would
        // display no.
        mTvAutoExtension.text = if (IsAutomaticExtension == "1") getString(R.string.ok) else getString(R.string.no)

        val mTvEarlyClosing = findViewById<TextView>(R.id.tvEarlyClosing)
        mTvEarlyClosing.text = if (IsEarlyClosing == "1") getString(R.string.ok) else getString(R.string.no)
    }

    private fun setStartTime() {
        // When parsing gives null, the text is set to an empty string, so a missing or unreadable
        // time shows blank.
        val date = ToolsUtil.getDate_FullUtcFormat(StartTime)
        // Calendar.getInstance uses the device's default time zone, so the fields read below are
        // local clock values of the parsed instant.
        val calendar = Calendar.getInstance()
        if (date != null) calendar.time = date
        // MONTH is zero-based, so a March date yields 2 and is shown as 3. The arguments fill
        // value_datetime in the order month, day, hour, minute.
        val value = if (date == null) "" else String.format(resources.getString(R.string.value_datetime),
                (calendar[Calendar.MONTH] + 1),
                calendar[Calendar.DATE],
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE])

        val mTvStartTime = findViewById<TextView>(R.id.tvStartTime)
        mTvStartTime.text = value
    }

    private fun setEndTimeLocal() {
        // Same parse-and-format steps as setStartTime, applied to EndTimeLocal and written to its
        // own view.
        val date = ToolsUtil.getDate_FullUtcFormat(EndTimeLocal)
        val calendar = Calendar.getInstance()
        if (date != null) calendar.time = date
        val value = if (date == null) "" else String.format(resources.getString(R.string.value_datetime),
                (calendar[Calendar.MONTH] + 1),
                calendar[Calendar.DATE],
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE])

        val mTvEndTimeLocal = findViewById<TextView>(R.id.tvEndTimeLocal)
        mTvEndTimeLocal.text = value
    }


}
