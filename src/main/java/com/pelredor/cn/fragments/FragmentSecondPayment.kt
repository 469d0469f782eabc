/*
 * Loads a list of ship orders from the API and shows it in a pull-to-refresh RecyclerView, with
 * loading, empty and error panels. mList is one shared list: the adapter built in onViewCreated
 * holds it, and getMyShipOrderList's callback clears and refills it in place before notifying the
 * adapter. The request runs on every onResume, on pull-to-refresh and on the retry button.
 * onResume follows onViewCreated, so the adapter exists before any request starts. The flag
 * mIsCallAPI ties the callback to the delayed loading panel, and every callback checks isAdded
 * before touching the view.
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
import com.pelredor.cn.adapters.SecondPaymentRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import org.json.JSONObject

class FragmentSecondPayment : Fragment() {

    private var mListener: OnFragmentInteractionListener? = null
    lateinit var mSecondPaymentRecyclerViewAdapter : SecondPaymentRecyclerViewAdapter
    /**
     * The adapter keeps this same instance, so it must be changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    var mList = ArrayList<EntityShipOrderList.ListItem>()
    /**
     * True while a request is running. The delayed runnable in onStart reads it, so the loading
     * panel only appears for calls that are still open after 600 ms.
     */
    var mIsCallAPI = false
    /**
     * Assigned only in onSuccess when the result code is 1. setViews reads it, so setViews is only
     * safe to call after such a response.
     */
    lateinit var mEntityShipOrderList : EntityShipOrderList


    fun newInstance(): FragmentSecondPayment{
        var oFragment = FragmentSecondPayment()
        return oFragment
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // The host activity must implement the interface, or attaching fails at once.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same page-name string is used in onDestroy, so the start and end records pair up.
        BaiduUtil.recordPageStart(requireContext(), "第二次付款")
    }

    override fun onDestroy() {
        super.onDestroy()
       BaiduUtil.recordPageEnd(requireContext(), "第二次付款")
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment comes back to the foreground, not only on first display.
        getMyShipOrderList()
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_second_payment, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // onFail and onFinish switch this indicator off again.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe).setRefreshing(true)
            getMyShipOrderList()
        })

        view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true);

        mSecondPaymentRecyclerViewAdapter = SecondPaymentRecyclerViewAdapter(requireContext(), mList)
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = mSecondPaymentRecyclerViewAdapter
    }

    /**
     * Hides the error panel, then shows either the no-data panel or the refreshed list. For
     * example, zero items shows the no-data text, and the adapter needs no notify because onStart
     * already cleared and notified it.
     */
    fun setViews(){
        mIsCallAPI = false
        view!!.findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvErrorMsg).setText("")
        if(mEntityShipOrderList.listItems.size <= 0){
            view!!.findViewById<TextView>(R.id.tvNoDataMsg).setText(getString(R.string.no_data_item))
            view!!.findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE
        }else{
            view!!.findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE
            mSecondPaymentRecyclerViewAdapter.notifyDataSetChanged()
        }
    }

    private fun getMyShipOrderList(){
        object : ApiUtil.Companion.ServerCallback(){
            override fun onStart() {
                mIsCallAPI = true
                // Empties the list and redraws it before the request, so old rows don't stay on
                // screen while loading.
                mList.clear()
                mSecondPaymentRecyclerViewAdapter.notifyDataSetChanged()
                // Delays the loading panel by 600 ms. If a reply arrives after 300 ms, mIsCallAPI
                // is already false and the panel never shows, which avoids a flash.
                view!!.findViewById<RelativeLayout>(R.id.rlLoadingRoot).postDelayed(
                    {
                        if (isAdded && mIsCallAPI) {
                            view!!.findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.VISIBLE
                        }
                    }, 600)
            }

            override fun execute() {
                // Passes two fixed arguments and this callback object to ApiUtil.
                ApiUtil.getMyShipOrderList("8", "informtime_DESC", this)
            }

            override fun onSuccess(result: JSONObject) {
                if(isAdded){
                    // Only result code 1 counts as success. Any other code shows the response's
                    // message field as a toast, and the list stays empty from onStart.
                    if(result.getInt("result") == 1){
                        mEntityShipOrderList = EntityShipOrderList(result)
                        mList.clear()
                        mList.addAll(mEntityShipOrderList.listItems)
                        setViews()
                    }else{
                        mIsCallAPI = false
                        ToolsUtil.showToast(requireContext(), result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if(isAdded){
                    mIsCallAPI = false
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipe).setRefreshing(false)
                    setError(errMsg)
                }
            }

            /**
             * Hides the loading panel and the refresh spinner whether or not the call succeeded.
             */
            override fun onFinish() {
                if(isAdded){
                    mIsCallAPI = false
                    view!!.findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.GONE
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipe).setRefreshing(false)
                }
            }
        }.execute()

    }

    fun setError(errorMsg : String){
        view!!.findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvErrorMsg).setText(errorMsg)
        // Setting the listener again on each error replaces the previous one, so a tap starts only
        // one retry.
        view!!.findViewById<Button>(R.id.btnDoRetry).setOnClickListener(View.OnClickListener {
            getMyShipOrderList()
        })
    }

    interface OnFragmentInteractionListener {

    }
}
