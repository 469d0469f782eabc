/*
 * Shows a five-star rating dialog for the order identified by oocid and submits the chosen score
 * with the typed comment through ApiUtil. Each star's click listener stores its zero-based index
 * as a string in the local point and redraws all stars. The confirm button reads the comment and
 * point at press time and hands them to doCustomerPoint. On a server result of 1 the caller's
 * Callback is invoked and the dialog closes; any other result or a failure only shows a toast.
 */
package com.pelredor.cn.views

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import org.json.JSONObject

class CustomerDialog(var oocid: String, context: Context, theme: Int, val callback: Callback) : AlertDialog(context, theme) {

    init {
        BaiduUtil.recordPageStart(context, "評價商品");
        val contentView = View.inflate(context, R.layout.dialog_confirm_received, null)
        super.setView(contentView)

        contentView.findViewById<TextView>(R.id.popup_title).setText(context.getString(R.string.customer_point))
        val btnClose = contentView.findViewById<ImageView>(R.id.popup_cancel)
        // Stays "0" if no star is tapped, so a submit without a choice sends the lowest score.
        var point = "0"

        btnClose.setOnClickListener {
            dismiss()
        }

        val confirmReceivedLv1 = contentView.findViewById<ImageView>(R.id.confirm_received_lv1)
        val confirmReceivedLv2 = contentView.findViewById<ImageView>(R.id.confirm_received_lv2)
        val confirmReceivedLv3 = contentView.findViewById<ImageView>(R.id.confirm_received_lv3)
        val confirmReceivedLv4 = contentView.findViewById<ImageView>(R.id.confirm_received_lv4)
        val confirmReceivedLv5 = contentView.findViewById<ImageView>(R.id.confirm_received_lv5)


        // Order matters: a star's list index must equal the point it sets, as
        // setConfirmReceivedViews compares indices with it.
        val confirmReceivedLv: ArrayList<ImageView> = ArrayList()
        confirmReceivedLv.add(confirmReceivedLv1)
        confirmReceivedLv.add(confirmReceivedLv2)
        confirmReceivedLv.add(confirmReceivedLv3)
        confirmReceivedLv.add(confirmReceivedLv4)
        confirmReceivedLv.add(confirmReceivedLv5)


        confirmReceivedLv1.setOnClickListener {
            point = "0"
            setConfirmReceivedViews(0, confirmReceivedLv)
        }

        confirmReceivedLv2.setOnClickListener {
            point = "1"
            setConfirmReceivedViews(1, confirmReceivedLv)
        }

        confirmReceivedLv3.setOnClickListener {
            point = "2"
            setConfirmReceivedViews(2, confirmReceivedLv)
        }

        confirmReceivedLv4.setOnClickListener {
            point = "3"
            setConfirmReceivedViews(3, confirmReceivedLv)
        }

        confirmReceivedLv5.setOnClickListener {
            point = "4"
            setConfirmReceivedViews(4, confirmReceivedLv)
        }

        val confirmReceivedEdit = contentView.findViewById<EditText>(R.id.confirm_received_edit)
        val confirmReceivedBtn = contentView.findViewById<Button>(R.id.confirm_received_confirm)

        confirmReceivedBtn.setOnClickListener {
            BaiduUtil.recordEvent(context, "評價商品：送出", "評價商品：送出")
            // this.oocid is read at press time, so a reassigned oocid is the one submitted.
            doCustomerPoint(this.oocid, confirmReceivedEdit.text.toString(), point)
        }

        // Gives the dialog the slide animation from the bottom up.
        window.attributes.windowAnimations = R.style.DialogAnimSlideBottomTotop
    }

    /**
     * Keeps the default listener behaviour and adds a page-end record for the page label used in
     * init.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
        BaiduUtil.recordPageEnd(getContext(), "評價商品")
    }

    /**
     * Marks every star up to and including point as checked and the rest as unchecked; for point
     * 2, stars 0, 1 and 2 are checked and 3 and 4 are not.
     */
    fun setConfirmReceivedViews(point: Int, confirmReceivedLv: ArrayList<ImageView>) {
        for (index in 0 until confirmReceivedLv.size) {
            if (index <= point) confirmReceivedLv[index].setImageResource(R.drawable.facebookcheck)
            else confirmReceivedLv[index].setImageResource(R.drawable.facebook)
        }
    }

    /**
     * Builds a ServerCallback and starts it right away; its execute sends the member id, order id,
     * comment, score and current UTC time, with the callback itself passed in to receive the
     * reply.
     */
    fun doCustomerPoint(oocid: String, confirmReceivedEdit: String, point: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.CustomerPoint(this, EntityMemberLogin.UserInfo.member_id, oocid, confirmReceivedEdit, point, ToolsUtil.getCurrentUTC())
            }

            override fun onSuccess(result: JSONObject) {
                // The JSON reply's result field decides the outcome; any value other than 1 shows
                // the server's message field instead.
                if (result.getInt("result") == 1) {
                    callback.call()
                    Toast.makeText(context, context.getString(R.string.casecloseed_successful), Toast.LENGTH_SHORT).show()
                    this@CustomerDialog.dismiss()
                } else {
                    Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                Toast.makeText(context, context.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /**
     * Lets the caller react after the rating has been accepted.
     */
    interface Callback {
        fun call()
    }
}
