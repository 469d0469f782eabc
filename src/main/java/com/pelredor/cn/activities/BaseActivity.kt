package com.pelredor.cn.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.marcinmoskala.activitystarter.fillFromStarter
import com.marcinmoskala.activitystarter.saveToStarter
import com.pelredor.cn.R

/**
 * Base of the Kotlin screens. Its Starter arguments are kept across a restore; mDialog is the
 * progress dialog the screens show while a call runs, and the shared error view (rlErrorRoot) can
 * be hidden.
 */
open class BaseActivity : AppCompatActivity() {

    lateinit var mDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fillFromStarter(this, savedInstanceState)
        mDialog = ProgressDialog(this)
        mDialog.setMessage(getString(R.string.loading_alipay))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveToStarter(this, outState)
    }

    fun hideError() {
        findViewById<View>(R.id.rlErrorRoot)?.visibility = View.GONE
    }
}
