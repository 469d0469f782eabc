/*
 * Hosts FragmentCustomCategoryList under a toolbar with an up button. The screen slides in from
 * the right when it opens and out when it finishes. The page start is logged in onCreate and the
 * page end in finish, both under the same page label. The String setTitle override writes to the
 * custom toolbar TextView rather than the action bar title.
 */
package com.pelredor.cn.activities

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.fragments.FragmentCustomCategoryList

class ActivityCustomCategory : AppCompatActivity(),
                               FragmentCustomCategoryList.OnFragmentInteractionListener {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_category)
        BaiduUtil.recordPageStart(this,"自訂首頁分類")
        // Entry animation: this screen slides in from the right while the previous one stays in
        // place.
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)

        // The action bar's own title stays blank because the visible title is the toolbar_title
        // TextView.
        title = ""

        if(Build.VERSION.SDK_INT >= 21){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)

            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.color_action_bar))
        }

        // The fragment is replaced on every onCreate, including after recreation.
        // commitAllowingStateLoss lets the commit go through even if state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, FragmentCustomCategoryList.newInstance()).commitAllowingStateLoss()
    }

    /**
     * The page end is logged and the exit animation played in finish, so both happen whenever the
     * screen closes through finish, including back.
     */
    override fun finish() {
        super.finish()
        BaiduUtil.recordPageEnd(this,"自訂首頁分類")
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun setTitle(title: String) {
        val mToolbarTitle = findViewById<View>(R.id.toolbar_title) as TextView
        mToolbarTitle.text = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                // Up goes through onBackPressed, so it leaves the screen the same way back does,
                // through finish and its exit animation.
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }


}
