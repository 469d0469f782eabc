/*
 * Runs the first step of a second payment for a ship order: it loads the order's packages, and for
 * each package the user picks an address, a delivery method, optional insurance and a hoped ship
 * date. getMyShipOrder fetches the order, and setViews builds one box view per package plus
 * parallel per-package arrays indexed by package position. Tapping a box's address button stores
 * that position in iFillWhich and starts the chain getAddress, showAddressDialog, getShipment,
 * showShipmentDialog. Confirming the shipment dialog calls setDeliverInfo, which fills the arrays
 * at that position and updates the box, while the isShowDialog flag keeps only one such flow
 * running at a time. Once every package is filled the Next button is enabled, and
 * doShipmentConfirm sends the arrays as comma-joined strings before opening step 2 for result.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.adapters.ChooseAddressBookRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityAddressBook
import com.pelredor.cn.entities.EntityMemberLogin.UserInfo
import com.pelredor.cn.entities.EntityShipOrder
import com.pelredor.cn.entities.EntityShipment
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ApiUtil.Companion.ServerCallback
import com.pelredor.cn.utils.ToolsUtil
import com.marcinmoskala.activitystarter.argExtra
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * Several lateinit fields are assigned only after a server reply or a dialog build, so readers
 * depend on call order: getMyShipOrder before setViews, getAddress before showAddressDialog, and
 * getShipment before showShipmentDialog.
 */
class ActivitySecondPaymentStep1 : BaseActivity() {
    /**
     * Compared with "7" in onCreate to set mIsType7, its only use in this class.
     */
    @get:Arg
    var aucshiporder_receivertransportoversea: String by argExtra()
    /**
     * Order id passed to GetMyShipOrder, GetShipmentFeeByWeight and ShipmentConfirm.
     */
    @get:Arg
    var aucshiporder_oocid: String by argExtra()
    /**
     * Position of the package whose box started the current address flow. setDeliverInfo writes
     * every per-package array at this index, so it must stay unchanged until the shipment dialog
     * is confirmed.
     */
    private var iFillWhich = 0
    private lateinit var mEntityAddressBook: EntityAddressBook
    /**
     * Assigned in this class only when getAddress finds exactly one address; setDeliverInfo reads
     * it with !! for the address id and the box text.
     */
    var mSelectedAddress: EntityAddressBook.ListItem? = null
    private lateinit var mEntityShipment: EntityShipment
    /**
     * Delivery option tapped in the shipment dialog; reset to null each time that dialog is built
     * so the confirm check never sees a choice from an earlier dialog.
     */
    private var mSelectedShipment: EntityShipment.ListItem? = null
    /**
     * Row views of the current shipment dialog, kept so clearSelection can reset every row before
     * one is marked.
     */
    private var mDeliverItems = ArrayList<View>()
    /**
     * Package id sent to GetShipmentFeeByWeight, taken from the box whose address button was
     * tapped.
     */
    private var mSelectedPackageId = ""
    /**
     * Hoped ship date in yyyy-MM-dd form, the value handed to setDeliverInfo; the dialog text
     * shows the same day as yyyy/MM/dd.
     */
    private var mSelectedDeliverDate = ""
    /**
     * Box view that setDeliverInfo updates; assigned together with iFillWhich.
     */
    private lateinit var mSelectedBoxView: View
    private lateinit var AddressDialog: AlertDialog
    private lateinit var ShipmentDialog: AlertDialog
    /**
     * Guard for the address and shipment flow. Box buttons start a flow only while it is false,
     * and the address confirm button calls getShipment only while it is true, clearing it first so
     * a double tap sends one request.
     */
    private var isShowDialog = false
    /**
     * True when the chosen date falls on a Sunday; the shipment confirm button refuses to continue
     * while it is set.
     */
    private var IsSundaySelected = false
    /**
     * One entry per package, all set to false in setViews and to true in setDeliverInfo.
     * checkIsAllFilled unwraps the entries with !!, which holds because setViews fills every slot.
     */
    private lateinit var hasFilledInfo: Array<Boolean?>

