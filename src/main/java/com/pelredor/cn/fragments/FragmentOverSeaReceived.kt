/*
 * Shows a list of received ship orders, reloading it from ApiUtil every time the fragment resumes,
 * on swipe-to-refresh and on retry. Each load goes through one ServerCallback whose onStart clears
 * the shared mList, and whose onSuccess refills that same list instance, which the adapter was
 * given in onViewCreated, before setViews picks the no-data pane or the list with the deliver
 * button. mIsCallAPI is true only while a request is in flight and decides whether the delayed
 * loading overlay appears. onFail switches to an error pane whose retry button starts the same
 * load again.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityDeliverNoticedStep1Starter
import com.pelredor.cn.adapters.OverSeaReceivedRecyclerViewAdapter
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import kotlinx.android.synthetic.main.fragment_over_sea_received.*

import org.json.JSONObject

class FragmentOverSeaReceived : Fragment() {
    fun newInstance(): FragmentOverSeaReceived = FragmentOverSeaReceived()

    /**
     * Assigned only by a successful response, and passed whole to the deliver step activity.
     */
    private lateinit var mEntityShipOrderList: EntityShipOrderList
    private lateinit var mOverSeaReceivedRecyclerViewAdapter: OverSeaReceivedRecyclerViewAdapter
    /**
     * The adapter holds this exact instance, so loads clear and refill it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    var mList = ArrayList<EntityShipOrderList.ListItem>()
    /**
     * Set true in onStart and back to false by setViews, by a non-success result, by onFail and by
     * onFinish, so the delayed overlay check sees whether the call is still running.
     */
    var mIsCallAPI = false

    private var mListener: OnFragmentInteractionListener? = null
    /**
     * The host activity must implement OnFragmentInteractionListener, otherwise attaching throws.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Reloads on every resume, including the return from the activity started by
     * btnDeliverNoticed.
     */
    override fun onResume() {
        super.onResume()
        getMyShipOrderList()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?
    = inflater!!.inflate(R.layout.fragment_over_sea_received, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe.setColorSchemeResources(R.color.colorPrimary)
        swipe.setOnRefreshListener {
            swipe.isRefreshing = true
            getMyShipOrderList()
        }

        btnDeliverNoticed.setOnClickListener {
            // Request code 200 goes to the host activity, since the start is made through activity
            // rather than this fragment.
            ActivityDeliverNoticedStep1Starter.startForResult(activity, mEntityShipOrderList, 200)
        }

        rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvList.setHasFixedSize(true)
        mOverSeaReceivedRecyclerViewAdapter = OverSeaReceivedRecyclerViewAdapter(context, mList)
        rvList.adapter = mOverSeaReceivedRecyclerViewAdapter

    }

    /**
     * Resets the error pane, then shows the no-data message and hides the button for an empty
     * list, or shows the button and refreshes the adapter otherwise.
     */
    internal fun setViews() {
        mIsCallAPI = false

        tvErrorMsg.text = ""
        rlErrorRoot.visibility = View.GONE

        if(mEntityShipOrderList.listItems.size <= 0) {
            tvNoDataMsg.text = getString(R.string.no_data_oversea_received)
            rlNoDataRoot.visibility = View.VISIBLE
            btnDeliverNoticed.visibility = View.GONE

        } else {
            rlNoDataRoot.visibility = View.GONE

            btnDeliverNoticed.visibility = View.VISIBLE
            mOverSeaReceivedRecyclerViewAdapter.notifyDataSetChanged()
        }
    }

    private fun getMyShipOrderList() {

        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // The arguments are passed as given, with this callback receiving the result.
                ApiUtil.Companion.getMyShipOrderList(
                        "6",
                        "receivetime_DESC",
                        this
                );
            }

            override fun onStart() {
                mIsCallAPI = true
                // Empties the visible list at once, so rows from the previous load are not shown
                // during the request.
                mList.clear()
                mOverSeaReceivedRecyclerViewAdapter.notifyDataSetChanged()
                // The overlay shows only if after 600 ms the fragment is still added and the call
                // has not yet finished, so quick responses never flash it.
                rlLoadingRoot.postDelayed({
                    if (isAdded and mIsCallAPI) {
                        rlLoadingRoot.visibility = View.VISIBLE
                    }
                }, 600L)
            }

            override fun onSuccess(result: JSONObject) {
                // Every callback checks isAdded first, because the response can arrive after the
                // fragment has left its activity and its views are gone.
                if (isAdded) {
                    // A result of 1 is treated as success; any other value shows the server
                    // message and leaves the list empty.
                    if (result.getInt("result") == 1) {
                        mEntityShipOrderList = EntityShipOrderList(result)
                        mList.clear()
                        mList.addAll(mEntityShipOrderList.listItems)
                        setViews()
                    } else {
                        mIsCallAPI = false
                        ToolsUtil.showToast(context, result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    mIsCallAPI = false
                    swipe.isRefreshing = false
                    setError(errMsg)
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    mIsCallAPI = false
                    rlLoadingRoot.visibility = View.GONE
                    swipe.isRefreshing = false
                }
            }
        }.execute()

    }

    internal fun setError(errorMsg: String) {
        // A new click listener replaces the old one on each call, so retries do not stack
        // handlers.
        rlErrorRoot.visibility = View.VISIBLE
        btnDeliverNoticed.visibility = View.GONE
        tvErrorMsg.text = errorMsg
        btnDoRetry.setOnClickListener {
            getMyShipOrderList()
        }
    }


    interface OnFragmentInteractionListener

}
