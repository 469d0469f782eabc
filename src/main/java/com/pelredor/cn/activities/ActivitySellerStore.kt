/*
 * Shows one seller's items in a paged, pull-to-refresh list and lets the user filter them, sort
 * them, switch between a two-column grid and a single-column list, and mark the seller as a
 * favorite. onCreate wires the views and asks for page one through YProductBySellerCallback.
 * setViews then reads mEntityShopItem, appends its items to mList and advances the page counters
 * that onLoad checks before it asks for the next page. The filter dialog and the sort menu both
 * write into mFilterConditions, and a sort choice empties the list through doRefresh and asks for
 * page one again. The favorite state is held in isSellerLike and is redrawn by checkSellerLike
 * after every change.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.appyvet.materialrangebar.RangeBar
import com.pelredor.cn.R
import com.pelredor.cn.adapters.SellerStoreShopItemRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityGetSellerList
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShopItem
import com.pelredor.cn.interfaces.OnLoadMoreListener
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil
import com.marcinmoskala.activitystarter.argExtra
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Members marked internal can be seen by other classes in the module, including
 * YProductBySellerCallback and FilterConditionsOkListener, and both of those are handed this
 * activity.
 */
class ActivitySellerStore : BaseActivity() {

    /**
     * Read from the launching intent through argExtra. It is the seller id sent with every product
     * request, shown in the toolbar title, and compared against the ids in the favorite-seller
     * list.
     */
    @Arg var seller:String by argExtra()
    /**
     * In the code here it is passed only to removeSeller.
     */
    @Arg var platform_id:String by argExtra()

    /**
     * The same list object is handed to every adapter this class creates. It is therefore changed
     * in place and followed by notifyDataSetChanged, and a layout switch in setLise keeps the
     * loaded items.
     */
    private val mList = ArrayList<EntityShopItem.ListItem>()

    private lateinit var mSellerStoreShopItemRecyclerViewAdapter: SellerStoreShopItemRecyclerViewAdapter
    /**
     * False means the two-column grid, which matches the layout set in onCreate. The ivLise click
     * flips it before setLise reads it.
     */
    var isListType:Boolean=false
    private lateinit var mEntityGetSellerList : EntityGetSellerList
    /**
     * Set to true by getSellerList or createSellerList and to false by removeSeller. A heart tap
     * reads it to choose between removing and adding the seller.
     */
    private var isSellerLike:Boolean= false
    /**
     * True once either price box has taken typed text. False after a touch-down on the range bar.
     * While it is true, moving the bar pins does not write into the boxes.
     */
    private var mIsInputByEditText:Boolean = false
    //商品條件設定
    internal var mFilterConditions: FilterConditions = FilterConditions()
    /**
     * Replaced each time showFilterConditions runs, so the close button dismisses the dialog
     * created last.
     */
    internal lateinit var mFilterConditionsDialog : AlertDialog
    /**
     * When not empty, these are written into the max and min price boxes after the dialog has
     * reset itself, so they win over the cleared values. Empty leaves the boxes empty.
     */
    internal var mMaxHistory = ""
    internal var mMinHistory = ""
    //讀取更多參數
    private var mIsScrollDown: Boolean = false
    /**
     * setViews copies mCurrentPage into mPreviousPage and then increments mCurrentPage. After page
     * one loads they are 1 and 2, and after page two they are 2 and 3. onLoad asks for a page only
     * while current is greater than previous.
     */
    private var mPreviousPage = 1
    internal var mCurrentPage = 1
    /**
     * Stays 0 until a response with items arrives. Before that, onLoad returns at once, because
     * page 1 is greater than 0.
     */
    private var mMaxPage : Int = 0
    /**
     * Set when onLoad starts a request. It is cleared by doRefresh, or by an onLoad call that does
     * not start a request.
     */
    private var mIsLoading = false
    //價格範圍預設值
    private val mDefaultMin = "1"
    /**
     * Both bounds are kept as text and parsed at each use. They set the RangeBar's ticks from 1 to
     * 1000000 and the limits that the text watchers and setRangeBarValue clamp to.
     */
    private val mDefaultMax = "1000000"
    internal val PRICE_TYPE_CUR_PRICE = "cur_price"
    internal val PRICE_TYPE_ONCE_PRICE = "once_price"
    //跟另一隻controller互相連接
    internal lateinit var mEntityShopItem: EntityShopItem
    /**
     * Cleared at the start of setViews. onLoad never starts a request while it is true.
     */
    internal var mIsCallAPI = false

