/*
 * Shows the help center, with a landing fragment chosen from the launch intent. If PARAMS_GOTOPAGE
 * is GOTO_SERVICEPHONE, the service-phone fragment is shown first. Any other value, including a
 * missing extra read as 0, shows the general help fragment. The hosted fragments call back through
 * the listener methods to move to the online-service or service-phone screens. Those moves go
 * through toFragment, which animates them and pushes them on the back stack, so Back and the
 * toolbar Up button return to the previous screen before the activity finishes.
 */
package com.pelredor.cn.activities

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import com.pelredor.cn.R
import com.pelredor.cn.fragments.FragmentHelping
import com.pelredor.cn.fragments.FragmentOnlineService
import com.pelredor.cn.fragments.FragmentServicePhone

class ActivityHelpingCenter : AppCompatActivity(), FragmentHelping.OnFragmentInteractionListener, FragmentOnlineService.OnFragmentInteractionListener, FragmentServicePhone.OnFragmentInteractionListener {

    companion object {
        const val PARAMS_GOTOPAGE = "GOTOPAGE"
        const val GOTO_SERVICEPHONE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helping_center)
        this.overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        title = ""
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }


        this.setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))

        }

        var gotopage = intent.getIntExtra(PARAMS_GOTOPAGE,0)
        // The initial fragment is added only on a fresh start. After recreation the fragment
        // manager restores the current fragment and back stack, and adding one here again would
        // discard them.
        if (savedInstanceState == null && gotopage == GOTO_SERVICEPHONE) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, FragmentServicePhone.newInstance())
                    .commitAllowingStateLoss()
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, FragmentHelping.newInstance())
                    .commitAllowingStateLoss()
        }

    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish(), matching the enter_from_right transition
        // set in onCreate.
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = false
        // Up is routed to onBackPressed, so it pops a fragment pushed by toFragment before it
        // closes the activity.
        when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                onBackPressed()
                result = true
            }

            else -> {
                result = super.onOptionsItemSelected(item)
            }
        }
        return result
    }


    /**
     * The four animations cover enter, exit, pop-enter and pop-exit, so going back plays the
     * reverse slide. addToBackStack(null) keeps the replaced fragment restorable with no name.
     */
    private fun toFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter, R.anim.pop_exit
        )
        transaction.replace(R.id.frame_container, fragment)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Fragments use this override to show their heading in the custom toolbar_title view.
     */
    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

    override fun toOnlineServiceFragment() {
        toFragment(FragmentOnlineService.newInstance())
    }

    /**
     * This path reaches the same service-phone screen as the GOTO_SERVICEPHONE intent, but it is
     * stacked over the current fragment instead of being the root.
     */
    override fun toServicePhoneFragment() {
        toFragment(FragmentServicePhone.newInstance())

    }

    override fun toFAQFragment() {

    }
}
