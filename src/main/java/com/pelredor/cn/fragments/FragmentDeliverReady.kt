/*
 * Shows a pull-to-refresh list of ship orders fetched from the server, with overlay panels for the
 * loading, empty and error states. Each fetch runs through an ApiUtil server callback. onStart
 * clears the shared list and arms a delayed loading view. onSuccess parses the JSON into an
 * EntityShipOrderList, refills the list and calls setViews, while onFail calls setError and
 * onFinish hides the loading and refresh indicators. mIsCallAPI is the state shared between the
 * callback and the delayed loading runnable. The adapter must exist before a fetch starts, which
 * holds because onViewCreated runs before onResume.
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
import com.pelredor.cn.adapters.DeliverReadyRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import org.json.JSONObject

class FragmentDeliverReady : Fragment() {
    lateinit var mEntityShipOrderList: EntityShipOrderList
    var mList = ArrayList<EntityShipOrderList.ListItem>()
    private var mListener: OnFragmentInteractionListener? = null
    lateinit var mDeliverReadyRecyclerViewAdapter: DeliverReadyRecyclerViewAdapter
    /**
     * Set when a fetch starts and reset on success, failure or finish; the delayed loading
     * runnable reads it to tell whether the request is still pending.
     */
    var mIsCallAPI: Boolean = false

    fun newInstance(): FragmentDeliverReady {
        return FragmentDeliverReady()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Start and end are recorded with the same page label, pairing this fragment's creation
        // and destruction in the Baidu statistics.
        BaiduUtil.recordPageStart(requireContext(), "準備出貨")
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(requireContext(), "準備出貨")
    }

    override fun onResume() {
        super.onResume()
        // A fetch runs on every resume, including the first, so returning to this screen reloads
        // the list.
        getMyShipOrderList()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_deliver_ready, container, false)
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
        // The adapter is given mList itself; fetches later change that list in place with clear
        // and addAll rather than reassigning it.
        mDeliverReadyRecyclerViewAdapter = DeliverReadyRecyclerViewAdapter(requireContext(), mList)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mDeliverReadyRecyclerViewAdapter
    }

    interface OnFragmentInteractionListener

    /**
     * Runs only after a successful response, because it reads mEntityShipOrderList, which is first
     * assigned there. It hides any earlier error panel, then either shows the no-data panel for an
     * empty result or hides it and redraws the list.
     */
    internal fun setViews() {
        mIsCallAPI = false
        requireView().findViewById<TextView>(R.id.tvErrorMsg).text = ""
        requireView().findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.GONE
        if (mEntityShipOrderList.getListItems()!!.size <= 0) {
            requireView().findViewById<TextView>(R.id.tvNoDataMsg).text = getString(R.string.no_data_deliver)
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE
            mDeliverReadyRecyclerViewAdapter.notifyDataSetChanged()
        }
    }

    private fun getMyShipOrderList() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mIsCallAPI = true
                // Emptying the list before the request keeps stale rows off screen while new data
                // loads.
                mList.clear()
                mDeliverReadyRecyclerViewAdapter.notifyDataSetChanged()

                // Show the loading view only if the request is still running after a short delay
                requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).postDelayed({
                    // Example: if the response arrives after 300 ms, mIsCallAPI has already been
                    // reset, so at 600 ms this check fails and the loading view never appears;
                    // isAdded skips the update if the fragment was removed meanwhile.
                    if (isAdded && mIsCallAPI) {
                        requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.VISIBLE
                    }
                }, 600)
            }

            override fun execute() {
                ApiUtil.Companion.getMyShipOrderList("9", "secconfirmtime_DESC", this)
            }

            override fun onSuccess(result: JSONObject) {
                // Late responses for a detached fragment are dropped, since requireView and
                // requireContext need an attached fragment.
                if (isAdded.not()) {
                    return
                }
                // A result of 1 marks success; any other value shows the server's message as a
                // toast and leaves the list empty, as onStart cleared it.
                if (result.getInt("result") == 1) {
                    mEntityShipOrderList = EntityShipOrderList(result)
                    mList.clear()
                    mList.addAll(mEntityShipOrderList.getListItems()!!)
                    setViews()
                } else {
                    mIsCallAPI = false
                    ToolsUtil.showToast(requireContext(), result.getString("message"))
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded.not()) {
                    return
                }
                mIsCallAPI = false
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                setError(errMsg)
            }

            override fun onFinish() {
                if (isAdded.not()) {
                    return
                }
                mIsCallAPI = false
                requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
            }
        }.execute()
    }

    /**
     * The retry button is bound to start a new fetch; setViews hides this panel again after the
     * next successful load.
     */
    internal fun setError(errorMsg: String) {
        requireView().findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvErrorMsg).text = errorMsg
        requireView().findViewById<Button>(R.id.btnDoRetry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                getMyShipOrderList()
            }
        })
    }
}
