/*
 * A home-screen tab fragment that shows a horizontally scrolling view-log row and a grid of
 * popular items beneath a blank spacer sized to an external header overlay.
 * reloadViewLogAndPopularItem fetches both lists from the home web page API, merges them into the
 * cached HomeWebPageData and refills the lists the adapters hold. Every grid scroll event is
 * forwarded to three quick-return listeners, which slide the external header, the option bar and
 * the activity's tab view. The same scroll events compute how many grid items have been reached
 * and post that count on the bus. The hosting context must implement FragmentHomeViewLogListener,
 * OnCommonInteractionListener and AlertDialogInterface, and the parent fragment must implement
 * OnScrollListener, because the code casts to each of these.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.PopularShopItemAdapter;
import tw.com.dalbevik.buy4u.adapter.ViewLogAdapterV2;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.HomeWebPageBuilder;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.ProtocolData.HomeWebPageData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoCustomCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateHomeNumberEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreGridView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

/**
 * 首頁 web Viewlog View
 */
public class FragmentHomeViewLog extends BaseFragment implements LoadMoreGridView.OnListScrollListener {

    /**
     * Argument keys: TABINDEX holds an int, and the two list keys hold JSON strings parsed with
     * the ProtocolData Gson in onCreateView. A separate "header_height" int argument sets the
     * spacer height.
     */
    public static final String TABINDEX = "TABINDEX";
    public static final String VIEWLOG_LIST = "VIEWLOG_LIST";
    public static final String POPULARITEM_LIST = "POPULARITEM_LIST";
    private static final String TAG = FragmentHomeViewLog.class.getSimpleName();

    private int mOffset;
    private boolean mIsLoadMoreing;
    private FragmentHomeViewLogListener mListener;
    private FragmentHome fragmentLink;
    /**
     * onScroll decrements this counter and reports nothing to the parent fragment until it reaches
     * zero, so the first five scroll callbacks are not forwarded. Only its declaration and that
     * decrement touch it, so once at zero it stays there for the fragment's lifetime.
     */
    private int scrollCooldown = 5; // 開啟時，略過幾次scroll事件
    private int mTabIndex;
    /**
     * These two lists are the same instances handed to the adapters in onCreateView. The reload
     * refills them in place with clear and addAll, then notifies the adapters; assigning new lists
     * would leave the adapters showing the old ones.
     */
    List<HomeWebPageData.ViewlogResult> mViewlogResultList;
    List<HomeWebPageData.PopularItem> mPopularItemList;
    private View mViewBlankHeader;
    private LoadMoreGridView gridView;
    private ViewLogAdapterV2 mViewLogAdapter;
    private PopularShopItemAdapter mPopularItemAdapter;
    private View progressBarFooter;
    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    private String mCustomCategoryCID;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Three quick-return listeners built in onCreateView: one hides the tab view, one hides the
     * option bar and one hides the header. onScroll and onScrollStateChanged feed them, choosing
     * which of them receive each event.
     */
    MyQuickReturnListViewOnScrollListener mScrollListenerFooter;
    MyQuickReturnListViewOnScrollListener mScrollListenerOption;
    MyQuickReturnListViewOnScrollListener mScrollListenerHeader;
    private View rl_header_content;
    private View ll_option_content;
    private View rl_number_bg;
    private View ll_viewlog_header;

    /**
     * The header and option views cannot travel in a Bundle, so they are stored through setters
     * rather than arguments. The bundle is expected to carry TABINDEX, the two JSON lists and
     * "header_height".
     */
    public static FragmentHomeViewLog newInstance(final Bundle bundle, final View viewHeader, final View viewOption) {
        FragmentHomeViewLog fragment = new FragmentHomeViewLog();
        fragment.setArguments(bundle);
        fragment.setViewHeader(viewHeader);
        fragment.setViewOption(viewOption);
        return fragment;
    }

    /**
     * fragmentLink receives forwarded uncover calls and the tab view's footer translation on every
     * scroll.
     */
    public void setFragmentLink(final FragmentHome fragHome){
        fragmentLink = fragHome;
    }

    public int getTabIndex() {
        return mTabIndex;
    }

    private void setViewHeader(final View viewHeader) {
        this.rl_header_content = viewHeader;
    }

    private void setViewOption(final View viewOption) {
        this.ll_option_content = viewOption;
    }


