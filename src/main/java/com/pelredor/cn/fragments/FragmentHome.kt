/*
 * Builds the home screen: a banner slider filled from app config, exchange rates, and three lists
 * (recent reviews, viewed items and custom categories) filled from the app index API.
 * onViewCreated wires the click targets and RecyclerViews to fixed backing lists, loads the
 * banner, then calls appIndex, whose success path parses an EntityAppIndex and hands it to setView
 * to refill those lists in place. The same fetch reruns on retry, on resume when ToolsUtil flags
 * are set, and when the login observer reports a login. A wish list observer updates favourite
 * flags on items already loaded, without refetching.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityCustomCategory
import com.pelredor.cn.activities.ActivityShowRecentReview
import com.pelredor.cn.activities.ActivityViewLog
import com.pelredor.cn.activities.LoginActivity
import com.pelredor.cn.activities.WebActivityStarter
import com.pelredor.cn.adapters.HomeBidingRecyclerViewAdapter
import com.pelredor.cn.adapters.HomeCustomCategoryRecyclerViewAdapter
import com.pelredor.cn.adapters.HomeViewLogRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityAppConfig
import com.pelredor.cn.entities.EntityAppIndex
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.helpers.LoginStatusChange
import com.pelredor.cn.helpers.LoginStatusWatcher
import com.pelredor.cn.helpers.WishListChange
import com.pelredor.cn.helpers.WishListWatcher
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.views.WrapDefaultSliderView
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONException
import org.json.JSONObject

import java.lang.reflect.Type
import java.util.Observable

class FragmentHome : BaseFragment(), BaseSliderView.OnSliderClickListener {
    /**
     * Host activity, cast in onAttach and set back to null in onDetach.
     */
    private  var mListener: OnFragmentInteractionListener? = null
    /**
     * True between a request's onStart and onFinish; the delayed loading overlay checks it, so the
     * overlay is not shown once the request has ended.
     */
    private var mIsCallAPI: Boolean = false
    /**
     * Assigned only when a response has result 1, so code outside the success path must check
     * isInitialized before reading it, as the wish list watcher does.
     */
    private lateinit var mEntityAppIndex: EntityAppIndex
    /**
     * Backing lists handed to the adapters once in onViewCreated; setView clears and refills these
     * same instances rather than assigning new ones, then notifies the adapter.
     */
    private var mViewLogsList: ArrayList<EntityAppIndex.ViewLogs> = ArrayList()
    private var mRecentReviewLogList: ArrayList<EntityAppIndex.RecentReviewLog> = ArrayList()
    private var mCustomCategoryList: ArrayList<EntityAppIndex.CustomCategory> = ArrayList()
    private lateinit var mHomeBidingRecyclerViewAdapter: HomeBidingRecyclerViewAdapter
    private lateinit var mHomeViewLogRecyclerViewAdapter: HomeViewLogRecyclerViewAdapter
    private lateinit var mHomeCustomCategoryRecyclerViewAdapter: HomeCustomCategoryRecyclerViewAdapter

    companion object {
        fun newInstance(): FragmentHome {
            return FragmentHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so onPrepareOptionsMenu is called, where the toolbar menu is cleared.
        setHasOptionsMenu(true) //for hiding menu in  toolbar
        super.onCreate(savedInstanceState)
        //百度
        BaiduUtil.recordPageStart(requireContext(),"首頁")
        // Both watcher fields are initialised when the fragment is constructed, before onCreate
        // runs; each observer added here is removed again in onDestroy.
        WishListChange.getInstance().addObserver(mWishListWatcher)
        LoginStatusChange.getInstance().addObserver(mLoginStatusWatcher)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    //hide toolbar menu
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.clear()
        super.onPrepareOptionsMenu(menu)
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnCustomCategory).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty member_id is treated as logged out and sends the user to LoginActivity
                // instead; the viewed-items row below uses the same check, the recent review row
                // does not.
                if(EntityMemberLogin.UserInfo.member_id.isEmpty()){
                    ToolsUtil.ChangeActivity(requireContext(), LoginActivity::class.java, null);
                }else{
                    ToolsUtil.ChangeActivity(requireContext(), ActivityCustomCategory::class.java, null);
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.llShowRecentReview).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ToolsUtil.ChangeActivity(requireContext(), ActivityShowRecentReview::class.java, null);
            }
        })

        requireView().findViewById<LinearLayout>(R.id.llViewItems).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(EntityMemberLogin.UserInfo.member_id.isEmpty()){
                    ToolsUtil.ChangeActivity(requireContext(), LoginActivity::class.java, null);
                }else{
                    ToolsUtil.ChangeActivity(requireContext(), ActivityViewLog::class.java, null);
                }
            }
        })

        // Two columns; setView caps recent reviews at two, so this grid shows at most one row.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)

        requireView().findViewById<RecyclerView>(R.id.rvBidingList).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvBidingList).setHasFixedSize(true)

        mHomeBidingRecyclerViewAdapter = HomeBidingRecyclerViewAdapter(requireContext(), mRecentReviewLogList, this)

        requireView().findViewById<RecyclerView>(R.id.rvBidingList).adapter = mHomeBidingRecyclerViewAdapter
        // Each list sits inside the svHome NestedScrollView, so nested scrolling is switched off
        // and the outer view scrolls the whole page.
        requireView().findViewById<RecyclerView>(R.id.rvBidingList).isNestedScrollingEnabled = false

        val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvViewLogList).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvViewLogList).setHasFixedSize(true)

        mHomeViewLogRecyclerViewAdapter = HomeViewLogRecyclerViewAdapter(requireContext(), mViewLogsList)

        requireView().findViewById<RecyclerView>(R.id.rvViewLogList).adapter = mHomeViewLogRecyclerViewAdapter
        requireView().findViewById<RecyclerView>(R.id.rvViewLogList).isNestedScrollingEnabled = false

        val linearLayoutManager2 = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvCustomCategoryList).layoutManager = linearLayoutManager2
        requireView().findViewById<RecyclerView>(R.id.rvCustomCategoryList).setHasFixedSize(true)

        mHomeCustomCategoryRecyclerViewAdapter = HomeCustomCategoryRecyclerViewAdapter(requireContext(), mCustomCategoryList, this)

        requireView().findViewById<RecyclerView>(R.id.rvCustomCategoryList).adapter = mHomeCustomCategoryRecyclerViewAdapter
        requireView().findViewById<RecyclerView>(R.id.rvCustomCategoryList).isNestedScrollingEnabled = false

        // Starts from an empty slider with a 3000 ms auto-cycle interval before setBanner adds one
        // slide per configured image.
        requireView().findViewById<SliderLayout>(R.id.banner_slider).removeAllSliders()
        requireView().findViewById<SliderLayout>(R.id.banner_slider).setDuration(3000L)
        setBanner()

        //首頁api
        appIndex()
    }

    override fun onStart() {
        // Auto-cycling runs only between onStart and onStop, so the banner does not advance while
        // the fragment is stopped.
        requireView().findViewById<SliderLayout>(R.id.banner_slider).startAutoCycle()
        super.onStart()
    }

    override fun onStop() {
        requireView().findViewById<SliderLayout>(R.id.banner_slider).stopAutoCycle()
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnFragmentInteractionListener; any other context fails at attach
        // time with a RuntimeException.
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

    override fun onResume() {
        super.onResume()
        // Both flags are reset before refetching, even when only one was set, so the next resume
        // does not fetch again.
        if(ToolsUtil.CustomCategoryChangedInfo.custom_category_changed || ToolsUtil.HasViewItemInfo.has_view_item){
            //重置狀態
            ToolsUtil.hasCustomCategoryChanged(false);
            ToolsUtil.hasViewItem(false);

            //變數有變動，重新call AppIndex
            appIndex()
        }
    }

    private fun appIndex(){
        // Anonymous ServerCallback: calling execute() on it runs the override below, which passes
        // the callback itself to ApiUtil.appIndex, so the other overrides receive that request's
        // outcome.
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                // Every callback first checks isAdded, because a response can arrive after the
                // fragment has left its activity, when requireView would throw.
                if(isAdded === false){
                    return
                }

                mIsCallAPI = true

                // The overlay appears only if the request is still running 600 ms later; a faster
                // response clears mIsCallAPI in onFinish and the overlay never shows.
                requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).postDelayed(object : Runnable{
                    override fun run() {
                        if(isAdded === false){
                            return
                        }
                        if(mIsCallAPI) {
                            requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.VISIBLE
                        }
                    }
                }, 600)

                // Content stays hidden until a successful response makes it visible again.
                requireView().findViewById<NestedScrollView>(R.id.svHome).visibility = View.GONE
            }

            override fun execute() {

                ApiUtil.appIndex(this)

            }

            override fun onSuccess(result: JSONObject) {
                if(isAdded === false){
                    return
                }
                try {
                    // Only result 1 counts as success; any other value shows the server's message
                    // field through setError.
                    if(result.getInt("result") == 1) {
                        mEntityAppIndex = EntityAppIndex(result);

                        Log.e("viewLogs", mEntityAppIndex.viewLogs.size.toString())
                        Log.e("recentReviewLog", mEntityAppIndex.recentReviewLog.size.toString())
                        Log.e("customCategory", mEntityAppIndex.customCategory.size.toString())

                        setView()

                        hideError()

                        requireView().findViewById<NestedScrollView>(R.id.svHome).visibility = View.VISIBLE
                    } else {

                        requireView().findViewById<NestedScrollView>(R.id.svHome).visibility = View.GONE

                        setError(result.getString("message"))
                    }
                } catch (err: JSONException) {
                    err.printStackTrace()

                    requireView().findViewById<NestedScrollView>(R.id.svHome).visibility = View.GONE

                    setError(getString(R.string.common_system_err))
                }

            }

            override fun onFail(errMsg: String) {
                if(isAdded === false){
                    return
                }
                requireView().findViewById<NestedScrollView>(R.id.svHome).visibility = View.GONE

                setError(errMsg)
            }

            override fun onFinish() {
                if(isAdded === false){
                    return
                }
                // Clearing the flag cancels the pending overlay if its 600 ms delay has not yet
                // elapsed.
                mIsCallAPI = false

                requireView().findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.GONE
            }
        }.execute()
    }

    /**
     * Starts a new fetch and removes the error view; the fetch's onStart keeps the content hidden
     * until a result arrives.
     */
    override fun retryClick(){
        appIndex()
        hideError()
    }

    /**
     * Fills the exchange rate texts, then clears each section, refills it from mEntityAppIndex and
     * notifies its adapter, hiding a section whose source list is empty.
     */
    fun setView(){

        requireView().findViewById<TextView>(R.id.tvExchangeJPY).text = mEntityAppIndex.exchangeRateJPY;
        requireView().findViewById<TextView>(R.id.tvExchangeUSD).text = mEntityAppIndex.exchangeRateUSD;

        mRecentReviewLogList.clear()
        if(mEntityAppIndex.recentReviewLog.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llBidingArea).visibility = View.VISIBLE
            // At most two recent reviews are shown: with five in the response only indices 0 and 1
            // are copied, with two or fewer all are.
            if(mEntityAppIndex.recentReviewLog.size <= 2){
                mRecentReviewLogList.addAll(mEntityAppIndex.recentReviewLog)
            }else{
                for (a in 0..1) {
                    mRecentReviewLogList.add(mEntityAppIndex.recentReviewLog[a])
                }
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.llBidingArea).visibility = View.GONE
        }
        mHomeBidingRecyclerViewAdapter.notifyDataSetChanged()

        mViewLogsList.clear()
        if(mEntityAppIndex.viewLogs.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llViewLog).visibility = View.VISIBLE
            // Viewed items are capped at three: a response with seven entries copies indices 0 to
            // 2.
            if(mEntityAppIndex.viewLogs.size <= 3){
                mViewLogsList.addAll(mEntityAppIndex.viewLogs)
            }else{
                for (b in 0..2) {
                    mViewLogsList.add(mEntityAppIndex.viewLogs[b])
                }
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.llViewLog).visibility = View.GONE
        }
        mHomeViewLogRecyclerViewAdapter.notifyDataSetChanged()

        mCustomCategoryList.clear()
        if(mEntityAppIndex.customCategory.size > 0){
            requireView().findViewById<LinearLayout>(R.id.llCustomCategoryBlock).visibility = View.VISIBLE
            // All custom categories are copied without a cap; the list holds the same objects as
            // mEntityAppIndex.customCategory, which the wish list watcher updates.
            mCustomCategoryList.addAll(mEntityAppIndex.customCategory)
        }else{
            requireView().findViewById<LinearLayout>(R.id.llCustomCategoryBlock).visibility = View.GONE
        }
        mHomeCustomCategoryRecyclerViewAdapter.notifyDataSetChanged()

    }

    /**
     * Reads the banner list as JSON text from the app config and adds one slide per entry.
     */
    private fun setBanner(){
        /*快顯輪播圖*/
        val json: String = EntityAppConfig.AppConfigInfo.SDGB_2_top_banner;
        // The TypeToken carries the generic element type Gson needs to build ImageList objects for
        // the list.
        val type: Type = object : TypeToken<List<EntityAppConfig.ImageList?>?>() {}.type
        val list: List<EntityAppConfig.ImageList> = Gson().fromJson<List<EntityAppConfig.ImageList>>(json, type)
        for (v in list.indices) {
            Log.v("list image_url ", list[v].getImage_url())
            Log.v("list link_url ", list[v].getLink_url())
            val textSliderView = WrapDefaultSliderView(requireContext())
            // set up one banner slide
            textSliderView
                .empty(android.R.color.transparent)
                .image(list[v].getImage_url())
                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
            // The link URL is stored in the slide's bundle under linkUrl, where onSliderClick
            // reads it back.
            textSliderView.bundle(Bundle())
            textSliderView.getBundle().putString("linkUrl", list[v].getLink_url())
            textSliderView.setOnSliderClickListener(this)
            requireView().findViewById<SliderLayout>(R.id.banner_slider).addSlider(textSliderView)
        }
        // The banner container is hidden when the config lists no images.
        if (list.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rlBanner).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlBanner).visibility = View.GONE
        }
    }

    override fun onSliderClick(slider: BaseSliderView) {
        // Opens the clicked slide's stored link through WebActivityStarter, titled with the app
        // name.
        WebActivityStarter.start(context, slider.getBundle().getString("linkUrl"), getString(R.string.app_name))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the page record begun in onCreate and removes both observers added there.
        BaiduUtil.recordPageEnd(requireContext(),"首頁")
        WishListChange.getInstance().deleteObserver(mWishListWatcher);
        LoginStatusChange.getInstance().deleteObserver(mLoginStatusWatcher)
    }

    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    interface OnFragmentInteractionListener

    /**
     * Runs on each WishListChange notification and sets the favourite flag on every loaded item
     * whose ID matches, so the lists refresh without a new fetch.
     */
    private val mWishListWatcher = object: WishListWatcher(){
        override fun update(observable: Observable?, data: Any?) {
            super.update(observable, data)
            val wishListStatus = data as WishListChange.WishListStatus

            //更新 rvBidingList
            val recentReviewLogForIndexList = ArrayList<Int>()
            for (i in mRecentReviewLogList.indices) {
                if (mRecentReviewLogList[i].prodId == wishListStatus.getItemId()) {
                    recentReviewLogForIndexList.add(i)
                }
            }
            for (a in recentReviewLogForIndexList) {
                mRecentReviewLogList[a].isFavorite = wishListStatus.isAdd()
            }
            mHomeBidingRecyclerViewAdapter.notifyDataSetChanged()


            // Custom category products are updated through mEntityAppIndex, which does not exist
            // until a response has succeeded; the recent review loop needs no guard because its
            // list starts empty.
            if (this@FragmentHome::mEntityAppIndex.isInitialized) {
            for (i in 0 until mEntityAppIndex.customCategory.size) {
                val customCategoryProductsForIDList = ArrayList<Int>()
                // Products here are matched on AuctionID rather than prodId, and the flag set is
                // in_wishlist.
                for (p in 0 until mEntityAppIndex.customCategory[i].customCategoryProducts.size) {
                    if (mEntityAppIndex.customCategory[i].customCategoryProducts[p].AuctionID == wishListStatus.getItemId()) {
                        customCategoryProductsForIDList.add(p)
                    }
                }
                for (p in customCategoryProductsForIDList) {
                    mEntityAppIndex.customCategory[i].customCategoryProducts[p].in_wishlist = wishListStatus.isAdd()
                }
            }
            }
            mHomeCustomCategoryRecyclerViewAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reloads the home data after a login notification; a notification that is not a login does
     * nothing here.
     */
    private val mLoginStatusWatcher = object: LoginStatusWatcher(){
        override fun update(observable: Observable?, data: Any?) {
            super.update(observable, data)
            val loginStatus = data as LoginStatusChange.LoginStatus
            if(loginStatus.isLogin()){
                //如果是從登入返回，重新call資料
                appIndex()
            }
        }
    }
}
