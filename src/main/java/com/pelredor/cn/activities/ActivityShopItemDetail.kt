/*
 * Shows one auction item. onResume fetches it by aucorder_id through ApiUtil.getItem; a successful
 * reply becomes an EntityShopItemDetail, and setViews fills the views and wires the click handlers
 * from that one entity. Because onResume fetches again, the page is rebuilt each time it comes
 * back to the foreground after a successful load. Each rebuild schedules a fresh RemainTimeTask on
 * the shared mRemainTimer; onPause cancels the current task and onDestroy cancels the timer.
 * Wish-list changes go to the server first and, on success, are broadcast through the
 * WishListChange singleton, which this activity also observes from onResume until onDestroy.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import activitystarter.MakeActivityStarter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.pelredor.cn.R
import com.pelredor.cn.adapters.ImageViewPagerAdapter
import com.pelredor.cn.adapters.ShopItemRelatedRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityAppConfig
import com.pelredor.cn.entities.EntityGetMember
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShopItemDetail
import com.pelredor.cn.entities.EntityShopItemRelated
import com.pelredor.cn.helpers.WishListChange
import com.pelredor.cn.helpers.WishListWatcher
import com.pelredor.cn.tasks.RemainTimeTask
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.AppUtil
import com.pelredor.cn.utils.ToolsUtil
import com.marcinmoskala.activitystarter.argExtra
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

@MakeActivityStarter(includeStartForResult = true)
class ActivityShopItemDetail : BaseActivity() {
    /**
     * Item id sent to ApiUtil.getItem and forwarded to the bidding screen; its default is an empty
     * string.
     */
    @Arg
    var aucorder_id: String by argExtra("")

    /**
     * When false, setViews hides the related list, the seller-shop button, the biding button and
     * the whole action bar, whatever the item data says.
     */
    @Arg
    var isshowactions: Boolean by argExtra(true)

    /**
     * Set when opened from a seller's shop. It picks the other analytics page label, makes the
     * seller name unclickable and grey, and hides the seller-shop button, so the user is not sent
     * back into the shop they came from.
     */
    @Arg
    var isfromsellershop: Boolean by argExtra(false)

    /**
     * When true, the related-items section is neither shown nor fetched.
     */
    @Arg
    var isformrelated: Boolean by argExtra(false)

    /**
     * Local mirror of whether the item is on the wish list. checkFavoriteStatus seeds it from the
     * server and the favorite button flips it.
     */
    private var isFavorite = false

    /**
     * True from the start of a detail request until success, error or finish. The delayed loading
     * check reads it, so the spinner appears only for requests that are still running.
     */
    var mIsCallAPI = false
    /**
     * A single timer for the activity's lifetime. Each load schedules a new task on it, and it is
     * cancelled only in onDestroy.
     */
    private var mRemainTimer = Timer()
    /**
     * Replaced by startRemainTimeTask on every load, so onPause cancels only the latest task.
     */
    private var mRemainTimeTask = RemainTimeTask()
    private val mWishListWatcher = WishListWatcher()
    /**
     * Selects the description tab when 1 and the Q&A tab when 0. The translate button uses it to
     * choose which translate URL to open.
     */
    private var mCurrentShopitem = 1
    /**
     * Countdown refresh period in milliseconds, so the end-time text updates once per second.
     */
    private val REMAINTIME = 1000.toLong()

    /**
     * The 200 passed as the last argument to ActivityBidingStarter.startForResult comes back here.
     * Any non-null result data closes this page with RESULT_OK, so a caller that started it for a
     * result learns a bid or purchase went through. The result code itself is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActivityResult", "onActivityResult")
        Log.e("requestCode", requestCode.toString())

        if (requestCode ==200) {
            if (data != null) {
                Log.e("data != null", "data != null")
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopitem_detail)

        if (isfromsellershop) {
            BaiduUtil.recordPageStart(this, "商品頁：委託單")
        } else {
            BaiduUtil.recordPageStart(this, "商品頁")
        }

        // The status bar color can be set only from API 21 upward. The translucent flag is cleared
        // and the bar-background flag added so the black color is actually drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.black)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(false)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityShopItemDetail, R.drawable.color_action_bar))
        }
    }

    /**
     * Registers the wish-list observer and reloads the item on every resume, so a returning user
     * sees current price, bids and favorite state.
     */
    override fun onResume() {
        super.onResume()

        WishListChange.getInstance()!!.addObserver(mWishListWatcher)
        getShopItemDetail()
    }

    /**
     * Stops the countdown updates while the page is hidden. The timer stays alive so the next load
     * can schedule a new task on it.
     */
    override fun onPause() {
        super.onPause()
        mRemainTimeTask.cancel()
    }

    /**
     * Cancelling the timer here ends its thread, and the observer is removed so the singleton no
     * longer holds this activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (isfromsellershop) {
            BaiduUtil.recordPageEnd(this, "商品頁：委託單")
        } else {
            BaiduUtil.recordPageEnd(this, "商品頁")
        }
        mRemainTimer.cancel()
        WishListChange.getInstance()!!.deleteObserver(mWishListWatcher)
    }

    /**
     * The toolbar up arrow behaves like the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds the whole page from one detail entity. Steps that set visibility run in a fixed order
     * because later ones override earlier ones: setBidingButtons shows the action bar, the
     * ended-auction check then disables bidding, and the isshowactions check finally hides the
     * actions. Every click handler captures this entity, so handlers set on an earlier load are
     * replaced on the next call.
     */
    fun setViews(entity: EntityShopItemDetail) {
        // Clearing the flag here stops the delayed loading view from appearing after the content
        // is already shown.
        mIsCallAPI = false
        title = entity.item.title
        findViewById<TextView>(R.id.toolbar_title).text = ""
        findViewById<TextView>(R.id.tvErrorMsg).text = ""
        hideError()

        findViewById<RelativeLayout>(R.id.rlContentLayout).visibility = View.VISIBLE

        setBidingButtons(entity)

        //分享
        findViewById<ImageView>(R.id.ivShare).setOnClickListener { view ->
            BaiduUtil.recordEvent(this@ActivityShopItemDetail, "分享：商品", "分享：商品")
            // Shares plain text with the title on the first line and the item URL on the second.
            // The URL template receives the auctionID twice.
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            var title = entity.item.title
            var url = String.format(getString(R.string.shopitem_shared_url), entity.item.auctionID, entity.item.auctionID)
            sendIntent.putExtra(Intent.EXTRA_TEXT, "$title\n$url")
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to)))

        }


        // Joins the tips with newlines and adds no trailing newline. For example ["a", "b"]
        // becomes "a\nb". With no tips the layout keeps its default visibility.
        if (!entity.item.toptips.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rlTopTipsLayout).visibility = View.VISIBLE
            var buffer = StringBuffer()
            val size = entity.item.toptips.size
            for (i in 0..(size - 1)) {
                buffer.append(entity.item.toptips[i])
                if (i != (entity.item.toptips.size - 1))
                    buffer.append("\n")
            }

            findViewById<TextView>(R.id.tvTopTips).text = buffer.toString()

        }

        // img
        val imagePagerAdapter = ImageViewPagerAdapter(this, entity.item.img, entity.item.title)
        findViewById<ViewPager>(R.id.vpImg).adapter = imagePagerAdapter
        // The counter starts at "1" of the adapter count, and onPageSelected shows the zero-based
        // position plus one. For example, selecting position 2 of 5 images shows 3 and 5 through
        // the value_value format. With no images, the empty-photo placeholder is shown instead.
        if (!entity.item.img.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rlEmptyPhotoLayout).visibility = View.GONE
            findViewById<TextView>(R.id.tvImgIndex).text = String.format(getString(R.string.value_value), "1", imagePagerAdapter.count)

            findViewById<ViewPager>(R.id.vpImg).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }
                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.tvImgIndex).text = String.format(getString(R.string.value_value), (position + 1), imagePagerAdapter.count)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.rlEmptyPhotoLayout).visibility = View.VISIBLE
        }

        AppUtil(this).setPlatform("P0001", findViewById<TextView>(R.id.tvPlatform));

        // auctionID
        findViewById<TextView>(R.id.tvAuctionID).text = String.format(getString(R.string.shopitem_id), entity.item.auctionID)
        findViewById<TextView>(R.id.tvTitle).text = entity.item.title


        // Store items get an untaxed note on both price titles, and a reserve-not-met note is
        // added when it applies. For non-store items only the reserve note is added to the
        // current bid title.
        if (entity.item.isstore == "1" && entity.reservedNotMet) {
            val reservedNotMet = "(" + getString(R.string.untax) + "、" + getString(R.string.reservednotmet) + ")"
            findViewById<TextView>(R.id.tvCurrentBidTitle) .setText(getString(R.string.current_bid) + reservedNotMet)
            findViewById<TextView>(R.id.tvBidorbuyTitle) .setText(getString(R.string.bidorbuy2) + "(" + getString(R.string.untax) + ")")
        } else if (entity.item.isstore == "1") {
            val isStore = "(" + getString(R.string.untax) + ")"
            findViewById<TextView>(R.id.tvCurrentBidTitle) .setText(getString(R.string.current_bid) + isStore)
            findViewById<TextView>(R.id.tvBidorbuyTitle) .setText(getString(R.string.bidorbuy2) + isStore)
        }  else if (entity.reservedNotMet) {
            val reservedNotMet = "(" + getString(R.string.reservednotmet) + ")"
            findViewById<TextView>(R.id.tvCurrentBidTitle) .setText(getString(R.string.current_bid) + reservedNotMet)
        }


        // currentPrice
        findViewById<TextView>(R.id.tvCurrentPrice).text = String.format(getString(R.string.value_mybiding_yen), entity.item.currentPrice)
        findViewById<TextView>(R.id.tvCurrentPriceLocal).text = String.format(getString(R.string.value_mybiding_rmb), entity.item.currentPriceLocal)

        val bidorbuy = entity.item.bidorbuy
        // A bidorbuy of "0" means there is no buy-it-now price, so its row is hidden. Otherwise
        // the foreign and local prices share one formatted line.
        if (bidorbuy == "0") {
            findViewById<LinearLayout>(R.id.llBidorbuyLayout).visibility = View.GONE
        }else{
            //bidorbuy
            findViewById<TextView>(R.id.tvBidorbuy).text = String.format(getString(R.string.value_bidorbuy), entity.item.bidorbuy, entity.item.bidorbuyLocal)
        }


        // isOffer alone decides whether the biding button shows here. The ended-auction check and
        // the isshowactions check further down can still hide it.
        if (entity.item.isOffer) {
            findViewById<Button>(R.id.btnBiding).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btnBiding).visibility = View.GONE
        }

        // Users who are not logged in, meaning their member_id is empty, are sent to
        // LoginActivity. Logged-in users get the biding help dialog.
        findViewById<Button>(R.id.btnBiding).setOnClickListener { view ->
            if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                ToolsUtil.ChangeActivity(this@ActivityShopItemDetail, LoginActivity::class.java, null)
            } else {
                showBidingDialog()
            }
        }

        // isAutomaticExtension
        startRemainTimeTask(entity.item.endTimeLocal, entity.item.isAutomaticExtension)

        // bidstatustext
        if (entity.bidstatustext != "") {
            findViewById<LinearLayout>(R.id.llBidstatustextLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBidstatustext).text = entity.bidstatustext
        }


        //bids
        findViewById<TextView>(R.id.tvBids).text = entity.item.bids

        //itemstatus
        findViewById<TextView>(R.id.tvItemStatus).text = entity.item.itemStatus.itemstatus

        //quantity
        findViewById<TextView>(R.id.tvQuantity).text = entity.item.quantity

        // dateEntity
        val dateFullUtc = ToolsUtil.getDate_FullUtcFormat(entity.item.endTimeLocal)
        // When the end time cannot be parsed, getDate_FullUtcFormat yields null and the end-time
        // text is left empty instead of being formatted.
        val calendar = Calendar.getInstance()
        calendar.time = dateFullUtc
        val endtimeStr = if (dateFullUtc == null) "" else String.format(resources.getString(R.string.value_datetime2), ToolsUtil.formatUtcDatetimeToHumanReadableTimeString(entity.item.endTimeLocal))
        findViewById<TextView>(R.id.tvEndtimelocal).text = endtimeStr

        // location
        findViewById<TextView>(R.id.tvLocation).text = entity.item.location

        //btn_original_page
        findViewById<Button>(R.id.btn_original_page).setOnClickListener { view ->
            WebActivityStarter.start(this@ActivityShopItemDetail,  entity.item.auctionItemUrl, getString(R.string.original_page))
        }

        //btn_item_info
        findViewById<Button>(R.id.btn_item_info).setOnClickListener { view ->
            ActivityShopItemInfoStarter.start(this@ActivityShopItemDetail,
                    entity.item.itemStatus.itemstatus,
                    entity.item.quantity,
                    entity.item.location,
                    entity.item.startTime,
                    entity.item.endTimeLocal,
                    entity.item.itemReturnable.allowed.toString(),
                    if(entity.item.highestBidders.id.isEmpty()) "" else entity.item.highestBidders.id[0],
                    entity.item.initprice,
                    entity.item.isAutomaticExtension,
                    entity.item.isEarlyClosing)
        }

        val seller = entity.item.seller

        val sellerName = seller.id
        //seller id
        findViewById<TextView>(R.id.tvSellerName).text = sellerName
        // Opens the seller's store with the seller id and the entity's platform_id. The listener
        // is removed again just below when the page was opened from a seller's shop.
        findViewById<TextView>(R.id.tvSellerName).setOnClickListener { view ->
            BaiduUtil.recordEvent(this@ActivityShopItemDetail, "商品頁：進入賣場", "商品頁：進入賣場")
            ActivitySellerStoreStarter.start(this@ActivityShopItemDetail, entity.item.seller.id, entity.platform_id)
        }

        if (isfromsellershop) {
            findViewById<TextView>(R.id.tvSellerName).setOnClickListener(null)
            findViewById<TextView>(R.id.tvSellerName).setTextColor(getResources().getColor(R.color.color_8E8E93))
        }

        //btnSellershop
        if (isfromsellershop) {
            findViewById<Button>(R.id.btnSellershop).visibility = View.GONE
        }
        // The listener is set even when the button was hidden above, but a GONE view cannot be
        // clicked.
        findViewById<Button>(R.id.btnSellershop).setOnClickListener{ view ->
            BaiduUtil.recordEvent(this@ActivityShopItemDetail, "商品頁：進入賣場", "商品頁：進入賣場")
            ActivitySellerStoreStarter.start(this@ActivityShopItemDetail, entity.item.seller.id, entity.platform_id)
        }

        //getRatintg
        findViewById<TextView>(R.id.tvRatingPerent).text = entity.item.seller_ratintg + "%"
        // Each rating opens a web page whose address is a URL from the app config followed by the
        // seller id.
        findViewById<TextView>(R.id.tvRatingPerent).setOnClickListener { view ->
            WebActivityStarter.start(this@ActivityShopItemDetail, EntityAppConfig.AppConfigInfo.seller_rating_url + seller.id, getString(R.string.seller_rating2))
        }

        //totalGoodRating
        findViewById<TextView>(R.id.tvRatingGood).text = entity.item.seller.rating.totalGoodRating
        findViewById<TextView>(R.id.tvRatingGood).setOnClickListener { view ->
            WebActivityStarter.start(this@ActivityShopItemDetail, EntityAppConfig.AppConfigInfo.seller_good_rating_url + entity.item.seller.id, getString(R.string.seller_goodrating))
        }

        //totalBadRating
        findViewById<TextView>(R.id.tvRatingBad).text = entity.item.seller.rating.totalBadRating
        findViewById<TextView>(R.id.tvRatingBad).setOnClickListener{ view ->
            WebActivityStarter.start(this@ActivityShopItemDetail, EntityAppConfig.AppConfigInfo.seller_bad_rating_url + entity.item.seller.id, getString(R.string.seller_badrating))
        }


        findViewById<RelativeLayout>(R.id.rlTipsLayout).visibility = View.GONE

        //qanda
        findViewById<TextView>(R.id.showitem_qanda_text).text = String.format(getString(R.string.shopitem_qanda), entity.item.answeredQAndANum)

        findViewById<WebView>(R.id.webShopitem).getSettings().setJavaScriptEnabled(true);
        findViewById<WebView>(R.id.webShopitem).getSettings().setUseWideViewPort(true);
        findViewById<WebView>(R.id.webShopitem).getSettings().setLoadWithOverviewMode(true);

        //info
        findViewById<RelativeLayout>(R.id.rlShopitemInfoLayout).setOnClickListener({ view ->
            findViewById<TextView>(R.id.showitem_info_text).setTextColor(getResources().getColor(R.color.colorAccent))
            findViewById<TextView>(R.id.showitem_qanda_text).setTextColor(getResources().getColor(R.color.color_9a9a9a))
            findViewById<RelativeLayout>(R.id.showitem_info_tag).setBackgroundColor(getResources().getColor(R.color.colorAccent))
            findViewById<RelativeLayout>(R.id.showitem_qanda_tag).setBackgroundColor(Color.WHITE)

            mCurrentShopitem = 1
            findViewById<WebView>(R.id.webShopitem).loadUrl(entity.item.mobileDescriptionUrl)
            findViewById<WebView>(R.id.webShopitem).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoQnA).visibility = View.GONE;
        });

        //qanda
        findViewById<RelativeLayout>(R.id.rlShopitemQandALayout).setOnClickListener({ view ->
            findViewById<TextView>(R.id.showitem_info_text).setTextColor(getResources().getColor(R.color.color_9a9a9a))
            findViewById<TextView>(R.id.showitem_qanda_text).setTextColor(getResources().getColor(R.color.colorAccent))
            findViewById<RelativeLayout>(R.id.showitem_info_tag).setBackgroundColor(Color.WHITE)
            findViewById<RelativeLayout>(R.id.showitem_qanda_tag).setBackgroundColor( getResources().getColor(R.color.colorAccent))

            mCurrentShopitem = 0

            if (entity.item.answeredQAndANum != "0") {
                findViewById<WebView>(R.id.webShopitem).visibility = View.VISIBLE
                findViewById<WebView>(R.id.webShopitem).loadUrl(EntityAppConfig.AppConfigInfo.auction_qanda_url + entity.item.auctionID);
                findViewById<TextView>(R.id.tvNoQnA).visibility = View.GONE;
            } else {
                findViewById<WebView>(R.id.webShopitem).visibility = View.GONE
                findViewById<TextView>(R.id.tvNoQnA).visibility = View.VISIBLE;
            }
        });

        // Simulates a tap so every load starts on the description tab with its page loaded and
        // mCurrentShopitem set to 1.
        findViewById<RelativeLayout>(R.id.rlShopitemInfoLayout).callOnClick()

        // Related items are fetched by category only when this page was not itself opened from a
        // related item.
        if(!isformrelated) {
            //related
            findViewById<LinearLayout>(R.id.llShopItemRelatedLayout).visibility = View.VISIBLE
            getShopItemRelated(entity.item.categoryID)
        }

        //is_store
        findViewById<TextView>(R.id.tv_is_store).visibility = if (entity.item.isstore == "1") View.VISIBLE else View.GONE

        findViewById<LinearLayout>(R.id.btnStore).setOnClickListener { view ->
            BaiduUtil.recordEvent(this@ActivityShopItemDetail, "商品頁：店鋪", "商品頁：店鋪")
            ActivitySellerStoreStarter.start(this@ActivityShopItemDetail, entity.item.seller.id, entity.platform_id)
        }

        // Not-logged-in users go to login. Otherwise the star and isFavorite flip at once, before
        // the server answers. The WishListChange broadcast is sent only when the add or delete
        // call succeeds.
        findViewById<LinearLayout>(R.id.btnFavorite).setOnClickListener { view ->
            if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                ToolsUtil.ChangeActivity(this@ActivityShopItemDetail, LoginActivity::class.java, null)
            } else {
                if (isFavorite) {
                    deleteWishList(entity.item.auctionID)
                    isFavorite = false
                    findViewById<ImageView>(R.id.ivStar).setImageResource(R.drawable.staruncheck)
                } else {
                    addWishList(entity.item.auctionID)
                    isFavorite = true
                    findViewById<ImageView>(R.id.ivStar).setImageResource(R.drawable.star)
                }
            }
        }

        // Buy-now and bid open the same bidding screen with the same arguments except the leading
        // boolean, which is true here and false for bid. Both require login and a verified mobile
        // phone, and an unverified member gets the verification dialog instead. The end-date
        // argument joins the countdown TextViews' current text, so it reflects whatever
        // RemainTimeTask last wrote there.
        findViewById<LinearLayout>(R.id.btnBuynow).setOnClickListener { view ->
            if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                ToolsUtil.ChangeActivity(this@ActivityShopItemDetail, LoginActivity::class.java, null)
            } else {
                if (EntityGetMember.MemberData.member_mphoneisauth) {
                    BaiduUtil.recordEvent(this@ActivityShopItemDetail, "直購頁", "直購頁")

                    ActivityBidingStarter.startForResult(this@ActivityShopItemDetail,
                                    true,
                                    aucorder_id, //aucorder_id
                                    entity.item.bidorbuy, //bidorbuy
                                    entity.item.bids, // bids
                                    entity.item.mintobid, //mintobid
                                    entity.item.bidorbuyLocal, //bidorbuylocal
                                    entity.item.currentPrice, //currentprice
                                    entity.item.currentPriceLocal, // currentpricelocal
                                    entity.item.quantity, // quantity
                                    findViewById<TextView>(R.id.tvEndDate).getText().toString() + " " + findViewById<TextView>(R.id.tvEndTime).getText().toString(),
                                    entity.item.title, //name
                                    entity.item.img, // img
                                    "",
                                    entity.bidtype,
                                    entity.item.exrate,
                                    200)
                } else {
                    showAuthDialog()
                }
            }
        }

        findViewById<LinearLayout>(R.id.btnBid).setOnClickListener { view ->

            if (EntityMemberLogin.UserInfo.member_id.isEmpty()) {
                ToolsUtil.ChangeActivity(this@ActivityShopItemDetail, LoginActivity::class.java, null)
            } else {
                if (EntityGetMember.MemberData.member_mphoneisauth) {
                    BaiduUtil.recordEvent(this@ActivityShopItemDetail, "出價競標頁", "出價競標頁")
                    ActivityBidingStarter.startForResult(this@ActivityShopItemDetail,
                                false,
                                aucorder_id, //aucorder_id
                                entity.item.bidorbuy, //bidorbuy
                                entity.item.bids, // bids
                                entity.item.mintobid, // mintobid
                                entity.item.bidorbuyLocal, //bidorbuylocal
                                entity.item.currentPrice, //currentprice
                                entity.item.currentPriceLocal, // currentpricelocal
                                entity.item.quantity, // quantity
                                findViewById<TextView>(R.id.tvEndDate).getText().toString() + " " + findViewById<TextView>(R.id.tvEndTime).getText().toString(),
                                entity.item.title, //name
                                entity.item.img, // img
                                "",
                                entity.bidtype,
                                entity.item.exrate,
                                200)
                } else {
                    showAuthDialog()
                }
            }
        }

        //btnTranslate
        findViewById<Button>(R.id.btnTranslate).setOnClickListener { view ->
            when (mCurrentShopitem) {
                0 -> WebActivityStarter.start(this@ActivityShopItemDetail, EntityAppConfig.AppConfigInfo.translate_url_qna, getString(R.string.translate))
                1-> WebActivityStarter.start(this@ActivityShopItemDetail, EntityAppConfig.AppConfigInfo.translate_url + entity.item.auctionID, getString(R.string.translate))
            }
        }

        // Under one second left counts as ended: bidding is disabled and greyed, and buy-now and
        // biding are hidden. This runs after the isOffer check, so it overrides it.
        if (ToolsUtil.getRemainMillis(entity.item.endTimeLocal) < 1000) {
            findViewById<LinearLayout>(R.id.btnBid).setEnabled(false)
            findViewById<LinearLayout>(R.id.btnBid).setBackgroundResource(R.drawable.shape_corner_solid_b0b0b0)
            findViewById<LinearLayout>(R.id.btnBuynow).setVisibility(View.GONE)
            findViewById<Button>(R.id.btnBiding).visibility = View.GONE
        }

        // Runs after every other visibility step, so a caller that turns actions off hides these
        // views even when the item data would show them.
        if (!isshowactions) {
            findViewById<LinearLayout>(R.id.llShopItemRelatedLayout).visibility = View.GONE
            findViewById<Button>(R.id.btnSellershop).visibility = View.GONE
            findViewById<Button>(R.id.btnBiding).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llActionLayout).visibility = View.GONE
        }

        // Runs on each load, so the star reflects the server's collected flag and any local toggle
        // from a previous load is replaced.
        checkFavoriteStatus(entity)

        findViewById<ImageView>(R.id.ivCloseblack).setOnClickListener { view ->
            findViewById<RelativeLayout>(R.id.rlTopTipsLayout).visibility = View.GONE
        }
    }

    /**
     * Runs before the rest of setViews, so later checks can still hide these views. When the
     * initial price string equals the buy-it-now string, for example both "1000", only buy-now
     * remains. A bidorbuy of "0" removes buy-now.
     */
    private fun setBidingButtons(entity: EntityShopItemDetail) {

        if (entity.item.bidorbuy == "0") {
            findViewById<LinearLayout>(R.id.btnBuynow).visibility = View.GONE
        }
        if (entity.item.initprice == entity.item.bidorbuy) {
            findViewById<LinearLayout>(R.id.btnBid).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.llActionLayout).visibility = View.VISIBLE
    }

    /**
     * Shows related items in a two-column grid. Nested scrolling is turned off so the list scrolls
     * with the outer page instead of on its own.
     */
    private fun setRelatedViews(entity: EntityShopItemRelated) {

        val mLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = mLayoutManager
            setHasFixedSize(true)
        }

        val recyclerViewAdapter = ShopItemRelatedRecyclerViewAdapter(this, entity.list)
        findViewById<RecyclerView>(R.id.rvList).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.rvList).setAdapter(recyclerViewAdapter)
    }


    /**
     * A TimerTask cannot be scheduled twice, so a new RemainTimeTask is built for each load. It
     * receives the end-date, end-time, automatic-extension and lose TextViews, and it is scheduled
     * at once and then every REMAINTIME milliseconds on the shared timer.
     */
    private fun startRemainTimeTask(endtime: String, isAutomaticExtension: String) {
        mRemainTimeTask = RemainTimeTask()
        mRemainTimeTask.init(this@ActivityShopItemDetail, findViewById<TextView>(R.id.tvEndDate), findViewById<TextView>(R.id.tvEndTime), findViewById<TextView>(R.id.tvIsAutomaticExtension), endtime, isAutomaticExtension, findViewById<TextView>(R.id.tvLose));
        mRemainTimer.schedule(mRemainTimeTask as TimerTask, 0, REMAINTIME)
    }

    /**
     * Fetches the item through an anonymous ServerCallback, whose execute() issues ApiUtil.getItem
     * with this callback. Each response handler returns early once the activity is finishing, so
     * views of a closing page are not touched.
     */
    private fun getShopItemDetail() {
        object : ApiUtil.Companion.ServerCallback() {
            override fun onStart() {
                mIsCallAPI = true
                // show the loading view only if the call is still running after a short delay
                findViewById<RelativeLayout>(R.id.rlLoadingRoot).postDelayed(object : Runnable{
                    override fun run() {
                        if (!isFinishing) {
                            if (mIsCallAPI) {
                                findViewById<RelativeLayout?>(R.id.rlLoadingRoot).visibility = View.VISIBLE
                            }
                        }
                    }
                }, 600L)
            }

            override fun execute() {
                ApiUtil.getItem(aucorder_id, this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }

                // Only a result value of 1 counts as success. Any other value shows the server
                // message on the error view.
                val action = result.getInt("result")
                if (action == 1) {
                    val entity = EntityShopItemDetail(result)
                    setViews(entity)

                    // A view-history record is sent only for logged-in members, using the first
                    // image or an empty string when there is none.
                    var itemImage = if(entity.item.img.isEmpty()) "" else entity.item.img.get(0)
                    if(EntityMemberLogin.UserInfo.member_id.length > 0){
                        createHistoryViewProduct(entity.item.auctionID, entity.item.title, itemImage, entity.item.categoryID, entity.item.endTimeLocal, entity.item.bids)
                    }

                } else {
                    mIsCallAPI = false
                    setError(result.getString("message"))
                }
            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }
                setError(errMsg)
            }

            /**
             * Runs after success or failure, clearing the flag and hiding the loading view whether
             * or not the delayed check already showed it.
             */
            override fun onFinish() {
                if (isFinishing) {
                    return
                }
                mIsCallAPI = false
                findViewById<RelativeLayout>(R.id.rlLoadingRoot).visibility = View.GONE
            }
        }.execute()
    }

    /**
     * Failures here only show a toast. They never switch the page to the error view, because the
     * item itself has already loaded.
     */
    private fun getShopItemRelated(cataid: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getRelated(this, cataid)
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }

                val action = result.getInt("result")
                if (action == 1) {
                    val entity = EntityShopItemRelated(result)
                    setRelatedViews(entity)
                } else {
                    //error
                    Toast.makeText(this@ActivityShopItemDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }

                Toast.makeText(this@ActivityShopItemDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /**
     * On success, the addition is broadcast through setWishList. On error, the server message or a
     * generic error is shown as a toast.
     */
    fun addWishList(pid: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.addWishList(this, pid)
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }

                val action = result.getInt("result")
                if (action == 1) {
                    setWishList(true, pid)
                    //success
                } else {
                    //error
                    Toast.makeText(this@ActivityShopItemDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }
                Toast.makeText(this@ActivityShopItemDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /**
     * Mirrors addWishList, except that a successful call broadcasts a removal.
     */
    fun deleteWishList(pid: String) {
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.deleteWishList(this, pid)
            }

            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }

                val action = result.getInt("result")
                if (action == 1) {
                    setWishList(false, pid)
                    //success
                } else {
                    // error
                    Toast.makeText(this@ActivityShopItemDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }
                Toast.makeText(this@ActivityShopItemDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /**
     * Records that the member viewed this item. On success, ToolsUtil.hasViewItem(true) is called.
     */
    @Throws(JSONException::class)
    fun createHistoryViewProduct(aucorder_itemid: String, aucorder_title: String, aucorder_img: String, aucorder_categoryid: String, aucorder_endtime: String, bidCount: String) {
        object : ApiUtil.Companion.ServerCallback() {
            @Throws(JSONException::class)
            override fun execute() {
                ApiUtil.createHistoryViewProduct(this, aucorder_itemid, aucorder_title, aucorder_img, aucorder_categoryid, aucorder_endtime, bidCount)
            }

            @Throws(JSONException::class)
            override fun onSuccess(result: JSONObject) {
                if (isFinishing) {
                    return
                }

                val action = result.getInt("result")
                if (action == 1) {
                    ToolsUtil.hasViewItem(true)
                    //success
                } else {
                    // error
                    Toast.makeText(this@ActivityShopItemDetail, result.getString("message"), Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFail(errMsg: String) {
                if (isFinishing) {
                    return
                }
                Toast.makeText(this@ActivityShopItemDetail, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /**
     * Wraps the item id and direction in a WishListStatus and notifies every observer of the
     * singleton, including this activity's own watcher.
     */
    private fun setWishList(isAdd: Boolean, itemId: String) {
        val status = WishListChange.WishListStatus()
        status.itemId = itemId
        status.isAdd = isAdd
        WishListChange.getInstance()!!.notifyDataChange(status)
    }

    /**
     * Shows the error view over the page and binds retry to a new detail fetch. setViews later
     * resets the title texts and calls hideError once a load succeeds.
     */
    fun setError(errorMsg: String) {
        findViewById<RelativeLayout>(R.id.rlErrorRoot).visibility = View.VISIBLE
        title = ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.error_title)
        findViewById<TextView>(R.id.tvErrorMsg).text = errorMsg
        findViewById<Button>(R.id.btnDoRetry).setOnClickListener { view ->
            getShopItemDetail()
        }
    }

    /**
     * Only a collected value of 1 marks the item as a favorite. Any other value shows the
     * unchecked star.
     */
    private fun checkFavoriteStatus(entity: EntityShopItemDetail) {
        if (entity.collected == 1) {
            isFavorite = true
            findViewById<ImageView>(R.id.ivStar).setImageResource(R.drawable.star)
        } else {
            isFavorite = false
            findViewById<ImageView>(R.id.ivStar).setImageResource(R.drawable.staruncheck)
        }
    }


    /**
     * The positive button opens the help center with GOTO_SERVICEPHONE in the bundle, and cancel
     * just dismisses the dialog.
     */
    private fun showBidingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.biding_title))
        builder.setMessage(getString(R.string.biding_tips))
        builder.setPositiveButton(R.string.contact_helper) { _, _ ->
            val bundle = Bundle()
            bundle.putInt(ActivityHelpingCenter.PARAMS_GOTOPAGE, ActivityHelpingCenter.GOTO_SERVICEPHONE)
            ToolsUtil.ChangeActivity(this@ActivityShopItemDetail,
                    ActivityHelpingCenter::class.java, bundle)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }

    /**
     * Shown when a logged-in member without a verified mobile phone taps buy-now or bid. Its
     * positive button opens ActivityAccVerify.
     */
    private fun showAuthDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.mem_account_verify))
        builder.setMessage(getString(R.string.auth_tip))
        builder.setPositiveButton(R.string.goto_auth) { _, _ ->
            ToolsUtil.ChangeActivity(this@ActivityShopItemDetail,
                    ActivityAccVerify::class.java, null)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }
}
