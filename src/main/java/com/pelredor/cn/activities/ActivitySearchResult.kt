/*
 * Places one FragmentSearchResult in frame_container, built from the two arguments, under a
 * toolbar with a colored background and a back arrow.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView
import com.marcinmoskala.activitystarter.argExtra
import com.pelredor.cn.R
import com.pelredor.cn.fragments.FragmentSearchResult

/**
 * The items found for a keyword (mSearchType: a FragmentSearchResult.SearchType ordinal), with the
 * search string as title.
 */
class ActivitySearchResult : BaseActivity(), FragmentSearchResult.OnFragmentInteractionListener {

    @Arg
    var mSearchStr: String by argExtra("")

    @Arg
    var mSearchType: Int by argExtra(FragmentSearchResult.SearchType.KEYWORD.ordinal)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = mSearchStr
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivitySearchResult, R.drawable.color_action_bar))
        }
        // Only on a first start: after recreation the fragment manager restores the existing
        // fragment, and adding another would replace its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, FragmentSearchResult.newInstance(mSearchStr, "P0001", mSearchType))
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home in the toolbar acts as back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
