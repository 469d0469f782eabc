/*
 * Hosts the two upgrade pages in a ViewPager with tabs, after asking the host to set the title.
 * The normal page sits at position 0 and the special page at 1. The boolean argument from
 * newInstance picks the starting page, so the fragment needs its arguments set, as newInstance
 * does; otherwise arguments!! throws.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelredor.cn.R
import com.pelredor.cn.adapters.ViewPagerAdapter

/**
 * The account upgrade in two tabs, normal and special membership; isToNormal picks the tab shown
 * first.
 */
class FragmentAccUpgrade : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_deposit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mListener is set in onAttach, which runs before onViewCreated, so it is not null here.
        mListener!!.setTitle(getString(R.string.mem_acc_upgrade))

        // childFragmentManager is used because the two pages live inside this fragment.
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFrag(FragmentAccUpgradeNormal.newInstance(), getString(R.string.mem_deposit_normal_title))
        adapter.addFrag(FragmentAccUpgradeSpecial.newInstance(), getString(R.string.mem_deposit_special_title))
        val viewPager = view.findViewById<ViewPager>(R.id.tab_viewpager)
        viewPager.adapter = adapter
        view.findViewById<TabLayout>(R.id.tabanim_tabs).setupWithViewPager(viewPager)
        // true opens tab 0 (normal) and false opens tab 1 (special), matching the addFrag order
        // above.
        viewPager.currentItem = if (arguments!!.getBoolean(ARG_IS_TO_NORMAL)) 0 else 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
    }

    companion object {
        private const val ARG_IS_TO_NORMAL = "ARG_IS_TO_NORMAL"

        fun newInstance(isToNormal: Boolean) = FragmentAccUpgrade().apply {
            arguments = Bundle().apply { putBoolean(ARG_IS_TO_NORMAL, isToNormal) }
        }
    }
}
