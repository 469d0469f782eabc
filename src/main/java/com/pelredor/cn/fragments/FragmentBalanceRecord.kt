/*
 * Lists the balance records for a date range and reloads them on pull, on retry or on a new range.
 * onCreate sets the range from one year ago to today, as yyyy/MM/dd strings. getAccount shows the
 * range, sends it and refills mList, which BalanceAdapter reads directly.
 * BottomFragmentChooseDate, shown in childFragmentManager, calls search with new dates, which
 * replace the range and load again. mRequestSeq numbers each load, so only the newest answer
 * changes the list or the error view.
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
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityBalanceRecordInfoStarter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityGetAccount
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

/**
 * The member's balance records between two dates, from a year ago to today at first; the dates
 * are chosen in BottomFragmentChooseDate. A row opens ActivityBalanceRecordInfo.
 */
class FragmentBalanceRecord : BaseFragment() {

    private var mListener: OnFragmentInteractionListener? = null
    private val mList = ArrayList<EntityGetAccount.ListItem>()
    private var mStartDate = ""
    private var mEndDate = ""
    /**
     * Raised by each getAccount call, and each callback compares it with the number it captured.
     * For example, if loads 1 and 2 overlap, the answer to 1 arrives while mRequestSeq is 2 and is
     * dropped.
     */
    private var mRequestSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with recordPageEnd in onDestroy, using the same page name.
        BaiduUtil.recordPageStart(requireContext(), "收支紀錄")
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        mEndDate = format.format(calendar.time)
        // The start date is the same day one calendar year earlier.
        calendar.add(Calendar.YEAR, -1)
        mStartDate = format.format(calendar.time)
    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(requireContext(), "收支紀錄")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_balance_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListener!!.setTitle(getString(R.string.mem_balance_record))
        val rvBalanceList = view.findViewById<RecyclerView>(R.id.rvBalanceList)
        rvBalanceList.layoutManager = LinearLayoutManager(context)
        rvBalanceList.adapter = BalanceAdapter()
        // Pulling reloads the same range.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener { getAccount() }
        view.findViewById<View>(R.id.btnChooseDate).setOnClickListener {
            // It is shown in childFragmentManager so that the sheet's parentFragment is this
            // fragment, which it casts in order to call search.
            BottomFragmentChooseDate.newInstance(mStartDate, mEndDate).show(childFragmentManager, null)
        }
        getAccount()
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

    override fun retryClick() {
        getAccount()
    }

    /** BottomFragmentChooseDate hands the chosen dates (yyyy/MM/dd) here. */
    fun search(startDate: String, endDate: String) {
        mStartDate = startDate
        mEndDate = endDate
        getAccount()
    }

    private fun getAccount() {
        // The number is taken before the call, so later calls make this one stale.
        val seq = ++mRequestSeq
        // The label is set before the request, so it shows the requested range even while loading
        // or after an error.
        requireView().findViewById<TextView>(R.id.tvDateRange).text = getString(R.string.balance_record_range, mStartDate, mEndDate)
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
            }

            override fun execute() {
                // The dates are read when execute runs, not when the callback was made.
                ApiUtil.getAccount(mStartDate, mEndDate, this)
            }

            override fun onSuccess(result: JSONObject) {
                // Answers from older calls are ignored, so they cannot overwrite newer results.
                if (isAdded && seq == mRequestSeq) {
                    if (result.getInt("result") == 1) {
                        mList.clear()
                        mList.addAll(EntityGetAccount(result).itemList)
                        requireView().findViewById<RecyclerView>(R.id.rvBalanceList).adapter!!.notifyDataSetChanged()
                        // The no-data view is shown only when the answer has no records.
                        requireView().findViewById<View>(R.id.rlNoDataRoot).visibility =
                                if (mList.isEmpty()) View.VISIBLE else View.GONE
                        hideError()
                    } else {
                        setError(result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded && seq == mRequestSeq) {
                    setError(errMsg)
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                }
            }
        }.execute()
    }

    /** Rows of time, money in, money out and the balance after; a tap shows the record. */
    private inner class BalanceAdapter : RecyclerView.Adapter<BalanceAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mList[position]
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = ToolsUtil.UTCToLocalTime(item.account_datetime)
            holder.itemView.findViewById<TextView>(R.id.tvDeposit).text = item.checkin
            holder.itemView.findViewById<TextView>(R.id.tvWithdraw).text = item.checkout
            holder.itemView.findViewById<TextView>(R.id.tvSubtotal).text = item.balance
        }

        override fun getItemCount() = mList.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                // adapterPosition is read at tap time, so it is the row's current position rather
                // than the one it was bound at.
                itemView.setOnClickListener { ActivityBalanceRecordInfoStarter.start(context, mList[adapterPosition]) }
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
    }

    companion object {
        fun newInstance() = FragmentBalanceRecord()
    }
}
