/*
 * Lists a category's items page by page in a RecyclerView. mNextPage starts at 1 and advances on
 * each successful page, mMaxPage comes from the latest response, and mIsCallAPI is true while a
 * request is out. The adapter's load-more callback fetches only when no request is out and pages
 * remain. A wish-list observer, added in onCreate and removed in onDestroy, copies a star change
 * onto the item at mSelectedPosition.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.marcinmoskala.activitystarter.argExtra
import com.pelredor.cn.R
import com.pelredor.cn.adapters.CategoryItemListRecyclerViewAdapter
import com.pelredor.cn.entities.EntityCategoryItem
import com.pelredor.cn.helpers.WishListChange
import com.pelredor.cn.helpers.WishListWatcher
import com.pelredor.cn.interfaces.OnLoadMoreListener
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import java.util.Observable
import org.json.JSONObject

/**
 * The items of a category (and of a saved search's keyword, mQueryString), page by page. A star set
 * on an opened item (setSelectedPosition) shows here too.
 */
class ActivityShowCategoryItem : BaseActivity() {

    @Arg
    var mCategoryId: String by argExtra("")

    @Arg
    var mCategoryName: String by argExtra("")

    @Arg
    var mCategoryPlatform: String by argExtra("")

    @Arg
    var mQueryString: String by argExtra("")

    /**
     * Holds every page loaded so far, in order; mSelectedPosition and the adapter index into it.
     */
    private val mList = ArrayList<EntityCategoryItem.ListItem>()
    private lateinit var mAdapter: CategoryItemListRecyclerViewAdapter
    /**
     * -1 means none; the watcher ignores any value outside the list.
     */
    private var mSelectedPosition = -1
    private var mNextPage = 1
    /**
     * With mMaxPage 3, pages 1, 2 and 3 load; mNextPage is then 4, and onLoadMore stops fetching.
     */
    private var mMaxPage = 1
    private var mIsCallAPI = false

    private val mWishListWatcher = object : WishListWatcher() {
        override fun update(observable: Observable?, data: Any?) {
            if (mSelectedPosition in mList.indices) {
                // data is cast to WishListStatus, its isAdd becomes the item's flag, and the whole
                // list redraws.
                mList[mSelectedPosition].in_wishlist = (data as WishListChange.WishListStatus).isAdd
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_list)
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = mCategoryName
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityShowCategoryItem, R.drawable.color_action_bar))
        }
        mAdapter = CategoryItemListRecyclerViewAdapter(this, mList)
        mAdapter.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(position: Int) {
                if (!mIsCallAPI && mNextPage <= mMaxPage) {
                    getItems()
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        WishListChange.getInstance().addObserver(mWishListWatcher)
        getItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer keeps the shared WishListChange from holding this finished
        // activity.
        WishListChange.getInstance().deleteObserver(mWishListWatcher)
    }

    fun setSelectedPosition(position: Int) {
        mSelectedPosition = position
    }

    private fun getItems() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mIsCallAPI = true
            }

            override fun execute() {
                // Only the page number changes between calls; the other arguments stay fixed, so
                // the pages belong to one query.
                ApiUtil.getItemByKeyword(mNextPage, mCategoryId, mQueryString, mCategoryPlatform, "endTimeLatest",
                        "", "", "", "", "", "", "", "", this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) return
                if (result.getInt("result") == 1) {
                    val entity = EntityCategoryItem(result)
                    mMaxPage = entity.maxPage
                    // The page advances only on success, so after a failure the next scroll asks
                    // for the same page again.
                    mNextPage++
                    mList.addAll(entity.list)
                    mAdapter.notifyDataSetChanged()
                    // The total is the count from the response, formatted, not the number of items
                    // loaded so far.
                    findViewById<TextView>(R.id.tvItemAmount).text = Html.fromHtml(String.format(getString(R.string.favorite_item_amount),
                            ToolsUtil.formattedPrice(entity.total.toString())))
                    findViewById<View>(R.id.tvItemAmount).visibility = View.VISIBLE
                    // The empty notice shows only while no page has added any item.
                    findViewById<View>(R.id.tvNoData).visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // message is an array here; optString(0) gives its first entry, or an empty
                    // string when it has none.
                    Toast.makeText(this@ActivityShowCategoryItem, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityShowCategoryItem, errMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                // Cleared whether the request succeeded or failed, so scrolling can fetch again.
                mIsCallAPI = false
            }
        }.execute()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
