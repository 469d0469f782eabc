/*
 * Shows a swipe-to-refresh list of ship orders fetched through ApiUtil, with loading, empty and
 * error overlays. Every resume, pull-to-refresh or retry calls getMyShipOrderList, whose callback
 * object clears mList, refills it from an EntityShipOrderList when the result is 1, and then hands
 * off to setViews or setError. mList is the same instance given to the adapter, so it is changed
 * in place and followed by notifyDataSetChanged. The mIsCallAPI flag is shared between the
 * callback and a delayed task that decides whether the loading overlay appears.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.adapters.OverSeaDeliveredRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import org.json.JSONObject

class FragmentOverSeaDelivered : android.support.v4.app.Fragment() {
    internal lateinit var mOverSeaDeliveredRecyclerViewAdapter: OverSeaDeliveredRecyclerViewAdapter
    internal lateinit var mEntityShipOrderList: EntityShipOrderList
    /**
     * Handed to the adapter in onViewCreated, so keep this reference and use clear and addAll
     * rather than reassigning it, or the adapter would keep showing the old list.
     */
    internal var mList = ArrayList<EntityShipOrderList.ListItem>()

    /**
     * Set in onStart and cleared on success, failure or finish; the delayed loading task reads it.
     */
    internal var mIsCallAPI = false
    var mListener: OnFragmentInteractionListener? = null

    /**
     * Declared as a member rather than in a companion object, so it needs an existing instance and
     * simply returns a new one.
     */
    fun newInstance(): FragmentOverSeaDelivered {
        return FragmentOverSeaDelivered()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate and onDestroy record the page start and end with the same label, so the two
        // labels must stay matched.
        BaiduUtil.recordPageStart(requireContext(), "海外已出貨")
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(requireContext(), "海外已出貨")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the fragment always reloads the list;
        // onViewCreated has already set up the adapter that onStart notifies.
        getMyShipOrderList()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_over_sea_delivered, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
                getMyShipOrderList()
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
        // The adapter is lateinit and is used by the fetch callbacks, so it must be assigned here,
        // before onResume starts a fetch.
        mOverSeaDeliveredRecyclerViewAdapter = OverSeaDeliveredRecyclerViewAdapter(this, mList)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mOverSeaDeliveredRecyclerViewAdapter;
    }

    internal fun setViews() {
        mIsCallAPI = false

        requireView().findViewById<TextView>(R.id.tvErrorMsg).text = ""
        requireView().findViewById<RelativeLayout>(R.id.rlErrorRoot)!!.visibility = View.GONE
        // This is only reached after onSuccess has assigned mEntityShipOrderList, and it counts
        // the same items that were just copied into mList.
        if (mEntityShipOrderList.getListItems()!!.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataRoot)!!.visibility = View.GONE
            mOverSeaDeliveredRecyclerViewAdapter.notifyDataSetChanged()
        } else {
            requireView().findViewById<TextView?>(R.id.tvNoDataMsg)!!.text = getString(R.string.no_data_deliver)
            requireView().findViewById<RelativeLayout?>(R.id.rlNoDataRoot)!!.visibility = View.VISIBLE
        }
    }


    fun getMyShipOrderList() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mIsCallAPI = true
                mList.clear()
                mOverSeaDeliveredRecyclerViewAdapter.notifyDataSetChanged()
                // The overlay appears only if, 600 ms later, the fragment is still added and the
                // request is still in flight. A response that arrives sooner clears mIsCallAPI, so
                // the overlay never shows.
                requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot)!!.postDelayed(object : Runnable {
                    override fun run() {
                        if (isAdded && mIsCallAPI) {
                            requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot)!!.visibility = View.VISIBLE
                        }
                    }
                }, 600)
            }

            override fun execute() {
                // Passes this callback object to ApiUtil along with two fixed arguments.
                ApiUtil.getMyShipOrderList("10", "shiptime_DESC", this)
            }

            override fun onSuccess(result: JSONObject) {
                // Each response handler checks isAdded first, because requireView and
                // requireContext throw once the fragment is no longer attached.
                if (isAdded) {
                    // A result of 1 replaces the list. Any other value shows the server's message
                    // as a toast and leaves the list empty, since onStart already cleared it.
                    if (result!!.getInt("result") == 1) {
                        mEntityShipOrderList = EntityShipOrderList(result)
                        mList.clear()
                        mList.addAll(mEntityShipOrderList.getListItems()!!)
                        setViews()
                    } else {
                        mIsCallAPI = false
                        ToolsUtil.showToast(requireContext(), result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    mIsCallAPI = false
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    // Stops the spinner first, then shows the error overlay, whose retry button
                    // starts the same fetch again.
                    setError(errMsg)
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    mIsCallAPI = false
                    // Hides the loading overlay and ends the refresh spinner whatever the outcome,
                    // so neither stays visible after a response.
                    requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot)!!.visibility = View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                }
            }
        }.execute()
    }

    internal fun setError(errorMsg: String) {
        requireView().findViewById<RelativeLayout>(R.id.rlErrorRoot)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvErrorMsg).text = errorMsg
        // Every error replaces the button's listener, so repeated failures still leave a single
        // handler that refetches.
        requireView().findViewById<Button>(R.id.btnDoRetry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getMyShipOrderList()
            }
        })

    }


    interface OnFragmentInteractionListener {
        /**
         * 結案
         */
        fun refreshCaseClosed()
    }

}
