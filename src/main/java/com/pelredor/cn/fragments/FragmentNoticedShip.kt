/*
 * Shows a pull-to-refresh list of ship orders fetched from the server, with loading, empty and
 * error panels. The list reloads on every resume, on a swipe and on the retry button.
 * getMyShipOrderList builds a callback: its onStart hook empties mList and schedules a delayed
 * loading overlay, onSuccess parses the JSON and fills mList before setViews redraws, and onFail
 * shows the error panel through setError. mList is the same instance the adapter was given in
 * onViewCreated, so it is changed in place and the adapter is then notified. mIsCallAPI tells the
 * delayed overlay whether the request is still running.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.pelredor.cn.adapters.NoticedShipRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import org.json.JSONObject

class FragmentNoticedShip : Fragment() {
    lateinit var mEntityShipOrderList : EntityShipOrderList
    /**
     * The adapter holds this exact list, so it is cleared and refilled in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    var mList = ArrayList<EntityShipOrderList.ListItem>()
    lateinit var mNoticedShipRecyclerViewAdapter : NoticedShipRecyclerViewAdapter
    /**
     * Set to true in onStart and back to false by setViews, a failed result, onFail or onFinish.
     */
    var mIsCallAPI = false

    private var mListener: OnFragmentInteractionListener? = null

    fun newInstance(): FragmentNoticedShip {
        return FragmentNoticedShip()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement the empty interface below, or attaching throws.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Reloads on every resume, which comes after onViewCreated, so the lateinit adapter is already
     * set when onStart notifies it.
     */
    override fun onResume() {
        super.onResume()
        getMyShipOrderList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same page label as recordPageStart in onCreate, so the start and end records
        // pair up.
        BaiduUtil.recordPageEnd(context, "\u78ba\u8a8d\u901a\u77e5\u51fa\u8ca8")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaiduUtil.recordPageStart(context, "\u78ba\u8a8d\u901a\u77e5\u51fa\u8ca8")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_noticed_ship, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // swipe refresh
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary)
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
                getMyShipOrderList()
            }
        })

        // list
        getView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        getView().findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
        mNoticedShipRecyclerViewAdapter = NoticedShipRecyclerViewAdapter(context, mList)
        getView().findViewById<RecyclerView>(R.id.rvList).adapter = mNoticedShipRecyclerViewAdapter
    }

    /**
     * Runs only after a successful parse, because it reads the lateinit mEntityShipOrderList. It
     * clears any earlier error, then shows either the no-data panel or the refreshed list.
     */
    internal fun setViews() {

        mIsCallAPI = false

        // hide error
        getView().findViewById<TextView>(R.id.tvErrorMsg).text = ""
        getView().findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.GONE

        // list
        if(mEntityShipOrderList.listItems.size <= 0) {
            getView().findViewById<TextView>(R.id.tvNoDataMsg).text = getString(R.string.no_data_notice_deliver)
            getView().findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE
        } else {
            getView().findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE

            mNoticedShipRecyclerViewAdapter.notifyDataSetChanged()
        }
    }

    private fun getMyShipOrderList() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mIsCallAPI = true

                // The old rows disappear as soon as a reload starts, not when the new data
                // arrives.
                mList.clear()
                mNoticedShipRecyclerViewAdapter.notifyDataSetChanged()

                // show loading after 0.6 second
                getView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).postDelayed(object : Runnable {
                    override fun run() {
                        if(isAdded) {
                            if(mIsCallAPI) {
                                getView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.VISIBLE
                            }
                        }
                    }
                }, 600)
            }

            override fun execute() {
                // Passes this callback so the result comes back through the hooks below.
                ApiUtil.getMyShipOrderList("7", "informtime_DESC", this)
            }

            override fun onSuccess(result: JSONObject) {
                // Responses can arrive after the fragment has been detached, when getView and
                // context are no longer usable.
                if(!isAdded) return

                // get data
                if(result.getInt("result") == 1) {
                    mEntityShipOrderList = EntityShipOrderList(result)
                    mList.clear()
                    mList.addAll(mEntityShipOrderList.listItems)
                    setViews()
                } else {
                    mIsCallAPI = false
                    ToolsUtil.showToast(context, result.getString("message"))
                }
            }

            override fun onFail(errMsg: String) {
                if(!isAdded) return

                mIsCallAPI = false
                getView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                setError(errMsg)
            }

            override fun onFinish() {
                if(!isAdded) return

                mIsCallAPI = false
                getView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.GONE
                getView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
            }
        }.execute()
    }

    /**
     * The error panel stays visible until the next successful load, when setViews hides it. Each
     * call replaces the retry button's click listener with one that starts a new load.
     */
    internal fun setError(errorMsg: String) {
        // show error
        getView().findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.VISIBLE
        getView().findViewById<TextView>(R.id.tvErrorMsg).text = errorMsg
        getView().findViewById<Button>(R.id.btnDoRetry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getMyShipOrderList()
            }
        })
    }

    interface OnFragmentInteractionListener {
    }

}
