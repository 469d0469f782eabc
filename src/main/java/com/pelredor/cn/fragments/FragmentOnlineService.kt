/*
 * Shows a pull-to-refresh list of service entries fetched through ApiUtil.getCSA, and asks the
 * host activity to set the screen title. onAttach must run first, because onViewCreated relies on
 * mListener; onViewCreated then wires the swipe layout and RecyclerView and makes the first
 * request. Each request goes through a callback object whose hooks share mIsCallAPI. That flag
 * decides whether the delayed loading overlay may appear. A successful reply becomes
 * mEntityGetCSA, and setView copies its items into mList, the list the adapter reads from, or
 * shows the no-data panel.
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.adapters.GetCSARecyclerViewAdapter
import com.pelredor.cn.entities.EntityGetCSA
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

class FragmentOnlineService : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * True from a callback's onStart until onFinish or setView; the delayed loading runnable reads
     * it to decide whether the overlay is still needed.
     */
    internal var mIsCallAPI = false
    internal lateinit var mEntityGetCSA : EntityGetCSA
    private lateinit var mGetCSARecyclerViewAdapter : GetCSARecyclerViewAdapter
    /**
     * The adapter receives this same list instance, so it is refilled in place and the adapter is
     * then notified rather than replaced.
     */
    private val mList = arrayListOf<EntityGetCSA.ListItem>()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_online_service, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses !! because onAttach has either set mListener or thrown before the view exists.
        mListener!!.setTitle(getString(R.string.mem_service))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            // Keeps the spinner showing until onFinish or setView turns it off.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
            getCSA()
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvServiceList).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvServiceList).setHasFixedSize(true)

        // Passes mList by reference, so later changes reach the adapter once notifyDataSetChanged
        // is called.
        mGetCSARecyclerViewAdapter = GetCSARecyclerViewAdapter(context,mList)
        requireView().findViewById<RecyclerView>(R.id.rvServiceList).adapter = mGetCSARecyclerViewAdapter
        getCSA()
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
        mListener = null
    }

    private fun getCSA() {
        val callback = object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                // Each callback object handles one request, and its hooks read and write the
                // fragment's shared fields.
                mIsCallAPI = true
                // Show the loading view only if the request is still running after a short delay
                requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).postDelayed({
                    // Works out whether the overlay is still needed after the 600 ms delay. If the
                    // reply arrives after 300 ms, onFinish has already cleared the flag, so the
                    // overlay never appears; isAdded keeps the runnable from touching a detached
                    // view.
                    if (isAdded && mIsCallAPI)
                        requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.VISIBLE
                },600)
            }

            override fun execute() {
                 ApiUtil.getCSA(this)
            }

            override fun onSuccess(result: JSONObject) {
                if(isAdded) {
                    try {
                        // A missing or non-integer "result" key throws, and the catch below turns
                        // that into the generic error toast.
                        val resultNum = result.getInt("result")

                        // Only the value 1 is treated as success; any other value shows the
                        // server's "message" text.
                        if (resultNum == 1) {//Result pass ok
                            mEntityGetCSA = EntityGetCSA(result)
                            setView()
                        } else {
                            val msg = result.getString("message")
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        }
                    } catch (exception: java.lang.Exception) {
                        Toast.makeText(activity, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if(isAdded) {
                    Toast.makeText(activity, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {
                if(isAdded) {
                    // Clears the flag even on failure, so a pending delayed runnable will not show
                    // the overlay afterwards.
                    mIsCallAPI = false
                    requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                }
            }
        }
        callback.execute()
    }

    internal fun setView(){
        // Clears the flag here as well, so the overlay stays hidden even if setView runs before
        // onFinish.
        mIsCallAPI = false
        // Emptying the list first means a refresh replaces the old entries rather than adding to
        // them.
        mList.clear()
        if(mEntityGetCSA.itemList.size <= 0){
            requireView().findViewById<RecyclerView>(R.id.rvServiceList).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoDataMsg).text = getString(R.string.no_data_favorite_item)
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE
        }else{
            mList.addAll(mEntityGetCSA.itemList)
            // Jumps back to the top so a refreshed list starts from its first entry.
            requireView().findViewById<RecyclerView>(R.id.rvServiceList).scrollToPosition(0)
            requireView().findViewById<RecyclerView>(R.id.rvServiceList).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE
        }

        mGetCSARecyclerViewAdapter.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title : String)
    }

    companion object {
        fun newInstance() = FragmentOnlineService()
    }
}
