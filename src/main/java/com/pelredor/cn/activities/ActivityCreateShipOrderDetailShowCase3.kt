/*
 * Dismisses the dialog held in a Ref.ObjectRef, which lets the dialog be assigned after this
 * listener is built.
 */
package com.pelredor.cn.activities

import android.support.v7.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

class ActivityCreateShipOrderDetailShowCase3(private val dialog : Ref.ObjectRef<AlertDialog>) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.element!!.dismiss()
    }

}
