/*
 * Lets the member set each item's declared value as a percentage share of its price, shows the
 * boxes with those totals, and sends them on. A bar and a text field hold the share together. The
 * save button writes the amounts into the items and redraws, and setViews stores each box's total
 * in mTotalCustomsFee and enables Next only when no item is at 0. Next runs three server calls in
 * a chain: getInsurance, updatePackageCustoms, then getMyShipOrder. Each call starts the next only
 * on success and reads the box fields that the earlier steps wrote.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import activitystarter.MakeActivityStarter
import com.marcinmoskala.activitystarter.argExtra

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShipOrder
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import org.json.JSONArray
import org.json.JSONObject

/**
 * The second step of the second payment: each item's declared (customs) value, as one share of
 * its price for every box. Next sends the boxes' insurance and customs to the server and opens the
 * third step with the ship order as the server then has it. A paid third step closes this step
 * with its result.
 */
@MakeActivityStarter(includeStartForResult = true)
class ActivitySecondPaymentStep2 : BaseActivity() {

    /**
     * Edited in place: item amounts and the boxes' totals and insurance fees are written into its
     * packages and read back by the server calls.
     */
    @get:Arg
    var mEntityShipOrder: EntityShipOrder by argExtra()
    @get:Arg
    var mIsType7: Boolean by argExtra()

