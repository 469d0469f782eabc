/*
 * Hosts FragmentChooseCategory and turns its Otto bus events into this activity's result. The two
 * @Arg flags are restored by fillFromStarter and kept by saveToStarter across recreation. They
 * pick the page's mode only when the fragment is first added. The bus subscription lasts from
 * onStart to onStop, so events arrive only while the screen is started. Back presses, whether from
 * the system or from a BackFragmentEvent, are offered to the page before the screen closes.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.marcinmoskala.activitystarter.argExtra
import com.marcinmoskala.activitystarter.fillFromStarter
import com.marcinmoskala.activitystarter.saveToStarter
import com.squareup.otto.Subscribe
import tw.com.dalbevik.buy4u.ConstAPI
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent
import tw.com.dalbevik.buy4u.busevent.BusProvider
import tw.com.dalbevik.buy4u.busevent.UpdateCategoryBreadcrumbEvent
import tw.com.dalbevik.buy4u.busevent.UpdateCustomCategoryListEvent
import tw.com.dalbevik.buy4u.fragment.FragmentChooseCategory

/**
 * The category tree in the app's category page. For the filter (mIsFilter) the chosen category
 * comes back as the extras category_id and category_name; for the home categories
 * (mIsCreateCustomCategory) the page adds the chosen one and RESULT_OK tells the caller.
 */
class ActivityChooseCategory : tw.com.dalbevik.buy4u.BaseActivity(), FragmentChooseCategory.FragmentChooseCategoryListener {

    @Arg
    var mIsCreateCustomCategory: Boolean by argExtra(false)

    @Arg
    var mIsFilter: Boolean by argExtra(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Puts back the flags that saveToStarter kept, so they survive recreation.
        fillFromStarter(this, savedInstanceState)
        // On recreation the fragment manager restores the page itself; adding it again would put a
        // second page on top.
        if (savedInstanceState == null) {
            val option = when {
                // The filter flag wins when both are set. With neither set, the page just shows
                // results.
                mIsFilter -> ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.FOR_SEARCH_ADVANCE
                mIsCreateCustomCategory -> ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.FOR_HOME_CUSTOM_CATEGORY
                else -> ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT
            }
            supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentChooseCategory.newInstance(null, option)).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveToStarter(this, outState)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so no event reaches a stopped activity.
        BusProvider.getInstance().register(this)
    }

    override fun onStop() {
        BusProvider.getInstance().unregister(this)
        super.onStop()
    }

    /** The page goes up one level first; at the top it closes. */
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(android.R.id.content) as? FragmentChooseCategory
        if (page == null || !page.onBackClick()) {
            super.onBackPressed()
        }
    }

    @Subscribe
    fun recvUpdateCategoryBreadcrumbEvent(event: UpdateCategoryBreadcrumbEvent) {
        // The last breadcrumb is the deepest category chosen; its id and name become the result.
        val category = event.categories.last()
        val data = Intent()
        data.putExtra("category_id", category.categoryID)
        data.putExtra("category_name", category.uiName)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    @Subscribe
    fun recvUpdateCustomCategoryListEvent(event: UpdateCustomCategoryListEvent) {
        // Records a change without closing, so the page stays open and the caller still gets
        // RESULT_OK when it closes.
        setResult(Activity.RESULT_OK)
    }

    @Subscribe
    fun recvBackFragmentEvent(event: BackFragmentEvent) {
        onBackPressed()
    }
}
