/*
 * Shows one home tab's grid of products for a custom category or saved search, with paging,
 * pull-to-refresh and quick-return header and footers. Each load, refresh or page change posts an
 * UpdateCategoryShopItemEvent on the bus, and every fragment instance filters that event in
 * recvUpdateCategoryShopItemEvent. The matching instance builds a request from mCategoryResult and
 * enqueues it. A successful response writes the items into SnappyDBHelper under the key CID + "vs"
 * + SCID, then reloads mProductList from that store. mIsLoadMoreing, mPreviousPage and mTotalPage
 * gate the next request, and onLoadListFinish is what releases the loading state afterwards.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.MyQuickReturnListViewOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.HomeShopItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ListYProductByCidBuilder;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.FailUpdateItemWishEvent;
import tw.com.dalbevik.buy4u.busevent.GotoCustomCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateCategoryShopItemEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateHomeNumberEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreGridView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

/**
 * Fragment whose host context must implement FragmentHomeShopItemListener, and must also be
 * castable to OnCommonInteractionListener and AlertDialogInterface, because mListener is cast to
 * those types when the tab view, network check and alert toasts are needed.
 */
public class FragmentHomeShopItem extends BaseFragment {

    /**
     * Argument keys read in onCreateView. CATEGORY_RESULT holds a Gson JSON string of
     * ProtocolData.CategoryResult, not an object.
     */
    public static final String
            CATEGORY_CID = "CATEGORY_CID",
            CATEGORY_SCID = "CATEGORY_SCID",
            CATEGORY_RESULT = "CATEGORY_RESULT",
            TABINDEX = "TABINDEX";


    private static final String TAG = FragmentHomeShopItem.class.getSimpleName();
    private LoadMoreGridView gridView;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Backing list shared with mShopItemAdapter. It is cleared and refilled in place, never
     * reassigned after onCreateView, so the adapter keeps seeing current data.
     */
    private List<ProtocolData.YahooProduct.ItemData> mProductList;
    private HomeShopItemAdapter mShopItemAdapter;

    private View progressBarFooter;
    private View mViewBlankHeader;

    MyQuickReturnListViewOnScrollListener mScrollListenerFooter;
    MyQuickReturnListViewOnScrollListener mScrollListenerOption;
    MyQuickReturnListViewOnScrollListener mScrollListenerHeader;

    // internal
    private FragmentHomeShopItemListener mListener;
    /**
     * Last offset reported by the grid's load-more callback; reset to 0 on reload.
     */
    private int mOffset;
    /**
     * Count of product cells visible down to the bottom of the screen, recomputed in onScroll and
     * posted as the home number for this tab.
     */
    private int mTotalNumber;
    private String mCustomCategoryCID;
    private String mCustomCategorySCID;
    private int mTabIndex;
    /**
     * True while a request is in flight or about to be posted. It blocks both load-more and
     * doReloadList until onLoadListFinish clears it.
     */
    private boolean mIsLoadMoreing;
    /**
     * The last page loaded; the next request asks for this plus one.
     */
    private int mPreviousPage;
    /**
     * Page count computed from the first page of a response. 0 means not yet known, and any page
     * may be requested.
     */
    private int mTotalPage;
    /**
     * Total item count reported by the server, used to cap getTotalNumber.
     */
    private int mItemAmount;
    private FragmentHome fragmentLink;

    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    private ProtocolData.CategoryResult mCategoryResult = new ProtocolData.CategoryResult();

    private View ll_option_content;
    private View rl_header_content;
    private View rl_number_bg;

    /**
     * Counts down only and is never reset, so only the first five onScroll calls after creation
     * are withheld from the parent fragment.
     */
    private int scrollCooldown = 5; // scroll events skipped before notifying the parent
    /**
     * Scroll offset from the previous onScroll call. Comparing it with the current offset tells
     * whether the user is scrolling down (offset growing) or back up.
     */
    private int gridViewLastScrollY = 0;

    /**
     * Set when the list is empty after a load. While set, load-more, LoadData and onPageSelected
     * stop asking for pages.
     */
    private boolean reallyEOL = false;

    /**
     * When true, the next onLoadListFinish scrolls the grid back to the top. It is set at creation
     * and on pull-to-refresh, and cleared after each load finishes.
     */
    private boolean isFirstLoaded = true;

    /**
     * Header and option views are shared views owned by the parent. They are passed straight into
     * fields rather than arguments, so they are not part of the saved state.
     */
    public static FragmentHomeShopItem newInstance(Bundle args, View viewHeader, View viewOption) {
        FragmentHomeShopItem fragment = new FragmentHomeShopItem();
        fragment.setArguments(args);
        fragment.setViewHeader(viewHeader);
        fragment.setViewOption(viewOption);

        return fragment;
    }