    /**
     * Its progress is the share in percent; moving it alone changes no amount until the save
     * button is pressed.
     */
    private lateinit var sbPercentage: SeekBar
    private lateinit var edSelectedPercentage: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_payment_step2)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.prepare_sec_pay)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        sbPercentage = findViewById(R.id.sbPercentage)
        edSelectedPercentage = findViewById(R.id.edSelectedPercentage)
        // The field and the bar follow each other; an emptied field goes back to 0.
        edSelectedPercentage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Emptying the field writes "0", which fires this watcher again and moves the bar to
            // 0. SeekBar clamps a value above its max, and onProgressChanged then rewrites the
            // field to the clamped value.
            override fun afterTextChanged(edt: Editable) {
                if (edt.toString().isEmpty()) {
                    edSelectedPercentage.setText("0")
                } else {
                    sbPercentage.progress = edt.toString().toInt()
                }
            }
        })
        sbPercentage.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Rewrites the field only when the texts differ, so the two listeners do not loop.
                // Typing "50" sets progress 50, the texts match and nothing more happens. Typing
                // "007" sets 7; "007" differs from "7", so the field becomes "7" and the bar is
                // already there.
                if (edSelectedPercentage.text.toString() != progress.toString()) {
                    edSelectedPercentage.setText(progress.toString())
                    // Moves the cursor after the last digit so typing goes on at the end.
                    edSelectedPercentage.setSelection(edSelectedPercentage.text.length)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        findViewById<View>(R.id.btnSaveValue).setOnClickListener { setAllItemCustomsAmount() }
        // Sends the amounts from the last save, not the bar's current value if it has moved since.
        findViewById<Button>(R.id.btnToSecondPayStep03).setOnClickListener { getInsurance() }

        // Every item is declared at its full price until the share is changed.
        sbPercentage.progress = 100
        // Runs after the bar is set, so the first amounts use 100 % and the boxes are drawn once
        // at start.
        setAllItemCustomsAmount()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ActivitySecondPaymentStep3.REQUEST_CODE_STEP_FINISH && resultCode == Activity.RESULT_OK) {
            // Only the OK result goes back; step 3's data is not passed on.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * Each item's customs value is its price times the share, rounded to whole yen: 30 % of 199
     * is 60.
     */
    private fun setAllItemCustomsAmount() {
        for (box in mEntityShipOrder.listPackages) {
            for (info in box.infoList) {
                // Math.round rounds halves up, so 50 % of 199 is 99.5 and becomes 100. The price
                // is parsed from its string on every call.
                info.setCustomsFeeAndTotal(Math.round(sbPercentage.progress * info.aucshippackageinfo_price.toDouble() / 100).toInt())
            }
        }
        setViews()
    }

    private fun setViews() {
        val llBlockContainer = findViewById<LinearLayout>(R.id.llBlockContainer)
        // Blocks are rebuilt from scratch, so repeated saves do not stack them.
        llBlockContainer.removeAllViews()
        // An item declared at 0 cannot be sent on.
        var hasZero = false
        for (i in mEntityShipOrder.listPackages.indices) {
            val box = mEntityShipOrder.listPackages[i]
            val view = View.inflate(this, R.layout.item_sec_pay02_step02, null)
            // Boxes are numbered from 1 in list order.
            view.findViewById<TextView>(R.id.tvBoxNum).text =
                    String.format(getString(R.string.second_payment_box_number), ToolsUtil.numToChinese((i + 1).toString()))
            view.findViewById<TextView>(R.id.tvPackageId).text = box.aucshippackage_packageid
            view.findViewById<TextView>(R.id.tvBoxSize).text =
                    String.format(getString(R.string.second_payment_box_size), box.aucshippackage_volume, box.aucshippackage_weight)
            // Shown as a Double: prices "100" and "250" give "350.0".
            view.findViewById<TextView>(R.id.tvItemAmount).text = box.infoList.sumByDouble { it.aucshippackageinfo_price.toDouble() }.toString()
            val totalCustomsFee = box.infoList.sumBy { it.TotalCustomsFee }
            if (box.infoList.any { it.TotalCustomsFee == 0 }) {
                hasZero = true
            }
            // Kept as a string on the box. getInsurance and updatePackageCustoms send this value,
            // so they use the totals from the last redraw.
            box.mTotalCustomsFee = totalCustomsFee.toString()
            view.findViewById<TextView>(R.id.tvItemCustomsAmount).text = box.mTotalCustomsFee
            val address = box.deliverAddress
            // A box without an address keeps these four fields as the layout has them.
            if (address != null) {
                view.findViewById<TextView>(R.id.tvReceiver).text = address.address_membername
                view.findViewById<TextView>(R.id.tvReceiveAddress).text = address.address_zipcode + address.address_countryname +
                        address.address_provincename + address.address_address
                view.findViewById<TextView>(R.id.tvMobileNum).text = address.address_mphone
                view.findViewById<TextView>(R.id.tvContactPhone).text = address.address_phone
            }
            // A missing shipment info sets null, which TextView shows as empty.
            view.findViewById<TextView>(R.id.tvDeliverWay).text = box.shipmentInfo?.shiptypename
            view.findViewById<TextView>(R.id.tvInsurance).text = getString(if (box.needInsurance) R.string.ok else R.string.no)
            view.findViewById<TextView>(R.id.tvDeliverDate).text = box.deliverDate
            // Each block's update button is hidden; amounts change here only through the share.
            view.findViewById<View>(R.id.btnUpdateAmount).visibility = View.GONE
            llBlockContainer.addView(view)
        }
        // With no boxes nothing is found at 0, and Next stays enabled.
        findViewById<Button>(R.id.btnToSecondPayStep03).isEnabled = !hasZero
    }

    private fun getInsurance() {
        // The four arrays are parallel, and index i of each describes box i. Insurance goes as "1"
        // or "0", and a missing ship type or country goes as an empty string.
        val boxes = mEntityShipOrder.listPackages
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.GetInsuranceFeeMulti(this,
                        JSONArray(boxes.map { if (it.needInsurance) "1" else "0" }),
                        JSONArray(boxes.map { it.shipmentInfo?.shiptype ?: "" }),
                        JSONArray(boxes.map { it.deliverAddress?.address_country ?: "" }),
                        JSONArray(boxes.map { it.mTotalCustomsFee }),
                        ToolsUtil.getCurrentUTC())
            }

            override fun onStart() {
                // Every callback checks isFinishing, so no dialog or toast is touched once the
                // activity is closing.
                if (!isFinishing) {
                    mDialog.show()
                }
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    // A result other than 1 carries a single message string, which is shown as a
                    // toast, and the chain stops there.
                    if (result.getInt("result") == 1) {
                        // The fee at index i belongs to box i.
                        val data = result.getJSONArray("data")
                        for (i in boxes.indices) {
                            // Each fee is kept as the string form of the returned value and is
                            // read later by updatePackageCustoms.
                            boxes[i].mInsuranceFee = data.get(i).toString()
                        }
                        // The next call starts only after every fee is stored, since it sends
                        // them.
                        updatePackageCustoms()
                    } else {
                        Toast.makeText(this@ActivitySecondPaymentStep2, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                // A failed request shows a generic system error rather than errMsg.
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySecondPaymentStep2, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {
                if (!isFinishing) {
                    mDialog.dismiss()
                }
            }
        }.execute()
    }

    /**
     * Items and boxes go as comma lists in list order: every box's items one after another, and
     * each box's total, insurance fee and id.
     */
    private fun updatePackageCustoms() {
        val boxes = mEntityShipOrder.listPackages
        // Items are flattened box after box. Boxes A (items a1, a2) and B (item b1) send ids
        // "a1,a2,b1", while each box list has two entries.
        val items = boxes.flatMap { it.infoList }
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // The order id is taken from the first box.
                ApiUtil.UpdatePackageCustoms(this, EntityMemberLogin.UserInfo.member_id,
                        boxes[0].aucshippackage_aucshiporderoocid,
                        items.joinToString(",") { it.aucshippackageinfo_id },
                        items.joinToString(",") { it.CustomsFee.toString() },
                        boxes.joinToString(",") { it.mTotalCustomsFee },
                        boxes.joinToString(",") { it.mInsuranceFee },
                        boxes.joinToString(",") { it.aucshippackage_packageid },
                        ToolsUtil.getCurrentUTC())
            }

            override fun onStart() {
                if (!isFinishing) {
                    mDialog.show()
                }
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        // Fetches the order again so step 3 gets the server's copy rather than
                        // this activity's edited one.
                        getMyShipOrder(boxes[0].aucshippackage_aucshiporderoocid)
                    } else {
                        Toast.makeText(this@ActivitySecondPaymentStep2, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySecondPaymentStep2, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {
                if (!isFinishing) {
                    mDialog.dismiss()
                }
            }
        }.execute()
    }

    private fun getMyShipOrder(oocid: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.GetMyShipOrder(this, EntityMemberLogin.UserInfo.member_id, "", "", oocid, "8", ToolsUtil.getCurrentUTC())
            }

            override fun onStart() {
                if (!isFinishing) {
                    mDialog.show()
                }
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        // The request code is the one onActivityResult matches, so a paid step 3
                        // closes this step.
                        ActivitySecondPaymentStep3Starter.startForResult(this@ActivitySecondPaymentStep2, EntityShipOrder(result),
                                ActivitySecondPaymentStep3.REQUEST_CODE_STEP_FINISH)
                    } else {
                        Toast.makeText(this@ActivitySecondPaymentStep2, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySecondPaymentStep2, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {
                if (!isFinishing) {
                    mDialog.dismiss()
                }
            }
        }.execute()
    }
}
