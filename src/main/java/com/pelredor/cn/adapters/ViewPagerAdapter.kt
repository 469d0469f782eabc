/*
 * Feeds a ViewPager from two parallel lists, one of fragments and one of page titles. addFrag and
 * clear change both lists together, so position n always pairs the n-th fragment with the n-th
 * title.
 */
package com.pelredor.cn.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import java.util.ArrayList

class ViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]!!
    }

    /**
     * Pages appear in the order of the calls to addFrag.
     */
    fun addFrag(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    /**
     * After clear, getCount returns 0 and the pager has no pages until fragments are added again.
     */
    fun clear() {
        mFragmentList.clear()
        mFragmentTitleList.clear()
    }
}
