/*
 * Shows the fee breakdown for one shipping order's second payment. On each resume it asks the
 * server for the order through ApiUtil and builds an EntityShipOrder from the JSON reply. It then
 * fills the summary text views and adds a clickable row for each item and package. A transport
 * section is added only when the fragment's transport code is "7". Each row opens an AlertDialog
 * listing that entry's nonzero fees. The order entity is set only by a successful fetch, so
 * setViews and the dialog builders depend on that fetch having completed first.
 */
package com.pelredor.cn.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShipOrder
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import java.text.DecimalFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * The order ID and transport code come from the arguments that newInstance sets; onResume reads
 * aucshiporder_oocid.
 */
class FragmentSecondPaymentDetail : Fragment() {
    /**
     * Order ID sent to GetMyShipOrder. It is assigned directly in newInstance and again from the
     * arguments Bundle in onCreate.
     */
    private lateinit var aucshiporder_oocid: String
    /**
     * Transport code compared with "7" in setViews to decide whether the transport fee section is
     * built.
     */
    private lateinit var aucshiporder_receivertransportoversea : String
    /**
     * Assigned only in onSuccess when the reply's result is 1. Reading it before then throws
     * UninitializedPropertyAccessException, so setViews and every dialog builder rely on a
     * finished fetch.
     */
    private lateinit var mEntityShipOrder: EntityShipOrder
    /**
     * The most recent dialog of each kind is kept so the dialog's own confirm button can dismiss
     * it. Every show call replaces the stored reference.
     */
    private var feesDialog : AlertDialog? = null
    /**
     * Shared by showPackageFeesDialog and showTransportFeeDialog; whichever ran last owns it.
     */
    private var packageFeesDialog : AlertDialog? = null
    private var storageFeeDialog : AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the system recreates the fragment through the no-argument constructor, the direct
        // assignments from newInstance are gone. Reading the Bundle here restores both lateinit
        // fields before onResume uses them.
        arguments?.let {
            aucshiporder_oocid = it.getString("aucshiporder_oocid")
            aucshiporder_receivertransportoversea = it.getString("aucshiporder_receivertransportoversea")
        }
    }

    override fun onResume() {
        super.onResume()
        // The order is fetched again on every resume, so the screen is refreshed when the user
        // comes back. The layout builders clear their containers first, so repeated fetches do not
        // stack duplicate rows.
        GetMyShipOrder()
    }

    companion object{
        fun newInstance(aucshiporder_oocid: String, aucshiporder_receivertransportoversea: String)
        : FragmentSecondPaymentDetail {
            val fragment = FragmentSecondPaymentDetail()
            // Assigning the fields directly makes them usable at once. The same values are also
            // copied into the arguments Bundle so they survive recreation.
            fragment.aucshiporder_oocid = aucshiporder_oocid
            fragment.aucshiporder_receivertransportoversea = aucshiporder_receivertransportoversea
            val args = Bundle()
            args.putString("aucshiporder_oocid", aucshiporder_oocid)
            args.putString("aucshiporder_receivertransportoversea", aucshiporder_receivertransportoversea)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.fragment_secondpay_detail, container, false)
    }

    @SuppressLint("SetTextI18n")
    fun setViews(){
        // requireView throws if the view is not created. This method runs from onSuccess only
        // after the isAdded check.
        requireView().findViewById<TextView>(R.id.tvFsshouldpayLocal).text =
            mEntityShipOrder.fsshouldpayLocal
        requireView().findViewById<TextView>(R.id.tvFsshouldpayLocal2).text =
            mEntityShipOrder.fsshouldpayLocal
        requireView().findViewById<TextView>(R.id.tvStep2Total).text =
            mEntityShipOrder.step2Total
        requireView().findViewById<TextView>(R.id.tvStep2Exrate).text =
            mEntityShipOrder.step2Exrate.toString()
        requireView().findViewById<TextView>(R.id.tvStep2TotalLocal).text =
            mEntityShipOrder.step2TotalLocal
        requireView().findViewById<TextView>(R.id.tvFsShouldPay).text =
            mEntityShipOrder.fsshouldpay
        requireView().findViewById<TextView>(R.id.tvStep2Exrate_pkg).text =
            mEntityShipOrder.step2Exrate.toString()
        requireView().findViewById<TextView>(R.id.tvTotalPackageFee_OriginalLocal).text =
            mEntityShipOrder.totalpackagefee_originalLocal
        // The local ship fee is converted to Double and formatted with two decimals and at least
        // one integer digit. For example, 1234.5 becomes "1234.50" and 0 becomes "0.00".
        requireView().findViewById<TextView>(R.id.tvTotalShipFeeLocal).text =
            DecimalFormat("#####0.00").format(mEntityShipOrder.totalshipfeeLocal.toDouble()).toString()
        requireView().findViewById<TextView>(R.id.tvStorageFine).text =
            mEntityShipOrder.totalStorageFine
        // The item and package sections are made visible only inside their builders. When a list
        // is empty, nothing here touches that section.
        if (mEntityShipOrder.listItems.size > 0) setItemFeeLayout(mEntityShipOrder)
        if (mEntityShipOrder.listPackages.size > 0) setPackageFeeLayout(mEntityShipOrder)
        // This checks the fragment's transport code, not a per-package value. When it is "7", the
        // package list is shown a second time with its shipping subtotals.
        if (aucshiporder_receivertransportoversea == "7") setTransportFeeLayout(mEntityShipOrder)
        // The storage fine string is parsed as an Int. A value of "0" or below hides the whole
        // row; a value such as "15" makes the row open showStorageFeeDialog when tapped.
        if (mEntityShipOrder.totalStorageFine.toInt() <= 0){
            requireView().findViewById<RelativeLayout>(R.id.rlStorageFineLayout).visibility =
                View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rlStorageFineLayout)
                .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    showStorageFeeDialog(mEntityShipOrder)
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    fun setItemFeeLayout(entity: EntityShipOrder){
        requireView().findViewById<LinearLayout>(R.id.llItemFeeLayout).visibility = View.VISIBLE
        // The rows are cleared first because setViews runs after every fetch started from
        // onResume. Without this, each resume would append another copy of every item row.
        requireView().findViewById<LinearLayout>(R.id.llItemFeeContainer).removeAllViews()
        for (item in entity.listItems){
            // The view is inflated with a null parent and then added to the container below. A
            // fresh row is made for each item.
            val view = View.inflate(context, R.layout.item_detail, null)
            view.findViewById<TextView>(R.id.tvTitle).text = item.aucorder_title
            view.findViewById<TextView>(R.id.tvContent).apply {
                paintFlags = Paint.UNDERLINE_TEXT_FLAG // 下滑線
                text = item.list_subtotal
                setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Records an event through BaiduUtil before opening the fee dialog for
                        // this item.
                        BaiduUtil.recordEvent(this@FragmentSecondPaymentDetail.context!!,"第二次付款：費用明細","第二次付款：費用明細")
                        showFeeDialog(item)
                    }
                })
            }
            requireView().findViewById<LinearLayout>(R.id.llItemFeeContainer).addView(view)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setPackageFeeLayout(entity: EntityShipOrder){
        requireView().findViewById<LinearLayout>(R.id.llPackageFeeLayout).visibility = View.VISIBLE
        // Cleared for the same reason as the item container: each refresh rebuilds the package
        // rows from scratch.
        requireView().findViewById<LinearLayout>(R.id.llPackageItemContainer).removeAllViews()
        // ============================ 渲染包裹列表 ==============================
        for (item in entity.listPackages){
            val view = View.inflate(context, R.layout.item_detail, null)
            view.findViewById<TextView>(R.id.tvTitle).text = item.aucshippackage_packageid
            view.findViewById<TextView>(R.id.tvContent).apply {
                paintFlags = Paint.UNDERLINE_TEXT_FLAG // 下滑線
                text = item.packagefeetotal
                setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Records a package-fee event before opening that package's fee dialog.
                        BaiduUtil.recordEvent(this@FragmentSecondPaymentDetail.context!!,"裝箱明細：費用明細","裝箱明細：費用明細")
                        showPackageFeesDialog(item)
                    }
                })
            }
            requireView().findViewById<LinearLayout>(R.id.llPackageItemContainer).addView(view)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setTransportFeeLayout(entity: EntityShipOrder){
        requireView().findViewById<LinearLayout>(R.id.llTransportFeeLayout).visibility = View.VISIBLE
        // Uses the same listPackages as the package section, but each row shows shipsubtotal and
        // opens the transport dialog instead. No event is recorded for these taps.
        requireView().findViewById<LinearLayout>(R.id.llTransportFeeContainer).removeAllViews()
        // ============================ 渲染包裹列表 ==============================
        for (item in entity.listPackages){
            val view = View.inflate(context, R.layout.item_detail, null)
            view.findViewById<TextView>(R.id.tvTitle).text = item.aucshippackage_packageid
            view.findViewById<TextView>(R.id.tvContent).apply {
                paintFlags = Paint.UNDERLINE_TEXT_FLAG // 下滑線
                text = item.shipsubtotal
                setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        showTransportFeeDialog(item)
                    }
                })
            }
            requireView().findViewById<LinearLayout>(R.id.llTransportFeeContainer).addView(view)
        }
    }

    fun GetMyShipOrder(){
        // The anonymous ServerCallback passes itself to ApiUtil.GetMyShipOrder along with the
        // logged-in member ID, this order ID and the current UTC time. The other filters are left
        // as empty strings, and the reply arrives in onSuccess or onFail.
        object : ApiUtil.Companion.ServerCallback(){
            override fun execute() {
                ApiUtil.GetMyShipOrder(this, EntityMemberLogin.UserInfo.member_id,
                    "","",aucshiporder_oocid,"",
                    ToolsUtil.getCurrentUTC())
            }

            @Throws(JSONException::class)
            override fun onSuccess(result: JSONObject) {
                // The reply can arrive after the fragment is detached. In that case the activity
                // cast and requireView would fail, so the reply is dropped.
                if (isAdded) {
                    // Only a result of 1 builds the entity and fills the views. Any other value
                    // shows the server's message as a toast and leaves the previous display
                    // unchanged.
                    if (result.getInt("result") == 1) {
                        mEntityShipOrder = EntityShipOrder(result)
                        setViews()
                    } else {
                        Toast.makeText(
                            activity as Context,
                            result.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            /**
             * The error message from the request is not shown. The user sees the generic system
             * error string instead.
             */
            override fun onFail(errMsg: String) {
                if (isAdded) {
                    Toast.makeText(
                        activity as Context,
                        getString(R.string.common_system_err),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }.execute()
    }

    @SuppressLint("SetTextI18n")
    fun showFeeDialog(item: EntityShipOrder.ListItem){
        // Returns early when the fragment is detached, because context and getString need an
        // attached host.
        if (!isAdded) return
        val view = View.inflate(context, R.layout.dialog_item_fees, null)
        val alertDialog = AlertDialog.Builder(context)
        view.findViewById<TextView>(R.id.tvItemName).text = item.aucorder_title

        //如果費用為0 則隱藏
        view.findViewById<RelativeLayout>(R.id.rlTaxJP).apply {
            if (item.aucshiporder_taxjp == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvJpTax).text = item.aucshiporder_taxjp.toString()

        }
        view.findViewById<RelativeLayout>(R.id.rlTransport).apply {
            if (item.aucshiporder_expresschargejp == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvTransport).text = item.aucshiporder_expresschargejp.toString()

        }
        view.findViewById<RelativeLayout>(R.id.rlStock).apply {
            if (item.aucshiporder_storagefee == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvStock).text = item.aucshiporder_storagefee.toString()

        }
        view.findViewById<RelativeLayout>(R.id.rlRemittance).apply {
            if (item.aucshiporder_remittancechargejp == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvRemittance).text = item.aucshiporder_remittancechargejp.toString()

        }
        view.findViewById<RelativeLayout>(R.id.rlOther).apply {
            if (item.aucshiporder_otherchargejp == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvOther).text = item.aucshiporder_otherchargejp.toString()
        }
        // The over-weight and alcohol rows in this shared layout are always hidden for single
        // items. Those fees are shown per package in showPackageFeesDialog instead.
        view.findViewById<RelativeLayout>(R.id.rlOverWeight).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rlAlcohol).visibility = View.GONE
        // The item's currency is placed into the localized subtotal label format.
        view.findViewById<TextView>(R.id.tvCurrency).text =
            String.format(getString(R.string.second_payment_step03_sub_total_currency),
                item.aucshiporder_currency)
        view.findViewById<TextView>(R.id.tvSubtotal).text = item.list_subtotal
        // The listener reaches the dialog through the field. That field is assigned at create(),
        // before the dialog is shown and can be tapped.
        view.findViewById<Button>(R.id.btnConfirmFees).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                feesDialog!!.dismiss()
            }
        })

        alertDialog.setView(view)
        feesDialog = alertDialog.create()
        feesDialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    fun showPackageFeesDialog(packageItem: EntityShipOrder.PackageItem) {
        val view = View.inflate(context, R.layout.dialog_package_fees, null)
        val alertDialog = AlertDialog.Builder(context)

        // The package ID is placed into the localized title format.
        view.findViewById<TextView>(R.id.tvPackageId).text =
            String.format(getString(R.string.fee_package_id_title), packageItem.aucshippackage_packageid)

        view.findViewById<RelativeLayout>(R.id.rlPackingFee).apply {
            if (packageItem.aucshippackage_packfee == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvPackingFee).text = packageItem.aucshippackage_packfee.toString()
        }
        view.findViewById<RelativeLayout>(R.id.rlEnhanceNormal).apply {
            if (packageItem.aucshippackage_enhancefee == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvEnhanceNormal).text = packageItem.aucshippackage_enhancefee.toString()
        }
        view.findViewById<RelativeLayout>(R.id.rlEnhanceAlcohol).apply {
            if (packageItem.aucshippackage_alcoholenhancefee == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvEnhanceAlcohol).text = packageItem.aucshippackage_alcoholenhancefee.toString()
        }
        view.findViewById<RelativeLayout>(R.id.rlOverSea).apply {
            // The overseas row is hidden when its fee is 0 or when this package's own transport
            // code is "7". For a code "7" package, the overseas fee appears in the transport
            // dialog instead. Otherwise the row's title includes the package's transport text.
            if (packageItem.aucshippackage_overseatransportfee == 0 || packageItem.aucshiporder_receivertransportoversea == "7") visibility = View.GONE
            else {
                view.findViewById<TextView>(R.id.tvOverSeaTitle).text =
                    String.format(getString(R.string.second_payment_step03_international_transport_fee), packageItem.aucshippackage_transportoverseaText)
                view.findViewById<TextView>(R.id.tvOverSea).text =
                    packageItem.aucshippackage_overseatransportfee.toString()
            }
        }
        view.findViewById<RelativeLayout>(R.id.rlInsurance).apply {
            if (packageItem.aucshippackage_insurance == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvInsurance).text = packageItem.aucshippackage_insurance.toString()
        }
        // The over-weight, alcohol and special-service rows follow the same rule: hidden at 0,
        // otherwise showing the amount.
        view.findViewById<RelativeLayout>(R.id.rlOverWeight).apply {
            if (packageItem.aucshiporder_overweightfee == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvOverWeight).text = packageItem.aucshiporder_overweightfee.toString()
        }
        view.findViewById<RelativeLayout>(R.id.rlAlcohol).apply {
            if (packageItem.aucshiporder_alcoholstrengthenfee == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvAlcohol).text = packageItem.aucshiporder_alcoholstrengthenfee.toString()
        }
        view.findViewById<RelativeLayout>(R.id.rlSpServiceFee).apply {
            if (packageItem.aucshiporder_spservicefee == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvSpServiceFee).text = packageItem.aucshiporder_spservicefee.toString()
        }
        view.findViewById<TextView>(R.id.tvCurrency).text =
            String.format(getString(R.string.second_payment_step03_sub_total_currency),
                packageItem.totalpackagefee_currency)
        // The subtotal comes from the server as packagefeetotal. It is not summed here from the
        // rows shown above.
        view.findViewById<TextView>(R.id.tvSubtotal).text = packageItem.packagefeetotal
        view.findViewById<Button>(R.id.btnConfirmFees).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                packageFeesDialog!!.dismiss()
            }
        })

        alertDialog.setView(view)
        packageFeesDialog = alertDialog.create()
        packageFeesDialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    fun showTransportFeeDialog(packageItem: EntityShipOrder.PackageItem){
        val view = View.inflate(context, R.layout.dialog_transport_fees, null)
        val alertDialog = AlertDialog.Builder(context)
        // Built on demand for each tapped package in the transport section, using that package's
        // own fee fields.
        view.findViewById<TextView>(R.id.tvPackageId).text =
            String.format(getString(R.string.fee_package_id_title), packageItem.aucshippackage_packageid)
        view.findViewById<RelativeLayout>(R.id.rlInternationalTransport).apply {
            // International and domestic rows each show only when their fee is nonzero. Each row's
            // title includes the matching transport text through its own format string.
            if (packageItem.aucshippackage_overseatransportfee == 0) visibility = View.GONE
            else {
                view.findViewById<TextView>(R.id.tvInternationalTitle).text =
                    String.format(getString(R.string.second_payment_step03_international_transport_fee), packageItem.aucshippackage_transportoverseaText)
                view.findViewById<TextView>(R.id.tvInternationalTransportFee).text =
                    packageItem.aucshippackage_overseatransportfee.toString()
            }
        }
        view.findViewById<RelativeLayout>(R.id.rlDomesticTransport).apply {
            if (packageItem.aucshippackage_localshipfee == 0) visibility = View.GONE
            else {
                view.findViewById<TextView>(R.id.tvDomesticTitle).text =
                    String.format(getString(R.string.second_payment_step03_domestic_transport_fee), packageItem.aucshippackage_transportlocalText)
                view.findViewById<TextView>(R.id.tvDomesticTransportFee).text =
                    packageItem.aucshippackage_localshipfee.toString()
            }
        }
        view.findViewById<RelativeLayout>(R.id.rlInsurance).apply {
            if (packageItem.aucshippackage_insurance == 0) visibility = View.GONE
            else view.findViewById<TextView>(R.id.tvInsurance).text = packageItem.aucshippackage_insurance.toString()
        }
        view.findViewById<TextView>(R.id.tvCurrency).text =
            String.format(getString(R.string.second_payment_step03_sub_total_currency),
                packageItem.shipsubtotal_currency)
        view.findViewById<TextView>(R.id.tvShipSubtotal).text = packageItem.shipsubtotal
        // This dismisses through packageFeesDialog, which is reassigned below. At click time the
        // field therefore refers to this transport dialog.
        view.findViewById<Button>(R.id.btnConfirmFees).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                packageFeesDialog!!.dismiss()
            }
        })
        alertDialog.setView(view)
        packageFeesDialog = alertDialog.create()
        packageFeesDialog!!.show()
    }

    fun showStorageFeeDialog(entity: EntityShipOrder){
        // Returns early when the fragment is detached, for the same reason as showFeeDialog.
        if (!isAdded) return
        val view = View.inflate(context, R.layout.dialog_storage_fee, null)
        val alertDialog = AlertDialog.Builder(context)
        val llContainer = view.findViewById<LinearLayout>(R.id.llContainer)
        // Adds one row per order item to a freshly inflated container, so nothing needs clearing
        // between calls.
        for (i in 0 until entity.listItems.size){
            val itemView = View.inflate(context, R.layout.item_storage_fees, null)
            val tvItemName = itemView.findViewById<TextView>(R.id.tvItemName)
            val tvDelayDaysOfInform = itemView.findViewById<TextView>(R.id.tvDelayDaysOfInform)
            val tvDelayDaysOfStep2Pay = itemView.findViewById<TextView>(R.id.tvDelayDaysOfStep2Pay)
            val tvStorageFineRMB = itemView.findViewById<TextView>(R.id.tvStorageFineRMB)
            tvItemName.text = entity.listItems[i].aucorder_title
            tvStorageFineRMB.text = entity.listItems[i].storageFine
            tvDelayDaysOfInform.text = entity.listItems[i].delayDaysOfInform
            // The payment delay days come from the order, not the item, so every row shows the
            // same value.
            tvDelayDaysOfStep2Pay.text = entity.delayDaysOfStep2Pay
            llContainer.addView(itemView)
        }
        view.findViewById<Button>(R.id.btnConfirmFees).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                storageFeeDialog!!.dismiss()
            }
        })
        alertDialog.setView(view)
        // Stored so the confirm button above can dismiss this dialog. The field is replaced each
        // time the storage row is tapped.
        storageFeeDialog = alertDialog.create()
        storageFeeDialog!!.show()
    }

}
