/*
 * Runs the Alipay deposit screen. When the view is created, getMatrixRecord asks the server for
 * records under review, and setView then shows either a review notice or the deposit form. The
 * form collects a name, an account, an amount and a date-time built by chaining the date picker
 * into the time picker. On commit, checkInputData must pass before createMatrixBankRecord sends
 * the data, and the success dialog calls the host's finish(). Other clicks open the Alipay app or
 * a fallback URL, open the guide, or download a QR image after a storage permission check, and
 * broadCastReceiver shows a toast when a download completes.
 */
package com.pelredor.cn.fragments

import android.Manifest
import android.app.DatePickerDialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TimePicker
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityAliPayGuide
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityAppConfig
import com.pelredor.cn.entities.EntityGetMatrixRecord
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_deposit_ali_pay.*

import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class FragmentDepositAliPay : BaseFragment(), View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach. showDialog dereferences it with !!, so its OK
     * button only works while the fragment is attached.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Written by setView. onDestroy reads it to end the same BaiduUtil page name that setView
     * started.
     */
    private var mHasRecord = false
    /**
     * Built in onCreate and shown and dismissed around the step 2 request. showDialog declares a
     * local AlertDialog with the same name, which hides this field inside that method.
     */
    private lateinit var mDialog: ProgressDialog
    /**
     * Assigned only when the step 1 response has result == 1. setView reads it, so calling setView
     * before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mEntityGetMatrixRecord: EntityGetMatrixRecord // 歷史紀錄 服務器審核用
    /**
     * True from onStart until onFinish of the step 1 request. The delayed check in onStart reads
     * it to decide whether the loading view is still needed.
     */
    var mIsCallAPI = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDialog = ProgressDialog(context)
        mDialog.setMessage(getString(R.string.loading_alipay))
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_deposit_ali_pay, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each watcher shows the given message under its field whenever the field becomes empty,
        // and clears the error once text is entered again.
        setTextWatchers(etAliPayName, til_et_alipay_name, R.string.alipay_name_hint)
        setTextWatchers(etAliPayAcc, til_et_alipay_acc, R.string.err_msg_alipay_account)
        setTextWatchers(etAliPayMoney, til_et_alipay_money, R.string.err_msg_alipay_money)
        setTextWatchers(etAliPayDate, til_et_alipay_date, R.string.err_msg_time)
        // The money field gets a second watcher from ToolsUtil, on top of the empty-check watcher
        // above.
        etAliPayMoney.addTextChangedListener(ToolsUtil.getPriceWatcher(etAliPayMoney))
        ivLaunchAliPay.setOnClickListener(this)
        tvDownLoadQR.setText(Html.fromHtml(getString(R.string.alipay_step_1_content02)))
        tvDownLoadQR.setOnClickListener(this)
        tvAliPayProcedure.setText(Html.fromHtml(getString(R.string.alipay_procedure)))
        tvAliPayProcedure.setOnClickListener(this)
        etAliPayDate.setOnClickListener(this)
        llDate.setOnClickListener(this)
        btnAliPayCommit.setOnClickListener(this)
        // Starts step 1 as soon as the views exist, because the result decides which of the two
        // layouts is visible.
        getMatrixRecord()
        // Paired with unregisterReceiver in onDestroyView, so the receiver lives only as long as
        // the view.
        context.registerReceiver(broadCastReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement the interface. Any other context makes attaching fail at once,
        // rather than failing later when showDialog calls finish().
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHasRecord)
            // Uses the same page name that setView passed to recordPageStart, chosen by
            // mHasRecord.
            BaiduUtil.recordPageEnd(context, "支付寶：客服審核中")
        else
            BaiduUtil.recordPageEnd(context, "充值：支付寶")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context.unregisterReceiver(broadCastReceiver)
    }

    interface OnFragmentInteractionListener {
        fun finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwards the result to the PermissionsDispatcher helper. Without it, a grant given
        // through the system dialog would never go on to downLoadQR.
        FragmentDepositAliPayPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onClick(view: View?) {
        when (view!!.getId()) {
            R.id.ivLaunchAliPay -> {
                BaiduUtil.recordEvent(context, "支付寶：開啟支付寶", "支付寶：開啟支付寶")
                val manager = context.packageManager
                // Returns null when no app with this package name can be launched. In that case
                // the not_installed address from the app config is opened with ACTION_VIEW
                // instead.
                val intent: Intent? = manager.getLaunchIntentForPackage("com.eg.android.AlipayGphone")
                if (intent == null) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(EntityAppConfig.AppConfigInfo.alipay_transfer_step2.not_installed)))
                } else {
                    startActivity(intent)
                }
            }
            R.id.tvDownLoadQR -> {
                BaiduUtil.recordEvent(context, "支付寶：下載條碼", "支付寶：下載條碼")
                // Runs downLoadQR only after WRITE_EXTERNAL_STORAGE is granted, and asks for it
                // first if needed.
                FragmentDepositAliPayPermissionsDispatcher.downLoadQRWithCheck(this)
            }
            R.id.tvAliPayProcedure -> {
                BaiduUtil.recordEvent(context, "支付寶：轉帳流程", "支付寶：轉帳流程")
                ToolsUtil.ChangeActivity(context, ActivityAliPayGuide::class.java, null)
            }
            R.id.etAliPayDate -> showDateDialog(etAliPayDate)
            R.id.llDate -> showDateDialog(etAliPayDate)

            R.id.btnAliPayCommit -> {
                if (checkInputData()) {
                    // The date field holds "yyyy/MM/dd HH:mm:ss", so splitting on the space gives
                    // the date and then the time. If no time part exists, an empty time string is
                    // sent. dropLastWhile removes trailing empty pieces.
                    val mString = etAliPayDate.text.toString().split(Regex(" "), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                    createMatrixBankRecord(if (mString.isNotEmpty()) mString.get(0) else "", if (mString.size > 1) mString.get(1) else "")
                }
            }
        }
    }

    @NeedsPermission(value = [Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun downLoadQR() {
        // Downloads the step 1 image from the app config URL into the public Downloads folder as
        // alipay.jpg. The system notification is kept after completion, and broadCastReceiver
        // shows a toast when the download finishes.
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(EntityAppConfig.AppConfigInfo.alipay_transfer_step1_url))
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "alipay.jpg")
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val manager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
    }

    /**
     * 步驟1.取得訂單狀態
     */
    private fun getMatrixRecord() {
        // The callback object is built and then its own execute() is called, which hands it to
        // ApiUtil.getMatrixRecord. ApiUtil reports back through the onSuccess, onFail and onFinish
        // overrides below.
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mIsCallAPI = true
                // The loading view appears only if the request is still running after 600 ms. When
                // onFinish has already set mIsCallAPI to false, it never flashes. The isAdded
                // check keeps the delayed task from touching views after the fragment is detached.
                rlLoadingRoot.postDelayed({
                    if (isAdded) {
                        if (mIsCallAPI) {
                            rlLoadingRoot.visibility = View.VISIBLE
                        }
                    }
                }, 600)
            }

            override fun execute() {
                ApiUtil.getMatrixRecord(this)
            }

            override fun onSuccess(jResp: JSONObject) {
                if (isAdded) {
                    // A result of 1 means success. Any other value hides the form and shows the
                    // server's message through setError.
                    if (jResp.getInt("result") == 1) {
                        mEntityGetMatrixRecord = EntityGetMatrixRecord(jResp)
                        setView()
                        hideError()
                    } else {
                        scrollView.visibility = View.GONE
                        setError(jResp.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    scrollView.visibility = View.GONE
                    setError(errMsg)
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    // Cleared here as well as hiding the view, so a delayed task from onStart that
                    // has not run yet will not show the loading view.
                    mIsCallAPI = false
                    rlLoadingRoot.visibility = View.GONE
                }
            }
        }.execute()
    }

    /**
     * Runs the step 1 query again, with the same loading and error handling.
     */
    override fun retryClick() {
        getMatrixRecord()
    }

    /**
     * 步驟2.通知服務器
     */
    private fun createMatrixBankRecord(date: String, time: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                // Each callback checks isAdded, because a response can arrive after the fragment
                // is detached, when getString and view access would fail.
                if (isAdded) mDialog.show()
            }

            override fun execute() {
                // The bank name is always the Alipay string resource. The other values are read
                // from the form when execute() runs, not when the button was clicked.
                val mBankName: String = getString(R.string.common_alipay)
                val mName: String = this@FragmentDepositAliPay.etAliPayName.text.toString()
                val mBankAcc: String = this@FragmentDepositAliPay.etAliPayAcc.text.toString()
                val mMoney: String = this@FragmentDepositAliPay.etAliPayMoney.text.toString()
                ApiUtil.createMatrixBankRecord(mBankName, mName, mBankAcc, mMoney, date, time, this)
            }

            override fun onSuccess(jResp: JSONObject) {
                if (isAdded) {
                    if (jResp.getInt("result") == 1) {
                        // This dialog's OK button closes the host, so a successful submission ends
                        // the screen.
                        showDialog(getString(R.string.alipay_done))
                    } else {
                        val mMsg: String = jResp.getString("message")
                        ViewUtil.showMsgDialog(context, R.string.err_charge_failed, mMsg)
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    // A transport failure shows a generic system error message instead of errMsg.
                    val mMsg: String = getString(R.string.common_system_err)
                    ViewUtil.showMsgDialog(context, R.string.err_charge_failed, mMsg)
                }
            }

            override fun onFinish() {
                if (isAdded) mDialog.dismiss()
            }
        }.execute()
    }

    private fun showDialog(msg: String) {
        val mDialog: AlertDialog = AlertDialog.Builder(context).create()
        // It cannot be cancelled, so OK is the only way out, and OK calls the host's finish().
        mDialog.setCancelable(false)
        mDialog.setMessage(msg)
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                mListener!!.finish()
            }
        })
        mDialog.show()
    }

    /**
     * 有審核中的紀錄時顯示審核畫面，否則顯示輸入表單
     */
    internal fun setView() {
        // Any entry in the list counts as a record under review. It replaces the form with
        // llHasRecord and starts the matching analytics page.
        if (mEntityGetMatrixRecord.list.size > 0) {
            mHasRecord = true
            BaiduUtil.recordPageStart(context, "支付寶：客服審核中")
            llHasRecord.visibility = View.VISIBLE
            scrollView.visibility = View.GONE
        } else {
            mHasRecord = false
            BaiduUtil.recordPageStart(context, "充值：支付寶")
            llHasRecord.visibility = View.GONE
            scrollView.visibility = View.VISIBLE
        }
    }

    /**
     * Reacts to every ACTION_DOWNLOAD_COMPLETE broadcast that reaches it while registered, between
     * onViewCreated and onDestroyView.
     */
    private val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getAction()) {
                DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                    val toast = Toast.makeText(activity, getString(R.string.alipay_step_1_download_done), Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    companion object {
        fun newInstance(): FragmentDepositAliPay {
            return FragmentDepositAliPay()
        }
    }

    /**
     * megId is the string resource shown as the error whenever the field is emptied.
     */
    private fun setTextWatchers(editText: EditText, textInputLayout: TextInputLayout, megId: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs after every edit. For example, deleting the last character turns the error on,
            // and typing any character turns it off.
            override fun afterTextChanged(p0: Editable?) {
                if (p0!!.toString().isEmpty()) {
                    textInputLayout.isErrorEnabled = true
                    textInputLayout.error = getString(megId)
                } else {
                    textInputLayout.isErrorEnabled = false
                }
            }
        })
    }

    private fun checkInputData(): Boolean {
        // All four fields are checked without stopping early, so every empty field shows its error
        // at once.
        var bValid: Boolean = true
        if (etAliPayName.text.length == 0) {
            til_et_alipay_name.setError(getString(R.string.alipay_name_hint))
            bValid = false
        }
        if (etAliPayAcc.text.length == 0) {
            til_et_alipay_acc.setError(getString(R.string.err_msg_alipay_account))
            bValid = false
        }
        if (etAliPayMoney.text.length == 0) {
            til_et_alipay_money.setError(getString(R.string.err_msg_alipay_money))
            bValid = false
        }
        if (etAliPayDate.text.length == 0) {
            til_et_alipay_date.setError(getString(R.string.err_msg_time))
            bValid = false
        }
        return bValid
    }

    private fun showDateDialog(editText: EditText) {
        // The picker opens on today. Its range runs from 30 days back up to the moment c was read.
        val c: Calendar = Calendar.getInstance()
        val mYear: Int = c[Calendar.YEAR]
        val mMonth: Int = c[Calendar.MONTH]
        val mDay: Int = c[Calendar.DAY_OF_MONTH]
        val mListener: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // DatePicker months start at 0, hence the +1. Months and days are padded to two
                // digits: month index 2 and day 5 give "03" and "05".
                var fMonthOfYear = "${monthOfYear + 1}"
                var fDayOfMonth = "$dayOfMonth"
                if (monthOfYear + 1 < 10) fMonthOfYear = "0${fMonthOfYear}"
                if (dayOfMonth < 10) fDayOfMonth = "0${fDayOfMonth}"
                editText.setText(getDateFormat(year, fMonthOfYear, fDayOfMonth))
                // Picking a date overwrites the field with the date alone, then opens the time
                // picker to add the time part.
                showTimeDialog(editText)
            }

        }
        val mPicker: DatePickerDialog = DatePickerDialog(context, mListener, mYear, mMonth, mDay)
        val mDatePicker: DatePicker = mPicker.getDatePicker()
        // only the last 30 days up to now can be picked
        val cTemp: Calendar = Calendar.getInstance()
        cTemp.add(Calendar.DAY_OF_MONTH, -30)
        mDatePicker.setMinDate(cTemp.timeInMillis)
        mDatePicker.setMaxDate(c.timeInMillis)
        mPicker.show()
    }

    private fun showTimeDialog(editText: EditText) {
        val c: Calendar = Calendar.getInstance()
        val mHour: Int = c[Calendar.HOUR_OF_DAY]
        val mMinute: Int = c[Calendar.MINUTE]
        val mListener: TimePickerDialog.OnTimeSetListener = object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                // Hours and minutes are padded the same way, and seconds are always "00". For
                // example, 9 and 7 become "09:07:00".
                var fHourOfDay = "$hourOfDay"
                var fMinute = "$minute"
                if (hourOfDay < 10) fHourOfDay = "0$fHourOfDay"
                if (minute < 10) fMinute = "0$fMinute"
                // Keeps only the date part before the first space, so picking the time again
                // replaces the old time instead of adding another.
                val mY = editText.text.toString().split(Regex(" "), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                editText.setText(mY.get(0) + " " + getTimeFormat(fHourOfDay, fMinute, "00"))
            }

        }
        // The final true makes the time picker use 24-hour mode, matching the HOUR_OF_DAY value
        // sent to the server.
        val mTimePickerDialog: TimePickerDialog = TimePickerDialog(context, mListener, mHour, mMinute, true)
        mTimePickerDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            // Cancelling the time picker still completes the field, using midnight as the time, so
            // the commit split always finds a time part.
            override fun onCancel(dialog: DialogInterface?) {
                val mY = editText.text.toString().split(Regex(" "), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                editText.setText(mY.get(0) + " 00:00:00")
            }
        })
        mTimePickerDialog.show()
    }

    /**
     * Joins the parts with "/". The month and day arrive already padded by showDateDialog.
     */
    private fun getDateFormat(year: Int, monthofyear: String, dayofmonth: String): String {
        return "$year/$monthofyear/$dayofmonth"
    }

    /**
     * Joins the parts with ":", giving the time part that follows the space in the date field.
     */
    private fun getTimeFormat(hourofday: String, minute: String, second: String): String {
        return "$hourofday:$minute:$second"
    }
}
