/*
 * Shows one auction item's detail page: an image pager, prices, a live countdown, the category
 * breadcrumb, seller ratings and a grid of related items, with a bottom action bar. onCreateView
 * builds the views, then calls updateView to fill them from the local SnappyDB copy of the item
 * and getShopItemRelated to fetch related items. A Timer started in onResume sends a message to
 * the Handler each second to redraw the countdown, and onPause cancels it. Clicks, retries after a
 * lost connection and navigation all go through the Otto bus: this fragment posts events for other
 * screens and subscribes to refresh and image-slider events addressed to it. The host activity is
 * cast to several listener interfaces, so it must implement all of them.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.wefika.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.ImagePagerAdapter;
import tw.com.dalbevik.buy4u.adapter.ShopItemRelatedAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.AuctionWebviewEvent;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.CollectFavoriteSellerEvent;
import tw.com.dalbevik.buy4u.busevent.GotoItemImageSliderEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPlaceBidEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSellerProductEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDescriptionFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopitemDetailInfoEvent;
import tw.com.dalbevik.buy4u.busevent.ImagePagerFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.OpenBrowserEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateCategoryShopItemEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateItemWishEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.social.BuildInShareHelper;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreGridView;
import tw.com.dalbevik.buy4u.view.MyCustomWebViewClient;

/**
 * Implements OnSliderClickListener so a tap on a SliderLayout slide opens the full-screen image
 * pager in the same way as a tap on the single image.
 */
