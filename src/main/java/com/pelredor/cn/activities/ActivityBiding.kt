/*
 * Fills a bid form from the arguments the starter put in the intent, checks the typed price and
 * quantity, and sends the bid through ApiUtil.placeAuctionPrice. The @Arg properties are read
 * through argExtra, each with a default for a missing extra, and onCreate only displays them.
 * placeBid reads the form and rejects bad input with a toast before any request is made. Otherwise
 * it runs a ServerCallback whose onStart and onFinish show and dismiss mDialog around the request.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.marcinmoskala.activitystarter.argExtra
import com.pelredor.cn.R
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import org.json.JSONObject

/**
 * Places a bid on an item (or buys it at once, fromBidorbuy): the price, the quantity and whether
 * to bid now or in the last minutes. A placed bid closes the screen with RESULT_OK; the server's
 * refusal (a price under the minimum, say) is shown and the screen stays.
 */
class ActivityBiding : BaseActivity() {

    /**
     * Switches to buy-now mode: the buy-now title, a fixed price field and bid-now type.
     */
    @Arg var fromBidorbuy: Boolean by argExtra(false)
    @Arg var aucorder_id: String by argExtra("")
    /**
     * Buy-now price as text. The exact text "0" means there is none, and its line is hidden.
     */
    @Arg var bidorbuy: String by argExtra("0")
    @Arg var bids: String by argExtra("0")
    @Arg var mintobid: String by argExtra("0")
    @Arg var bidorbuyLocal: String by argExtra("0")
    @Arg var currentPrice: String by argExtra("0")
    @Arg var currentPriceLocal: String by argExtra("0")
    /**
     * Upper limit for the quantity field. If it is not a number it counts as 0, and every quantity
     * is refused.
     */
    @Arg var quantity: String by argExtra("1")
    @Arg var endTimeLocal: String by argExtra("")
    /**
     * The renamed getter keeps this String property from clashing with Activity's own getTitle.
     */
    @Arg @get:JvmName("getTitle_2") var title: String by argExtra("")
    @Arg var img: ArrayList<String> by argExtra(ArrayList())
    @Arg var aucorder_platform_id: String by argExtra("")
    @Arg var bidtype: String by argExtra("")
    @Arg var exrate: String by argExtra("1")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_biding)
        findViewById<TextView>(R.id.toolbar_title).text = getString(if (fromBidorbuy) R.string.biding_buynow else R.string.biding_bid)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityBiding, R.drawable.color_action_bar))
        }
        // Only the first picture is shown, and none when the list is empty.
        if (img.isNotEmpty()) ViewUtil.showThumb(findViewById<SimpleDraweeView>(R.id.sdvImage), img[0])
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvCurrentPrice).text = String.format(getString(R.string.biding_current_price),
                ToolsUtil.formattedPrice(currentPrice), currentPriceLocal)
        findViewById<TextView>(R.id.tvBidorbuy).text = String.format(getString(R.string.value_bidorbuy), ToolsUtil.formattedPrice(bidorbuy), bidorbuyLocal)
        findViewById<TextView>(R.id.tvBidorbuy).visibility = if (bidorbuy == "0") View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvEndTime).text = endTimeLocal
        findViewById<TextView>(R.id.tvMintobid).text = String.format(getString(R.string.biding_mintobid), ToolsUtil.formattedPrice(mintobid))

        val etPrice = findViewById<EditText>(R.id.etPrice)
        if (fromBidorbuy) {
            // Buying at once: the buy-now price, bid now.
            etPrice.setText(bidorbuy)
            etPrice.isEnabled = false
            findViewById<View>(R.id.rgBidType).visibility = View.GONE
            findViewById<RadioButton>(R.id.rbNow).isChecked = true
        } else {
            etPrice.setText(mintobid)
            // bidtype "1" preselects bidding now. Any other value, including the empty default,
            // preselects the last minutes.
            findViewById<RadioButton>(if (bidtype == "1") R.id.rbNow else R.id.rbLast).isChecked = true
        }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { placeBid() }
    }

    private fun placeBid() {
        // Commas are dropped before parsing, so "1,200" gives 1200. Text that is still not an
        // integer becomes 0 and fails the minimum check.
        val price = findViewById<EditText>(R.id.etPrice).text.toString().replace(",", "").toIntOrNull() ?: 0
        val amount = findViewById<EditText>(R.id.etQuantity).text.toString().toIntOrNull() ?: 0
        // The first failing check wins, in the order price, amount, quantity limit; 0 means no
        // error. For example, with quantity "3" and amount 5, the too-many message is shown.
        val error = when {
            price < 1 -> R.string.page_gavel_error_price_min
            amount < 1 -> R.string.page_gavel_error_amount_min
            amount > (quantity.toIntOrNull() ?: 0) -> R.string.page_gavel_error_amount_too_many
            else -> 0
        }
        if (error != 0) {
            Toast.makeText(this, getString(error), Toast.LENGTH_SHORT).show()
            return
        }
        // The radio choice maps to the server's type: "1" for now, "2" for the last minutes.
        // Buy-now hides the group with rbNow checked, so it sends "1".
        val type = if (findViewById<RadioButton>(R.id.rbNow).isChecked) "1" else "2"
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mDialog.show()
            }

            override fun execute() {
                // The arguments are sent as received; price and amount go as plain integers, so
                // "1,200" is sent as "1200".
                ApiUtil.placeAuctionPrice(aucorder_id, title, currentPrice, bidorbuy, bids, type, price.toString(),
                        amount.toString(), this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) return
                if (result.getInt("result") == 1) {
                    Toast.makeText(this@ActivityBiding, getString(R.string.page_gavel_message_bid_success), Toast.LENGTH_SHORT).show()
                    // RESULT_OK with an empty Intent tells the caller that the bid went through.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                } else {
                    // Only the first entry of the server's message array is shown. optString
                    // returns an empty text if that entry is missing.
                    AlertDialog.Builder(this@ActivityBiding)
                            .setMessage(result.getJSONArray("message").optString(0))
                            .setPositiveButton(R.string.ok, null)
                            .show()
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityBiding, errMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                // Closes the dialog opened in onStart.
                mDialog.dismiss()
            }
        }.execute()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