    /**
     * Order matters at the end: the adapter and the scroll listener are in place before
     * listYProductBySeller asks for page one, because setViews calls notifyDataSetChanged on the
     * adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_store)

        // Uses the same page label as the recordPageEnd call in onDestroy.
        BaiduUtil.recordPageStart(this,"賣家商品頁")

        title = ""

        // Fills the seller id into the formatted title string.
        findViewById<TextView>(R.id.toolbar_title).text = String.format(getString(R.string.value_sellerstore),seller)

        // Clears the translucent flag and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so that
        // statusBarColor takes effect. These window calls exist only from Lollipop (API 21) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        // supportActionBar can be null, so the calls are skipped when no bar was set.
        if(supportActionBar !=null){
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(false)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
        }
        //檢查是否登入，若有本會員則檢查賣家清單
        if (EntityMemberLogin.UserInfo.member_id.isNotEmpty()) {
            // Only a logged-in member has a favorite list to check. Otherwise the heart stays in
            // its outline state until a tap sends the user to login.
            getSellerList()
        }
        //set grid
        findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary)
        // A pull clears the list and reloads page one with the current conditions.
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
                doRefresh()
            }
        })

        // Two columns, matching the grid state that isListType starts in.
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            }

            // A positive dy means the list moved toward its end. onLoad ignores load-more requests
            // unless the last scroll had dy greater than 0, so dy of 0 counts as not scrolling
            // down.
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mIsScrollDown = dy > 0
            }
        })

        // Load-more events from the adapter go to onLoad, and the position it reports is not used.
        mSellerStoreShopItemRecyclerViewAdapter = SellerStoreShopItemRecyclerViewAdapter(this, mList)
        mSellerStoreShopItemRecyclerViewAdapter.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(position: Int) {
                onLoad()
            }
        })
        findViewById<RecyclerView>(R.id.rvList).adapter = mSellerStoreShopItemRecyclerViewAdapter

        //商品篩選監聽、清單切換與排序監聽
        findViewById<ImageView>(R.id.ivFilter).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                BaiduUtil.recordEvent(this@ActivitySellerStore,"篩選條件：賣家","篩選條件：賣家")
                showFilterConditions()
            }
        })

        // The flag is flipped first because setLise builds the layout from the new value.
        findViewById<ImageView>(R.id.ivLise).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                isListType = !isListType
                setLise()
            }
        })

        findViewById<LinearLayout>(R.id.llSort).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                BaiduUtil.recordEvent(this@ActivitySellerStore,"排序：賣家商品頁","排序：賣家商品頁")
                showSortMenu()
            }
        })
        //賣家清單愛心監聽
        findViewById<ImageView>(R.id.ivLike).setOnClickListener(object:View.OnClickListener{
            // Logged-out users go to LoginActivity. Otherwise the current isSellerLike picks
            // remove or add, and the heart is redrawn only when the server answers with result 1.
            override fun onClick(v: View?) {
                if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                    ToolsUtil.ChangeActivity(this@ActivitySellerStore,LoginActivity::class.java, null)
                }else{
                    if(isSellerLike){
                        removeSeller()
                    }else{
                        createSellerList()
                    }
                }
            }
        })
        //列出該賣家商品第一次頁面
        listYProductBySeller(seller, mFilterConditions)
    }

    /**
     * Pairs with the recordPageStart call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this, "賣家商品頁")
    }
    //toolbar點按back監聽
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back key.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    //call server後依bean顯示畫面，並重置Boolean
    internal fun setViews(){
        // Expects mEntityShopItem to be assigned before the call. As a lateinit property it throws
        // UninitializedPropertyAccessException otherwise.
        mIsCallAPI = false

        // An empty page one hides the list and shows the no-data view with a count of 0. An empty
        // later page leaves the list, the views and the page counters as they were.
        if (mEntityShopItem.list.isEmpty()) {
            if (mCurrentPage == 1) {
                findViewById<SwipeRefreshLayout>(R.id.swipe).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvItemAmount).text = Html.fromHtml(String.format(getString(R.string.favorite_item_amount), 0))
            }
        } else {
            // Example: a page-one response whose maxPage is 3 leaves mMaxPage at 3, mPreviousPage
            // at 1 and mCurrentPage at 2.
            mMaxPage = mEntityShopItem.maxPage.toInt()
            mPreviousPage = mCurrentPage
            mCurrentPage++
            findViewById<TextView>(R.id.tvItemAmount).text = Html.fromHtml(
                String.format(
                    getString(R.string.favorite_item_amount),
                    mEntityShopItem.total_count
                )
            )
            // Items are appended rather than replaced, so a reload must clear mList first, as
            // doRefresh does.
            mList.addAll(mEntityShopItem.list)
            mSellerStoreShopItemRecyclerViewAdapter.notifyDataSetChanged()
            findViewById<SwipeRefreshLayout>(R.id.swipe).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE
            }
        // The sort label is rebuilt from sort_type after each response, so it shows the order the
        // list was asked for. An unknown code gives an empty label.
        findViewById<TextView>(R.id.tvSort).text = getSortOrderText(mFilterConditions.sort_type)
        checkSellerLike()
    }
    //設定商品條件控制器
    @SuppressLint("ClickableViewAccessibility")
    private fun showFilterConditions(){
        // No dialog is built for an activity that is finishing.
        if (!isFinishing) {
            // A new view and dialog are built on every call, so no choices from an earlier dialog
            // carry over except through mFilterConditions and the price history.
            val mBuilder = AlertDialog.Builder(this, R.style.FullScreenDialog)
            val mView = View.inflate(this, R.layout.dialog_filter_conditions, null)

            val ivClose = mView.findViewById<ImageView>(R.id.ivClose)
            val tvTitle = mView.findViewById<TextView>(R.id.tvTitle)
            val tvCurrentPrice = mView.findViewById<TextView>(R.id.tvCurrentPrice)
            val tvBidorbuy = mView.findViewById<TextView>(R.id.tvBidorbuy)
            val etMinPrice = mView.findViewById<EditText>(R.id.etMinPrice)
            val etMaxPrice = mView.findViewById<EditText>(R.id.etMaxPrice)
            val sbPriceRange = mView.findViewById<RangeBar>(R.id.sbPriceRange)
            val tvShopitemStatusAll = mView.findViewById<TextView>(R.id.tvShopitemStatusAll)
            val tvShopitemStatusNew = mView.findViewById<TextView>(R.id.tvShopitemStatusNew)
            val tvShopitemStatusOld = mView.findViewById<TextView>(R.id.tvShopitemStatusOld)
            val llShopItemStatusFixed = mView.findViewById<LinearLayout>(R.id.llShopItemStatusFixed)
            val llShopItemStatusFlex = mView.findViewById<LinearLayout>(R.id.llShopItemStatusFlex)
            val llShopItemStatusNewadd = mView.findViewById<LinearLayout>(R.id.llShopItemStatusNewadd)
            val ivShopItemStatusFixed = mView.findViewById<ImageView>(R.id.ivShopItemStatusFixed)
            val ivShopItemStatusFlex = mView.findViewById<ImageView>(R.id.ivShopItemStatusFlex)
            val ivShopItemStatusNewadd = mView.findViewById<ImageView>(R.id.ivShopItemStatusNewadd)
            val tvReset = mView.findViewById<TextView>(R.id.tvReset)
            val btnOk = mView.findViewById<Button>(R.id.btnOk)

            ivClose.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    mFilterConditionsDialog.dismiss()
                }
            })
            //設定即時標價、一口標價的選擇優先權
            val priceType = Ref.IntRef()
            // A mutable holder shared by the two price-type click handlers and
            // FilterConditionsOkListener. It holds 1 after tvCurrentPrice is tapped and 2 after
            // tvBidorbuy is tapped, and starts at 1.
            priceType.element = 1
            // Watches the minimum box and keeps the bar pins and the two boxes ordered as minimum
            // not above maximum. Its setText calls on either box fire the watchers again with the
            // new text.
            val priceTextWatcher = object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty text changes nothing. Any text is parsed with toFloat, and some
                    // branches also use toInt.
                    if (s!!.isNotEmpty()) {
                        mIsInputByEditText = true
                        // This branch covers a minimum below 1 or above 1000000.
                        if (s.toString().toFloat() > mDefaultMax.toFloat() || s.toString().toFloat() < mDefaultMin.toFloat()) {
                            // A typed 0 empties the box, which fires this watcher again with empty
                            // text, so it stops there. It also puts the pins back to 1 to 1000000.
                            if (s.toString().toFloat() == 0f) {
                                etMinPrice.setText("")
                                sbPriceRange.setRangePinsByValue(mDefaultMin.toFloat(), mDefaultMax.toFloat())

                            } else {
                                // When the maximum box is empty, the bar is clamped by
                                // setRangeBarValue instead.
                                if (etMaxPrice.text.toString().isNotEmpty()) {
                                    if (s.toString().toFloat() > etMaxPrice.text.toString().toFloat()) {
                                        if (s.toString().toInt() <= mDefaultMax.toInt()) {
                                            sbPriceRange.setRangePinsByValue(
                                                etMaxPrice.text.toString().toFloat(),
                                                s.toString().toFloat()
                                            )
                                        }
                                        // Example: min typed 1500000 while max holds 800. The pins
                                        // stay put because 1500000 is above 1000000. The min box
                                        // becomes 800, which re-runs this watcher and puts the
                                        // pins at 800 to 800. The max box then becomes 1500000,
                                        // and its watcher moves the pins to 800 to 1000000. Focus
                                        // and cursor go to the max box, which now holds the typed
                                        // number.
                                        etMinPrice.setText(etMaxPrice.text.toString())
                                        etMaxPrice.setText(s.toString())
                                        etMaxPrice.setSelection(etMaxPrice.text.toString().length)
                                        etMaxPrice.requestFocus()

                                    } else {
                                        // With a minimum above 1000000 and an even larger maximum,
                                        // the pins go to 999999 and 1000000. Example: 2000000 and
                                        // 3000000.
                                        if (etMaxPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                            sbPriceRange.setRangePinsByValue(
                                                s.toString().toFloat(),
                                                etMaxPrice.text.toString().toFloat()
                                            )
                                        } else {
                                            sbPriceRange.setRangePinsByValue(
                                                mDefaultMax.toFloat() - 1f,
                                                mDefaultMax.toFloat()
                                            )
                                        }
                                    }

                                } else {
                                    // Example: 2000000 with an empty max box clamps to pins 999999
                                    // to 1000000.
                                    setRangeBarValue(sbPriceRange, s.toString(), mDefaultMax)
                                }
                            }
                            // setText leaves the cursor at the start, so it is moved back to the
                            // end for further typing.
                            etMinPrice.setSelection(etMinPrice.text.toString().length)
                        } else {
                            // An in-range minimum moves the bar only when the max box holds a
                            // value above 1. With an empty max box the bar is left as it is.
                            if (s.toString().toFloat() > 0 && etMaxPrice.text.toString().isNotEmpty()
                                && etMaxPrice.text.toString().toFloat() > mDefaultMin.toFloat()) {
                                // Example: min 300 typed while max holds 100 puts the pins at 100
                                // to 300 and swaps the boxes to 100 and 300.
                                if (s.toString().toFloat() > etMaxPrice.text.toString().toFloat()) {
                                    sbPriceRange.setRangePinsByValue(etMaxPrice.text.toString().toFloat(), s.toString().toFloat())
                                    etMinPrice.setText(etMaxPrice.text.toString())
                                    etMaxPrice.setText(s.toString())
                                    etMaxPrice.setSelection(etMaxPrice.text.toString().length)
                                    etMaxPrice.requestFocus()

                                } else {
                                    // A maximum above 1000000 pins the right end at 1000000.
                                    if (etMaxPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                        sbPriceRange.setRangePinsByValue(
                                            s.toString().toFloat(),
                                            etMaxPrice.text.toString().toFloat()
                                        )
                                    } else {
                                        sbPriceRange.setRangePinsByValue(
                                            s.toString().toFloat(),
                                            mDefaultMax.toFloat()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
            // Mirrors priceTextWatcher for the maximum box. When the typed maximum is below the
            // minimum, the two boxes are swapped and the minimum box gets focus.
            val priceTextWatcher2 = object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        mIsInputByEditText = true
                        // This branch covers a typed maximum above 1000000.
                        if (s.toString().toFloat() > mDefaultMax.toFloat()) {
                            if (etMinPrice.text.toString().isNotEmpty()) {
                                if (s.toString().toFloat() < etMinPrice.text.toString().toFloat()) {

                                    if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                        setRangeBarValue(sbPriceRange, s.toString(), etMinPrice.text.toString())
                                    }
                                    // After the swap, the min box holds the typed number and takes
                                    // focus.
                                    etMaxPrice.setText(etMinPrice.text.toString())
                                    etMinPrice.setText(s.toString())
                                    etMinPrice.setSelection(etMinPrice.text.toString().length)
                                    etMinPrice.requestFocus()
                                } else {
                                    // Example: min 500 and max typed 2000000 gives
                                    // setRangeBarValue("500", "1000000"), so the pins sit at 500
                                    // to 1000000.
                                    if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt() && s.toString().toInt() <= mDefaultMax.toInt()) {
                                        setRangeBarValue(sbPriceRange, etMinPrice.text.toString(), s.toString())
                                    } else {
                                        setRangeBarValue(sbPriceRange, etMinPrice.text.toString(), mDefaultMax)
                                    }
                                }
                            } else {
                                // With an empty min box the left pin goes to 1, and the right pin
                                // is clamped to 1000000.
                                setRangeBarValue(sbPriceRange, mDefaultMin, s.toString())
                            }

                        } else {
                            // An in-range maximum moves the bar only when the min box holds a
                            // value of at least 1.
                            if (etMinPrice.text.toString().isNotEmpty()
                                && etMinPrice.text.toString().toFloat() >= mDefaultMin.toFloat()) {
                                // Example: max typed 200 while min holds 800 puts the pins at 200
                                // to 800. The max box then becomes 800 and the min box becomes
                                // 200, with focus.
                                if (s.toString().toFloat() < etMinPrice.text.toString().toFloat()) {

                                    if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt() && s.toString().toInt() >= mDefaultMin.toInt()) {
                                        setRangeBarValue(sbPriceRange, s.toString(), etMinPrice.text.toString())
                                    }
                                    etMaxPrice.setText(etMinPrice.text.toString())
                                    etMinPrice.setText(s.toString())
                                    etMinPrice.setSelection(etMinPrice.text.toString().length)
                                    etMinPrice.requestFocus()
                                } else {
                                    // A minimum above 1000000 keeps the right pin at 1000000.
                                    if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                        setRangeBarValue(sbPriceRange, etMinPrice.text.toString(), s.toString())
                                    } else {
                                        setRangeBarValue(sbPriceRange, etMinPrice.text.toString(), mDefaultMax)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
            //rangebar上下限監聽
            etMinPrice.addTextChangedListener(priceTextWatcher)
            // The watchers are attached before tvReset and the history are applied below, so those
            // setText calls also run through them.
            etMaxPrice.addTextChangedListener(priceTextWatcher2)
            //設定價格範圍
            sbPriceRange.apply {
                // The bar spans 1 to 1000000, with the ticks not drawn.
                setDrawTicks(false)
                setTickStart(mDefaultMin.toFloat())
                setTickEnd(mDefaultMax.toFloat())
            }
            //rangebar數值直接控制
            sbPriceRange.setOnRangeBarChangeListener(object: RangeBar.OnRangeBarChangeListener{
                override fun onRangeChangeListener(
                    rangeBar: RangeBar?,
                    leftPinIndex: Int,
                    rightPinIndex: Int,
                    leftPinValue: String?,
                    rightPinValue: String?
                ) {
                    // Only bar-driven changes are copied into the boxes. Typed changes have
                    // already set the pins.
                    if (!mIsInputByEditText) {
                        // Each box gets the pin index plus one, so a left pin at index 0 shows as
                        // 1, the tick start set above.
                        etMinPrice.setText((leftPinIndex + 1).toString())
                        etMinPrice.setSelection(etMinPrice.text.toString().length)
                        etMaxPrice.setText((rightPinIndex + 1).toString())
                        etMaxPrice.setSelection(etMaxPrice.text.toString().length)
                    }
                }
            })
            // Touching the bar marks input as coming from the bar and detaches both text watchers,
            // so writing pin values into the boxes does not feed back into setRangePinsByValue.
            // The watchers are attached again on ACTION_UP or ACTION_CANCEL. Returning false lets the RangeBar
            // handle the touch itself.
            sbPriceRange.setOnTouchListener(object: View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        mIsInputByEditText = false
                        etMinPrice.removeTextChangedListener(priceTextWatcher)
                        etMaxPrice.removeTextChangedListener(priceTextWatcher2)
                    }

                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        etMinPrice.addTextChangedListener(priceTextWatcher)
                        etMaxPrice.addTextChangedListener(priceTextWatcher2)
                    }
                    return false
                }
            })

            // Records an analytics event only; typing itself is handled by the watchers.
            etMinPrice.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    BaiduUtil.recordEvent(this@ActivitySellerStore,"篩選條件：輸入金額","篩選條件：輸入金額")
                }
            })

            sbPriceRange.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    BaiduUtil.recordEvent(this@ActivitySellerStore,"篩選條件：滾輪金額","篩選條件：滾輪金額")
                }
            })

            // Below API 16 none of these selection handlers are attached, and neither is the OK
            // handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvTitle.text = getString(R.string.filter_conditions)

                tvCurrentPrice.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Value 1 in the shared holder goes with the tvCurrentPrice choice.
                        priceType.element = 1
                        tvCurrentPrice.background = resources.getDrawable(R.drawable.shape_solid_color_c4eafe)
                        tvBidorbuy.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                    }
                })

                tvBidorbuy.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Value 2 in the shared holder goes with the tvBidorbuy choice.
                        priceType.element = 2
                        tvCurrentPrice.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                        tvBidorbuy.background = resources.getDrawable(R.drawable.shape_solid_color_c4eafe)
                    }
                })

                tvShopitemStatusAll.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // An empty item_status leaves the status unfiltered. The two buttons below
                        // set "1" and "2".
                        mFilterConditions.item_status = ""
                        tvShopitemStatusAll.background = resources.getDrawable(R.drawable.shape_solid_color_c4eafe)
                        tvShopitemStatusNew.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                        tvShopitemStatusOld.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                    }
                })

                tvShopitemStatusNew.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        mFilterConditions.item_status = "1"
                        tvShopitemStatusAll.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                        tvShopitemStatusNew.background = resources.getDrawable(R.drawable.shape_solid_color_c4eafe)
                        tvShopitemStatusOld.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                    }
                })

                tvShopitemStatusOld.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        mFilterConditions.item_status = "2"
                        tvShopitemStatusAll.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                        tvShopitemStatusNew.background = resources.getDrawable(R.drawable.shape_solid_color_white)
                        tvShopitemStatusOld.background = resources.getDrawable(R.drawable.shape_solid_color_c4eafe)
                    }
                })

                llShopItemStatusFixed.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Toggles between "" and "1". The when has no else, so any other value
                        // leaves both the field and the icon unchanged.
                        when(mFilterConditions.buynow) {
                            "" -> {
                                mFilterConditions.buynow = "1"
                                ivShopItemStatusFixed.background = resources.getDrawable(R.drawable.circlecheck)
                            }

                            "1" -> {
                                mFilterConditions.buynow = ""
                                ivShopItemStatusFixed.background = resources.getDrawable(R.drawable.circle)
                            }
                        }
                    }
                })

                llShopItemStatusFlex.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Same toggle rule as buynow, applied to offer.
                        when(mFilterConditions.offer) {
                            "" -> {
                                mFilterConditions.offer = "1"
                                ivShopItemStatusFlex.background = resources.getDrawable(R.drawable.circlecheck)
                            }

                            "1" -> {
                                mFilterConditions.offer = ""
                                ivShopItemStatusFlex.background = resources.getDrawable(R.drawable.circle)
                            }
                        }
                    }
                })

                llShopItemStatusNewadd.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Same toggle rule as buynow, applied to new.
                        when(mFilterConditions.new) {
                            "" -> {
                                mFilterConditions.new = "1"
                                ivShopItemStatusNewadd.background = resources.getDrawable(R.drawable.circlecheck)
                            }

                            "1" -> {
                                mFilterConditions.new = ""
                                ivShopItemStatusNewadd.background = resources.getDrawable(R.drawable.circle)
                            }
                        }
                    }
                })

                // The holder itself is passed, so later price-type taps are seen by the listener.
                btnOk.setOnClickListener(FilterConditionsOkListener(this, priceType, etMinPrice, etMaxPrice))
            }

            tvReset.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // A fresh FilterConditions also puts sort_type back to "endTimeLatest", not
                    // only the filter fields. The three toggle icons are not redrawn here.
                    mFilterConditions = FilterConditions()
                    etMinPrice.setText("")
                    etMaxPrice.setText("")
                    // callOnClick runs the handlers attached above, which resets priceType to 1
                    // and selects the all-status button. Without handlers it does nothing.
                    tvCurrentPrice.callOnClick()
                    tvShopitemStatusAll.callOnClick()
                    sbPriceRange.setRangePinsByValue(mDefaultMin.toFloat(), mDefaultMax.toFloat())
                }
            })

            // Runs each time the dialog opens. Earlier status, toggle and sort choices are
            // therefore reset before the saved price history is put back on the next two lines.
            tvReset.callOnClick()
            etMinPrice.setText(if (mMinHistory!="") mMinHistory else "")
            etMaxPrice.setText(if (mMaxHistory!="") mMaxHistory else "")

            mBuilder.setView(mView)
            // The dialog is assigned before show, so the close button's dismiss always finds it.
            mFilterConditionsDialog = mBuilder.create()
            mFilterConditionsDialog.window!!.attributes.windowAnimations = R.style.DialogAnimSlideBottomTotop
            mFilterConditionsDialog.show()
        }
    }
    //排序控制器
    private fun showSortMenu() {
        // The popup is anchored under the sort control.
        val popup = PopupMenu(this, findViewById<View>(R.id.llSort))
        val menu = popup.menu
        // The array needs at least eight entries, in the same order as in getSortOrderText. A when
        // branch that reaches a missing index throws ArrayIndexOutOfBoundsException.
        val sortItem = resources.getStringArray(R.array.arr_favorite_item_type)
        for (i in sortItem.indices) {
            menu.add(sortItem[i])
        }

        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                findViewById<TextView>(R.id.tvSort).text = item.title
                // Matches the tapped title against the array text. The codes must stay identical
                // to those in getSortOrderText, spelling included.
                when (item.title) {
                    sortItem[0] -> mFilterConditions.sort_type = "currentPriceDesc"

                    sortItem[1] -> mFilterConditions.sort_type = "currentPriceAsc"

                    sortItem[2] -> mFilterConditions.sort_type = "listPriceDesc"

                    sortItem[3] -> mFilterConditions.sort_type = "listPirceAsc"

                    sortItem[4] -> mFilterConditions.sort_type = "bidCountDesc"

                    sortItem[5] -> mFilterConditions.sort_type = "bidCountAsc"

                    sortItem[6] -> mFilterConditions.sort_type = "endTimeLatest"

                    sortItem[7] -> mFilterConditions.sort_type = "endTimeSoonest"
                }
                // A new order needs the list rebuilt from page one, so doRefresh clears it and
                // asks again.
                doRefresh()
                return true
            }
        })
        // Showing the popup menu
        popup.show()
    }
    //set排序text
    private fun getSortOrderText(sort_type: String): String {
        // Reverse of the mapping in showSortMenu.
        val sortRes = resources.getStringArray(R.array.arr_favorite_item_type)
        when (sort_type) {
            "currentPriceDesc" -> return sortRes[0]

            "currentPriceAsc" -> return sortRes[1]

            "listPriceDesc" -> return sortRes[2]

            "listPirceAsc" -> return sortRes[3]

            "bidCountDesc" -> return sortRes[4]

            "bidCountAsc" -> return sortRes[5]

            "endTimeLatest" -> return sortRes[6]

            "endTimeSoonest" -> return sortRes[7]

            else -> return ""
        }
    }
    //查詢賣家商品
    private fun listYProductBySeller(seller: String, filterConditions: FilterConditions) {
        // Creates a new callback for each request and starts it.
        YProductBySellerCallback(this,seller,filterConditions).execute()
    }

    /**
     * On result 1 it only redraws the adapter, which rebinds every row.
     */
    fun addWishList(pid: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.addWishList(this, pid)
            }

