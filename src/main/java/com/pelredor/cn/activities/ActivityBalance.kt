/*
 * Hosts a series of balance-related fragments in one frame container and serves as the listener
 * for all of them, so fragments move between pages by calling back into this activity. onCreate
 * uses the mIsGoDeposit extra to pick the starting page. The three navigation callbacks all go
 * through toFragment, which stacks pages so Back unwinds them in order. Fragments set the toolbar
 * text through the setTitle override, and finish plays the reverse slide.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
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
import com.pelredor.cn.fragments.BottomFragmentChooseDate
import com.pelredor.cn.fragments.FragmentAccUpgrade
import com.pelredor.cn.fragments.FragmentAccUpgradeNormal
import com.pelredor.cn.fragments.FragmentAccUpgradeSpecial
import com.pelredor.cn.fragments.FragmentBalanceMain
import com.pelredor.cn.fragments.FragmentBalanceRecord
import com.pelredor.cn.fragments.FragmentDeposit
import com.pelredor.cn.fragments.FragmentDepositAliPay
import com.pelredor.cn.fragments.FragmentDepositTaoBao
import com.marcinmoskala.activitystarter.argExtra

class ActivityBalance : AppCompatActivity(), FragmentBalanceMain.OnFragmentInteractionListener, FragmentDeposit.OnFragmentInteractionListener,
                FragmentDepositTaoBao.OnFragmentInteractionListener, FragmentDepositAliPay.OnFragmentInteractionListener,
                FragmentAccUpgrade.OnFragmentInteractionListener, FragmentAccUpgradeNormal.OnFragmentInteractionListener,
                FragmentAccUpgradeSpecial.OnFragmentInteractionListener, FragmentBalanceRecord.OnFragmentInteractionListener,
                BottomFragmentChooseDate.OnFragmentInteractionListener {

    /**
     * Filled from the launching intent's extras by the argExtra delegate; true opens straight on
     * the deposit page instead of the main balance page.
     */
    @Arg
    var mIsGoDeposit: Boolean by argExtra()

    private lateinit var mSpecialTitle: String
    private lateinit var mNormalTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance)

        // Pairs with finish: this screen slides in from the right while the previous one stays
        // put, and leaves with pop_exit.
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)

        // Clears the action bar's own title so only the custom toolbar_title TextView shows text.
        title = ""

        // Colouring the status bar needs API 21 or later, and the translucent flag must be cleared
        // or the colour is not drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The null check guards against a layout or theme that supplies no action bar, in which
        // case the Up arrow and background are skipped.
        if(supportActionBar != null){
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }

        // The first fragment is added without a back stack entry, so Back from it closes the
        // activity. This runs only on the first onCreate; on recreation the restored fragments
        // are kept.
        if(savedInstanceState == null && mIsGoDeposit) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, FragmentDeposit.newInstance())
                    .commitAllowingStateLoss()
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, FragmentBalanceMain.newInstance())
                    .commitAllowingStateLoss()
        }

        mSpecialTitle = getString(R.string.mem_deposit_special_title)
        mNormalTitle = getString(R.string.mem_deposit_normal_title)

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow acts like Back: it pops one stacked fragment, or finishes the activity
            // when none is stacked.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every page opened here is pushed onto the back stack, and the pop animations play when Back
     * removes it. State loss is allowed so a commit after onSaveInstanceState does not throw, but
     * that step may then not survive recreation.
     */
    private fun toFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.pop_enter, R.anim.pop_exit)
        transaction.replace(R.id.frame_container, fragment)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Fragments call this to set the header text; it writes to the toolbar's TextView because the
     * action bar title was blanked in onCreate.
     */
    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }


    override fun toDepositFragment() {
        toFragment(FragmentDeposit.newInstance())
    }

    /**
     * The flag is passed straight to the upgrade fragment, which decides between the normal and
     * special paths.
     */
    override fun toAccUpgradeFragment(isToNormal: Boolean) {
        toFragment(FragmentAccUpgrade.newInstance(isToNormal))
    }

    override fun toBalanceRecordFragment() {
        toFragment(FragmentBalanceRecord.newInstance())
    }

}
