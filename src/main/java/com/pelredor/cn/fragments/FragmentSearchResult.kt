/*
 * Shows keyword search results as a paged list, loading one page per ItemByKeywordCallback, which
 * hands each successful response to setView. The paging state works as follows: mNowPage is the
 * page the next request asks for, and mPreviousPage is the page loaded last. setView advances both
 * after a non-empty page, and load-more only requests when mNowPage is ahead and no request is
 * flagged. Pull-to-refresh, retry, a new sort choice and a filter result from ActivityFilter each
 * empty the list, go back to page 1 and request again. A wish list observer rewrites the
 * in_wishlist flag of the item at the position given by setSelectedPosition.
 */
package com.pelredor.cn.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityFilter
import com.pelredor.cn.activities.ActivityFilterStarter
import com.pelredor.cn.adapters.SearchResultRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityCategoryItem
import com.pelredor.cn.helpers.WishListChange
import com.pelredor.cn.helpers.WishListWatcher
import com.pelredor.cn.interfaces.OnLoadMoreListener
import com.pelredor.cn.utils.FilterUtil
import com.pelredor.cn.utils.ToolsUtil

import java.util.Observable

import kotlinx.android.synthetic.main.fragment_search_result.*

/**
 * A simple [Fragment] subclass.
 * Use the [FragmentSearchResult.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class FragmentSearchResult : BaseFragment() {

    // Keyword sent with every request; it comes from the fragment arguments.
    var mSearchText: String = ""
    internal var mPlatform:String=""
    var mIsGrid:Boolean = false
    internal lateinit var mEntityCategoryItem: EntityCategoryItem
    // Set by ItemByKeywordCallback.onStart and cleared by setView or onFinish; while true,
    // load-more sends nothing.
    internal var mIsCallAPI: Boolean = false
    private var mIsLoading: Boolean = false
    private var mIsScrollDown: Boolean = false
    private lateinit var mSearchResultRecyclerViewAdapter : SearchResultRecyclerViewAdapter
    private var mList:ArrayList<EntityCategoryItem.ListItem> = ArrayList()
    private var mListener: OnFragmentInteractionListener? = null
    private var mScrollPosition = 0
    // Page the next request asks for; it starts at 1, and setView adds one after each non-empty
    // page.
    private var mNowPage = 1
    // Page loaded last; load-more fires only while mNowPage is greater, e.g. after page 1 loads,
    // now is 2 and previous is 1.
    private var mPreviousPage= 1
    // Unbounded until the first non-empty response supplies its maxPage.
    private var mMaxPage = Int.MAX_VALUE
    private lateinit var sortTypeTitle : Array<String>
    // Sort key sent to the API; the default matches the title at index 6 shown on first display.
    internal var mSelectedSortType = "endTimeLatest"
    // Marks the ActivityFilter result so onActivityResult handles only that one.
    private val mRequestCode = 6255
    // Filter values copied from the ActivityFilter result and passed unchanged to
    // ApiUtil.getItemByKeyword; they stay empty until a filter is applied.
    internal var cid    = ""
    internal var price_type  = ""
    internal var seller_type  = ""
    internal var item_status   = ""
    internal var  buynow  = ""
    internal var  offer   = ""
    internal var  new_    = ""
    internal var price_min  = ""
    internal var price_max  = ""
    // -1 means no item is selected, so the wish list watcher changes nothing.
    private var mSelectedPosition = -1
    // Holds a SearchType ordinal; it picks the page label recorded on attach and detach.
    private var mSearchType: Int = SearchType.KEYWORD.ordinal


    // Compared only by ordinal against the int passed to newInstance.
    enum class SearchType{
        KEYWORD,HOT_KEYWORD,SEARCH_RECORD
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the text, platform and KEYWORD defaults stay in place.
        arguments?.let {
            mSearchText = it.getString(ARG_SEARCH)
            mPlatform = it.getString(ARG_PLATFORM)
            mSearchType = it.getInt(ARG_SEARCH_TYPE)

        }

        Log.e("mSearchType", mSearchType.toString())
        // An int that matches no ordinal records no page start; onDetach uses the same three
        // labels for the page end.
        if(mSearchType == SearchType.KEYWORD.ordinal){
            BaiduUtil.recordPageStart(context, "搜尋關鍵字")
        }else if(mSearchType == SearchType.HOT_KEYWORD.ordinal){
            BaiduUtil.recordPageStart(context, "熱門關鍵字")
        }else if(mSearchType == SearchType.SEARCH_RECORD.ordinal){
            BaiduUtil.recordPageStart(context, "搜尋紀錄")
        }

        // The observer is paired with deleteObserver in onDestroy.
        WishListChange.getInstance().addObserver(mWishListWatcher)
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same array drives the sort menu; its index 6 is the initial label, matching
        // endTimeLatest.
        sortTypeTitle = resources.getStringArray(R.array.arr_favorite_item_type)
        // Starts as a two-column grid while mIsGrid is false, so mIsGrid is true only while the
        // linear list is shown.
        val layoutManager = GridLayoutManager(context, 2)
        rvItemList.layoutManager = layoutManager
        rvItemList.setHasFixedSize(true)

        rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Remembers the direction of the last scroll step; both the state listener and
                // load-more read it.
                mIsScrollDown = dy > 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                // Scrolling down hides the category bar and the count. Scrolling up restores only
                // the count, so llCategories stays hidden.
                if(mIsScrollDown){
                    llCategories.visibility = View.GONE
                    rlItemCount.visibility = View.GONE
                }else{
                    rlItemCount.visibility = View.VISIBLE
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        mSearchResultRecyclerViewAdapter= SearchResultRecyclerViewAdapter(context,mList,this)
        mSearchResultRecyclerViewAdapter.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(position: Int) {

                // More pages are requested only while the user is scrolling down.
                if(mIsScrollDown) {
                    if (mNowPage <= mMaxPage) {

                        // The page must have advanced since the last load, and no load or API call
                        // may be flagged. For example, now 2 and previous 1 with both flags false
                        // requests page 2.
                        if (mNowPage > mPreviousPage && !mIsLoading && !mIsCallAPI) {
                            Log.e("mMaxPage", mMaxPage.toString())
                            Log.e("mNowPage", mNowPage.toString())
                            Log.e("mPreviousPage", mPreviousPage.toString())
                            mIsLoading = true
                            getItemByKeyword(mNowPage)
                        } else {
                            // mIsLoading, set above, is cleared only here, after a refused call,
                            // or by the resets. The first call after a page arrives therefore just
                            // clears it, and a later call requests.
                            mIsLoading = false
                        }
                    }

                }else{
                    mIsLoading = false
                }
            }
        })

        swipe.setColorSchemeResources(R.color.colorPrimary)
        // Refresh drops all loaded items and starts again from page 1.
        swipe.setOnRefreshListener {
            swipe.isRefreshing = true;
            resetSearchData()
            getItemByKeyword(mNowPage)
        }

        rvItemList.adapter= mSearchResultRecyclerViewAdapter

        fabToTop.alpha = 0.4f
        fabToTop.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                rvItemList.scrollToPosition(0)
                rlItemCount.visibility = View.VISIBLE
            }
        })

        ivShowList.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The cast works in both modes because GridLayoutManager extends
                // LinearLayoutManager; the saved position keeps the user's place across the
                // switch.
                mScrollPosition = (rvItemList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                if (mIsGrid){
                    ivShowList.setImageResource(R.drawable.lise)
                    rvItemList.layoutManager=GridLayoutManager(context,2)
                    rvItemList.scrollToPosition(mScrollPosition)
                }else{
                    ivShowList.setImageResource(R.drawable.grid_2)
                    rvItemList.layoutManager=LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                    rvItemList.scrollToPosition(mScrollPosition)
                }
                mIsGrid=!mIsGrid
                rvItemList.adapter= mSearchResultRecyclerViewAdapter
            }
        })
        ivFilter.setOnClickListener{
            // The filter result returns through onActivityResult under mRequestCode.
            val intent=ActivityFilterStarter.getIntent(context,false)
            intent.setClass(context,ActivityFilter::class.java)
            startActivityForResult(intent,mRequestCode)
        }
        tvSort.text = sortTypeTitle[6]

        llSort.setOnClickListener {
            BaiduUtil.recordEvent(context, "排序：關鍵字","排序：關鍵字")
            showSortMenu()
        }

        // The first page is requested as soon as the views exist.
        getItemByKeyword(mNowPage)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement the interface; any other host makes attach throw.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        FilterUtil.clearData()
        mListener = null
        if(mSearchType == SearchType.KEYWORD.ordinal){
            BaiduUtil.recordPageEnd(context, "搜尋關鍵字")
        }else if(mSearchType == SearchType.HOT_KEYWORD.ordinal){
            BaiduUtil.recordPageEnd(context, "熱門關鍵字")
        }else if(mSearchType == SearchType.SEARCH_RECORD.ordinal){
            BaiduUtil.recordPageEnd(context, "搜尋紀錄")
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    interface OnFragmentInteractionListener

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.v("requestCode",requestCode.toString())
        // Other request codes are ignored, and a cancelled filter keeps the current results.
        if(requestCode==mRequestCode){

            if(resultCode==Activity.RESULT_OK){
                // The int extras are turned into strings because all filter fields are passed as
                // strings.
                data!!.extras.let {
                    price_type = it.getString("price_type")
                    seller_type = it.getString("seller_type")
                    item_status = it.getString("item_status")
                    buynow = it.getInt("buynow").toString()
                    offer = it.getInt("offer").toString()
                    new_ = it.getInt("new").toString()
                    price_min = it.getString("price_min")
                    price_max = it.getString("price_max")
                    cid = it.getString("category_id")
                    // Performs the same reset as resetSearchData and also shows the count bar
                    // again before reloading page 1.
                    mList.clear()
                    mSearchResultRecyclerViewAdapter.notifyDataSetChanged()
                    mIsLoading = false
                    mNowPage = 1
                    mPreviousPage= 1
                    rlItemCount.visibility = View.VISIBLE
                    getItemByKeyword(mNowPage)
                }
            }
        }
    }

    // Empties the list and paging state; callers then request mNowPage, which is now 1.
    fun resetSearchData(){
        mList.clear()
        mSearchResultRecyclerViewAdapter.notifyDataSetChanged()
        mIsLoading = false
        mNowPage = 1
        mPreviousPage= 1
    }

    // Each call creates a new callback; its response reaches setView or the error views.
    fun getItemByKeyword(page:Int){
        ItemByKeywordCallback(this,page).execute()
    }

    // ItemByKeywordCallback assigns mEntityCategoryItem before calling this, and this reads it. It
    // does nothing once the fragment is detached.
    internal fun setView() {
        if(!isAdded)
            return

        mIsCallAPI = false
        // An empty first page shows the no-data view. An empty later page changes nothing, so the
        // next load-more asks for the same page again.
        if (mEntityCategoryItem.list.size <= 0) {
            if (mNowPage == 1) {
                swipe.visibility = View.GONE
                rvItemList.visibility = View.GONE
                rlNoDataRoot.visibility = View.VISIBLE
            }
        } else {
            // Example: page 1 arrives non-empty, so previous becomes 1 and now becomes 2.
            mMaxPage = mEntityCategoryItem.maxPage
            mPreviousPage = mNowPage
            mNowPage++

            mList.addAll(mEntityCategoryItem.list)
            mSearchResultRecyclerViewAdapter.notifyDataSetChanged()

            swipe.visibility= View.VISIBLE
            rvItemList.visibility= View.VISIBLE
            rlNoDataRoot.visibility = View.GONE
        }

        // The total from the response is formatted into an HTML string resource, even when the
        // page is empty.
        tvItemAmount.text = Html.fromHtml(String.format(getString(R.string.favorite_item_amount), ToolsUtil.formattedPrice(mEntityCategoryItem.total.toString())))


        // Ends the pull-to-refresh spinner whether or not items arrived.
        swipe.setRefreshing(false);
    }



    // Retrying restarts from page 1 with the current sort and filters.
    override fun retryClick() {
        resetSearchData()
        getItemByKeyword(mNowPage)
    }

    // Builds the menu from the same array as sortTypeTitle, so each menu title maps back to an
    // array index.
    private fun showSortMenu(){
        val popupMenu = PopupMenu(context,llSort)
        val menu = popupMenu.menu
        val sortItem = resources.getStringArray(R.array.arr_favorite_item_type)
        for (i in sortItem.indices){
            menu.add(sortItem[i])
        }
        popupMenu.setOnMenuItemClickListener(object :PopupMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem): Boolean {
                tvSort.text = item.title
                mList.clear()
                mSearchResultRecyclerViewAdapter.notifyDataSetChanged()
                mIsLoading = false
                mNowPage = 1
                mPreviousPage= 1
                // The choice is matched by title text, so the first equal entry wins; the result
                // becomes the API sort key for the reload below.
                when (item.title) {
                    sortItem[0] -> mSelectedSortType = "currentPriceDesc"
                    sortItem[1] -> mSelectedSortType = "currentPriceAsc"
                    sortItem[2] -> mSelectedSortType = "listPriceDesc"
                    sortItem[3] -> mSelectedSortType = "listPirceAsc"
                    sortItem[4] -> mSelectedSortType = "bidCountDesc"
                    sortItem[5] -> mSelectedSortType = "bidCountAsc"
                    sortItem[6] -> mSelectedSortType = "endTimeLatest"
                    sortItem[7] -> mSelectedSortType = "endTimeSoonest"
                }
                getItemByKeyword(mNowPage)
                return true
            }
        })
        popupMenu.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        WishListChange.getInstance().deleteObserver(mWishListWatcher)
    }

    // Each notification carries a WishListStatus; only the item at mSelectedPosition is updated.
    private val mWishListWatcher = object : WishListWatcher(){
        override fun update(observable: Observable?, data: Any?) {
            super.update(observable, data)
            if(mSelectedPosition > -1){
                val status = data as WishListChange.WishListStatus
                mList[mSelectedPosition].in_wishlist = status.isAdd
                mSearchResultRecyclerViewAdapter.notifyDataSetChanged()
            }
        }
    }

    // Records which item the next wish list change applies to.
    fun setSelectedPosition(position: Int){
        mSelectedPosition = position
    }

    companion object {
        private const val ARG_SEARCH = "search"
        private const val ARG_SEARCH_TYPE = "search_type"
        private const val ARG_PLATFORM="platform"

        /**
         * The three values are read back in onCreate; searchType should be a SearchType ordinal.
         */
        fun newInstance(text: String, platform: String, searchType: Int): FragmentSearchResult {
            val fragment = FragmentSearchResult()
            val args = Bundle()
            args.putString(ARG_SEARCH, text)
            args.putString(ARG_PLATFORM, platform)
            args.putInt(ARG_SEARCH_TYPE, searchType)
            fragment.arguments = args
            return fragment
        }
    }
}
