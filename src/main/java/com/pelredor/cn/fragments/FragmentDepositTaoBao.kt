/*
 * Runs a Taobao-based deposit flow in two submissions, each tied to an order number typed by the
 * user. The step-2 button validates its field and sends it straight through taobaoRequestStep1,
 * while the step-4 button validates its field and opens a WaitingDialog whose Action calls
 * taobaoRequestStep2. Both requests use anonymous ApiUtil ServerCallback objects that share
 * mDialog as a spinner and check isAdded before touching the UI. A result of 1 leads to a done
 * dialog, and any other value shows the server's message. Other buttons open configured URLs or
 * full-screen guide images, and the host activity must implement OnFragmentInteractionListener.
 */
package com.pelredor.cn.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityAppConfig
import com.pelredor.cn.utils.ApiUtil
import tw.com.dalbevik.buy4u.view.WaitingDialog

import kotlinx.android.synthetic.main.fragment_deposit_taobao.*

import org.json.JSONObject

class FragmentDepositTaoBao: BaseFragment(), View.OnClickListener{

    /**
     * Set in onAttach and cleared in onDetach, and the success dialog's buttons reach the host
     * through it.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Built in onCreate and shared by both requests, which show it in onStart and dismiss it in
     * onFinish.
     */
    private lateinit var mDialog: ProgressDialog