            /**
             * Redraws the list (its star) only when the server returns result 1.
             * Otherwise the server's message is shown.
             */
            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                    mSellerStoreShopItemRecyclerViewAdapter.notifyDataSetChanged()
                    } else {
                        Toast.makeText(this@ActivitySellerStore, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                // Skipped while finishing, so no toast is raised for a closing screen.
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySellerStore, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }

    /**
     * Mirrors addWishList. getInt throws JSONException when the response has no "result" field,
     * and unlike the seller calls below this is not caught here.
     */
    fun deleteWishList(pid: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.deleteWishList(this, pid)
            }

            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    if (result.getInt("result") == 1) {
                        mSellerStoreShopItemRecyclerViewAdapter.notifyDataSetChanged()
                    } else {
                        Toast.makeText(this@ActivitySellerStore, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySellerStore, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }
    //賣家收藏api
    private fun createSellerList(){
        // The heart turns filled only when the server answers with result 1. JSON errors are
        // caught and shown as the common system error.
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.createSellerlist(seller,"P0001",this)
            }
            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    try {
                        if (result.getInt("result")==1){
                            isSellerLike = true
                            checkSellerLike()
                        } else{
                            Toast.makeText(this@ActivitySellerStore,result.getString("message").toString(),Toast.LENGTH_SHORT).show()

                        }
                    }catch (e:Exception){
                        Toast.makeText(this@ActivitySellerStore, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()

                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySellerStore, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }
    //移除賣家收藏api
    private fun removeSeller(){
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                // Unlike createSellerList, this call sends the platform_id extra.
                ApiUtil.removeSeller(seller,platform_id,this)
            }
            override fun onSuccess(result: JSONObject) {
                if (!isFinishing) {
                    try {
                        if (result.getInt("result")==1){
                            isSellerLike = false
                            checkSellerLike()
                        } else{
                            Toast.makeText(this@ActivitySellerStore,result.getString("message").toString(),Toast.LENGTH_SHORT).show()
                        }
                    }catch (e:Exception){
                        Toast.makeText(this@ActivitySellerStore, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()

                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySellerStore, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }
        }.execute()
    }
    //取得賣家清單api
    private fun getSellerList() {
        // Called from onCreate only for a logged-in member.
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getSellerList("4","0", this)
            }
            override fun onStart() {//callServer之前
            }
            override fun onSuccess(result: JSONObject) {//成功
                if (!isFinishing) {
                    val res = result.getInt("result")
                    if (res == 1) {
                        mEntityGetSellerList = EntityGetSellerList(result)
                        // Any match sets the flag and redraws the heart. A seller who is absent
                        // keeps the default false, because nothing here sets it back.
                        for (i in mEntityGetSellerList.itemList.indices) {
                            if (seller== mEntityGetSellerList.itemList[i].id){
                                isSellerLike = true
                                checkSellerLike()
                            }
                        }
                    } else {
                        Toast.makeText(this@ActivitySellerStore, result.getString("message"), Toast.LENGTH_SHORT).show()
                    }

                }
            }

            override fun onFail(errMsg: String) {//失敗
                if (!isFinishing) {
                    Toast.makeText(this@ActivitySellerStore, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {//成功或失敗之後
            }
        }.execute()
    }
    //check愛心狀態
    private fun checkSellerLike(){
        // Picks the filled icon when isSellerLike is true and the outline icon otherwise.
        if(isSellerLike){
            findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.like)
        } else if (!isSellerLike){
            findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.heart_line)
        }
    }
    //自動設定rangebar區間
    private fun setRangeBarValue(sbPriceRange: RangeBar, min: String, max: String) {
        // Logs the input and the clamped values on every call.
        Log.e("min", "min = $min")
        Log.e("max", "max = $max")
        // Clamps to the bar's range. An empty minimum, or one at or below 1, becomes 1. A minimum
        // above 1000000 becomes 999999. An empty maximum, or one at or above 1000000, becomes
        // 1000000. Example: ("0", "50") puts the pins at 1 to 50. toFloat throws
        // NumberFormatException on text that is not a number.
        val minValue = if (min.isNotEmpty() && min.toFloat() > mDefaultMin.toFloat()) {
            if (min.toFloat() > mDefaultMax.toFloat()) {
                mDefaultMax.toFloat() - 1
            } else {
                min.toFloat()
            }
        } else {
            1f
        }

        val maxValue = if (max.isNotEmpty() && max.toFloat() < mDefaultMax.toFloat()) {
            max.toFloat()
        } else {
            mDefaultMax.toFloat()
        }
        Log.e("minValue", "minValue = $minValue")
        Log.e("maxValue", "maxValue = $maxValue")
        sbPriceRange.setRangePinsByValue(minValue, maxValue)
    }

    /**
     * Empties the list and tells the adapter, then resets the counters so that setViews treats the
     * next response as page one and shows the no-data view if it is empty. mIsCallAPI is not
     * changed here.
     */
    internal fun doRefresh() {
        mList.clear()
        mSellerStoreShopItemRecyclerViewAdapter.notifyDataSetChanged()
        mPreviousPage = 1
        mCurrentPage = 1
        mIsLoading = false
        listYProductBySeller(seller,mFilterConditions)
    }
    //列表清單切換
    private fun setLise() {
        // Swaps between two columns and one, then builds a new adapter over the same mList with
        // its own load-more hook. The loaded items stay without a new request.
        if(!isListType){
            BaiduUtil.recordEvent(this,"商品樣式：瀑布","商品樣式：瀑布")
            val layoutManager = GridLayoutManager(this, 2)
            findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager
            findViewById<ImageView>(R.id.ivLise).setImageResource(R.drawable.lise)

        } else{
            BaiduUtil.recordEvent(this,"商品樣式：列表","商品樣式：列表")
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager
            findViewById<ImageView>(R.id.ivLise).setImageResource(R.drawable.grid_2)
        }

        mSellerStoreShopItemRecyclerViewAdapter = SellerStoreShopItemRecyclerViewAdapter(this, mList)
        mSellerStoreShopItemRecyclerViewAdapter.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(position: Int) {
                onLoad()
            }
        })
        findViewById<RecyclerView>(R.id.rvList).adapter = mSellerStoreShopItemRecyclerViewAdapter;
    }

    /**
     * Example: with mMaxPage 3 and page two loaded, current is 3 and previous is 2, so page three
     * is requested. After that loads, current is 4, which is above 3, so this returns.
     */
    private fun onLoad() {
        if (mIsScrollDown) {//如果往下捲才觸發事件
            if (mCurrentPage > mMaxPage) {
                //如果現在頁數比最大頁數大
                return
            }

            // Before the first response both counters are 1, so no request starts until setViews
            // has advanced mCurrentPage.
            if (mCurrentPage > mPreviousPage
                && !mIsLoading
                && !mIsCallAPI
            ) {
                Log.e("mMaxPage", mMaxPage.toString())
                Log.e("mCurrentPage", mCurrentPage.toString())
                Log.e("mPreviousPage", mPreviousPage.toString())
                mIsLoading = true
                listYProductBySeller(seller, mFilterConditions)
            } else {
                // A call that starts no request clears mIsLoading, so a later call can start one.
                mIsLoading = false
            }
        } else {
            mIsLoading = false
        }
    }
    //商品篩選條件建立
    class FilterConditions {

        /**
         * Default order code. It matches an entry in getSortOrderText, so the label shows right
         * after the first load.
         */
        var sort_type = "endTimeLatest"
        /**
         * Empty text means the field is not set. The dialog writes "1" or "2" into item_status and
         * "1" into the toggles.
         */
        var item_status = ""
        var seller_type = ""
        var price_type = ""
        var price_min = ""
        var price_max = ""
        /**
         * Each toggle field holds only "" or "1" through the dialog handlers.
         */
        var buynow = ""//固定
        var offer = ""//浮動
        var new = ""//新增
    }
}
