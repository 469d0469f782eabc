/*
 * Keeps one list, mList, that the adapter draws and every server reply refills: load replaces it
 * with the server's copy, and updateView redraws the rows, the selected-count header, the empty
 * view and the footer. Row taps change selection flags only in memory and reveal the save button.
 * Save and delete both go through call, which on success marks the home categories as changed,
 * hides save and runs load again. Adding opens the category chooser for a result, and a returned
 * OK also reloads. Every server callback checks isAdded first, because ApiUtil posts its results
 * even after the fragment has left.
 */
package com.pelredor.cn.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityChooseCategoryStarter
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import org.json.JSONObject
import tw.com.dalbevik.buy4u.api.ProtocolData

/**
 * The member's home categories: tap a row to show it on the home page or not (10 at most; "save"
 * sends the choice), delete a row, or add a category from the category tree (30 at most).
 */
class FragmentCustomCategoryList : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach; it is used through ?., so a detached fragment only
     * skips the title.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * The adapter is built on this same list object, so it must be changed in place with clear and
     * addAll, never replaced, for notifyDataSetChanged to show the change.
     */
    private val mList = ArrayList<ProtocolData.CategoryResult>()
    private lateinit var mAdapter: ArrayAdapter<ProtocolData.CategoryResult>

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // A host that does not implement the listener stops the attach with an exception.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_custom_category_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListener?.setTitle(getString(R.string.custom_category_title))
        view.findViewById<View>(R.id.btn_back).setOnClickListener { activity?.onBackPressed() }
        // Save stays hidden until a row is toggled, so it shows only while there are unsent
        // changes.
        view.findViewById<View>(R.id.btn_save).visibility = View.GONE
        view.findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        view.findViewById<View>(R.id.btn_search_condition_add).visibility = View.GONE
        view.findViewById<View>(R.id.btn_category_add).setOnClickListener {
            // The limit of 30 counts all rows, selected or not; with 30 rows the chooser does not
            // open and the toast shows the limit.
            if (mList.size >= 30) {
                Toast.makeText(context, String.format(getString(R.string.page_custom_category_5), 30), Toast.LENGTH_SHORT).show()
            } else {
                startActivityForResult(ActivityChooseCategoryStarter.getIntent(context, true, false), REQUEST_ADD)
            }
        }
        mAdapter = object : ArrayAdapter<ProtocolData.CategoryResult>(requireContext(), R.layout.list_custom_category, mList) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_custom_category, parent, false)
                val category = mList[position]
                row.findViewById<TextView>(R.id.tv_category_title).text = category.uiTitle
                row.findViewById<TextView>(R.id.tv_select_icon).setText(
                        if (category.customCategorySelected == 1) R.string.ic_check_circle else R.string.ic_circle_thin)
                // A recycled row keeps its old listeners, so both click listeners are set again on
                // every bind to capture this position's category.
                row.findViewById<View>(R.id.real_area).setOnClickListener { toggle(category) }
                row.findViewById<View>(R.id.rl_trash).setOnClickListener { confirmDelete(category) }
                return row
            }
        }
        view.findViewById<ListView>(R.id.list_view).adapter = mAdapter
        load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD && resultCode == Activity.RESULT_OK) {
            ToolsUtil.hasCustomCategoryChanged(true)
            load()
        }
    }

    private fun selectedCount() = mList.count { it.customCategorySelected == 1 }

    private fun updateView() {
        // Returns quietly when the view is gone, since a reply can arrive after onDestroyView.
        val root = view ?: return
        mAdapter.notifyDataSetChanged()
        root.findViewById<TextView>(R.id.tv_category_title).text =
                String.format(getString(R.string.page_custom_category_1), selectedCount(), 10)
        root.findViewById<View>(R.id.iv_empty_view).visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.rl_footer_progress).visibility = View.GONE
    }

    private fun toggle(category: ProtocolData.CategoryResult) {
        // Only turning a row on is capped. With 10 already selected, tapping an unselected row
        // shows the toast and changes nothing, while tapping a selected one still turns it off and
        // leaves 9.
        if (category.customCategorySelected == 0 && selectedCount() >= 10) {
            Toast.makeText(context, String.format(getString(R.string.page_custom_category_6), 10), Toast.LENGTH_SHORT).show()
            return
        }
        // The change stays local until save sends the list.
        category.customCategorySelected = if (category.customCategorySelected == 1) 0 else 1
        view?.findViewById<View>(R.id.btn_save)?.visibility = View.VISIBLE
        updateView()
    }

    private fun confirmDelete(category: ProtocolData.CategoryResult) {
        // The delete is sent as soon as the dialog's OK is tapped, keyed by the row's three
        // custom-category ids; toggles not yet saved are then replaced by the server's list when
        // call reloads.
        AlertDialog.Builder(requireContext())
                .setMessage(String.format(getString(R.string.custom_category_delete), category.uiTitle))
                .setPositiveButton(R.string.ok) { _, _ ->
                    call { ApiUtil.deleteCustomCategory(category.customCategoryCID, category.customCategoryCPID, category.customCategorySCID, it) }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Hands the whole list, with each row's current flag, to selectCustomCategory.
     */
    private fun save() = call { ApiUtil.selectCustomCategory(mList, it) }

    private fun load() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.listCustomCategory(this)
            }

            override fun onSuccess(result: JSONObject) {
                if (!isAdded) return
                // Only result 1 replaces the rows; any other result keeps the old ones and shows
                // the first entry of the message array.
                if (result.getInt("result") == 1) {
                    mList.clear()
                    mList.addAll(ProtocolData.getGson().fromJson<List<ProtocolData.CategoryResult>>(
                            result.getJSONArray("data").toString(), object : TypeToken<List<ProtocolData.CategoryResult>>() {}.type))
                    updateView()
                } else {
                    Toast.makeText(context, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /** Sends a change; once done, the home page reloads its categories and the list is read again. */
    private fun call(request: (ApiUtil.ServerCallback) -> Unit) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                request(this)
            }

            override fun onSuccess(result: JSONObject) {
                if (!isAdded) return
                if (result.getInt("result") == 1) {
                    // Tells the home page to read its categories again; the same flag is set when
                    // the chooser returns OK.
                    ToolsUtil.hasCustomCategoryChanged(true)
                    view?.findViewById<View>(R.id.btn_save)?.visibility = View.GONE
                    load()
                } else {
                    Toast.makeText(context, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    interface OnFragmentInteractionListener {
        fun setTitle(title: String)
    }

    companion object {
        private const val REQUEST_ADD = 7301

        fun newInstance() = FragmentCustomCategoryList()
    }
}
