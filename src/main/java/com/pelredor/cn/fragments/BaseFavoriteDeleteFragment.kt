/*
 * Shared list-and-delete page for favourites; a subclass supplies the title, the load call, the
 * parsing of the answer into rows and the delete call for one key. Once the view exists, the list
 * is loaded into mRows, which a multiple-choice ArrayAdapter shows through Row.toString. The
 * delete button collects the checked rows and deletes them one at a time through chained
 * callbacks. Each call starts only after the previous one succeeded. The list is read again when
 * all deletes are done or one is refused.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONObject

/**
 * Base of the favourite delete pages: the list of favourites with a check box each; "delete" removes
 * the checked ones one after another, then the list is read again.
 */
abstract class BaseFavoriteDeleteFragment : Fragment() {

    /** What the host shows as title. */
    interface TitleListener {
        fun setTitle(title: String)
    }

    /** One favourite: its text and what the delete call needs. */
    class Row(val label: String, val key: Any) {
        /**
         * ArrayAdapter displays toString, so the label is the text each row shows.
         */
        override fun toString() = label
    }

    /**
     * The adapter's backing list. It is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing it.
     */
    private val mRows = ArrayList<Row>()
    private lateinit var mListView: ListView

    abstract val titleRes: Int

    abstract fun load(callback: ApiUtil.ServerCallback)

    abstract fun rows(result: JSONObject): List<Row>

    abstract fun delete(key: Any, callback: ApiUtil.ServerCallback)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TitleListener)?.setTitle(getString(titleRes))
        mListView = view.findViewById(R.id.lvList)
        mListView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, mRows)
        view.findViewById<View>(R.id.btnDelete).setOnClickListener {
            // Check states are held by ListView position. That position equals the mRows index,
            // because the adapter shows mRows in order.
            val checked = mRows.filterIndexed { i, _ -> mListView.isItemChecked(i) }
            if (checked.isEmpty()) {
                Toast.makeText(context, getString(R.string.page_search_7), Toast.LENGTH_SHORT).show()
            } else {
                deleteNext(checked, 0)
            }
        }
        reload()
    }

    private fun reload() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                load(this)
            }

            override fun onSuccess(result: JSONObject) {
                // The answer can arrive after the fragment is detached, when the views and the
                // context are no longer usable.
                if (!isAdded) return
                if (result.getInt("result") == 1) {
                    mRows.clear()
                    mRows.addAll(rows(result))
                    // Checks are kept by position, so old ones would land on different rows after
                    // the refill.
                    mListView.clearChoices()
                    (mListView.adapter as ArrayAdapter<*>).notifyDataSetChanged()
                    view?.findViewById<View>(R.id.tvNoData)?.visibility = if (mRows.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // A refused load shows the first entry of the "message" array.
                    Toast.makeText(context, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /**
     * Deletes checked rows one by one; index is the number already done. With three rows, indexes
     * 0, 1 and 2 each send one delete. The success at index 2 calls back with 3, which equals the
     * size, so "done" is shown and the list reloads.
     */
    private fun deleteNext(checked: List<Row>, index: Int) {
        if (index == checked.size) {
            Toast.makeText(context, getString(R.string.common_delete_done), Toast.LENGTH_SHORT).show()
            reload()
            return
        }
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                delete(checked[index].key, this)
            }

            override fun onSuccess(result: JSONObject) {
                if (!isAdded) return
                if (result.getInt("result") == 1) {
                    deleteNext(checked, index + 1)
                } else {
                    Toast.makeText(context, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                    // A refused delete stops the chain. Earlier deletes already went through, so
                    // the list is read again to show what remains.
                    reload()
                }
            }

            override fun onFail(errMsg: String) {
                // A failed call also stops the chain, but the list is not read again.
                if (isAdded) Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement TitleListener; otherwise attaching throws.
        if (context !is TitleListener) {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }
}
