package com.pelredor.cn.activities

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.fragments.FragmentAccData

/**
 * The member's account data (FragmentAccData), opened from the member centre.
 */
class ActivityAccSetting : AppCompatActivity(), FragmentAccData.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acc_setting)
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        title = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))

        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_container, FragmentAccData.newInstance())
                .commitAllowingStateLoss()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }
}