    companion object {
        fun newInstance(): FragmentDepositTaoBao {
            return FragmentDepositTaoBao()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with recordPageEnd in onDestroy under the same page name.
        BaiduUtil.recordPageStart(context, "充值：淘寶")
        mDialog = ProgressDialog(context)
        mDialog.setMessage(getString(R.string.loading_alipay))
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(context, "充值：淘寶")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_deposit_taobao, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val htmlText1 = getString(R.string.taobao_step_1_content)
        tvShowPicStep1.text = Html.fromHtml(htmlText1)
        tvShowPicStep1.setOnClickListener(this)
        btnGoTaoBao.setOnClickListener(this)
        btnCommitTaoBaoOrderStep2.setOnClickListener(this)

        val htmlText3 = getString(R.string.taobao_step_3_content)
        tvShowPicStep3.text = Html.fromHtml(htmlText3)
        tvShowPicStep3.setOnClickListener(this)
        btnGoTaoBaoStep3.setOnClickListener(this)
        btnCommitTaoBaoOrderStep4.setOnClickListener(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the interface makes attach fail at once with a
        // RuntimeException, rather than failing later when a success dialog button is tapped.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
        // Dismissed here so that a request still running when the fragment leaves its activity
        // does not leave the spinner showing.
        if(mDialog.isShowing){
            mDialog.dismiss()
        }
    }

    override fun onClick(v: View?) {
        // Both commit buttons first check that their field is non-empty, but only step 2 sends its
        // request directly.
        when(v!!.id){
            R.id.btnCommitTaoBaoOrderStep2 -> {
                val etTaoBaoOrder = view.findViewById<EditText>(R.id.etTaoBaoOrderStep2)
                val tilInput = view.findViewById<TextInputLayout>(R.id.til_et_input_step_2)
                // For example, an empty field sets the error text on the layout and sends nothing,
                // while "123" clears the error and starts the step-1 request.
                if(checkInputData(etTaoBaoOrder, tilInput, R.string.err_msg_taobao_id)) {
                    taobaoRequestStep1()
                }
            }
            R.id.btnCommitTaoBaoOrderStep4 -> {
                val editText = view.findViewById<EditText>(R.id.etTaoBaoOrderStep4)
                val tilInput = view.findViewById<TextInputLayout>(R.id.til_et_input_step_4)
                if(checkInputData(editText, tilInput, R.string.err_msg_taobao_id)) {
                    // No request is sent here; it is passed to WaitingDialog as its Action and
                    // runs only when that dialog invokes it.
                    showProgressDialog()
                }
            }
            R.id.btnGoTaoBao -> {
                BaiduUtil.recordEvent(context, "淘寶：複製訂單號", "淘寶：複製訂單號")
                // The URL comes from the loaded app config, and ACTION_VIEW lets the system choose
                // the app that opens it.
                val uri = Uri.parse(EntityAppConfig.AppConfigInfo.taobao_recharge_step1_url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            R.id.btnGoTaoBaoStep3 -> {
                BaiduUtil.recordEvent(context, "淘寶：確認收貨", "淘寶：確認收貨")
                val uri = Uri.parse(EntityAppConfig.AppConfigInfo.taobao_recharge_step3_url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            R.id.tvShowPicStep1 -> {
                showGuideDialog(R.drawable.taobao_guide_1)
            }
            R.id.tvShowPicStep3 -> {
                showGuideDialog(R.drawable.taobao_guide_2)
            }
        }
    }

    private fun showProgressDialog(){
        // The loading and process strings are the dialog's texts, and the Action callback holds
        // the step-2 request.
        WaitingDialog(context, getString(R.string.loading_alipay), getString(R.string.taobao_process),
            WaitingDialog.Action{
                taobaoRequestStep2()
        }).show()

    }

    /**
     * Checks only for emptiness, so a value of spaces passes here even though the request later
     * strips every space from it.
     */
    private fun checkInputData(editText: EditText, textInputLayout: TextInputLayout, msgId: Int): Boolean{
        var validBool = false
        if(editText.text.toString().isEmpty()){
            textInputLayout.error = getString(msgId)
        }else{
            textInputLayout.error = null
            validBool = true
        }
        return validBool
    }

    private fun showGuideDialog(resId: Int){
            // INFLATE THE CUSTOM LAYOUT
            val alertLayout = View.inflate(context, R.layout.dialog_show_pic, null)
        // The full-screen theme lets the guide image fill the screen, and the layout's close icon
        // is the way to dismiss it.
        val alert = AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create()
        alertLayout.findViewById<ImageView>(R.id.imgContent).setImageResource(resId)
        alertLayout.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            alert.dismiss()
        }
        alert.setView(alertLayout)
        alert.show()
    }

    /**
     * Shown after the step-1 request returns result 1; its positive button opens the step-3 URL,
     * and its negative button only closes it.
     */
    private fun showSubmitResultDialog(){
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle(R.string.taobao_done_title)
                .setMessage(R.string.taobao_done_content)
                .setPositiveButton(R.string.taobao_member) { _, _ ->
                    val uri = Uri.parse(EntityAppConfig.AppConfigInfo.taobao_recharge_step3_url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
        .setNegativeButton(R.string.common_close) { _, _ -> }
        builder.show()

    }

    /**
     * Reads the order number again from the step-4 field instead of from the response.
     */
    private fun showSuccessDialog(jsonObject: JSONObject){
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle(R.string.taobao_done_title)
        // Format arguments in order are the order number, order_price, member_balance_before and
        // member_balance_after; if a key is missing from "data", its slot gets an empty string.
        val msg = String.format(getString(R.string.taobao_process_done_msg),
                view.findViewById<EditText>(R.id.etTaoBaoOrderStep4).text.toString(),
                if (jsonObject.getJSONObject("data").has("order_price")) jsonObject.getJSONObject("data").getString("order_price") else "",
                if (jsonObject.getJSONObject("data").has("member_balance_before")) jsonObject.getJSONObject("data").getString("member_balance_before") else "",
                if (jsonObject.getJSONObject("data").has("member_balance_after")) jsonObject.getJSONObject("data").getString("member_balance_after") else "")
        builder.setMessage(Html.fromHtml(msg))
        // Both buttons act through the host: one moves to the balance record screen and the other
        // finishes it.
        builder.setPositiveButton(R.string.mem_balance_record) { _, _ -> mListener!!.toBalanceRecordFragment() }
        builder.setNegativeButton(R.string.common_close) { _, _ -> mListener!!.finish() }
        builder.show()
    }

    private fun taobaoRequestStep1(){
        // Each callback checks isAdded, so a reply arriving after the fragment is removed does not
        // show dialogs or call getString on a detached fragment.
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                if (isAdded) {
                    mDialog.show()
                }
            }

            override fun execute() {
                // Spaces are removed before sending, so "1234 5678" is sent as "12345678".
                ApiUtil.taobaoRequestStep1(view.findViewById<EditText>(R.id.etTaoBaoOrderStep2).text.toString().replace(" ",""), this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    // Only result 1 counts as success; any other value shows the server's
                    // "message" text.
                    if (result.getInt("result") == 1){
                        showSubmitResultDialog()
                    }else{
                        showSimpleDialog(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    showSimpleDialog(getString(R.string.common_system_err))
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    mDialog.dismiss()
                }
            }
        }.execute()
    }

    /**
     * Follows the same callback pattern as step 1, but reads the step-4 field and passes the whole
     * response to showSuccessDialog.
     */
    private fun taobaoRequestStep2(){
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                if (isAdded) {
                    mDialog.show()
                }
            }

            override fun execute() {
                ApiUtil.taobaoRequestStep2(view.findViewById<EditText>(R.id.etTaoBaoOrderStep4).text.toString().replace(" ",""), this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    if (result.getInt("result") == 1){
                        showSuccessDialog(result)
                    }else{
                        showSimpleDialog(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    showSimpleDialog(getString(R.string.common_system_err))
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    mDialog.dismiss()
                }
            }
        }.execute()
    }

    /**
     * Must be implemented by the host activity, as onAttach enforces.
     */
    interface OnFragmentInteractionListener {
        fun toBalanceRecordFragment()
        fun finish()
    }

    /**
     * Required by BaseFragment, and does nothing in this flow.
     */
    override fun retryClick() {
        // do nothing
    }
}
