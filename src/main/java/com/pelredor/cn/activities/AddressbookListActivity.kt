package com.pelredor.cn.activities

import android.os.Bundle
import android.view.View

import com.pelredor.cn.R

import tw.com.dalbevik.buy4u.activities.mailaddress.ActivityMailAddressManagement

/**
 * The address book the second payment opens: the program's address management (list, add, edit,
 * delete). The extra GOTOPAGE 100 opens the new-address form at once.
 */
class AddressbookListActivity : ActivityMailAddressManagement() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getIntExtra("GOTOPAGE", 0) == 100) {
            findViewById<View>(R.id.tv_mailaddress_new).performClick()
        }
    }
}