public class FragmentShopItemDetail extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    private final static String TAG = FragmentShopItemDetail.class.getSimpleName();

    /**
     * Bundle key that carries the auction ID, both in the creation arguments and in saved state.
     */
    public static final String AUCTION_ID = "AUCTION_ID";
    /**
     * Bundle key under which the expired flag is saved and restored.
     */
    public static final String IS_EXPIRED = "IS_EXPIRED";

    private TextView tv_now_1;
    private TextView tv_now_2;

    private TextView tv_done_1;
    private TextView tv_done_2;

    private View ll_price_done;

    private TextView tv_item_status;
    private TextView tv_price;
    private WebView webview_shopitem_detail;

    private FlowLayout flowlayout_category;
    private TextView tv_seller_name;

    private TextView tv_item_new;
    private TextView tv_item_endtime;
    private TextView tv_item_location;

    private View btn_bidorbuy;
    private RelativeLayout btn_star;

    private View mView;
    private FragmentHomeDetailListener mListener;
    private LayoutInflater mInflater;
    private View ll_detail_header;
    private View ll_detail_footer;

    private String mAuctionID;
    private boolean mIsExpired = false;
    /**
     * The parsed item detail. It is reloaded from SnappyDB in updateView, replaced after a network
     * refresh, and read by the countdown, the click handlers and the related-items request.
     */
    private ProtocolData.ShopItemDetail mAuctionDetailData; // ItemDetail
    /**
     * Image URLs of the item, taken from the detail. Its size drives the pager page count and the
     * "n/total" label.
     */
    private ArrayList<String> mImageList;

    /**
     * One-based index of the image shown, used for the "n/total" label. gotoImagePagerFragment
     * subtracts one to get the zero-based start page, so position 1 opens page 0.
     */
    private int mCurrentPosition;

    private SliderLayout image_slider;
    private ViewPager mViewPager;
    private ImageView image_slider_single; // 商品图
    private View rl_image_slider_single; //单张商品图层
    private TextView tv_number;

    private View rl_buy_tip_content;
    /**
     * Containers for the top tips, shown in order. Their count, 15, caps how many tips updateView
     * can show, and the array must stay the same length as tv_toptips_res.
     */
    private final int[] ll_toptips_res = {
            R.id.ll_toptip_1, R.id.ll_toptip_2, R.id.ll_toptip_3, R.id.ll_toptip_4, R.id.ll_toptip_5,
            R.id.ll_toptip_6, R.id.ll_toptip_7, R.id.ll_toptip_8, R.id.ll_toptip_9, R.id.ll_toptip_10,
            R.id.ll_toptip_11, R.id.ll_toptip_12, R.id.ll_toptip_13, R.id.ll_toptip_14, R.id.ll_toptip_15,
    };

    /**
     * Text views inside the matching ll_toptips_res containers. Index i here must belong to index
     * i there.
     */
    private final int[] tv_toptips_res = {
            R.id.tv_toptip_1, R.id.tv_toptip_2, R.id.tv_toptip_3, R.id.tv_toptip_4, R.id.tv_toptip_5,
            R.id.tv_toptip_6, R.id.tv_toptip_7, R.id.tv_toptip_8, R.id.tv_toptip_9, R.id.tv_toptip_10,
            R.id.tv_toptip_11, R.id.tv_toptip_12, R.id.tv_toptip_13, R.id.tv_toptip_14, R.id.tv_toptip_15,
    };

    private TextView tv_is_store; //是否為賣場
    private TextView tv_rating_perent;
    private TextView tv_rating_good;
    private TextView tv_rating_bad;
    private TextView tv_shopitem_qna;
    private TextView tv_item_number;

    private TextView tv_title;
    private TextView tv_remain_time;
    private TextView tv_remain_day;


    private ShopItemRelatedAdapter mShopItemAdapter;
    private List<ProtocolData.AuctionRelatedData> mItemRelatedList;

    /**
     * Photo fragments of the image pager, keyed by page position. updateBigPhoto removes them from
     * the child FragmentManager before it installs a new adapter.
     */
    private HashMap<Integer, BaseFragment> mFragmentList;

    /**
     * Two quick-return listeners fed by the same grid scroll: one slides the host's tab bar, the
     * other slides this page's bottom action bar.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerBottom;

    /**
     * True while the image slider is being dragged or settling. The countdown handler skips its
     * tick while it is set, so the header is not redrawn in the middle of a swipe.
     */
    private boolean mIsSliderScrolling = false;

    /**
     * Countdown timer and task. They are created anew in each onResume because a cancelled Timer
     * cannot be scheduled again.
     */
    private Timer mCycleTimer;
    private TimerTask mCycleTask;
    private Handler mh;

    /**
     * Inflated breadcrumb chips, in the same order as categoryPathList from index 1.
     * getYahooCategory uses depth - 1 as an index into this list to rename a chip later.
     */
    private ArrayList<View> flowCategoryText = new ArrayList<>();
    /**
     * Identifier unique to this instance: the class name plus the creation time in milliseconds.
     * Photo pages receive it as refFragmentId, and recvGotoItemImageSliderEvent only acts on
     * events that carry it back.
     */
    private String mFragmentId;

    /**
     * Factory that attaches the caller's bundle, which must hold AUCTION_ID, as the fragment
     * arguments. onCreateView reads them.
     */
    public static FragmentShopItemDetail newInstance(Bundle args) {
        FragmentShopItemDetail fragment = new FragmentShopItemDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    public FragmentShopItemDetail() {
        mFragmentId = TAG + System.currentTimeMillis();
        // Receives one message per second from mCycleTimer and redraws the remaining time and the
        // bid button. The work is wrapped in runOnUiThread because the views may only be touched
        // on the UI thread.
        mh = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                synchronized (this) {
                    // Skips the tick while the slider moves, before the detail is loaded, or once
                    // the fragment has no activity. That prevents a null dereference on
                    // mAuctionDetailData or getContext().
                    if (!mIsSliderScrolling && mAuctionDetailData != null && getActivity() != null && isAdded())
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProtocolData.ShopItemDetail.Item itemDetail = mAuctionDetailData.getItem();
                                long remainMillis = Utility.getRemainMillis(itemDetail.getEndTimeLocal());
                                String day = Utility.formatRemainingDay(remainMillis);
                                String time = Utility.formatRemainingTimeWithoutDayCountDown(remainMillis);

                                // Less than one second left counts as ended. The flag set here
                                // also makes the bid button's click handler return early.
                                if (remainMillis < 1000) {
                                    mIsExpired = true;
                                    btn_bidorbuy.setBackgroundResource(R.drawable.selector_button_corner_cacaca_r6);
                                    btn_bidorbuy.setVisibility(View.INVISIBLE);
                                } else {
                                    mIsExpired = false;
                                    btn_bidorbuy.setBackgroundResource(R.drawable.selector_button_corner_f13701);
                                    btn_bidorbuy.setVisibility(View.VISIBLE);
                                }

                                // When both formatted parts are empty, the expired text is shown
                                // and the timer and task are cancelled, so ticks stop until the
                                // next onResume schedules a new timer.
                                if (day.isEmpty() && time.isEmpty()) {
                                    tv_remain_time.setVisibility(View.GONE);
                                    tv_remain_day.setVisibility(View.VISIBLE);
                                    Utility.setTextSafety(tv_remain_day, getContext().getString(R.string.time_expire));
                                    mCycleTimer.cancel();
                                    mCycleTask.cancel();
                                } else {
                                    // With a day part present, the day goes in the first view and
                                    // the clock time, prefixed with "+", in the second.
                                    if (!day.isEmpty()) {
                                        tv_remain_day.setVisibility(day.isEmpty() ? View.GONE : View.VISIBLE);
                                        Utility.setTextSafety(tv_remain_day, day);
                                        Utility.setTextSafety(tv_remain_time, "+" + time);
                                    } else {
                                        // Without days, the number of colon-separated fields
                                        // decides the layout. For example, "05:30" splits into two
                                        // fields, giving "05" plus the minute label in
                                        // tv_remain_day and "+30" in tv_remain_time. A single
                                        // field is shown as seconds only, and the second view is
                                        // hidden.
                                        String[] hms = time.split(":");
                                        tv_remain_day.setVisibility(View.VISIBLE);
                                        switch (hms.length) {
                                            case 1:
                                                tv_remain_time.setVisibility(View.GONE);
                                                time = time + getResources().getString(R.string.time_second);
                                                Utility.setTextSafety(tv_remain_day, time);
                                                break;
                                            case 2:
                                                tv_remain_time.setVisibility(View.VISIBLE);
                                                String minTime = hms[0] + getResources().getString(R.string.time_minute);
                                                String SecTime = "+" + hms[1];
                                                Utility.setTextSafety(tv_remain_day, minTime);
                                                Utility.setTextSafety(tv_remain_time, SecTime);
                                                break;
                                            case 3:
                                                tv_remain_time.setVisibility(View.VISIBLE);
                                                String hourTime = hms[0] + getResources().getString(R.string.time_hour);
                                                String minTime2 = "+" + hms[1] + ":" + hms[2];
                                                Utility.setTextSafety(tv_remain_day, hourTime);
                                                Utility.setTextSafety(tv_remain_time, minTime2);
                                                break;
                                        }
                                    }
                                }
                            }
                        });
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields written by onSaveInstanceState. The two lists are rebuilt from Gson
        // JSON, and the related list uses a TypeToken so the element type is kept.
        if (savedInstanceState != null) {
            mAuctionID = savedInstanceState.getString(AUCTION_ID, "");
            mAuctionDetailData = ProtocolData.getGson().fromJson(savedInstanceState.getString("mAuctionDetailData"), ProtocolData.ShopItemDetail.class);
            mImageList = savedInstanceState.getStringArrayList("mImageList");
            mItemRelatedList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mItemRelatedList"),
                    new TypeToken<List<ProtocolData.AuctionRelatedData>>() {
                    }.getType());
            mCurrentPosition = savedInstanceState.getInt("mCurrentPosition", 0);
            mIsExpired = savedInstanceState.getBoolean(IS_EXPIRED, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the detail and the related list as Gson JSON strings, because Bundle has no slot
        // for these model types. The image list fits a String ArrayList directly.
        if (outState != null) {
            outState.putString(AUCTION_ID, mAuctionID);
            outState.putString("mAuctionDetailData", ProtocolData.getGson().toJson(mAuctionDetailData));
            outState.putStringArrayList("mImageList", mImageList);
            outState.putString("mItemRelatedList", ProtocolData.getGson().toJson(mItemRelatedList));
            outState.putInt("mCurrentPosition", mCurrentPosition);
            outState.putBoolean(IS_EXPIRED, mIsExpired);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Each view creation starts over: the ID comes from the arguments and the other state is
        // reset here. This overwrites what onCreate restored, and updateView then reloads the
        // detail from SnappyDB. mCurrentPosition of -1 means no image is selected yet.
        mAuctionID = getArguments().getString(AUCTION_ID, "");
        mAuctionDetailData = null;
        mImageList = new ArrayList<>();
        mItemRelatedList = new ArrayList<>();
        mCurrentPosition = -1;
        mFragmentList = new HashMap<>();

        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_shopitem_detail, container, false);

        ll_detail_footer = mView.findViewById(R.id.ll_detail_footer);
        ll_detail_footer.setVisibility(View.VISIBLE);

        LoadMoreGridView gridView = (LoadMoreGridView) mView.findViewById(R.id.gridview_shopitem_related);
        gridView.setOnListScrollListener(onListScrollListener);
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // Both footers use the tab height as their minimum translation, so scrolling down can
        // slide each one fully out of view and scrolling up brings it back.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .build();
        mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(ll_detail_footer)
                .minFooterTranslation(footerHeight)
                .build();
        // The whole detail section is one header view of the related-items grid, so the page
        // scrolls as a single list with the related items below it.
        ll_detail_header = inflater.inflate(R.layout.common_home_detail_header, gridView, false);
        gridView.addHeaderView(ll_detail_header, null, true);

        // An empty, non-selectable footer as tall as the tab bar. It keeps the last row of related
        // items from being covered by the bottom bar.
        View dummy_footer = new View(getContext());
        dummy_footer.setMinimumHeight(footerHeight);
        gridView.addFooterView(dummy_footer, null, false);

        mShopItemAdapter = new ShopItemRelatedAdapter(getContext(), mItemRelatedList);
        gridView.setAdapter(mShopItemAdapter);
        gridView.setVerticalScrollBarEnabled(false);

        View view = ll_detail_header.findViewById(R.id.view_detail_1);
        rl_buy_tip_content = view.findViewById(R.id.rl_buy_tip_content);
        rl_buy_tip_content.setVisibility(View.GONE);
        tv_number = (TextView) view.findViewById(R.id.tv_number); //目前圖片编號
        rl_image_slider_single = view.findViewById(R.id.rl_image_slider_single);
        image_slider_single = (ImageView) view.findViewById(R.id.image_slider_single);
        image_slider = (SliderLayout) view.findViewById(R.id.image_slider);
        image_slider.setVisibility(View.INVISIBLE);
        image_slider.stopAutoCycle();
        image_slider.addOnPageChangeListener(onImagePageChangeListener);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager_image);

        view = ll_detail_header.findViewById(R.id.view_detail_2);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_now_1 = (TextView) view.findViewById(R.id.tv_now_1);
        tv_now_2 = (TextView) view.findViewById(R.id.tv_now_2);

        tv_done_1 = (TextView) view.findViewById(R.id.tv_done_1);
        tv_done_2 = (TextView) view.findViewById(R.id.tv_done_2);
        ll_price_done = view.findViewById(R.id.ll_price_done);

        tv_remain_day = (TextView) view.findViewById(R.id.tv_remain_day);
        tv_remain_time = (TextView) view.findViewById(R.id.tv_remain_time);
        tv_item_status = (TextView) view.findViewById(R.id.tv_item_status);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        webview_shopitem_detail = (WebView) view.findViewById(R.id.webview_shopitem_detail);

        // An initial scale of 1 together with a wide viewport and no overview mode makes the
        // description page lay out at its own width and start zoomed fully out. JavaScript and the
        // app cache are enabled for that page.
        webview_shopitem_detail.setInitialScale(1);
        WebSettings webSettings = webview_shopitem_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);
        // Network images stay blocked until onPageFinished lifts the block, so the text of the
        // description renders before its images download.
        webSettings.setBlockNetworkImage(true);

        webview_shopitem_detail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_shopitem_detail.setScrollbarFadingEnabled(false);
        webview_shopitem_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BusProvider.postOnMain(new OpenBrowserEvent.EventBuilder().setUrl(url).build());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
            }
        });

        flowlayout_category = (FlowLayout) view.findViewById(R.id.flowlayout_category);

        view = ll_detail_header.findViewById(R.id.view_detail_3);
        tv_is_store = (TextView) view.findViewById(R.id.tv_is_store);
        tv_seller_name = (TextView) view.findViewById(R.id.tv_seller_name);
        tv_rating_perent = (TextView) view.findViewById(R.id.tv_rating_perent);
        tv_rating_good = (TextView) view.findViewById(R.id.tv_rating_good);
        tv_rating_bad = (TextView) view.findViewById(R.id.tv_rating_bad);
        tv_shopitem_qna = (TextView) view.findViewById(R.id.tv_shopitem_qna);

        view = ll_detail_header.findViewById(R.id.view_detail_4);
        tv_item_number = (TextView) view.findViewById(R.id.tv_item_number);
        tv_item_endtime = (TextView) view.findViewById(R.id.tv_item_endtime);
        tv_item_new = (TextView) view.findViewById(R.id.tv_item_new);
        tv_item_location = (TextView) view.findViewById(R.id.tv_item_location);
        btn_star = (RelativeLayout) mView.findViewById(R.id.btn_favorite).findViewById(R.id.btn_star);

        btn_bidorbuy = mView.findViewById(R.id.btn_bidorbuy);

        ViewUtility.buttonScaleEffect(mView.findViewById(R.id.btn_back));
        ViewUtility.buttonScaleEffect(mView.findViewById(R.id.btn_favorite));
        ViewUtility.buttonScaleEffect(mView.findViewById(R.id.btn_bidorbuy));

        mView.findViewById(R.id.btn_back).setOnClickListener(onOneClick);
        mView.findViewById(R.id.btn_favorite).setOnClickListener(onOneClick);
        mView.findViewById(R.id.btn_bidorbuy).setOnClickListener(onOneClick);

        view = ll_detail_header.findViewById(R.id.view_detail_1); // top imageSlider layout
        view.findViewById(R.id.iv_share_icon).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_buy_tip_close).setOnClickListener(onOneClick);

        view.findViewById(R.id.image_slider_single).setOnClickListener(onOneClick);
        view = ll_detail_header.findViewById(R.id.view_detail_2);
        view.findViewById(R.id.btn_detail_more2).setOnClickListener(onOneClick);

        view = ll_detail_header.findViewById(R.id.view_detail_3);
        view.findViewById(R.id.tv_seller_other).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_seller_name).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_shopitem_qna).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_favorite_seller).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_rating_perent).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_rating_good).setOnClickListener(onOneClick);
        view.findViewById(R.id.tv_rating_bad).setOnClickListener(onOneClick);

        view = ll_detail_header.findViewById(R.id.view_detail_4);
        view.findViewById(R.id.btn_detail_more4).setOnClickListener(onOneClick);

        // updateView has to run before getShopItemRelated, because the related request reads the
        // category from mAuctionDetailData. On the UI thread, runOnUiThread runs its Runnable at
        // once, so the detail is already loaded when the request is built.
        updateView();
        updateViewFavoriteIcon();
        getShopItemRelated();
        onFragmentUncover();
        return mView;
    }

    @Override
    public void onFragmentUncover() {
        try {
            applyFooterTranslationY(ll_detail_footer);
            applyFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the references to the inflated root and header so the destroyed view hierarchy is
        // not kept alive by the fragment.
        super.onDestroyView();
        mView = null;
        ll_detail_header = null;
    }

    /**
     * Reloads the detail from SnappyDB by auction ID and binds every header field. Nothing changes
     * when the item is not stored locally, and the function does nothing when the fragment has no
     * activity.
     */
    private void updateView() {
        if (getActivity() != null && isAdded())
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAuctionDetailData = SnappyDBHelper.getAuctionDetailData(mAuctionID);
                    if (mAuctionDetailData != null) {
                        ProtocolData.ShopItemDetail.Item itemDetail = mAuctionDetailData.getItem();
                        List<String> topTips = mAuctionDetailData.getTopTips();
                        if (topTips != null && !topTips.isEmpty()) {
                            View view = ll_detail_header.findViewById(R.id.view_detail_1);
                            // Shows at most as many tips as there are slots. For example, with 20
                            // tips, 15 are shown, and the slots beyond the tip count keep their
                            // layout visibility.
                            int totalTips = Math.min(ll_toptips_res.length, topTips.size());
                            for (int i = 0; i < totalTips; i++) {
                                view.findViewById(ll_toptips_res[i]).setVisibility(View.VISIBLE);
                                TextView tv_toptip = (TextView) view.findViewById(tv_toptips_res[i]);
                                Utility.setTextSafety(tv_toptip, topTips.get(i));
                            }
                            rl_buy_tip_content.setVisibility(View.VISIBLE);
                        }

                        // item images
                        mImageList = itemDetail.getImg().getImageList();
                        // One image is shown as a plain ImageView and the slider is hidden. Two or
                        // more go to the fragment pager through updateBigPhoto. Either way the
                        // position starts at 1.
                        if (mImageList != null && !mImageList.isEmpty()) {
                            if (mImageList.size() == 1) {
                                rl_image_slider_single.setVisibility(View.VISIBLE);
                                image_slider.setVisibility(View.GONE);
                                mCurrentPosition = 1;
                                //單張圖片
                                String imageUrl = mImageList.get(0);
                                MyGlide.load(MyGlide.TYPE.SQUARE, imageUrl, image_slider_single);

                            } else {
                                mCurrentPosition = 1;
                                updateBigPhoto();
                            }
                        }
                        // The label starts at "1/total", or at "0/0" when there are no images. The
                        // page listeners update it on each swipe.
                        if (!mImageList.isEmpty())
                            Utility.setTextSafety(tv_number, String.format("%d/%d", 1, mImageList.size()));
                        else Utility.setTextSafety(tv_number, "0/0");

                        Utility.setTextSafety(tv_title, itemDetail.getTitle());
                        Utility.setTextSafety(tv_now_1, getContext(), R.string.text_yen_value, itemDetail.getCurrentPrice());
                        Utility.setTextSafety(tv_now_2, getContext(), R.string.text_cny_value, itemDetail.getCurrentPriceLocal());
                        //direct buy price
                        Utility.setTextSafety(tv_done_1, getContext(), R.string.text_yen_value, itemDetail.getBidorbuy());
                        Utility.setTextSafety(tv_done_2, getContext(), R.string.text_cny_value, itemDetail.getBidorbuyLocal());

                        // The buy-now price row is hidden when the price string is exactly "0".
                        ll_price_done.setVisibility(itemDetail.getBidorbuy().equals("0") ? View.GONE : View.VISIBLE);

                        Utility.setTextSafety(tv_item_status, itemDetail.getItemStatus().getCondition());
                        Utility.setTextSafety(tv_price, itemDetail.getBids());
                        Utility.expandWebViewByUrl(webview_shopitem_detail, itemDetail.getMobileDescriptionUrl());

                        List<String> categoryIdList = mAuctionDetailData.getCategoryIdPath();
                        List<String> categoryPathList = mAuctionDetailData.getCategoryPath();
                        String categoryIdPath = "";
                        flowlayout_category.removeAllViews();
                        flowCategoryText.clear();

                        // The loop starts at index 1, so the first path entry gets no chip.
                        // categoryIdPath grows into a comma-joined trail: with IDs
                        // ["0","23","2084"], the first chip is tagged "23" and the second
                        // "23,2084". The click handler reads that tag.
                        for (int i = 1; i < categoryPathList.size(); i++) {
                            String category = categoryPathList.get(i);

                            // An ID is appended only while the ID list is long enough, so a
                            // shorter ID list leaves later chips with the last trail reached.
                            if (i < categoryIdList.size()) {
                                categoryIdPath += categoryIdPath.isEmpty() ? "" : ",";
                                categoryIdPath += categoryIdList.get(i);
                            }

                            View viewCategoryPath = mInflater.inflate(R.layout.common_category_text, flowlayout_category, false);
                            flowlayout_category.addView(viewCategoryPath);

                            TextView tv_category_title = (TextView) viewCategoryPath.findViewById(R.id.tv_category_title);
                            tv_category_title.setText(category);
                            tv_category_title.setTag(categoryIdPath);
                            tv_category_title.setOnClickListener(onOneClick);
                            View iv_category_arrow = viewCategoryPath.findViewById(R.id.iv_category_arrow);
                            // An arrow follows every chip except the last one in the path.
                            iv_category_arrow.setVisibility((i + 1 < categoryPathList.size()) ? View.VISIBLE : View.GONE);

                            flowCategoryText.add(viewCategoryPath);

                            // A category already stored in SnappyDB supplies its UI name at once.
                            // Otherwise getYahooCategory fetches it with depth i, which maps back
                            // to chip i - 1. Errors, such as a missing entry, are printed and the
                            // chip keeps the path text.
                            try {
                                ProtocolData.YahooCategory localCategory = SnappyDBHelper.getYahooCategory(categoryIdList.get(i));
                                if (!TextUtils.isEmpty(localCategory.getCategoryID())) {
                                    Utility.setTextSafety(tv_category_title, localCategory.getUIName().trim());
                                } else {
                                    getYahooCategory(categoryIdList.get(i), i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The store badge is shown when the item has a non-empty store icon URL.
                        // If there is no option or no icon, the badge keeps its current
                        // visibility.
                        if (itemDetail.getOption() != null && itemDetail.getOption().getStoreIcon() != null) {
                            String iconUrl = itemDetail.getOption().getStoreIcon();
                            if (iconUrl != null && !iconUrl.isEmpty())
                                tv_is_store.setVisibility(View.VISIBLE);
                            else tv_is_store.setVisibility(View.GONE);
                        }

                        ProtocolData.ShopItemDetail.Seller seller = itemDetail.getSeller();
                        Utility.setTextSafety(tv_seller_name, seller.getId());
                        Utility.setTextSafety(tv_rating_perent, itemDetail.getSellerRatintg() + "%");
                        Utility.setTextSafety(tv_rating_good, seller.getRating().getTotalGoodRating());
                        Utility.setTextSafety(tv_rating_bad, seller.getRating().getTotalBadRating());
                        String qnaFormat = getResources().getString(R.string.page_detail_9);
                        Utility.setTextSafety(tv_shopitem_qna, String.format(qnaFormat, itemDetail.getAnsweredQAndANum()));

                        Utility.setTextSafety(tv_item_number, String.valueOf(itemDetail.getQuantity()));

                        // When the end time cannot be parsed, the field is shown empty.
                        // Calendar.MONTH counts from zero, hence the + 1, so a March end date
                        // gives month 3.
                        Date endDate = Utility.getDate_FullUtcFormat(itemDetail.getEndTimeLocal());
                        Calendar cal = Calendar.getInstance();

                        String endTimeFormat;
                        if (endDate == null) {
                            endTimeFormat = "";
                        } else {
                            cal.setTime(endDate);
                            endTimeFormat = String.format(
                                    getResources().getString(R.string.page_detail_19),
                                    cal.get(Calendar.MONTH) + 1,
                                    cal.get(Calendar.DAY_OF_MONTH),
                                    cal.get(Calendar.HOUR_OF_DAY),
                                    cal.get(Calendar.MINUTE));
                        }

                        Utility.setTextSafety(tv_item_endtime, endTimeFormat);
                        Utility.setTextSafety(tv_item_new, itemDetail.getItemStatus().getCondition());
                        Utility.setTextSafety(tv_item_location, itemDetail.getLocation());

                        // Sets the bid button's visibility straight away, so it is right before
                        // the first countdown tick.
                        long remainMillis = Utility.getRemainMillis(itemDetail.getEndTimeLocal());
                        btn_bidorbuy.setVisibility(remainMillis < 1000 ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });
    }

    /**
     * Replaces the adapter's list contents in place. The adapter holds the same list object that
     * was passed to it in onCreateView, so calling notifyDataSetChanged is enough to redraw the
     * grid.
     */
    private void updateViewReleated(List<ProtocolData.AuctionRelatedData> relatedList) {
        mItemRelatedList.clear();
        mItemRelatedList.addAll(relatedList);
        mShopItemAdapter.notifyDataSetChanged();
    }


    /**
     * An in-wishlist value of 1 gives the highlighted star background, and any other value gives
     * the grey one.
     */
    private void updateViewFavoriteIcon() {
        if (mAuctionDetailData != null) {
            if (mAuctionDetailData.getInWishlist() == 1) {
                btn_star.setBackgroundResource(R.drawable.selector_button_oval_f13701);
            } else {
                btn_star.setBackgroundResource(R.drawable.selector_button_oval_6a6a6a);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a clear message if the host activity does not implement
        // FragmentHomeDetailListener. The casts to the other listener interfaces later in this
        // class also throw ClassCastException if they are missing.
        try {
            mListener = (FragmentHomeDetailListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentHomeDetailListener.class.getSimpleName());
        }
        // Subscribes from attach until detach, so bus events reach this fragment even while its
        // view is destroyed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the fragment is paused. This relies on onResume having created
        // the timer and task first.
        mCycleTimer.cancel();
        mCycleTask.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCycleTimer = new Timer();
        mCycleTask = new TimerTask() {
            public void run() {
                mh.sendEmptyMessage(0);
            }
        };
        // The first tick fires at once, then every 1000 ms, and each tick only posts an empty
        // message to mh.
        mCycleTimer.schedule(mCycleTask, 0, 1000);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        gotoImagePagerFragment();
    }

    /**
     * Opens the full-screen pager with every image captioned by the item title, starting at the
     * zero-based page for mCurrentPosition.
     */
    private void gotoImagePagerFragment() {
        ArrayList<ImagePagerAdapter.ImagePagerInfo> imageInfoList = new ArrayList<>();
        ProtocolData.ShopItemDetail.Item itemDetail = mAuctionDetailData.getItem();
        for (String imageUrl : mImageList) {
            imageInfoList.add(new ImagePagerAdapter.ImagePagerInfo(itemDetail.getTitle(), imageUrl));
        }

        BusProvider.postOnMain(new ImagePagerFragmentEvent.EventBuilder()
                .setImageList(imageInfoList)
                .setCurrentPosition(mCurrentPosition - 1)
                .build());
    }

    @Subscribe
    public void recvGotoItemImageSliderEvent(GotoItemImageSliderEvent event) {
        if (!TextUtils.isEmpty(event.getFragmentId()) &&
                event.getFragmentId().equalsIgnoreCase(mFragmentId)) {

            gotoImagePagerFragment();
        }
    }

    /**
     * Flips the wishlist state. Any value other than 1 becomes 1, and 1 becomes 0. The state is
     * saved locally, list and category screens are told to refresh, and the star is redrawn.
     */
    private void addOrDeleteFavorite() {
        boolean isCheck = (mAuctionDetailData.getInWishlist() != 1);
        mAuctionDetailData.setInWishlist(isCheck ? 1 : 0);
        SnappyDBHelper.updateFavoriteInWishlist(mAuctionID, isCheck); // 更新本地
        BusProvider.postOnMain(new UpdateItemWishEvent.EventBuilder() // 更新行表單顯示
                .setPID(mAuctionID)
                .setWishlistStatus(isCheck)
                .build());
        BusProvider.postOnMain(new UpdateCategoryShopItemEvent.EventBuilder() // 更新大類別顯示
                .setCategoryCID(mAuctionDetailData.getItem().getCategoryID())
                .setPage(-1)
                .setCategoryIdPath(mAuctionDetailData.getCategoryIdPath())
                .build());
        updateViewFavoriteIcon(); // 更新本頁顯示
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Retries the request whose callback name matches. The names are the same strings passed
        // to isNetworkAvailable, and for categories the ID and depth come back in the bundle built
        // there.
        if ((TAG + "getShopItemRelated").equals(event.getCallbackFuncName())) {
            getShopItemRelated();
        } else if ((TAG + "getYahooCategory").equals(event.getCallbackFuncName())) {
            Bundle bundle = event.getBundle();
            getYahooCategory(bundle.getString("categoryId", ""), bundle.getInt("depth", 1));
        } else if ((TAG + "doRefreshItemDetail").equals(event.getCallbackFuncName())) {
            doRefreshItemDetail();
        }
    }

    /**
     * Fetches items related to the item's category. Failures dismiss the progress dialog and show
     * a toast only while the fragment is attached, and server-side messages are each shown as an
     * alert toast.
     */
    private void getShopItemRelated() {
        // When the network is down, the call is made later through RefreshNoNetworkEvent under
        // this callback name.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "getShopItemRelated", null, null)) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));


            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<List<ProtocolData.AuctionRelatedData>>> call = buy4uService.GetRelated(new DataPack.GetAuctionRelated(mAuctionDetailData.getItem().getCategoryID()));
            call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.AuctionRelatedData>>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<List<ProtocolData.AuctionRelatedData>>> call,
                                       Response<ProtocolData.Message<List<ProtocolData.AuctionRelatedData>>> response) {
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(),
                                    getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.body().isSuccess()) {
                            final List<ProtocolData.AuctionRelatedData> itemRelatedList = response.body().getBody();
                            if (itemRelatedList != null) {
                                // Applies the related list after one second instead of at once.
                                // The progress dialog is dismissed without waiting for it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateViewReleated(itemRelatedList); // 更新本地LIST
                                    }
                                }, 1000);
                            }
                            ((BusyInterface) mListener).dismissProgressDialog(0);
                        } else {
                            ((BusyInterface) mListener).dismissProgressDialog(0);
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<List<ProtocolData.AuctionRelatedData>>> call, Throwable t) {
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                    MyLog.d(TAG, t.getMessage());
                    if (!isAdded()) return;
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    /**
     * Posts a favorite-seller request with the seller ID. It does nothing if the detail, the item
     * or the seller is null.
     */
    private void doCollectFavoriteSeller() {
        if (mAuctionDetailData != null) {
            ProtocolData.ShopItemDetail.Item detailItem = mAuctionDetailData.getItem();
            if (detailItem != null) {
                ProtocolData.ShopItemDetail.Seller sellerInfo = detailItem.getSeller();
                if (sellerInfo != null) {
                    BusProvider.postOnMain(new CollectFavoriteSellerEvent.EventBuilder()
                            .setSellerId(sellerInfo.getId())
                            .build());
                }
            }
        }
    }

    /**
     * Fetches one category and its children, stores them all in SnappyDB, then renames the
     * breadcrumb chip at depth - 1 from the stored copy. Network failures are ignored, and the
     * chip keeps its path text.
     */
    private void getYahooCategory(final String categoryId, final int depth) {
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "getYahooCategory", null,
                new CallbackBundle.BundleBuilder()
                        .putString("categoryId", categoryId)
                        .putInt("depth", depth)
                        .build())) {

            // The request is made for this category ID with a second argument of 1, and
            // calcVerificationCode must run before the call is built.
            DataPack.GetYahooCategory nowCategory = new DataPack.GetYahooCategory(categoryId, 1);
            nowCategory.calcVerificationCode();

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<ProtocolData.YahooCategory>> call = buy4uService.getYahooCategory(nowCategory);
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.YahooCategory>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.YahooCategory>> call,
                                       Response<ProtocolData.Message<ProtocolData.YahooCategory>> response) {
                    if (!response.isSuccessful()) {
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(),
                                    getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.body().isSuccess()) {

                            ProtocolData.YahooCategory newCategoryData = response.body().getBody();
                            if (newCategoryData != null) {
                                // Children are saved along with the category so later pages with
                                // those categories can be labelled without another request.
                                if (newCategoryData.getChildCategory() != null) {
                                    for (ProtocolData.YahooCategory soloCategory : newCategoryData.getChildCategory()) {
                                        SnappyDBHelper.saveYahooCategory(soloCategory);
                                    }
                                }
                                SnappyDBHelper.saveYahooCategory(newCategoryData);
                            }

                            // Checks the range because the chips may have been rebuilt since the
                            // request left. For example, with depth 2, the second chip is renamed
                            // only if flowCategoryText holds at least two entries.
                            if (depth - 1 >= 0 && depth - 1 < flowCategoryText.size()) {
                                ProtocolData.YahooCategory category = SnappyDBHelper.getYahooCategory(categoryId);

                                if (!TextUtils.isEmpty(category.getCategoryID())) {
                                    try {
                                        TextView tv_category_title =
                                                (TextView) flowCategoryText.get(depth - 1).findViewById(R.id.tv_category_title);
                                        Utility.setTextSafety(tv_category_title, category.getUIName().trim());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.YahooCategory>> call, Throwable t) {
                }
            });
        }
    }


    /**
     * Downloads the item detail again, saves it to SnappyDB, and reruns the same binding sequence
     * as onCreateView. It is only reached through a RefreshNoNetworkEvent with this callback name.
     */
    private void doRefreshItemDetail() {
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doRefreshItemDetail", null, null)) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<ProtocolData.ShopItemDetail>> call = buy4uService.getItemDetail(new DataPack.getAuctionItem(mAuctionID));
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.ShopItemDetail>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.ShopItemDetail>> call,
                                       Response<ProtocolData.Message<ProtocolData.ShopItemDetail>> response) {
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(),
                                    getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.body().isSuccess()) {
                            ProtocolData.ShopItemDetail shopItemDetail = response.body().getBody();
                            if (shopItemDetail != null) {
                                // The detail must be saved before updateView runs, because
                                // updateView reads it back from SnappyDB and not from the field.
                                SnappyDBHelper.saveAuctionDetailData(shopItemDetail);
                                mAuctionDetailData = shopItemDetail;

                                // 再重新顯示
                                updateView();
                                updateViewFavoriteIcon();
                                getShopItemRelated();
                            }
                            ((BusyInterface) mListener).dismissProgressDialog(200);
                        } else {
                            ((BusyInterface) mListener).dismissProgressDialog(0);
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.ShopItemDetail>> call, Throwable t) {
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                    MyLog.d(TAG, t.getMessage());
                    if (!isAdded()) return;
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }


    /**
     * Rebuilds the photo pager for the current mImageList. Old page fragments are removed from the
     * child manager first, and all page listeners are cleared, so repeated calls do not stack
     * them.
     */
    private void updateBigPhoto() {
        mViewPager.clearOnPageChangeListeners();
        if (!mFragmentList.isEmpty()) {
            FragmentPagerAdapter viewPagerAdapter = (FragmentPagerAdapter) mViewPager.getAdapter();
            for (int i = 0; i < mFragmentList.size(); ++i) {
                getChildFragmentManager().beginTransaction().remove(mFragmentList.get(i)).commit();
            }

            viewPagerAdapter.notifyDataSetChanged();
            mFragmentList.clear();
        }

        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Keeps every page alive off screen, so swiping back does not reload images.
        mViewPager.setOffscreenPageLimit(mImageList.size() + 1);
        MyLog.e(TAG, "image size =" + mImageList.size());
        // Each page position becomes a photo fragment holding the URL at that index and this
        // fragment's ID. The last position takes the last URL, which is the same index. The
        // fragment is recorded in mFragmentList so the next rebuild can remove it.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                int totalSize = mImageList.size();
                MyLog.e(TAG, "add image" + position);
                if (position == totalSize - 1 || mImageList.isEmpty()) {
                    String lastUrl = mImageList.get(mImageList.size() - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", lastUrl);
                    bundle.putString("refFragmentId", mFragmentId);
                    FragmentShopItemDetailPhoto frag = FragmentShopItemDetailPhoto.newInstance(bundle);
                    mFragmentList.put(position, frag);
                } else if (position == totalSize + 1) {
                    String firstUrl = mImageList.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", firstUrl);
                    bundle.putString("refFragmentId", mFragmentId);
                    FragmentShopItemDetailPhoto frag = FragmentShopItemDetailPhoto.newInstance(bundle);
                    mFragmentList.put(position, frag);
                } else {
                    int listIndex = position;
                    String middleUrl = mImageList.get(listIndex);
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", middleUrl);
                    bundle.putString("refFragmentId", mFragmentId);
                    FragmentShopItemDetailPhoto frag = FragmentShopItemDetailPhoto.newInstance(bundle);
                    mFragmentList.put(position, frag);
                }

                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                // One page per image.
                return mImageList.size();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * callback method to activity
     */
    public interface FragmentHomeDetailListener {

    }

    /**
     * Passes every grid scroll to both quick-return footers, then records the bottom bar's offset
     * so onFragmentUncover can apply it again.
     */
    LoadMoreGridView.OnListScrollListener onListScrollListener = new LoadMoreGridView.OnListScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            saveFooterTranslationY(ll_detail_footer);
        }
    };

    ViewPagerEx.OnPageChangeListener onImagePageChangeListener = new ViewPagerEx.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 更新current位置
            if (!mImageList.isEmpty()) {
                // The slider position is reduced modulo the image count and made one-based. For
                // example, position 4 with 3 images gives 4 % 3 + 1 = 2, shown as "2/3".
                mCurrentPosition = (image_slider.getCurrentPosition() % mImageList.size()) + 1;
                // The label update waits 400 ms and then reads mCurrentPosition, so it shows the
                // latest position even after quick swipes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utility.setTextSafety(tv_number, String.format("%d/%d", mCurrentPosition, mImageList.size()));
                    }
                }, 400);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state other than idle marks the slider as moving, which pauses the countdown
            // ticks.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                synchronized (this) {
                    mIsSliderScrolling = false;
                }
            } else {
                synchronized (this) {
                    mIsSliderScrolling = true;
                }
            }
        }
    };


    /**
     * Sends links to OpenBrowserEvent and tells the WebView not to load them itself.
     */
    MyCustomWebViewClient.OverrideUrlLoadingListener overrideUrlLoadingListener = new MyCustomWebViewClient.OverrideUrlLoadingListener() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BusProvider.postOnMain(new OpenBrowserEvent.EventBuilder().setUrl(url).build());
            return true;
        }
    };

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Dispatches every click in this page by view ID. OnOneClickListener is the base type
            // for all of them.
            switch (v.getId()) {
                case R.id.tv_category_title:
                    // The tag is the comma-joined ID trail built in updateView. Its last ID is the
                    // search category, and depth is its index, so "23,2084" gives depth 1 and
                    // category 2084. IDs "0" and "-1" start no search.
                    String categoryIdPath = (String) v.getTag();
                    MyLog.e("categoryIdPath", categoryIdPath);
                    int depth;
                    try {
                        if (categoryIdPath != null) {
                            String[] categoryIds = categoryIdPath.split(",");
                            if (categoryIds != null) {
                                depth = (categoryIds.length >= 1) ? (categoryIds.length - 1) : 0;
                                SearchYProductBuilder searchQueryBuilder = new SearchYProductBuilder();
                                if (!(categoryIds[depth].equals("0") || categoryIds[depth].equals("-1"))) {
                                    searchQueryBuilder.setCID(categoryIds[depth]);

                                    DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
                                    searchQuery.setAsSearchResultDefaultValue();

                                    BusProvider.postOnMain(new GotoSearchResultFragmentEvent.EventBuilder()
                                            .setCategories(mAuctionDetailData.getCategoryIdPath(),
                                                    mAuctionDetailData.getCategoryPath(),
                                                    depth)
                                            .setSearchQuery(searchQuery)
                                            .build());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_back:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
                case R.id.btn_bidorbuy:
                    // Expired items ignore the tap. Logged-out users are sent to the login screen
                    // first.
                    if (mIsExpired) return;

                    if (!MySharedPreferences.isLogin()) {
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                        return;
                    }

                    // The first top tip is shown as a long toast before the bid screen opens.
                    List<String> topTips = mAuctionDetailData.getTopTips();
                    if (topTips != null && !topTips.isEmpty())
                        ((AlertDialogInterface) mListener).showAlertToastLong(topTips.get(0));

                    BusProvider.postOnMain(new GotoPlaceBidEvent.EventBuilder()
                            .setAuctionID(mAuctionDetailData.getItem().getAuctionID())
                            .setShopItemDetail(mAuctionDetailData)
                            .build());
                    break;
                case R.id.btn_favorite:
                    if (!MySharedPreferences.isLogin()) {
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                        return;
                    }
                    addOrDeleteFavorite();
                    break;
                case R.id.image_slider_single: // 查看圖片
                    gotoImagePagerFragment();
                    break;
                case R.id.btn_detail_more2: // 商品說明
                    BusProvider.postOnMain(new GotoShopItemDescriptionFragmentEvent.EventBuilder()
                            .setAuctionID(mAuctionID)
                            .setDescription(mAuctionDetailData.getItem().getDescription())
                            .setDescriptionUrl(mAuctionDetailData.getItem().getMobileDescriptionUrl())
                            .build());
                    break;
                case R.id.tv_seller_name:
                case R.id.tv_seller_other:
                    ProtocolData.ShopItemDetail.Seller seller = mAuctionDetailData.getItem().getSeller();
                    if (seller != null) {
                        BusProvider.postOnMain(new GotoSellerProductEvent.EventBuilder()
                                .setSellerId(seller.getId())
                                .build());
                    }
                    break;
                case R.id.tv_rating_perent:
                    // The rating pages are opened by adding the seller ID to a base URL from the
                    // app config, while the Q&A page adds the auction ID.
                    BusProvider.postOnMain(new AuctionWebviewEvent.EventBuilder()
                            .setUrl(MySharedPreferences.getAppConfigData().getSellerRatingUrl() + mAuctionDetailData.getItem().getSeller().getId())
                            .setTitle(getResources().getString(R.string.page_detail_26))
                            .build());
                    break;
                case R.id.tv_rating_good:
                    BusProvider.postOnMain(new AuctionWebviewEvent.EventBuilder()
                            .setUrl(MySharedPreferences.getAppConfigData().getSellerGoodRatingUrl() + mAuctionDetailData.getItem().getSeller().getId())
                            .setTitle(getResources().getString(R.string.page_detail_27))
                            .build());
                    break;
                case R.id.tv_rating_bad:
                    BusProvider.postOnMain(new AuctionWebviewEvent.EventBuilder()
                            .setUrl(MySharedPreferences.getAppConfigData().getSellerBadRatingUrl() + mAuctionDetailData.getItem().getSeller().getId())
                            .setTitle(getResources().getString(R.string.page_detail_28))
                            .build());
                    break;
                case R.id.tv_shopitem_qna:

                    BusProvider.postOnMain(new AuctionWebviewEvent.EventBuilder()
                            .setUrl(MySharedPreferences.getAppConfigData().getAuctionQandAUrl() + mAuctionID)
                            .setTitle(getResources().getString(R.string.page_detail_29))
                            .build());
                    break;
                case R.id.tv_favorite_seller:
                    if (!MySharedPreferences.isLogin()) {
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                        return;
                    }
                    doCollectFavoriteSeller();
                    break;
                case R.id.iv_share_icon:
                    String shareMsg = mAuctionDetailData.getItem().getTitle() + "\n" +
                            mAuctionDetailData.getItem().getAuctionItemUrl();
                    BuildInShareHelper.shareText(getActivity(), shareMsg);
                    break;

                case R.id.btn_detail_more4: // 商品情報
                    BusProvider.postOnMain(new GotoShopitemDetailInfoEvent.EventBuilder()
                            .setShopItemDetail(mAuctionDetailData)
                            .build());
                    break;
                case R.id.tv_buy_tip_close:
                    // Closing the tip banner only hides it, and the next updateView shows it again
                    // if there are tips.
                    rl_buy_tip_content.setVisibility(View.GONE);
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 更新current位置
            if (mImageList != null && !mImageList.isEmpty()) {
                // Same one-based position rule as the slider. With 3 images, page 2 gives 2 % 3 +
                // 1 = 3, shown as "3/3".
                mCurrentPosition = (mViewPager.getCurrentItem() % mImageList.size()) + 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utility.setTextSafety(tv_number, String.format("%d/%d", mCurrentPosition, mImageList.size()));
                    }
                }, 400);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
