/*
 * Shows the packing detail of a single ship order, identified by two ids given to newInstance. The
 * ids travel in the arguments bundle and are read back in onCreate, so they are set again when the
 * system recreates the fragment. GetMyShipOrder runs on every resume and on swipe refresh; a
 * success builds an EntityShipOrder and setViews installs a fresh adapter for it, while failures
 * show a toast. A page label is recorded through BaiduUtil in onCreate and again in onDestroy.
 */
package com.pelredor.cn.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.adapters.PackageDetailRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShipOrder
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import kotlinx.android.synthetic.main.fragment_package.*

import org.json.JSONObject

class FragmentPackageDetail : Fragment() {

    companion object {
        /**
         * Sets the fields directly and also stores them in the arguments, because a
         * system-recreated fragment is built with the no-argument constructor and only the bundle
         * survives.
         */
        fun newInstance(
                aucshiporder_oocid : String,
                aucshiporder_packingid : String): FragmentPackageDetail {
            val fragment = FragmentPackageDetail()
            fragment.aucshiporder_oocid =aucshiporder_oocid
            fragment.aucshiporder_packingid =aucshiporder_packingid
            val args = Bundle()
            args.putString("aucshiporder_oocid", aucshiporder_oocid)
            args.putString("aucshiporder_packingid", aucshiporder_packingid)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var aucshiporder_oocid: String
    private lateinit var aucshiporder_packingid: String
    private lateinit var mEntityShipOrder: EntityShipOrder
    private lateinit var mPackageDetailRecyclerViewAdapter: PackageDetailRecyclerViewAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments are present both ids stay unset, and the first request would throw on
        // reading them.
        arguments?.let {
            aucshiporder_oocid = it.getString("aucshiporder_oocid")
            aucshiporder_packingid = it.getString("aucshiporder_packingid")
        }
        // The same label is passed to recordPageEnd in onDestroy, tying the start and end records
        // together.
        BaiduUtil.recordPageStart(context, "訂單詳情：裝箱")
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(context,  "訂單詳情：裝箱")
    }

    override fun onResume() {
        super.onResume()
        GetMyShipOrder()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?
     = inflater!!.inflate(R.layout.fragment_package, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe.setColorSchemeResources(R.color.colorPrimary)
        swipe.setOnRefreshListener {
            swipe.isRefreshing = true
            GetMyShipOrder()
        }
    }

    /**
     * Builds a new layout manager and adapter on every successful load instead of notifying the
     * old adapter, so the list always reflects the latest EntityShipOrder.
     */
    fun setViews() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvList.layoutManager = linearLayoutManager
        rvList.setHasFixedSize(true)
        mPackageDetailRecyclerViewAdapter =  PackageDetailRecyclerViewAdapter(this@FragmentPackageDetail, mEntityShipOrder)
        rvList.adapter = mPackageDetailRecyclerViewAdapter
    }

    fun GetMyShipOrder() {

        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // Sends the logged-in member id, both ids, two empty values and the current UTC
                // time, all in the order shown.
                ApiUtil.GetMyShipOrder(
                        this,
                         EntityMemberLogin.UserInfo.member_id,
                        aucshiporder_packingid,
                        "",
                        aucshiporder_oocid,
                        "",
                        ToolsUtil.getCurrentUTC()
                )
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    if (result.getInt("result") == 1) {
                         mEntityShipOrder = EntityShipOrder(result)
                        setViews()

                    } else {
                        Toast.makeText(activity, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                    // No onFinish is overridden here, so the refresh spinner is stopped in both
                    // branches of onSuccess and again in onFail.
                    swipe.isRefreshing = false
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    // Shows a fixed system-error text instead of errMsg.
                    Toast.makeText(activity, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    swipe.isRefreshing = false

                }
            }
        }.execute()
    }
}