    //傳給 server
    private lateinit var packageidStrArr: Array<String?>
    /**
     * These arrays line up with listPackages by index. setDeliverInfo fills one slot per confirmed
     * package, and doShipmentConfirm flattens each array into one comma-separated string.
     */
    private lateinit var overseashiptypeStrArr: Array<String?>
    private lateinit var overseashipfeeStrArr: Array<String?>
    private lateinit var localshiptypeStrArr: Array<String?>
    private lateinit var localshipfeeStrArr: Array<String?>
    /**
     * Every slot is set to "0" in setViews, and no other code in this class changes it.
     */
    private lateinit var forAbandonStrArr: Array<String?>
    private lateinit var addressIdStrArr: Array<String?>
    /**
     * Holds "1" or "0" from the insurance choice of each package.
     */
    private lateinit var insuranceStrArr: Array<String?>
    private lateinit var hopeshipdateStrArr: Array<String?>

    /**
     * Order loaded by getMyShipOrder; the size of its listPackages fixes the number of boxes and
     * the length of every per-package array.
     */
    private lateinit var mEntityShipOrder: EntityShipOrder
    private lateinit var ManualDialog: AlertDialog
    /**
     * Set when the oversea transport argument is "7". It shows the clearance fee row and changes
     * which price goes into the oversea and local fee arrays.
     */
    private var mIsType7 = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_payment_step1)
        overridePendingTransition(R.anim.anim_slide_up, R.anim.stay)

        val mActivity = this
        // Paired with recordPageEnd in onDestroy under the same page name.
        BaiduUtil.recordPageStart(mActivity, "準備第二次付款")

        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.prepare_sec_pay)

        //設置狀態列的顏色
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(mActivity, R.color.colorPrimaryDark)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            // Home/up is turned off; the ivCancel icon wired in setViews is the way back.
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setHomeButtonEnabled(false)
            supportActionBar!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.color_action_bar
                )
            )
        }

        mIsType7 = aucshiporder_receivertransportoversea == "7"

        // Nothing else on the screen is built until this request succeeds, because setViews runs
        // from its success callback.
        getMyShipOrder()

    }

    override fun finish() {
        super.finish()
        // Slide-down exit that mirrors the slide-up enter set in onCreate.
        overridePendingTransition(R.anim.stay, R.anim.anim_slide_down)
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "準備第二次付款")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActivityResult", "onActivityResult")
        Log.e("requestCode", requestCode.toString())
        // Request 200 is step 2, started from doShipmentConfirm; when it returns any data, this
        // screen closes too.
        if (requestCode == 200) {
            if (data != null) {
                Log.e("data != null", "data != null")
                finish()
            }
        }
        // Request 1001 returns from the address book screen opened from the address dialog. That
        // dialog was dismissed before leaving, which cleared isShowDialog, so the flag is set
        // again to let the address confirm work, and the list is fetched and shown afresh.
        if (requestCode == 1001) {
            isShowDialog = true
            getAddress()
        }

    }


    /**
     * Builds one box per package and allocates the per-package arrays. It must run after
     * mEntityShipOrder is set, and it appends to llBlockContainer, so each call adds a full set of
     * boxes.
     */
    private fun setViews() {
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener { onBackPressed() }

        // Every array gets listPackages.size slots so that slot i matches package i; an empty
        // package list gives empty arrays and no boxes.
        hasFilledInfo = arrayOfNulls(mEntityShipOrder.listPackages.size)
        packageidStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        overseashiptypeStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        overseashipfeeStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        localshiptypeStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        localshipfeeStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        forAbandonStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        addressIdStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        insuranceStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)
        hopeshipdateStrArr = arrayOfNulls(mEntityShipOrder.listPackages.size)

        for (i in mEntityShipOrder.listPackages.indices) {
            hasFilledInfo[i] = false
            // Inflated without a parent and added to the container at the end of each pass.
            val boxView = View.inflate(this, R.layout.item_edit_package_detail, null)
            // 箱子編號
            boxView.findViewById<TextView>(R.id.tvPackageNumber).text =
                String.format(
                    getString(R.string.second_payment_box_number),
                    ToolsUtil.numToChinese((i + 1).toString())
                )
            // 包裹id
            val packageId = mEntityShipOrder.listPackages[i].aucshippackage_packageid
            boxView.findViewById<TextView>(R.id.tvPackageId).text = packageId
            packageidStrArr[i] = mEntityShipOrder.listPackages[i].aucshippackage_packageid
            // Every package starts as not abandoned.
            forAbandonStrArr[i] = "0"
            // 商品數量
            boxView.findViewById<TextView>(R.id.tvProductDetail).text =
                String.format(getString(R.string.value_item), mEntityShipOrder.listPackages[i].itemCount)
            // 包裹尺寸
            boxView.findViewById<TextView>(R.id.tvPackageWeight).text = String.format(
                getString(R.string.second_payment_box_size),
                mEntityShipOrder.listPackages[i].aucshippackage_volume,
                mEntityShipOrder.listPackages[i].aucshippackage_weight
            )

            // set選中地址事件
            boxView.findViewById<Button>(R.id.btnSelectAddress)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Ignored while another address or shipment flow is open.
                        if (!isShowDialog) {
                            isShowDialog = true
                            mSelectedPackageId = packageId
                            mSelectedBoxView = boxView
                            // i is captured separately for each box, so each button records its
                            // own package position.
                            iFillWhich = i
                            getAddress()
                        }

                    }
                })

            //查看商品明細
            boxView.findViewById<RelativeLayout>(R.id.rlProductDetailLayout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Shows the item list of this box's package.
                        ActivityShowBoxItemStarter.start(this@ActivitySecondPaymentStep1, mEntityShipOrder.listPackages[i].infoList)
                    }
                })

            findViewById<LinearLayout>(R.id.llBlockContainer).addView(boxView)
        }

        // Next only sends the request; whether it can be tapped is decided by checkIsAllFilled.
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            doShipmentConfirm()
        }
    }

    /**
     * Loads the order by oocid. onStart shows mDialog and onFinish dismisses it, and each callback
     * first checks isFinishing so no UI is touched on a closing activity.
     */
    private fun getMyShipOrder() {
        object : ServerCallback() {
            override fun onStart() {
                if (!isFinishing) {
                    mDialog.show()
                }
            }

            override fun execute() {
                ApiUtil.GetMyShipOrder(
                    this,
                    UserInfo.member_id,
                    "",
                    "",
                    aucshiporder_oocid,
                    "8",
                    ToolsUtil.getCurrentUTC()
                )
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    // A result of 1 means success; any other value shows the server's message and
                    // builds no boxes.
                    if (result.getInt("result") == 1) {
                        mEntityShipOrder = EntityShipOrder(result)
                        setViews()
                    } else {
                        Toast.makeText(
                            this@ActivitySecondPaymentStep1,
                            result.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(
                        this@ActivitySecondPaymentStep1,
                        getString(R.string.common_system_err),
                        Toast.LENGTH_SHORT
                    ).show()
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
     * Fetches the whole address book without a loading dialog and opens the address dialog on
     * success.
     */
    fun getAddress() {
        object : ServerCallback() {
            override fun execute() {
                ApiUtil.GetAllAddressBook(this)
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        mEntityAddressBook = EntityAddressBook(result)
                        // With exactly one address, that entry is preselected both in the list and
                        // in mSelectedAddress.
                        if (mEntityAddressBook.itemList.size == 1) {
                            mEntityAddressBook.itemList[0].isSelected = true
                            mSelectedAddress = mEntityAddressBook.itemList[0]
                        }
                        showAddressDialog()
                    } else {
                        Toast.makeText(
                            this@ActivitySecondPaymentStep1,
                            result.getString("message"),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(
                        this@ActivitySecondPaymentStep1,
                        getString(R.string.common_system_err),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }.execute()
    }

    /**
     * Requests delivery options for the selected package and region, with mDialog shown for the
     * duration, then opens the shipment dialog. That dialog switches to the manual quote dialog
     * when no option comes back.
     */
    private fun getShipment(countryId: String, provinceName: String) {
        object : ServerCallback() {
            override fun onStart() {
                if (!isFinishing) {
                    mDialog.show()
                }
            }

            override fun execute() {
                ApiUtil.GetShipmentFeeByWeight(
                    this,
                    aucshiporder_oocid,
                    mSelectedPackageId,
                    countryId,
                    provinceName,
                    ToolsUtil.getCurrentUTC()
                )
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        mEntityShipment = EntityShipment(result)
                        showShipmentDialog()
                    } else {
                        Toast.makeText(
                            this@ActivitySecondPaymentStep1,
                            result.getString("message"),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(
                        this@ActivitySecondPaymentStep1,
                        getString(R.string.common_system_err),
                        Toast.LENGTH_SHORT
                    )
                        .show()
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
     * Sends all per-package choices in one request; on success it starts step 2 for result with
     * request code 200.
     */
    private fun doShipmentConfirm() {
        object : ServerCallback() {
            override fun onStart() {
                if (!isFinishing) {
                    mDialog.show()
                }
            }

            override fun execute() {
                // Arrays.toString gives "[A, B]", and removing the brackets and spaces turns it
                // into "A,B". An unfilled slot prints as null, and any space inside a value is
                // removed as well.
                ApiUtil.ShipmentConfirm(
                    this,
                    UserInfo.member_id,
                    mEntityShipOrder.listPackages.size.toString(),
                    aucshiporder_oocid,
                    Arrays.toString(packageidStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(overseashiptypeStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(overseashipfeeStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(localshiptypeStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(localshipfeeStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(addressIdStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(forAbandonStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(insuranceStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    Arrays.toString(hopeshipdateStrArr).replace("[", "").replace("]", "").replace(" ", ""),
                    ToolsUtil.getCurrentUTC()
                )
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        // Step 2 receives the loaded order and the type 7 flag.
                        ActivitySecondPaymentStep2Starter.startForResult(
                            this@ActivitySecondPaymentStep1,
                            mEntityShipOrder,
                            mIsType7,
                            200
                        )
                    } else {
                        Toast.makeText(
                            this@ActivitySecondPaymentStep1,
                            result.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(
                        this@ActivitySecondPaymentStep1,
                        getString(R.string.common_system_err),
                        Toast.LENGTH_SHORT
                    ).show()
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
     * Builds a new full-screen address dialog from mEntityAddressBook on each call and replaces
     * AddressDialog with it.
     */
    private fun showAddressDialog() {
        val mActivity = this
        BaiduUtil.recordEvent(mActivity, "選擇收件地址", "選擇收件地址")
        val dialogBuilder = AlertDialog.Builder(mActivity, R.style.FullScreenDialog)
        val dialogView = View.inflate(mActivity, R.layout.dialog_choose_address, null)

        // Init
        val tvSubtitle = dialogView.findViewById<TextView>(R.id.tvSubtitle)
        tvSubtitle.text =
            Html.fromHtml(getString(R.string.second_payment_address_dialog_subtitle))
        // Opens the address book list for result 1001, so onActivityResult can bring this dialog
        // back.
        tvSubtitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // apply to address book list
                AddressDialog.dismiss()
                ToolsUtil.ChangeActivityForResult(
                    this@ActivitySecondPaymentStep1,
                    AddressbookListActivity::class.java, null, 1001
                )
            }
        })
        val rvAddress = dialogView.findViewById<RecyclerView>(R.id.rvAddress)
        val rlNoDataLayout = dialogView.findViewById<RelativeLayout>(R.id.rlNoDataLayout)
        val tvNoDataHint = dialogView.findViewById<TextView>(R.id.tvNoDataHint)
        val rlNoDataBtnLayout = dialogView.findViewById<RelativeLayout>(R.id.rlNoDataBtnLayout)
        val btnGoToAddAddress = dialogView.findViewById<Button>(R.id.btnGoToAddAddress)

        val layoutManager = LinearLayoutManager(mActivity)
        rvAddress.layoutManager = layoutManager
        // The adapter keeps the selection, and the confirm button reads it through
        // getSelectedItem.
        val dataList = mEntityAddressBook.itemList
        val adapter =
            ChooseAddressBookRecyclerViewAdapter(
                mActivity,
                dataList
            )
        rvAddress.adapter = adapter


        val btnCancel = dialogView.findViewById<ImageView>(R.id.ivCancelAddress)
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AddressDialog.dismiss()
            }
        })
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirmAddress)
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val selectedItem = adapter.getSelectedItem()
                if (selectedItem == null) {
                    Toast.makeText(
                        mActivity,
                        getString(R.string.error_notchoose_address),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // getShipment runs only if the flag is still set. The flag is cleared first,
                    // so a second tap waits until the shipment or manual dialog sets it again.
                    if (isShowDialog) {
                        isShowDialog = false
                        // When the address has no province value, the country id is sent in its
                        // place; the province name is sent in both cases.
                        if (selectedItem.address_province.isEmpty()) {
                            getShipment(
                                selectedItem.address_country,
                                selectedItem.address_provincename
                            )
                        } else {
                            getShipment(
                                selectedItem.address_province,
                                selectedItem.address_provincename
                            )
                        }
                    }
                }
            }
        })


        //no address yet, show no data now
        if (mEntityAddressBook.itemList.isEmpty()) {
            // With an empty address book, the empty-state view offers an add button. It passes
            // GOTOPAGE 100 to the address book screen, and the result comes back as 1001.
            rlNoDataLayout.visibility = View.VISIBLE
            tvNoDataHint.text = getString(R.string.mem_address_no_data)
            rlNoDataBtnLayout.visibility = View.VISIBLE
            btnGoToAddAddress.setOnClickListener {
                AddressDialog.dismiss()
                val bundle = Bundle()
                bundle.putInt("GOTOPAGE", 100)
                ToolsUtil.ChangeActivityForResult(
                    this@ActivitySecondPaymentStep1,
                    AddressbookListActivity::class.java,
                    bundle,
                    1001
                )
            }
        } else {
            // A non-empty list hides the empty-state views.
            rlNoDataLayout.visibility = View.GONE
            tvNoDataHint.text = ""
            rlNoDataBtnLayout.visibility = View.GONE
        }


        dialogBuilder.setView(dialogView)
        AddressDialog = dialogBuilder.create()
        // Any dismissal, including the one made by the shipment dialog's confirm, clears the flag
        // so box buttons can start a new flow.
        AddressDialog.setOnDismissListener {
            isShowDialog = false
        }
        AddressDialog.window!!.attributes.windowAnimations = R.style.DialogAnimSlideBottomTotop
        AddressDialog.show()

    }

    /**
     * Message dialog with a close button and a button that opens the address book list without
     * waiting for a result.
     */
    private fun showNoAddressDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(R.string.second_payment_no_address_message)
        dialogBuilder.setNegativeButton(R.string.str_close,
            DialogInterface.OnClickListener { di, _ -> di.dismiss() })
        dialogBuilder.setPositiveButton(R.string.second_payment_address_dialog_subtitle,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    ToolsUtil.ChangeActivity(
                        this@ActivitySecondPaymentStep1,
                        AddressbookListActivity::class.java,
                        null
                    )
                }
            })
        dialogBuilder.show()
    }


    /**
     * Builds the delivery-method dialog from mEntityShipment; with no options it shows the manual
     * quote dialog instead and returns.
     */
    private fun showShipmentDialog() {
        if (mEntityShipment.listItems.isEmpty()) {
            showManualDialog()
            return
        }
        val mActivity = this
        BaiduUtil.recordEvent(mActivity, "選擇運送方式", "選擇運送方式")
        val dialogView = View.inflate(mActivity, R.layout.dialog_choose_deliver, null)

        val dialogBuilder = AlertDialog.Builder(mActivity, R.style.FullScreenDialog)
        // Rows and selection are reset because the dialog is rebuilt on every call.
        mDeliverItems.clear()
        mSelectedShipment = null


        //type7 才顯示「報關費」
        val llClearanceCustoms = dialogView.findViewById<LinearLayout>(R.id.llClearanceCustoms)
        if (mIsType7) {
            llClearanceCustoms.visibility = View.VISIBLE
            // The ".00" is stripped from the fee, so "120.00" shows as "120" while "120.50" stays
            // as it is.
            dialogView.findViewById<TextView>(R.id.tvClearanceCustomsFee).text = String.format(
                getString(R.string.common_str_clearance_customs_fee),
                mEntityShipment.expressfee.replace(".00", ""),
                mEntityShipment.expressfeecurrency
            )
        } else {
            llClearanceCustoms.visibility = View.GONE
        }


        val llDeliverArea = dialogView.findViewById<LinearLayout>(R.id.llDeliverArea)
        val sb = StringBuilder()

        //是否投保"物品損害賠償保險"
        val ivNeedInsurance = dialogView.findViewById<ImageView>(R.id.ivNeedInsurance)
        val rlEnhance = dialogView.findViewById<RelativeLayout>(R.id.rlEnhance)
        // The image's isSelected state is the insurance choice read on confirm; each tap flips it
        // and swaps the icon.
        rlEnhance.setOnClickListener {
            if (ivNeedInsurance.isSelected) {
                ivNeedInsurance.setImageResource(R.drawable.checkcircle)
                ivNeedInsurance.isSelected = false
            } else {
                ivNeedInsurance.setImageResource(R.drawable.checkradio)
                ivNeedInsurance.isSelected = true
            }
        }


        for (i in mEntityShipment.listItems.indices) {
            // One builder serves every row, so it is emptied first.
            sb.setLength(0)

            val itemView = View.inflate(mActivity, R.layout.item_deliver_way, null)
            itemView.findViewById<TextView>(R.id.tvDeliverWay).text = mEntityShipment.listItems[i].shiptypename
            itemView.findViewById<TextView>(R.id.tvDeliverDays).text = String.format(
                getString(R.string.second_payment_deliver_days),
                mEntityShipment.listItems[i].min_days,
                mEntityShipment.listItems[i].max_days
            )
            sb.append(mEntityShipment.listItems[i].currency)
            // The fee shows as currency followed by the price without ".00". For example, currency
            // "TWD" and price "350.00" give "TWD350".
            sb.append(mEntityShipment.listItems[i].price.replace(".00", ""))
            itemView.findViewById<TextView>(R.id.tvDeliverFee).text =
                String.format(getString(R.string.value_transport_fee), sb.toString())

            itemView.tag = i
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Only one row can be selected: every row is reset before this one is marked.
                    clearSelection()
                    v.isSelected = true
                    (v.findViewById<View>(R.id.ivCheck) as ImageView).setImageResource(R.drawable.checkradio)
                    // When the option does not allow insurance, the insurance row is hidden and
                    // the choice is reset, so a box cannot carry insurance from an option picked
                    // earlier.
                    if (mEntityShipment.listItems[i].canBuyInsurance) {
                        rlEnhance.visibility = View.VISIBLE
                    } else {
                        rlEnhance.visibility = View.GONE
                        ivNeedInsurance.setImageResource(R.drawable.checkcircle)
                        ivNeedInsurance.isSelected = false
                    }
                    mSelectedShipment = mEntityShipment.listItems[i]
                }
            })
            mDeliverItems.add(itemView)
            llDeliverArea.addView(itemView)
        }


        val tvSelectedDate = dialogView.findViewById<TextView>(R.id.tvSelectedDate)
        // The dateFormatTW value is what gets passed on; the dateFormatCN value is only displayed.
        val dateFormatTW = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateFormatCN = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        // The default date is today in the Asia/Taipei zone, moved to Monday when that day is a
        // Sunday.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"))
        //如果現在是星期日，就換成禮拜一
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            calendar.add(Calendar.DATE, 1)
        }
        tvSelectedDate.text = dateFormatCN.format(calendar.time)
        // The default date can never be a Sunday, so the flag is cleared each time the dialog
        // opens.
        IsSundaySelected = false
        mSelectedDeliverDate = dateFormatTW.format(calendar.time)
        dialogView.findViewById<ImageView>(R.id.ivSearchEDate).setOnClickListener {
            showDatePicker(tvSelectedDate)
        }



        val btnCancel = dialogView.findViewById<ImageView>(R.id.ivCancelAddress)
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The address dialog stays open under this one, so the flag is set back to true to
                // let its confirm request options again.
                isShowDialog = true
                ShipmentDialog.dismiss()
            }
        })
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirmDeliver)
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (IsSundaySelected) {
                    Toast.makeText(
                        this@ActivitySecondPaymentStep1,
                        R.string.second_payment_deliver_date_sunday,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (mSelectedShipment == null) {
                    Toast.makeText(
                        this@ActivitySecondPaymentStep1,
                        getString(R.string.second_payment_not_choose_deliver),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (tvSelectedDate.text.toString().isNotEmpty()) {
                        // Dismissing AddressDialog also fires its dismiss listener, which leaves
                        // isShowDialog false.
                        isShowDialog = false
                        ShipmentDialog.dismiss()
                        AddressDialog.dismiss()
                        // Receives the stored yyyy-MM-dd value and the displayed yyyy/MM/dd text
                        // of the same date.
                        setDeliverInfo(
                            mSelectedShipment,
                            ivNeedInsurance.isSelected,
                            mSelectedDeliverDate,
                            tvSelectedDate.text.toString()
                        )
                    }
                }
            }
        })

        // Opens a help page in WebActivity titled with the transfer tip string.
        dialogView.findViewById<TextView>(R.id.tvTransferTip).setOnClickListener {
            WebActivityStarter.start(
                this@ActivitySecondPaymentStep1,
                "https://www.shop.example/zh-cn/help/expense?gID=16",
                getString(R.string.transfer_tip)
            )
        }


        dialogBuilder.setView(dialogView)
        ShipmentDialog = dialogBuilder.create()
        // Back press or outside tap re-arms the flag for the address dialog that is still open,
        // the same as the cancel icon.
        ShipmentDialog.setOnCancelListener {
            isShowDialog = true
        }
        ShipmentDialog.window!!.attributes.windowAnimations = R.style.DialogAnimSlideRightToLeft
        ShipmentDialog.show()
    }

    /**
     * Shown when no delivery option came back. Both its confirm and its cancel set isShowDialog to
     * true, so the address dialog left underneath can request options again, for example after
     * another address is picked.
     */
    private fun showManualDialog() {
        val mActivity = this
        val dialogView = View.inflate(mActivity, R.layout.dialog_manual_quotation, null)

        val dialogBuilder = AlertDialog.Builder(mActivity)
        dialogView.findViewById<Button>(R.id.btnConfirmManual).setOnClickListener {
            isShowDialog = true
            ManualDialog.dismiss()
        }

        dialogBuilder.setView(dialogView)
        ManualDialog = dialogBuilder.create()
        ManualDialog.setOnCancelListener {
            isShowDialog = true
        }
        ManualDialog.show()
    }

    /**
     * Opens a picker limited to 31 days, from today (or tomorrow when today is Sunday) through 30
     * days later. Each pick updates the text view, mSelectedDeliverDate and the Sunday flag.
     */
    private fun showDatePicker(textView: TextView) {

        val calendar = Calendar.getInstance()

        //現在假如是星期日
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            calendar.add(Calendar.DATE, 1)
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            IsSundaySelected = true
            Toast.makeText(
                this@ActivitySecondPaymentStep1,
                R.string.second_payment_deliver_date_sunday,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            IsSundaySelected = false
        }

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateFormatCN = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        val datePickerDialog = DatePickerDialog(
            this@ActivitySecondPaymentStep1,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    // The same calendar was moved 30 days ahead to set maxDate, but set overwrites
                    // year, month and day, so the formatted value is the picked date.
                    calendar.set(year, monthOfYear, dayOfMonth)
                    mSelectedDeliverDate = dateFormat.format(calendar.time)
                    textView.text = dateFormatCN.format(calendar.time)
                    // A Sunday pick is still stored and shown, but it is flagged, and the shipment
                    // confirm refuses it until another date is picked.
                    if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                        IsSundaySelected = true
                        Toast.makeText(
                            this@ActivitySecondPaymentStep1,
                            R.string.second_payment_deliver_date_sunday,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        IsSundaySelected = false
                    }
                }

            },
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE]
        )

        //今天以後都可以訂
        datePickerDialog.datePicker.minDate = calendar.timeInMillis
        //最多訂30天
        calendar.add(Calendar.DATE, 30)
        // minDate was taken before the 30-day add, so the range runs from the start day to 30 days
        // after it.
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis

        datePickerDialog.show()

    }

    /**
     * Records the confirmed choices for package iFillWhich in both the order entity and the
     * request arrays, then shows them in the box. shipment and mSelectedAddress are dereferenced
     * with !!.
     */
    private fun setDeliverInfo(
        shipment: EntityShipment.ListItem?,
        needInsurance: Boolean,
        deliverDate: String,
        displayDate: String
    ) {

        //需要算二次運費欄位
        mEntityShipOrder.listPackages[iFillWhich].deliverAddress = mSelectedAddress  //運送地址
        mEntityShipOrder.listPackages[iFillWhich].needInsurance = needInsurance  //是否核保
        mEntityShipOrder.listPackages[iFillWhich].deliverDate = deliverDate  //希望運送時間
        mEntityShipOrder.listPackages[iFillWhich].shipmentInfo = shipment  //包裹的相關運費
        overseashiptypeStrArr[iFillWhich] = shipment!!.shiptypecode
        // Type 7 example: expressfee "150.00" and price "300.00" put "150.00" in the oversea fee
        // and "300.00" in the local fee. Otherwise the oversea fee is "300.00" and the local fee
        // is "0".
        overseashipfeeStrArr[iFillWhich] = if (mIsType7) {
            mEntityShipment.expressfee
        } else {
            shipment.price
        }
        localshiptypeStrArr[iFillWhich] = shipment.shiptype
        localshipfeeStrArr[iFillWhich] = if (mIsType7) {
            shipment.price
        } else {
            "0"
        }
        hopeshipdateStrArr[iFillWhich] = deliverDate
        addressIdStrArr[iFillWhich] = mSelectedAddress!!.address_id    //運送地址
        insuranceStrArr[iFillWhich] = if (needInsurance) "1" else "0"   //是否核保

        // The transfer section of a box appears once it has delivery info.
        mSelectedBoxView.findViewById<LinearLayout>(R.id.llTransferLayout).visibility = View.VISIBLE
        mSelectedBoxView.findViewById<TextView>(R.id.tvReceiver).text = mSelectedAddress!!.address_membername
        mSelectedBoxView.findViewById<TextView>(R.id.tvReceiveAddress).text = (mSelectedAddress!!.address_zipcode
                + mSelectedAddress!!.address_countryname + mSelectedAddress!!.address_provincename
                + mSelectedAddress!!.address_address)
        mSelectedBoxView.findViewById<TextView>(R.id.tvMobileNum).text = mSelectedAddress!!.address_mphone
        mSelectedBoxView.findViewById<TextView>(R.id.tvContactPhone).text = mSelectedAddress!!.address_phone

        val tvInsurance = mSelectedBoxView.findViewById<TextView>(R.id.tvInsurance)
        if (needInsurance) {
            tvInsurance.text = getString(R.string.ok)
            tvInsurance.isSelected = true
        } else {
            tvInsurance.textSize = 14f
            tvInsurance.text = getString(R.string.no)
            tvInsurance.isSelected = false
        }
        mSelectedBoxView.findViewById<TextView>(R.id.tvDeliverWay).text = shipment.shiptypename
        mSelectedBoxView.findViewById<TextView>(R.id.tvDeliverDate).text = displayDate

        // Marks this package as done, then refreshes the Next button.
        hasFilledInfo[iFillWhich] = true
        checkIsAllFilled()
    }

    /**
     * Returns every delivery row to the unselected icon and state.
     */
    private fun clearSelection() {
        for (i in mDeliverItems.indices) {
            (mDeliverItems[i].findViewById<View>(R.id.ivCheck) as ImageView).setImageResource(R.drawable.circle)
            mDeliverItems[i].isSelected = false
        }
    }

    /**
     * Enables Next with the blue background only when every hasFilledInfo entry is true; otherwise
     * it disables Next and uses the grey background.
     */
    private fun checkIsAllFilled() {
        var isAllFilled = true
        for (i in hasFilledInfo.indices) {
            if (!hasFilledInfo[i]!!) {
                isAllFilled = false
                break
            }
        }

        if (isAllFilled) {
            findViewById<Button>(R.id.btnNext).isEnabled = true
            findViewById<Button>(R.id.btnNext).setBackgroundResource(R.drawable.shape_corner_solid_0a7ceb)

        } else {
            findViewById<Button>(R.id.btnNext).isEnabled = false
            findViewById<Button>(R.id.btnNext).setBackgroundResource(R.drawable.shape_corner_solid_b0b0b0)
        }
    }


}
