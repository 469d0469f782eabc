/*
 * A single stateless listener that dismisses whichever dialog's button was clicked.
 */
package com.pelredor.cn.activities

import android.content.DialogInterface

object ActivityCreateShipOrderDetailShowCheckAlert2 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

}