    public void setFragmentLink(FragmentHome fragHome) {
        fragmentLink = fragHome;
    }

    public int getTabIndex() {
        return mTabIndex;
    }

    private void setViewHeader(View viewHeader) {
        rl_header_content = viewHeader;
    }

    private void setViewOption(View viewOption) {
        this.ll_option_content = viewOption;
    }

    /**
     * Returns the smaller of the visible count and the server total. For example, 30 cells counted
     * on screen with a total of 25 items yields 25.
     */
    public int getTotalNumber() {
        return mTotalNumber > mItemAmount ? mItemAmount : mTotalNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the same keys that onSaveInstanceState writes. The product list and category
        // result come back by parsing their Gson JSON strings.
        if (savedInstanceState != null) {
            mOffset = savedInstanceState.getInt("mOffset", 0);
            mTabIndex = savedInstanceState.getInt("mTabIndex", 0);
            mCustomCategoryCID = savedInstanceState.getString("mCustomCategoryCID", "");
            mCustomCategorySCID = savedInstanceState.getString("mCustomCategorySCID", "");
            mIsLoadMoreing = savedInstanceState.getBoolean("mIsLoadMoreing", false);

            Type listType = new TypeToken<List<ProtocolData.YahooProduct.ItemData>>() {
            }.getType();
            mProductList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mProductList"), listType);
            mTotalNumber = savedInstanceState.getInt("mTotalNumber", 0);

            Type categoryResultType = new com.google.gson.reflect.TypeToken<ProtocolData.CategoryResult>() {
            }.getType();
            mCategoryResult = ProtocolData.getGson().fromJson(savedInstanceState.getString("mCategoryResult"), categoryResultType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mOffset", mOffset);
            outState.putInt("mTabIndex", mTabIndex);
            outState.putString("mCustomCategoryCID", mCustomCategoryCID);
            outState.putString("mCustomCategorySCID", mCustomCategorySCID);
            outState.putBoolean("mIsLoadMoreing", mIsLoadMoreing);

            // Lists and the category result are stored as JSON strings, because Bundle cannot hold
            // these model objects directly.
            outState.putString("mProductList", ProtocolData.getGson().toJson(mProductList));
            outState.putInt("mTotalNumber", mTotalNumber);

            outState.putString("mCategoryResult", ProtocolData.getGson().toJson(mCategoryResult));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Every new view starts from an empty list and offset 0. Data is then fetched again
        // through the bus rather than kept from a previous view.
        mOffset = 0;
        mProductList = new ArrayList<>();
        mTotalNumber = 0;

        mTabIndex = getArguments().getInt(TABINDEX, -1);
        mCustomCategoryCID = getArguments().getString(CATEGORY_CID, "");
        mCustomCategorySCID = getArguments().getString(CATEGORY_SCID, "");

        mCategoryResult = ProtocolData.getGson().fromJson(getArguments().getString(CATEGORY_RESULT), new TypeToken<ProtocolData.CategoryResult>() {
        }.getType());
        // Every tab except index 1 starts flagged as loading, which blocks load-more and
        // doReloadList until onLoadListFinish or onPageSelected clears the flag. Tab 1 is free to
        // load at once.
        mIsLoadMoreing = mTabIndex != 1;
        View view = inflater.inflate(R.layout.fragment_home_shopitem_list, container, false);

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);
        Animation am = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(am);
        // Shows the centred spinner until the first load finishes.
        showEmptyViewOrLoading(true, true);


        if (null != ll_option_content) {
            rl_number_bg = ll_option_content.findViewById(R.id.rl_number_bg);
        }

        gridView = (LoadMoreGridView) view.findViewById(R.id.grid_view);

        // Initial trigger point for load-more. It is replaced by half the server page size once
        // the first page arrives.
        gridView.setLoadMoreTriggerPosition(10);
        gridView.setOnLoadMoreListener(loadMoreListener);
        gridView.setOnListScrollListener(onListScrollListener);

        // header_height is the height of the parent's overlay header. A blank header view of that
        // height pushes the first row of products below it.
        int top = getArguments().getInt("header_height");

        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(top);
        gridView.addHeaderView(mViewBlankHeader, null, false);

        progressBarFooter = inflater.inflate(R.layout.common_footer_progress, container, false);
        progressBarFooter.setVisibility(View.GONE);
        progressBarFooter.findViewById(R.id.tv_progress).startAnimation(am);
        gridView.addFooterView(progressBarFooter, null, false);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
        iv_empty_view.setLayoutParams(layoutParams);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);
        // The refresh spinner travels from one reserved tab height above the blank header to one
        // below it. For example, top 300 with a reserved height of 40 gives the range 260 to 340.
        int swipeTop = top - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int end = top + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);

        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTop, end);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before reloading, the overlay header, option bar and tab bar are put back to
                // their resting positions. Any failure here, such as a listener that is not an
                // OnCommonInteractionListener, is only printed, so the reload still runs.
                try {
                    if (null != rl_header_content) {
                        rl_header_content.setTranslationY(0);
                    }
                    if (null != ll_option_content) {
                        ll_option_content.setTranslationY(0);
                    }

                    ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // 快速刷新所有資料
                doReloadList();

                // After 200 ms the grid scrolls to the top, and the quick-return listeners are
                // reset and told the scroll is idle. This keeps their stored offsets matching the
                // top position.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != gridView) {
                            gridView.smoothScrollToPositionFromTop(0, 0);
                            resetHeaderListener();
                            if (null != mScrollListenerFooter) {
                                mScrollListenerFooter.resetScrolling();
                                mScrollListenerFooter.onScrollStateChanged(gridView, 0);
                            }
                            if (null != mScrollListenerOption) {
                                mScrollListenerOption.resetScrolling();
                                mScrollListenerOption.onScrollStateChanged(gridView, 0);
                            }

                        }

                        if (null != rl_header_content) {
                            // View.withEndAction exists only from Jelly Bean on. Older versions
                            // get the same final translation through an AnimatorListener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                rl_header_content.animate()
                                        .translationY(0)
                                        .setDuration(100)
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (null != rl_header_content) {
                                                    rl_header_content.setTranslationY(0);
                                                }
                                            }
                                        })
                                        .start();
                            } else {
                                rl_header_content.animate()
                                        .translationY(0).setDuration(100)
                                        .setListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator) {
                                                if (null != rl_header_content) {
                                                    rl_header_content.setTranslationY(0);
                                                }
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {

                                            }
                                        });
                            }
                            resetHeaderListener();
                        }
                    }
                }, 200);

                // Makes the onLoadListFinish that follows this reload scroll back to the top as
                // well.
                isFirstLoaded = true; // refresh to top
            }
        });

        // When a touch ends within 5 px of the top, the grid snaps to position 0 and the header is
        // cleared. This avoids leaving a partly hidden header over a list that is effectively at
        // the top. Returning false lets the normal touch handling go on.
        mySwipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && (null != gridView
                ) && (null != rl_header_content)) {
                    if (gridView.computeVerticalScrollOffset() <= 5) {
                        gridView.setSelection(0);
                        rl_header_content.setTranslationY(0);
                        resetHeaderListener();
                    }
                }
                return false;
            }
        });

        // Same snap-to-top rule as the swipe layout's listener, applied to touches that reach the
        // grid itself.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && (null != gridView
                ) && (null != rl_header_content)) {
                    if (gridView.computeVerticalScrollOffset() <= 5) {
                        gridView.setSelection(0);
                        rl_header_content.setTranslationY(0);
                        resetHeaderListener();
                    }
                }
                return false;
            }
        });
        int tab_height = getResources().getDimensionPixelSize(R.dimen.tab_height);

        // Three quick-return listeners share the grid's scroll events. The tab bar and option bar
        // slide down by at most the tab height, and the header slides up by at most its own height
        // (-top).
        mScrollListenerFooter = new MyQuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(tab_height)
                .isSnappable(true)
                .build();
        mScrollListenerOption = new MyQuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(ll_option_content)
                .minFooterTranslation(tab_height)
                .isSnappable(true)
                .build();

        mScrollListenerHeader = new MyQuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.HEADER)
                .header(rl_header_content)
                .minHeaderTranslation(-top)
                .isSnappable(true)
                .build();


        mShopItemAdapter = new HomeShopItemAdapter(getContext(), mProductList);
        gridView.setAdapter(mShopItemAdapter);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The option button opens the custom category screen, or the login prompt when the user is
        // not logged in.
        if (null != this.ll_option_content) {
            ViewUtility.buttonScaleEffect(this.ll_option_content.findViewById(R.id.btn_option));
            this.ll_option_content.findViewById(R.id.btn_option).setOnClickListener(onOneClick);
        }

        return view;
    }

    /**
     * Makes LoadData effective only once per fragment instance.
     */
    private boolean mHasCallInit = false;
    /**
     * Requests the next page (mPreviousPage + 1) unless an earlier load came back empty. The event
     * reaches recvUpdateCategoryShopItemEvent through the bus.
     */
    public void LoadData() {
        if (!mHasCallInit) {
            mHasCallInit = true;
            if (!reallyEOL) {
                BusProvider.postOnMain(new UpdateCategoryShopItemEvent.EventBuilder()
                        .setCategoryCID(mCustomCategoryCID)
                        .setSearchCondID(mCategoryResult.getCustomCategorySCID())
                        .setPage(getCurrentPage())
                        .build());
            }
        }
    }

    @Override
    public void onFragmentUncover() {
        if (null != fragmentLink) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * Acts only when the grid is less than 200 px from the top. A header shifted by under 100 px
     * is fully restored. Otherwise the grid jumps to position 2 and the header collapses, leaving
     * home_tab_height visible. Each translation is applied again after 100 ms so that a layout
     * pass in between does not undo it.
     */
    public void scrollToY(int top) {
        if ((null != rl_header_content) && (null != gridView)) {
            if (gridView.computeVerticalScrollOffset() < 200) {
                if (Math.abs(rl_header_content.getTranslationY()) < 100) { // just clear transY
                    gridView.setSelection(0);
                    rl_header_content.setTranslationY(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_header_content.setTranslationY(0);
                            resetHeaderListener();
                        }
                    }, 100);
                } else { // collapse the header down to the tab bar
                    gridView.setSelection(2);
                    rl_header_content.setTranslationY(-rl_header_content.getMeasuredHeight() + (int) getResources().getDimension(R.dimen.home_tab_height));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_header_content.setTranslationY(-rl_header_content.getMeasuredHeight() + (int) getResources().getDimension(R.dimen.home_tab_height));
                        }
                    }, 100);

                }
            }
        }
    }

    /**
     * Clears the header listener's scroll state and reports an idle scroll state, so its next
     * translation starts from the header's current position.
     */
    public void resetHeaderListener() {
        if (null != mScrollListenerHeader) {
            mScrollListenerHeader.resetScrolling();
            mScrollListenerHeader.onScrollStateChanged(gridView, 0);
        }
    }

    /**
     * A header view's minimum height is set when the view is created, so a height change replaces
     * the blank header. The empty view margin and the refresh spinner range are then moved to
     * match the new height.
     */
    public void updateHeaderHeight(int height) {
        if (null != gridView && mySwipeRefreshLayout != null && iv_empty_view != null && mViewBlankHeader != null) {
            gridView.removeHeaderView(mViewBlankHeader);
            mViewBlankHeader = new View(getContext());
            mViewBlankHeader.setMinimumHeight(height);
            gridView.addHeaderView(mViewBlankHeader, null, false);

            if (iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, height, layoutParams.rightMargin, layoutParams.bottomMargin);
                iv_empty_view.setLayoutParams(layoutParams);
            }

            int top = height;
            top = top - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
            int end = height + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
            mySwipeRefreshLayout.setProgressViewOffset(false, top, end);
        }
    }

    // internal method
    private void updateYahooProductView() {
        // Rebuilds the list from everything cached under this category's key. This covers all
        // pages saved so far, not just the latest response.
        mProductList.clear();
        mProductList.addAll(SnappyDBHelper.getYahooItemDataList(mCustomCategoryCID + "vs" + mCustomCategorySCID));

        mShopItemAdapter.notifyDataSetChanged();
        // An empty cache after a load marks the end of data.
        reallyEOL = mProductList.size() < 1;
    }

    /**
     * Reverts the wishlist flag on every item whose auction id matches the failed update: 1 if the
     * failed call was an add, 0 if it was a removal.
     */
    @Subscribe
    public void recvFailUpdateItemWishEvent(FailUpdateItemWishEvent event) {
        if (!mProductList.isEmpty()) {
            for (ProtocolData.YahooProduct.ItemData data : mProductList) {
                if (data.getAuctionID().equals(event.getPID())) {
                    data.setInWishlist(event.IsAddWishlist() ? 1 : 0);
                }
            }
            mShopItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first flag shows or hides the whole empty/loading overlay. The second flag picks which
     * part shows inside it: the spinner or the empty message.
     */
    private void showEmptyViewOrLoading(boolean show, boolean isLoading) {
        iv_empty_view.setVisibility(show ? View.VISIBLE : View.GONE);

        if (isLoading) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int offset) {
            // An offset of 0, a known end of data or a load already running all ignore the
            // callback. This keeps requests for the same page from being posted twice.
            if (offset != 0 && !reallyEOL && !mIsLoadMoreing) {
                mOffset = offset;
                showLoadMoreProgress();

                BusProvider.postOnMain(new UpdateCategoryShopItemEvent.EventBuilder()
                        .setCategoryCID(mCustomCategoryCID)
                        .setSearchCondID(mCategoryResult.getCustomCategorySCID())
                        .setPage(getCurrentPage())
                        .build());
            }

        }
    };

    /**
     * Pages are 1-based. After a reset mPreviousPage is 0, so the next request asks for page 1.
     */
    private int getCurrentPage() {
        return mPreviousPage + 1;
    }


    /**
     * With items already shown, progress appears in the grid footer. With an empty list, the
     * centred spinner shows instead.
     */
    private void showLoadMoreProgress() {
        mIsLoadMoreing = true;
        progressBarFooter.setVisibility(mProductList.isEmpty() ? View.GONE : View.VISIBLE);
        showEmptyViewOrLoading(mProductList.isEmpty(), true);
    }

    private void onLoadListFinish() {
        try {
            // On a first load or a refresh, the grid and header are moved to the top after 200 ms,
            // giving the adapter time to lay out the new rows.
            if (isFirstLoaded) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != gridView) {
                            gridView.smoothScrollToPositionFromTop(0, 0);
                        }
                        if (null != rl_header_content) {
                            rl_header_content.setTranslationY(0);
                            resetHeaderListener();
                        }
                    }
                }, 200);
            }
            // Clears every loading indicator and the in-flight flag, then shows the empty message
            // if nothing was loaded. Exceptions are logged, not thrown, because this also runs
            // from network callbacks.
            isFirstLoaded = false;
            mIsLoadMoreing = false;
            mySwipeRefreshLayout.setRefreshing(false);
            progressBarFooter.setVisibility(View.GONE);
            showEmptyViewOrLoading(mProductList.isEmpty(), false);
        } catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    /**
     * Runs for every page change, but only the fragment whose tab index matches reacts. An empty
     * tab shows its spinner and reloads after 700 ms. The tab's item count is posted either way.
     */
    public void onPageSelected(int position) {
        if (position == mTabIndex) {
            if (mProductList.isEmpty()) {
                if (reallyEOL) {
                    return;
                }

                showLoadMoreProgress();

                // showLoadMoreProgress sets the in-flight flag. It is cleared again so the delayed
                // doReloadList passes its guard.
                mIsLoadMoreing = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doReloadList();
                    }
                }, 700);
            }
            BusProvider.postOnMain(new UpdateHomeNumberEvent.EventBuilder()
                    .setFromTabIndex(mTabIndex)
                    .setNumber(mTotalNumber)
                    .build());
        }
    }

    /**
     * Ignored while a load is running. Otherwise it resets paging, deletes this category's cached
     * items so stale pages are not merged in, and requests page 1.
     */
    private void doReloadList() {
        // 快速刷新所有資料
        if (!mIsLoadMoreing) {
            mOffset = 0;
            mPreviousPage = 0;
            SnappyDBHelper.clearAllYahooItemData(mCustomCategoryCID + "vs" + mCustomCategorySCID);
            mIsLoadMoreing = true;
            BusProvider.postOnMain(new UpdateCategoryShopItemEvent.EventBuilder()
                    .setCategoryCID(mCustomCategoryCID)
                    .setSearchCondID(mCategoryResult.getCustomCategorySCID())
                    .setPage(getCurrentPage())
                    .build());
        }
    }

    public interface FragmentHomeShopItemListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, with a message naming
        // the interface.
        try {
            mListener = (FragmentHomeShopItemListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentHomeShopItemListener.class.getSimpleName());
        }
        // Registered on the bus from attach to detach, so events reach this fragment even while
        // its view does not exist.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // The same name is passed to isNetworkAvailable below. A no-network retry event carrying
        // it is unwrapped and replayed as the original update event, which then goes through the
        // usual filter.
        final String EVENT = TAG + "recvUpdateCategoryShopItemEvent";
        if (EVENT.equals(event.getCallbackFuncName())) {
            recvUpdateCategoryShopItemEvent((UpdateCategoryShopItemEvent) event.getCallbackEvent());
        }
    }

    @Subscribe
    public void recvUpdateCategoryShopItemEvent(UpdateCategoryShopItemEvent event) {
        // An event with a null category id is ignored.
        if (event.getCategoryCID() == null) {
            return;
        }

        String eventCategoryCID = event.getCategoryCID();
        String eventSCID = event.getSearchCondID();
        String thisSCID = mCategoryResult.getCustomCategorySCID();
        // 指定新增這個肯定是不會有CategoryID了，設定預設值
        if (mCustomCategoryCID == null) {
            mCustomCategoryCID = "";
        }
        // 指定新增這個肯定是不會有CategoryID了，設定預設值
        if (mCustomCategorySCID == null) {
            mCustomCategorySCID = "";
        }

        // Accepts the event if this tab has a saved-search id equal to the event's, or its
        // category id equals the event's, or its category id appears in the event's category path.
        // An event that matches none of these, or has no path when the ids differ, belongs to
        // another tab and is dropped.
        if (!(!TextUtils.isEmpty(mCustomCategorySCID) && TextUtils.equals(thisSCID, eventSCID))) {
            if (!(mCustomCategoryCID.equals(eventCategoryCID))) {
                List<String> fromCategoryIdPath = event.getCategoryIdPath();

                if (!(fromCategoryIdPath != null && !fromCategoryIdPath.isEmpty())) {
                    return;
                }

                boolean accept = false;
                for (String fromCategoryId : fromCategoryIdPath) {
                    if (mCustomCategoryCID.equals(fromCategoryId)) {
                        accept = true;
                        break;
                    }
                }

                if (!accept) {
                    return;
                }
            }
        }

        final String EVENT = TAG + "recvUpdateCategoryShopItemEvent";
        // When the network is unavailable, the check is given this event and name, so it can later
        // be replayed through recvRefreshNoNetworkEvent.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, EVENT, event, null)) {
            int page;
            // -1 means "the next page after the last successful one".
            if (event.getPage() == -1) {
                page = getCurrentPage();
            } else {
                page = event.getPage();
            }
            // Past the last known page nothing is requested and the loading state is cleared. For
            // example, with mTotalPage 5, page 6 stops here, while any page goes through while
            // mTotalPage is still 0.
            if (!(page <= mTotalPage || mTotalPage == 0)) {
                onLoadListFinish();
                return;
            }

            // The page is recorded only after a successful response, so a failed page is
            // requested again.
            final int requestedPage = page;

            ListYProductByCidBuilder listYProductByCidBuilder = new ListYProductByCidBuilder();
            DataPack.ListYProductByCid mDataPackListYProductByCid = listYProductByCidBuilder
                    .setCID(mCustomCategoryCID)
                    .setPage(page)
                    .build();

            // On a first page, the list scroll is set to agree with the header: the top if the
            // header is within 10 px of its resting place, otherwise just past the blank header.
            if (page <= 1) {
                // keep the list aligned with the current header position
                if (null != rl_header_content) {
                    if (rl_header_content.getTranslationY() > -10) {
                        gridView.setScrollY(0);
                    } else {
                        gridView.setScrollY(mViewBlankHeader.getHeight());
                    }
                }
            } else {
                // Later pages are fetched only for an event whose category and search ids both
                // equal this tab's. An event accepted only through the category path can load page
                // 1 and no further.
                if (!(TextUtils.equals(thisSCID, eventSCID) && TextUtils.equals(eventCategoryCID, mCustomCategoryCID))) {
                    return;
                }
            }

            // get search products
            SearchYProductBuilder searchYProductBuilder = new SearchYProductBuilder();
            // With buy-now set to ALLOW, the bid-or-buy price range repeats the auction price
            // range. Otherwise both bounds are sent as -1.
            boolean isBuyNow = SearchYProductBuilder.BUYNOW_TYPE.fromString(String.valueOf(mCategoryResult.getSearchCondBuyNow())) == SearchYProductBuilder.BUYNOW_TYPE.ALLOW ? true : false;
            String cid;
            // A plain custom category uses its own category id. A saved search uses the category
            // id stored with the search conditions.
            if (TextUtils.isEmpty(mCategoryResult.getCustomCategorySCID())) {
                cid = mCategoryResult.getCustomCategoryCID();
            } else {
                cid = mCategoryResult.getSearchCondCid();
            }

            DataPack.SearchYProduct mDataPackSearchYProduct = searchYProductBuilder
                    .setQuery(mCategoryResult.getSearchCondQ())
                    .setCID(cid)
                    .setOrder(SearchYProductBuilder.ORDER_TYPE.ASC)
                    .setItemStatus(SearchYProductBuilder.ITEMSTATUS_TYPE.fromString(mCategoryResult.getSearchCondItemStatus() + ""))
                    .setAucMinPrice(mCategoryResult.getSearchCondAucminPrice())
                    .setAucMaxPrice(mCategoryResult.getSearchCondAucMaxPrice())
                    .setAucMinBidOrBuyPrice(isBuyNow ? mCategoryResult.getSearchCondAucminPrice() : -1L)
                    .setAucMaxBidOrBuyPrice(isBuyNow ? mCategoryResult.getSearchCondAucMaxPrice() : -1L)
                    .setBuyNow(SearchYProductBuilder.BUYNOW_TYPE.fromString(mCategoryResult.getSearchCondBuyNow() + ""))
                    .setOffer(SearchYProductBuilder.OFFER_TYPE.fromString(mCategoryResult.getSearchCondOffer() + ""))
                    .setNew(SearchYProductBuilder.NEW_TYPE.fromString(mCategoryResult.getSearchCondNew() + ""))
                    .setPage(page)
                    .build();

            // The member id goes into the pack before the verification code is calculated.
            mDataPackSearchYProduct.setMemberId(MySharedPreferences.getMemberId());
            mDataPackSearchYProduct.calcVerificationCode();

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            buy4uService.ListYProductByCid(mDataPackListYProductByCid);
            Call<ProtocolData.Message<ProtocolData.YahooProduct>> msgObj2;

            // Without a query text, the search pack is converted into a list-by-category request.
            // With a query, it goes to the search endpoint.
            if (TextUtils.isEmpty(mDataPackSearchYProduct.getQuery())) {
                msgObj2 = buy4uService.ListYProductByCid(SearchYProductBuilder.convertToListYProductByCid(mDataPackSearchYProduct));
            } else {
                msgObj2 = buy4uService.searchYProduct(mDataPackSearchYProduct);
            }
            msgObj2.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.YahooProduct>>() {

                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.YahooProduct>> call, Response<ProtocolData.Message<ProtocolData.YahooProduct>> response) {
                    // On an HTTP error, the error body is toasted only while the fragment is
                    // attached, since getContext and getResources need a host. The finally block
                    // makes sure the loading state is cleared even if reading the body fails.
                    if (!response.isSuccessful()) {
                        if (!isAdded()) {
                            onLoadListFinish();
                            return;
                        }
                        try {
                            this.toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));

                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            onLoadListFinish();
                        }
                        return;
                    }

                    if (response.body().isSuccess()) {
                        // Only a successful response advances the page counter.
                        mPreviousPage = requestedPage;
                        ProtocolData.YahooProduct yahooProduct = response.body().getBody();

                        if (null != yahooProduct) {
                            // Page totals are set from the first page's response. For example, a
                            // total of 95 at 20 per page gives 95 / 20 + 1 = 5 pages, and a total
                            // of 100 gives exactly 5. Load-more then fires half a page from the
                            // end, here at 10.
                            if (yahooProduct.getReturnPosition() <= 1 && yahooProduct.getTotal() != 0) {
                                if (yahooProduct.getTotal() % yahooProduct.getReturnNumber() == 0) {
                                    mTotalPage = yahooProduct.getTotal() / yahooProduct.getReturnNumber();
                                } else {
                                    mTotalPage = yahooProduct.getTotal() / yahooProduct.getReturnNumber() + 1;
                                }

                                mItemAmount = yahooProduct.getTotal();
                                gridView.setLoadMoreTriggerPosition(yahooProduct.getReturnNumber() / 2);
                            }

                            List<ProtocolData.YahooProduct.ItemData> updateDataList = yahooProduct.getItemDataList();
                            // Each item is cached under the same CID + "vs" + SCID key that
                            // doReloadList clears, before the view reloads from that cache.
                            for (ProtocolData.YahooProduct.ItemData itemData : updateDataList) {
                                SnappyDBHelper.saveYahooItemData(mCustomCategoryCID + "vs" + mCustomCategorySCID, itemData);
                            }

                            updateYahooProductView();
                        } else {
                            updateYahooProductView();
                        }
                    } else {
                        // When the server reports failure in the body, each of its messages is
                        // shown as its own toast.
                        List<String> strErrorList = response.body().getMessage();
                        for (String err : strErrorList) {
                            ((AlertDialogInterface) mListener).showAlertToast(err);
                        }
                    }
                    onLoadListFinish();
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.YahooProduct>> call, Throwable t) {
                    // The loading state is cleared before the attached check, so a detached
                    // fragment still leaves its flags consistent.
                    onLoadListFinish();
                    MyLog.d(TAG, t.getMessage());
                    if (!isAdded()) {
                        return;
                    }
                    this.toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    LoadMoreGridView.OnListScrollListener onListScrollListener = new LoadMoreGridView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // All three quick-return listeners need the state change to snap their views once
            // scrolling stops.
            mScrollListenerHeader.onScrollStateChanged(absListView, i);
            mScrollListenerFooter.onScrollStateChanged(absListView, i);
            mScrollListenerOption.onScrollStateChanged(absListView, i);

            // While idle, the number badge is lighter and half transparent. While scrolling, it is
            // darker and more opaque.
            if (null != rl_number_bg && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_989898);
                rl_number_bg.setAlpha(0.5f);
            } else if (null != rl_number_bg) {
                rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_464646);
                rl_number_bg.setAlpha(0.8f);
            }

            // when idle near the top, animate the header back to its resting position
            if ((i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (null != gridView) && (null != rl_header_content) && gridView.computeVerticalScrollOffset() < 80) {
                // After 100 ms the header is animated back to its resting place, then the header
                // listener is reset to that position.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rl_header_content.animate()
                                    .setDuration(100)
                                    .translationY(0)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != rl_header_content) {
                                                rl_header_content.setTranslationY(0);
                                            }
                                        }
                                    })
                                    .start();
                        } else {
                            rl_header_content.animate()
                                    .setDuration(100)
                                    .translationY(0)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            if (null != rl_header_content) {
                                                rl_header_content.setTranslationY(0);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    });
                        }
                        resetHeaderListener();
                    }
                }, 100);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Nothing is tracked until products exist.
            if (gridView == null || mProductList == null || mProductList.size() < 1) {
                return;
            }

            if (scrollCooldown > 0) {
                scrollCooldown--;
            } else {
                // Trigger parent scroll event
                int offset = firstVisibleItem == 0 ? -mViewBlankHeader.getTop() : mViewBlankHeader.getHeight();
                ((OnScrollListener) getParentFragment()).onFragmentScroll(FragmentHomeShopItem.this, offset);
            }
            // Fallback height used when there is no header view or the fragment is not attached.
            float headerHeight = 378;
            if (null != rl_header_content && isAdded()) {
                headerHeight = rl_header_content.getMeasuredHeight() - (int) getResources().getDimension(R.dimen.home_tab_height);
            }
            float oneDp = getResources().getDimension(R.dimen.one_dp);

            if (null != gridView) {
                int scrollY = gridView.computeVerticalScrollOffset();
                float translationY = 0;
                if (null != rl_header_content) {
                    translationY = rl_header_content.getTranslationY();
                }
                // The header listener is fed while scrolling down past 5 px until the header is
                // within one dp of fully collapsed, and always while scrolling back up. This stops
                // it pushing the header beyond its collapsed position.
                if (scrollY > 5 && gridViewLastScrollY <= scrollY && translationY >= -headerHeight + oneDp) {
                    mScrollListenerHeader.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                } else if (gridViewLastScrollY > scrollY) {
                    mScrollListenerHeader.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The tab and option bars move once the list is 90 px down, when scrolling up, or
                // while the header is not yet collapsed.
                if (scrollY >= 90 || gridViewLastScrollY > scrollY || !(translationY < -headerHeight + oneDp)) {
                    mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    mScrollListenerOption.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                gridViewLastScrollY = gridView.computeVerticalScrollOffset();
            }

            // Counts cells up to the last visible one, without the header cells when the list does
            // not fit on screen, and caps the result at the real item count. For example, 2
            // columns, one header and one footer, with first 4, visible 8 and total 24, gives 12 -
            // 2 = 10, under the cap of 24 - 2 - 2 = 20.
            if (visibleItemCount > 0) {
                mTotalNumber = firstVisibleItem + visibleItemCount;
                int header_real_num = gridView.getHeaderViewCount() * gridView.getNumColumns();
                if (visibleItemCount < totalItemCount) {
                    mTotalNumber = mTotalNumber - header_real_num;
                }
                if (firstVisibleItem > 0) {
                    int footer_real_num = gridView.getFooterViewCount() * gridView.getNumColumns();
                    int real_count = totalItemCount - header_real_num - footer_real_num;
                    if (mTotalNumber > real_count) {
                        mTotalNumber = real_count;
                    }
                }
                BusProvider.postOnMain(new UpdateHomeNumberEvent.EventBuilder()
                        .setFromTabIndex(mTabIndex)
                        .setNumber(mTotalNumber)
                        .build());
            } else if (totalItemCount == 0) {
                mTotalNumber = 0;
                BusProvider.postOnMain(new UpdateHomeNumberEvent.EventBuilder()
                        .setFromTabIndex(mTabIndex)
                        .setNumber(mTotalNumber)
                        .build());
            }

            // The tab bar's current translation is stored here and in the linked FragmentHome, so
            // other tabs can restore the same footer position.
            saveFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            if (null != fragmentLink) {
                fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            }
        }
    };

    OnOneClickListener onOneClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {
            // Only the option button is handled. Any other view id does nothing.
            switch (v.getId()) {
                case R.id.btn_option:
                    if (!MySharedPreferences.isLogin()) {
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                    } else {
                        BusProvider.postOnMain(new GotoCustomCategoryFragmentEvent.EventBuilder().build());
                    }
                    break;
            }
        }
    };


}
