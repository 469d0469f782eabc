package com.pelredor.cn.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Bottom sheet for the two dates of the balance records. Shown by FragmentBalanceRecord in its
 * child fragment manager; the search button hands the dates (yyyy/MM/dd) back to it.
 */
class BottomFragmentChooseDate : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_fragment_choose_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvStartDate = view.findViewById<TextView>(R.id.tvStartDate)
        val tvEndDate = view.findViewById<TextView>(R.id.tvEndDate)
        tvStartDate.text = arguments!!.getString(ARG_START_DATE)
        tvEndDate.text = arguments!!.getString(ARG_END_DATE)
        tvStartDate.setOnClickListener { showDatePicker(tvStartDate) }
        tvEndDate.setOnClickListener { showDatePicker(tvEndDate) }
        view.findViewById<View>(R.id.btnSearch).setOnClickListener {
            (parentFragment as FragmentBalanceRecord).search(tvStartDate.text.toString(), tvEndDate.text.toString())
            dismiss()
        }
    }

    /** The picker opens on the date the field shows. */
    private fun showDatePicker(textView: TextView) {
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.time = format.parse(textView.text.toString())
        DatePickerDialog(requireContext(), { _, year, month, day ->
            calendar.set(year, month, day)
            textView.text = format.format(calendar.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Implemented by the host activity; it has nothing to do here, as the dates go to the parent fragment. */
    interface OnFragmentInteractionListener

    companion object {
        private const val ARG_START_DATE = "ARG_START_DATE"
        private const val ARG_END_DATE = "ARG_END_DATE"

        fun newInstance(startDate: String, endDate: String) = BottomFragmentChooseDate().apply {
            arguments = Bundle().apply {
                putString(ARG_START_DATE, startDate)
                putString(ARG_END_DATE, endDate)
            }
        }
    }
}
