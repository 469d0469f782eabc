/*
 * Shows a list of ship orders in a RecyclerView for the user to pick from, and keeps a tip line
 * with the package count, item count and total weight. The Next button is enabled only while at
 * least one item is selected. The adapter holds the selection and is built in setViews from the
 * list given to getInstance; setTips, checkButtonStatus, selectAll and checkSelectAll pass state
 * between that adapter and this fragment's views. Pressing Next folds the selection into two
 * flags, then either starts step 2 directly or asks for confirmation first.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityDeliverNoticedStep2
import com.pelredor.cn.activities.ActivityDeliverNoticedStep2Starter
import com.pelredor.cn.adapters.DeliverNoticedJapanRecyclerViewAdapter
import com.pelredor.cn.entities.EntityShipOrderList

import java.text.DecimalFormat

class FragmentDeliverNoticed_Japan : Fragment() {
    /**
     * True when any selected item weighs 10 or more; recomputed on every doCheck.
     */
    private var mIsOverWeight: Boolean = false
    private lateinit var mDeliverNoticedJapanRecyclerViewAdapter: DeliverNoticedJapanRecyclerViewAdapter
    var mListener: OnFragmentInteractionListener? = null
    private lateinit var mEntityShipOrderList : EntityShipOrderList
    /**
     * True only when every selected item has its special service finished; recomputed on every
     * doCheck.
     */
    private var mHasSpecialServiceFinished : Boolean = true
    /**
     * Formatted weight string refreshed by setTips; step 2 receives it as it stood at the last
     * setTips call.
     */
    private var mTotalWeight: String = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // A host that does not implement the listener makes attaching fail with an exception.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the lateinit list keeps whatever getInstance set; if neither set it,
        // setViews fails when it reads the list.
        arguments?.let { mEntityShipOrderList = it.getSerializable("list") as EntityShipOrderList }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_deliver_noticed_japan, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<Button>(R.id.btnNext).setOnClickListener {
            doCheck()
        }
        setViews()
    }

    private fun setViews() {
        view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
        mDeliverNoticedJapanRecyclerViewAdapter = DeliverNoticedJapanRecyclerViewAdapter(this, mEntityShipOrderList)
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = mDeliverNoticedJapanRecyclerViewAdapter
        // The button starts grey and not clickable; checkButtonStatus turns it on once the
        // selection is not empty.
        view!!.findViewById<Button>(R.id.btnNext).isClickable = false
        view!!.findViewById<Button>(R.id.btnNext).setBackgroundResource(R.drawable.shape_corner_solid_b0b0b0)
        setTips()
    }

    private fun doCheck() {
        // Flags reflect all selected items
        for((index, item) in mDeliverNoticedJapanRecyclerViewAdapter.selectedItem.withIndex()) {
            // At index 0 the previous run's value is ignored, so the flag resets on each check;
            // for weights 3.5 then 12 it goes false, then true.
            mIsOverWeight = (index > 0 && mIsOverWeight) || item.aucshiporder_weight.toDouble() >= 10
            // Index 0 likewise resets the flag to that item's value; for finished, unfinished,
            // finished it goes true, false, false.
            mHasSpecialServiceFinished = (index == 0 || mHasSpecialServiceFinished) && item.hasSpecialServiceFinished
        }

        // The dialog appears only when any selected item's special service is unfinished.
        // Confirming starts the same step 2 as the direct path.
        if(!mHasSpecialServiceFinished){
            showConfirmDialog()
        } else {
            // Step 2 receives the whole order list, the weight string and the overweight flag.
            ActivityDeliverNoticedStep2Starter.startForResult(
                activity,
                mEntityShipOrderList,
                mTotalWeight,
                mIsOverWeight, ActivityDeliverNoticedStep2.REQUEST_CODE_STEP_FINISH)
        }
    }

    private fun showConfirmDialog() {
        val builder =
            AlertDialog.Builder(context)
        builder.setMessage(R.string.deliver_noticed_special_service_not_ready_alert)
        // Confirming dismisses the dialog and starts step 2 with the flags doCheck just computed;
        // cancelling starts nothing.
        builder.setPositiveButton(R.string.deliver_noticed_special_service_positive, { dialogInterface, i ->
            dialogInterface.dismiss()

            ActivityDeliverNoticedStep2Starter.startForResult(
                activity,
                mEntityShipOrderList,
                mTotalWeight,
                mIsOverWeight, ActivityDeliverNoticedStep2.REQUEST_CODE_STEP_FINISH)

        })
        builder.setNegativeButton(R.string.cancel, { dialogInterface, i ->
            dialogInterface.cancel()
        })
        builder.show()
    }

    fun setTips() {
        val selectedCnt: Int = mDeliverNoticedJapanRecyclerViewAdapter.selectedItem.size
        val selectedPkg: Int = mDeliverNoticedJapanRecyclerViewAdapter.selectedPackage.size
        // The pattern always gives at least one integer digit and two decimals: 12.5 becomes
        // "12.50" and 0.456 becomes "0.46".
        mTotalWeight = DecimalFormat("#####0.00").format(mDeliverNoticedJapanRecyclerViewAdapter.selectedItemWeight)
        // The tip string's arguments are in this order: package count, item count, weight.
        view!!.findViewById<TextView>(R.id.tvDeliverNoticedTip).text = String.format(
            getString(R.string.deliver_noticed_tip),
            selectedPkg, selectedCnt, mTotalWeight)

    }

    fun checkButtonStatus() {
        // An empty selection gives a grey, non-clickable button; one or more items gives blue and
        // clickable.
        if (mDeliverNoticedJapanRecyclerViewAdapter.selectedItem.size <= 0) {
            view!!.findViewById<Button>(R.id.btnNext).isClickable = false
            view!!.findViewById<Button>(R.id.btnNext).setBackgroundResource(R.drawable.shape_corner_solid_b0b0b0)
        } else {
            view!!.findViewById<Button>(R.id.btnNext).isClickable = true
            view!!.findViewById<Button>(R.id.btnNext).setBackgroundResource(R.drawable.shape_corner_solid_0a7ceb)
        }
    }

    /**
     * Only the adapter is told; the tip text and button are not refreshed here.
     */
    fun selectAll(selectall: Boolean) {
        mDeliverNoticedJapanRecyclerViewAdapter.selectAll(selectall)
    }

    fun checkSelectAll(): Boolean {
        return mDeliverNoticedJapanRecyclerViewAdapter.checkSelectAll()
    }

    /**
     * onAttach requires the host context to implement this interface.
     */
    interface OnFragmentInteractionListener {
        fun updateSelectAllMenu(isSelectAll : Boolean)
    }

    companion object {

        fun getInstance(mEntityShipOrderList : EntityShipOrderList): FragmentDeliverNoticed_Japan {
            val frag = FragmentDeliverNoticed_Japan()
            // The list is set here and kept in the arguments, which onCreate reads back when the
            // framework re-creates the fragment; setViews reads it.
            frag.mEntityShipOrderList = mEntityShipOrderList
            frag.arguments = Bundle().apply { putSerializable("list", mEntityShipOrderList) }
            return frag
        }
    }
}