    /**
     * The number of popular items reached so far on screen. onScroll recomputes it, and onScroll
     * and onPageSelected post it in an UpdateHomeNumberEvent.
     */
    private int mTotalNumber;
    public int getTotalNumber() {
        return mTotalNumber;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing list key gives a null string, and Gson returns null for null input.
        // onCreateView assigns the offset, load flag, total, tab index and both lists again from
        // arguments, so these restored values are replaced when the view is built.
        if (savedInstanceState != null) {
            mOffset = savedInstanceState.getInt("mOffset", 0);
            mTabIndex = savedInstanceState.getInt("mTabIndex", 0);
            mCustomCategoryCID = savedInstanceState.getString("mCustomCategoryCID", "");
            mIsLoadMoreing = savedInstanceState.getBoolean("mIsLoadMoreing", false);
            mViewlogResultList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mViewlogResultList"), new TypeToken<List<HomeWebPageData.ViewlogResult>>() {}.getType());
            mPopularItemList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mPopularItemList"), new TypeToken<List<HomeWebPageData.PopularItem>>() {}.getType());
            mTotalNumber = savedInstanceState.getInt("mTotalNumber", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putInt("mOffset", mOffset);
            outState.putInt("mTabIndex", mTabIndex);
            outState.putString("mCustomCategoryCID", mCustomCategoryCID);
            outState.putBoolean("mIsLoadMoreing", mIsLoadMoreing);
            // The lists are stored as JSON strings because the Bundle has no typed slot for them;
            // a null list serialises as the JSON literal null.
            outState.putString("mViewlogResultList", ProtocolData.getGson().toJson(mViewlogResultList));
            outState.putString("mPopularItemList", ProtocolData.getGson().toJson(mPopularItemList));
            outState.putInt("mTotalNumber", mTotalNumber);
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Each view build starts from a clean load state, before the lists are read from
        // arguments.
        mOffset = 0;
        mIsLoadMoreing = false;
        mTotalNumber = 0;
        // The tab index falls back to -1 when absent; onPageSelected compares page positions
        // against it, so -1 matches no page.
        mTabIndex = getArguments().getInt(TABINDEX, -1);
        mViewlogResultList = ProtocolData.getGson().fromJson(getArguments().getString(VIEWLOG_LIST), new TypeToken<List<HomeWebPageData.ViewlogResult>>() {}.getType());
        mPopularItemList = ProtocolData.getGson().fromJson(getArguments().getString(POPULARITEM_LIST), new TypeToken<List<HomeWebPageData.PopularItem>>() {}.getType());
        // Gson yields null when the argument is missing, so an empty list is substituted. Without
        // this the adapters and the isEmpty checks would throw.
        if (mViewlogResultList == null) {
            mViewlogResultList = new ArrayList<>();
        }
        if (mPopularItemList == null) {
            mPopularItemList = new ArrayList<>();
        }

        View rootView = inflater.inflate(R.layout.fragment_home_viewlog_list, container, false);

        iv_empty_view = (RelativeLayout) rootView.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout) rootView.findViewById(R.id.rl_footer_progress);
        // A rotation animation spins the progress icon inside the full-screen loading view. The
        // footer spinner below loads its own Animation instance.
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(animRotate);
        // The loading spinner is shown until onLoadListFinish at the end of this method switches
        // to the empty message or hides the view.
        showEmptyViewOrLoading(true, true);

        if (ll_option_content != null) {
            rl_number_bg = ll_option_content.findViewById(R.id.rl_number_bg);
        }
        gridView = (LoadMoreGridView) rootView.findViewById(R.id.grid_view);
        gridView.setLoadMoreTriggerPosition(20);

        // Bundle.getInt returns 0 for an absent key. The spacer view of this height is added first
        // as a non-selectable header, so the grid's content starts below the overlaid header.
        int headerHeight = getArguments().getInt("header_height");
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        gridView.addHeaderView(mViewBlankHeader, null, false);

        ll_viewlog_header = inflater.inflate(R.layout.common_home_viewlog_header, gridView, false);
        // The view-log header must follow the spacer: onScroll derives a scroll distance from both
        // headers' tops and heights, and updateHeaderHeight re-adds them in this same order.
        gridView.addHeaderView(ll_viewlog_header, null, false);
        RecyclerView twv_viewlog = (RecyclerView) ll_viewlog_header.findViewById(R.id.twv_viewlog);
        mViewLogAdapter = new ViewLogAdapterV2(getContext(), mViewlogResultList);
        twv_viewlog.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        twv_viewlog.setAdapter(mViewLogAdapter);

        progressBarFooter = inflater.inflate(R.layout.common_footer_progress, gridView, false);
        progressBarFooter.setVisibility(View.GONE);
        animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        progressBarFooter.findViewById(R.id.tv_progress).startAnimation(animRotate);
        // The footer spinner stays GONE until showLoadMoreProgress runs with a non-empty grid.
        gridView.addFooterView(progressBarFooter, null, false);
        gridView.setOnListScrollListener(this);

        // set margin for iv_empty_view
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
        // The top margin equals the header height, so the empty or loading view sits below the
        // overlaid header instead of behind it.
        params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
        iv_empty_view.setLayoutParams(params);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.my_swipe_refresh_layout_grid);
        // The refresh spinner travels from just above to just below the header's bottom edge. For
        // example, headerHeight 300 and a reserved height of 40 px give a start of 260 and an end
        // of 340.
        int swipeTopHeight = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int swipeEndHeight = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before reloading, the header, option bar and tab view are shown fully and the
                // header listener is resynchronised. An exception here, such as a failed cast of
                // mListener, is printed so that the reload still runs.
                try {
                    if (rl_header_content != null) {
                        rl_header_content.setTranslationY(0);
                    }
                    if (ll_option_content != null) {
                        ll_option_content.setTranslationY(0);
                    }
                    ((OnCommonInteractionListener)mListener).getTabView().setTranslationY(0);
                    resetHeaderListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadViewLogAndPopularItem();
            }
        });
        mySwipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When a touch ends within 5 px of the top, the grid jumps to position 0 and the
                // header is shown fully. The method returns false so the touch still reaches
                // normal scroll and refresh handling.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (gridView != null && rl_header_content != null && gridView.computeVerticalScrollOffset() <= 5) {
                        gridView.setSelection(0);
                        rl_header_content.setTranslationY(0);
                        resetHeaderListener();
                    }
                }
                return false;
            }
        });
        // The same snap-to-top check runs on the grid, because either view may receive the
        // finishing touch event.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (gridView != null && rl_header_content != null && gridView.computeVerticalScrollOffset() <= 5) {
                        gridView.setSelection(0);
                        rl_header_content.setTranslationY(0);
                        resetHeaderListener();
                    }
                }
                return false;
            }
        });
        // The tab view and the option bar hide by up to the tab height, and the header hides by up
        // to its full height, given here as a negative translation. isSnappable lets each one
        // settle fully shown or fully hidden.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mScrollListenerFooter = new MyQuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener)mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();
        mScrollListenerOption = new MyQuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(ll_option_content)
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();
        mScrollListenerHeader = new MyQuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.HEADER)
                .header(rl_header_content)
                .minHeaderTranslation(-headerHeight)
                .isSnappable(true)
                .build();

        mPopularItemAdapter = new PopularShopItemAdapter(getContext(), mPopularItemList);
        gridView.setAdapter(mPopularItemAdapter);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Taps on the option button go to onOneClick, which branches on the login state.
        if (ll_option_content != null) {
            ViewUtility.buttonScaleEffect(ll_option_content.findViewById(R.id.btn_option));
            ll_option_content.findViewById(R.id.btn_option).setOnClickListener(onOneClick);
        }

        // This ends the initial loading state: the empty message shows if the popular list is
        // empty, otherwise the overlay hides.
        onLoadListFinish();
        return rootView;
    }

    @Override
    public void onFragmentUncover() {
        if (fragmentLink != null) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * Only acts while one of the first three positions is visible. A header moved less than 100 px
     * counts as shown, so the grid goes to position 0; otherwise it goes to position 2.
     */
    public void scrollToY(final int to_y) {
        if (rl_header_content != null && gridView.getFirstVisiblePosition() <= 2) {
            if (Math.abs(rl_header_content.getTranslationY()) < 100) {
                gridView.setSelection(0);
            } else {
                gridView.setSelection(2);
            }
        }
    }

    /**
     * Resets the header listener's scroll tracking, then sends a synthetic IDLE state so it
     * settles against the header's current translation. Callers use this after setting the
     * header's translation directly.
     */
    public void resetHeaderListener() {
        if (mScrollListenerHeader != null) {
            mScrollListenerHeader.resetScrolling();
            mScrollListenerHeader.onScrollStateChanged(gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Does nothing until onCreateView has created every view it touches. Both headers are removed
     * and re-added so the new spacer of the new height stays ahead of the view-log header.
     */
    public void updateHeaderHeight(final int headerHeight) {

        if (gridView != null && mySwipeRefreshLayout != null && iv_empty_view != null && mViewBlankHeader != null && ll_viewlog_header != null) {
            gridView.removeHeaderView(mViewBlankHeader);
            gridView.removeHeaderView(ll_viewlog_header);
            mViewBlankHeader = new View(getContext());
            mViewBlankHeader.setMinimumHeight(headerHeight);
            gridView.addHeaderView(mViewBlankHeader, null, false);
            gridView.addHeaderView(ll_viewlog_header, null, false);

            // The field's declared type is RelativeLayout, so this check holds only when the
            // runtime class is exactly RelativeLayout; a subclass skips the margin update.
            if (iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
                // set margin for iv_empty_view
                params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
                iv_empty_view.setLayoutParams(params);
            }

            int swipeTopHeight = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
            int swipeEndHeight = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
            mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
        }
    }

    /**
     * Each scroll state goes to all three quick-return listeners. While scrolling, the number
     * badge switches to a darker background at 0.8 alpha; at rest it returns to a lighter one at
     * 0.5 alpha.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (gridView != null) {
            if (mScrollListenerHeader != null) {
                mScrollListenerHeader.onScrollStateChanged(view, scrollState);
            }
            if (mScrollListenerFooter != null) {
                mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            }
            if (mScrollListenerOption != null) {
                mScrollListenerOption.onScrollStateChanged(view, scrollState);
            }
            if (rl_number_bg != null) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_989898);
                    rl_number_bg.setAlpha(0.5f);
                } else {
                    rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_464646);
                    rl_number_bg.setAlpha(0.8f);
                }
            }

            // 滑動停止且接近頂端時，header自動移至最上方
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && gridView != null && rl_header_content != null && gridView.computeVerticalScrollOffset() < 80) {
                // After a 100 ms delay the header animates back to 0 over 100 ms, and the end
                // action sets 0 again in case the animation is interrupted. resetHeaderListener
                // runs as soon as the animation starts, not when it ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_header_content.animate()
                                .translationY(0)
                                .setDuration(100)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rl_header_content != null) {
                                            rl_header_content.setTranslationY(0);
                                        }
                                    }
                                })
                                .start();
                        resetHeaderListener();
                    }
                }, 100);
            }
        }
    }

    /**
     * Holds the grid's vertical scroll offset from the previous onScroll, so the next call can
     * tell the scroll direction by comparing offsets.
     */
    private int gridViewLastScrollY = 0;

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (gridView != null) {
            if (scrollCooldown > 0) {
                scrollCooldown--;
            } else {
                int scrollY;
                // While position 0 is visible, the distance comes from the two header views' tops,
                // which move up as they scroll off. After that a constant is reported: the two
                // headers' combined height.
                if (firstVisibleItem == 0) {
                    scrollY = -mViewBlankHeader.getTop() - ll_viewlog_header.getTop();
                } else {
                    scrollY = mViewBlankHeader.getHeight() + ll_viewlog_header.getHeight();
                }
                ((OnScrollListener)getParentFragment()).onFragmentScroll(this, scrollY);
            }

            // 依header位置與滑動方向，分派header與footer的滾動事件
            float header_height = 378;
            if (rl_header_content != null && isAdded()) {
                header_height = rl_header_content.getMeasuredHeight() - (int) getResources().getDimension(R.dimen.home_tab_height);
            }
            float one_dp = getResources().getDimension(R.dimen.one_dp);
            if (gridView != null) {
                int newScrollY = gridView.computeVerticalScrollOffset();
                float headerScrollY = 0.0f;
                if (rl_header_content != null) {
                    headerScrollY = rl_header_content.getTranslationY();
                }
                // The header listener receives the event while the offset is past 5 px and not
                // decreasing, as long as the header is not yet hidden; it also receives every
                // event where the offset decreases. For example, with header_height 300 and one_dp
                // 3 the threshold is -297, so a translation of -297 still forwards and -298 does
                // not.
                if (newScrollY > 5 && gridViewLastScrollY <= newScrollY &&
                        headerScrollY >= -header_height + one_dp) {
                    mScrollListenerHeader.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                } else if (gridViewLastScrollY > newScrollY) {
                    mScrollListenerHeader.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // 接近頂端向下滑動且header已收起時，不動footer
                if (newScrollY < 50 && gridViewLastScrollY <= newScrollY &&
                        headerScrollY < -header_height + one_dp) {
                    // do nothing
                } else {
                    // Both footer listeners receive every event except one where the offset is
                    // under 50 px, not decreasing, and the header is already hidden.
                    mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    mScrollListenerOption.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                gridViewLastScrollY = gridView.computeVerticalScrollOffset();
            }

            // For example, with 2 columns, 2 headers (headerCount 4) and 1 footer (footerCount 2):
            // first 0, visible 10, total 30 gives 10 - 4 = 6. First 20, visible 10, total 30 gives
            // 26, capped at 30 - 4 - 2 = 24. When all 30 fit on screen, headers are not subtracted
            // but the cap still gives 24.
            if (visibleItemCount > 0) {
                mTotalNumber = firstVisibleItem + visibleItemCount;
                int headerCount = gridView.getHeaderViewCount() * gridView.getNumColumns();
                if (visibleItemCount < totalItemCount) {
                    mTotalNumber = mTotalNumber - headerCount;
                }
                // The cap to realCount applies after the first row has scrolled off, or when
                // everything fits on screen.
                if (firstVisibleItem > 0 || visibleItemCount >= totalItemCount) {
                    int footerCount = gridView.getFooterViewCount() * gridView.getNumColumns();
                    int realCount = totalItemCount - headerCount - footerCount;
                    if (mTotalNumber > realCount) {
                        mTotalNumber = realCount;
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
            // The tab view's current translation is saved here and in the linked home fragment on
            // every scroll.
            saveFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
            if (fragmentLink != null) {
                fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
            }
        }
    }

    /**
     * Logged-out users get a please-login event; logged-in users get an event to open the custom
     * category screen. Both go through the bus on the main thread.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_option:
                    if(!MySharedPreferences.isLogin()){
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder()
                                .build());
                    } else {
                        BusProvider.postOnMain(new GotoCustomCategoryFragmentEvent.EventBuilder()
                                .build());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The context must implement the marker interface; the cast failure is rethrown with a
            // message naming the context. Registering on the bus here, balanced by onDetach, is
            // what lets recvRefreshNoNetworkEvent receive events.
            mListener = (FragmentHomeViewLogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentHomeViewLogListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);

        super.onDetach();
    }

    /**
     * The first flag shows or hides the whole overlay, and the second chooses its content. (true,
     * true) shows the spinner, (true, false) shows the empty message, and (false, x) hides the
     * overlay.
     */
    private void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        iv_empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (showLoadingProgress) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    /**
     * With items already in the grid, only the footer spinner appears; with an empty grid, the
     * full-screen loading view appears instead.
     */
    private void showLoadMoreProgress() {
        mIsLoadMoreing = true;
        progressBarFooter.setVisibility((mPopularItemList.isEmpty()) ? View.GONE : View.VISIBLE);
        showEmptyViewOrLoading(mPopularItemList.isEmpty(), true);
    }

    private void onLoadListFinish() {
        // Called from network callbacks as well as onCreateView. A failure while updating the
        // views is logged rather than thrown.
        try {
            mIsLoadMoreing = false;
            mySwipeRefreshLayout.setRefreshing(false);
            progressBarFooter.setVisibility(View.GONE);
            showEmptyViewOrLoading(mPopularItemList.isEmpty(), false);
        } catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    /**
     * 首頁會廣播告知目前選在第幾個Tab
     * @param position 第幾個Tab
     */
    public void onPageSelected(int position) {
        // Only the fragment whose tab index matches reacts. It loads if it has no popular items
        // yet, and it always reposts its count so the shared number shows this tab's value.
        if (position == mTabIndex) {
            if (mPopularItemList.isEmpty()) {
                mIsLoadMoreing = false;
                reloadViewLogAndPopularItem();
            }
            BusProvider.postOnMain(new UpdateHomeNumberEvent.EventBuilder()
                    .setFromTabIndex(mTabIndex)
                    .setNumber(mTotalNumber)
                    .build());
        }
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(final RefreshNoNetworkEvent event) {
        // reloadViewLogAndPopularItem passes this same name to isNetworkAvailable. A no-network
        // refresh event carrying that name retries the load, so the two strings must stay
        // identical.
        if ((TAG+"reloadViewLogAndPopularItem").equals(event.getCallbackFuncName())) {
            reloadViewLogAndPopularItem();
        }
    }

    /**
     * 請求ViewLog and PopularItem資料
     */
    private void reloadViewLogAndPopularItem() {
        // Without a network connection, the refresh or loading state is ended right away and no
        // request is made.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG+"reloadViewLogAndPopularItem")) {
            onLoadListFinish();
        } else {
            if (rl_header_content != null) {
                // A translation above -1 means the header is fully shown at 0; anything lower
                // means it is at least partly collapsed.
                if (rl_header_content.getTranslationY() > -1) {
                    // 若下拉刷新時是展開狀態，restore scrollY to 0
                    gridView.setScrollY(0);
                } else {
                    // 若下拉刷新時是收縮狀態，restore scrollY to header height
                    gridView.setScrollY(mViewBlankHeader.getHeight());
                }
            }

            DataPack.GetHomeWebPage homeWebPage = new HomeWebPageBuilder().build();
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<HomeWebPageData>> call = buy4uService.getHomeWebPage(homeWebPage);
            call.enqueue(new RestCallback<ProtocolData.Message<HomeWebPageData>>() {
                @Override
                public void onResponse(final Call<ProtocolData.Message<HomeWebPageData>> call,
                                       final Response<ProtocolData.Message<HomeWebPageData>> response) {
                    // The loading state ends even when detached, but the toast is skipped then
                    // because getContext and getResources need an attached fragment. Reading the
                    // error body can throw IOException.
                    if (!response.isSuccessful()) {
                        onLoadListFinish();
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only the view log and popular items from the response replace the cached
                        // home page data; every other cached field is kept. The result is saved,
                        // then copied into the adapters' own lists.
                        if (response.body().isSuccess()) {
                            HomeWebPageData homeWebPageData = response.body().getBody();
                            if (homeWebPageData != null) {
                                HomeWebPageData prevData = SnappyDBHelper.getHomeWebPageData();
                                prevData.setViewLogResultList(homeWebPageData.getViewLogResultList());
                                prevData.setPopularItem(homeWebPageData.getPopularItem());
                                SnappyDBHelper.saveHomeWebPageData(prevData);
                                mViewlogResultList.clear();
                                mViewlogResultList.addAll(prevData.getViewLogResultList());
                                mViewLogAdapter.notifyDataSetChanged();
                                mPopularItemList.clear();
                                mPopularItemList.addAll(prevData.getPopularItem());
                                mPopularItemAdapter.notifyDataSetChanged();
                            }
                            // onLoadListFinish is posted to the current thread's looper, so it
                            // runs after this callback returns and the adapters have been
                            // notified.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadListFinish();
                                }
                            });

                            // 當header回到最上方，gridview也移動到最上方
                            if (rl_header_content != null && gridView != null) {
                                // If the header is within 10 px of fully shown, the grid scrolls
                                // to the top; otherwise it goes to position 2, below the header
                                // views.
                                if (Math.abs(rl_header_content.getTranslationY()) < 10) {
                                    gridView.scrollTo(0,0);
                                } else {
                                    gridView.setSelection(2);
                                }
                            }
                        } else {
                            // The server reported a failure: each returned message is shown as a
                            // toast through the host's AlertDialogInterface.
                            onLoadListFinish();
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(final Call<ProtocolData.Message<HomeWebPageData>> call, final Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    // When detached, both the toast and onLoadListFinish are skipped, so the
                    // refresh spinner state is left as it was.
                    if (!isAdded()) {
                        return;
                    }
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    onLoadListFinish();
                }
            });
        }
    }

    /**
     * An empty marker interface: onAttach requires the host context to implement it, but it
     * declares no methods.
     */
    public interface FragmentHomeViewLogListener {

    }

}
