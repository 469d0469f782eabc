/*
 * Hosts the deposit screen as two tabs, one per payment channel fragment, paged by a ViewPager
 * whose tabs come from a TabLayout. The screen title goes to the host activity through
 * OnFragmentInteractionListener. onAttach stores that listener and onDetach clears it, so the
 * title call in onViewCreated relies on attachment having happened first.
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

class FragmentDeposit : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var adapter: ViewPagerAdapter
    companion object {
        fun newInstance(): FragmentDeposit {
            return FragmentDeposit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_deposit, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListener!!.setTitle(getString(R.string.mem_deposit))

        adapter = ViewPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.tab_viewpager).adapter = adapter
        // The TabLayout is linked before any page is added; the notifyDataSetChanged call after
        // both pages are added makes it rebuild its tabs from the adapter's titles.
        requireView().findViewById<TabLayout>(R.id.tabanim_tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.tab_viewpager))
        adapter.addFrag(FragmentDepositTaoBao.newInstance(), getString(R.string.common_taobao))
        adapter.addFrag(FragmentDepositAliPay.newInstance(), getString(R.string.common_alipay))
        adapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the detached fragment keeps no reference to the host activity.
        mListener = null
    }
    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
    }
}
