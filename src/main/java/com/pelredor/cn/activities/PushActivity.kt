/*
 * Hosts a set of push-notification fragments in one container, starting with the settings
 * fragment, and acts as their shared interaction listener so they can switch screens and set the
 * toolbar title. onCreate records a Baidu page start, plays the enter animation, colours the
 * status bar on Lollipop and later, and installs the toolbar with an up arrow. Every fragment
 * switch goes through toFragment, which replaces the container and pushes onto the back stack.
 * Back or up therefore returns to the previous fragment before the activity closes, and finish
 * records the matching page end.
 */
package com.pelredor.cn.activities

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.fragments.FragmentPushLog
import com.pelredor.cn.fragments.FragmentPushMain
import com.pelredor.cn.fragments.FragmentPushSetting

class PushActivity : AppCompatActivity(), FragmentPushMain.OnFragmentInteractionListener, FragmentPushSetting.OnFragmentInteractionListener, FragmentPushLog.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push)

        // The label passed here must match the one in finish, or the start and end records will
        // not pair up.
        BaiduUtil.recordPageStart(this, "推播設定/紀錄")

        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        // Clears the default activity title so that only the custom toolbar_title view shows text,
        // as set through setTitle.
        title = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }

        // On recreation the fragment manager restores the current fragment itself, so adding one
        // here again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, FragmentPushSetting.newInstance())
                    .commitAllowingStateLoss()
        }
    }

    override fun finish() {
        super.finish()
        BaiduUtil.recordPageEnd(this, "推播設定/紀錄")
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == android.R.id.home) {
            // Routing the up arrow through onBackPressed makes it pop the fragment back stack
            // exactly like the hardware back button.
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun toFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter, R.anim.pop_exit)
        fragmentTransaction.replace(R.id.frame_container, fragment)
        // A null entry name is enough because entries are only ever popped one at a time by back
        // presses.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    ////////////////////////// interface //////////////////////////
    override fun toSettingFragment() {
        toFragment(FragmentPushSetting.newInstance())
    }

    override fun toLogFragment() {
        toFragment(FragmentPushLog.newInstance())
    }

    /**
     * Called by the fragments; it writes to the toolbar's own TextView rather than the action bar
     * title, which stays empty.
     */
    override fun setTitle(title: String) {
        val toolTitle = findViewById<TextView>(R.id.toolbar_title)
        toolTitle.text = title
    }

}
