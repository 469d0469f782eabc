/*
 * Shows product search results in a grid or a list that can be switched, loading more pages as the
 * user scrolls; a non-empty keyword runs a keyword search and an empty one lists products by
 * category. Every search goes through searchYProduct: the search key, pull-to-refresh, load-more,
 * network retries and bus events carrying a new sort option or a new query. searchYProduct claims
 * the page in mPreviousPage and hands replies to parseYahooProductResult. Both views are built
 * over the one mItemData list, and is_grid decides which view's empty view, spinners and load-more
 * listener showLoadMoreProgress, onLoadListFinish and switchDisplay touch. The favorite button
 * saves the current query as a search template, and scroll listeners drive a result counter and
 * two quick-return bars.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.HomeShopItemAdapter;
import tw.com.dalbevik.buy4u.adapter.SearchShopItemListAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.AddSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.AddSearchHistoryEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.FailUpdateItemWishEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAdvanceFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAutoCompleteFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchSortFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchSortOrderEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreGridView;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;

/**
 * Subscribes to the bus from onAttach until onDetach. The host context must implement
 * FragmentSearchResultListener, and mListener is also cast to OnCommonInteractionListener,
 * BusyInterface and AlertDialogInterface at each use, so a host lacking any of these fails with
 * ClassCastException at that call.
 */
public class FragmentSearchResult extends BaseFragment {
    /**
     * Besides tagging logs, TAG prefixes the callback names passed to isNetworkAvailable, and
     * recvRefreshNoNetworkEvent compares against those same prefixed names.
     */
    private static final String TAG = FragmentSearchResult.class.getSimpleName();
    private FragmentSearchResultListener mListener;
    /**
     * Query state for this screen. searchYProduct overwrites its text from et_looking_for on every
     * request and sets the page, member id and verification code just before sending.
     */
    DataPack.SearchYProduct searchQuery = new DataPack.SearchYProduct();
    private RelativeLayout iv_empty_view_grid, iv_empty_view_list;
    private View rl_toolbar, rl_favorite;
    private LayoutInflater mInflater;
    private LoadMoreGridView gridView;
    private LoadMoreListView listView;
    private HomeShopItemAdapter mHomeShopItemAdapter;
    private SearchShopItemListAdapter mSearchShopItemListAdapter;
    private View progressBarGridFooter, progressBarListFooter;
    private RelativeLayout rl_footer_progress_grid, rl_footer_progress_list;
    private View rl_number_bg;
    private TextView tv_number, tv_display_icon;
    /**
     * mTotalItem and mTotalPage are set only from a first-page reply. mTotalNumber is the position
     * of the last visible item and is shown in the counter.
     */
    private int mTotalItem, mTotalNumber, mTotalPage;
    /**
     * Highest page claimed so far, 0 before any request. searchYProduct refuses any page at or
     * below it, so duplicate load-more triggers for the same page are dropped.
     */
    private int mPreviousPage;

    /**
     * The single result list given to both adapters. It is cleared by a page-1 search and by any
     * reply whose return position is 1 or less; otherwise new items are appended to it.
     */
    ArrayList<ProtocolData.YahooProduct.ItemData> mItemData;
    /**
     * Quick-return listeners that slide the host's tab bar and this fragment's toolbar. The grid
     * and list scroll listeners forward every scroll event to both of them.
     */
    private QuickReturnListViewOnScrollListener mScrollListenerFooter, mScrollListenerBottom;

    private MySwipeRefreshLayout mySwipeRefreshLayoutGrid, mySwipeRefreshLayoutList;
    private EditText et_looking_for;

    public static FragmentSearchResult newInstance(Bundle args) {
        FragmentSearchResult fragment = new FragmentSearchResult();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null query or null categories leave the empty defaults in place. isFromHistory sets
     * fromHistoryCooldown, so the first successful reply does not post another search history
     * entry.
     */
    public static FragmentSearchResult newInstance(ArrayList<ProtocolData.YahooCategory> categories, DataPack.SearchYProduct searchQuery, boolean isFromHistory) {
        FragmentSearchResult fragment = new FragmentSearchResult();
        if (searchQuery != null) {
            fragment.searchQuery = searchQuery;
        }
        if (categories != null) {
            fragment.categories = categories;
        }
        fragment.fromHistoryCooldown = isFromHistory;
        return fragment;
    }

    boolean is_grid = false;
    protected ArrayList<ProtocolData.YahooCategory> categories = new ArrayList<>();
    /**
     * myFragmentId is the creation time joined with TAG. The sort and search receivers ignore
     * events that target any other id, so several result fragments can share the bus. lastKeyword
     * and lastCid hold the previous successful search for the history check.
     */
    private String lastKeyword = "", lastCid = "", myFragmentId = (System.currentTimeMillis() + TAG);
    /**
     * canSaveTemplate is false while the favorite star is active, that is, while the current query
     * matches a saved condition.
     */
    private boolean canSaveTemplate = true, fromHistoryCooldown = false;
    /**
     * Time of the last accepted touch on the search box, used for the one-second debounce below.
     */
    private long lastSearchBoxHit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);

        // The list exists before the adapters that receive it, so each new view starts from an
        // empty result set.
        mItemData = new ArrayList<>();
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        et_looking_for = (EditText) view.findViewById(R.id.et_looking_for);
        et_looking_for.setOnEditorActionListener(onEditorActionListener);
        // Puts the query supplied at creation into the search box.
        Utility.setTextSafety(et_looking_for, searchQuery.getQuery());

        rl_toolbar = view.findViewById(R.id.rl_toolbar);

        mySwipeRefreshLayoutGrid = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);
        // Pull-to-refresh restarts from page 1 in whichever mode is showing; the list layout below
        // does the same.
        mySwipeRefreshLayoutGrid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        mySwipeRefreshLayoutList = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_list);
        mySwipeRefreshLayoutList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        // The grid starts hidden because is_grid starts false, so list mode shows first.
        mySwipeRefreshLayoutGrid.setVisibility(View.GONE);
        gridView = (LoadMoreGridView) view.findViewById(R.id.grid_view);
        gridView.setLoadMoreTriggerPosition(10);
        gridView.setOnLoadMoreListener(loadMoreListener);
        gridView.setOnListScrollListener(onGridListScrollListener);

        // The grid footer spinner is added once, with no data and not selectable, and after that
        // it is only shown or hidden. The list footer is instead inflated and re-added by
        // showLoadMoreProgress.
        progressBarGridFooter = mInflater.inflate(R.layout.common_footer_progress, container, false);
        progressBarGridFooter.setVisibility(View.GONE);
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);// 动画文件
        View viewProgress = progressBarGridFooter.findViewById(R.id.tv_progress);
        viewProgress.startAnimation(animRotate);
        gridView.addFooterView(progressBarGridFooter, null, false);

        listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        listView.setLoadMoreTriggerPosition(10);
        listView.setOnLoadMoreListener(loadMoreListListener);
        listView.setOnListScrollListener(onListListScrollListener);

        // Each swipe layout holds its own empty view and centered spinner. They are looked up
        // inside that layout, so the views sharing an id in the two layouts stay separate.
        iv_empty_view_grid = (RelativeLayout) mySwipeRefreshLayoutGrid.findViewById(R.id.iv_empty_view);
        rl_footer_progress_grid = (RelativeLayout) mySwipeRefreshLayoutGrid.findViewById(R.id.rl_footer_progress);
        animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);// 动画文件
        viewProgress = rl_footer_progress_grid.findViewById(R.id.tv_progress);
        viewProgress.startAnimation(animRotate);

        iv_empty_view_list = (RelativeLayout) mySwipeRefreshLayoutList.findViewById(R.id.iv_empty_view);
        rl_footer_progress_list = (RelativeLayout) mySwipeRefreshLayoutList.findViewById(R.id.rl_footer_progress);
        animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);// 动画文件
        viewProgress = rl_footer_progress_list.findViewById(R.id.tv_progress);
        viewProgress.startAnimation(animRotate);

        // List mode opens showing the spinner, before any data has arrived.
        showEmptyViewOrLoading(true, true);

        // The sort, search, display and favorite buttons all go to onOneClick, which dispatches on
        // the view id and ignores repeated clicks.
        View btn_search = view.findViewById(R.id.btn_search);
        ViewUtility.buttonScaleEffect(btn_search);
        view.findViewById(R.id.btn_sort).setOnClickListener(onOneClick);
        View btn_sort = view.findViewById(R.id.btn_sort);
        ViewUtility.buttonScaleEffect(btn_sort);
        btn_sort.setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_search).setOnClickListener(onOneClick);
        btn_search = view.findViewById(R.id.btn_search);
        ViewUtility.buttonScaleEffect(btn_search);
        btn_search.setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_display).setOnClickListener(onOneClick);
        View btn_display = view.findViewById(R.id.btn_display);
        ViewUtility.buttonScaleEffect(btn_display);
        btn_display.setOnClickListener(onOneClick);
        // switchDisplay sets this icon's text to the mode the button will switch to next.
        tv_display_icon = (TextView) btn_display.findViewById(R.id.tv_icon);

        View btn_favorite = view.findViewById(R.id.btn_favorite);
        ViewUtility.buttonScaleEffect(btn_favorite);
        btn_favorite.setOnClickListener(onOneClick);
        rl_favorite = view.findViewById(R.id.rl_favorite);

        // Both adapters are built over the same mItemData instance. Changes to the list are
        // therefore followed only by notifyDataSetChanged on the adapter that is showing.
        mHomeShopItemAdapter = new HomeShopItemAdapter(getContext(), mItemData);
        mSearchShopItemListAdapter = new SearchShopItemListAdapter(getContext(), mItemData);

        gridView.setAdapter(mHomeShopItemAdapter);
        listView.setAdapter(mSearchShopItemListAdapter);

        // Both quick-return bars use the tab height as their translation range. The tab view comes
        // from the host, so mListener must already be set by onAttach.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER).footer(((OnCommonInteractionListener) mListener).getTabView()).minFooterTranslation(footerHeight).isSnappable(true).build();
        mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER).footer(rl_toolbar).minFooterTranslation(footerHeight).isSnappable(true).build();

        rl_number_bg = view.findViewById(R.id.rl_number_bg);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        // Placeholder counter until the first scroll callback fills in real numbers.
        tv_number.setText("0/0");

        updateView();
        // Puts the toolbar and tab bar back at the offset saved during earlier scrolling.
        onFragmentUncover();

        et_looking_for.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN counts, and at most once per 1000 ms, so one tap posts one
                // GotoSearchAutoCompleteFragmentEvent carrying the current text. Example: a tap is
                // accepted at 5000 ms; one at 5600 ms is ignored; one at 6001 ms is accepted.
                if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() > (lastSearchBoxHit + 1000)) {
                    lastSearchBoxHit = System.currentTimeMillis();
                    BusProvider.postOnMain(new GotoSearchAutoCompleteFragmentEvent.EventBuilder().setQuery(et_looking_for.getText().toString()).build());
                }
                // Returning true consumes every touch, so the field itself does not process it.
                return true;
            }
        });

        return view;
    }

    /**
     * Applies the last recorded mFooterTabTranslationY to the host's tab bar and to the toolbar.
     * Any exception is only printed.
     */
    @Override
    public void onFragmentUncover() {
        try {
            ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(mFooterTabTranslationY);
            rl_toolbar.setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateView() {
        // Does nothing unless the fragment is added and has an activity; otherwise it posts its
        // runnable to the UI thread.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Derives the page from mOffset at 20 items per page: offset 0 gives page 1 and offset 40
     * gives page 3. Callers here reset mOffset to 0 first, so they always ask for page 1.
     */
    protected int getCurrentPage() {
        return (mOffset / 20) + 1;
    }

    protected int mOffset;

    /**
     * Works only on the current mode's views and always hides the other mode's empty view. isShow
     * shows or hides the empty view. showLoadingProgress picks its content: the spinner
     * rl_footer_progress when true, the empty message rl_empty when false.
     */
    private void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        if (is_grid) {
            iv_empty_view_list.setVisibility(View.GONE);
            iv_empty_view_grid.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (showLoadingProgress) {
                iv_empty_view_grid.findViewById(R.id.rl_empty).setVisibility(View.GONE);
                rl_footer_progress_grid.setVisibility(View.VISIBLE);
            } else {
                iv_empty_view_grid.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
                rl_footer_progress_grid.setVisibility(View.GONE);
            }
        } else {
            iv_empty_view_grid.setVisibility(View.GONE);
            iv_empty_view_list.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (showLoadingProgress) {
                iv_empty_view_list.findViewById(R.id.rl_empty).setVisibility(View.GONE);
                rl_footer_progress_list.setVisibility(View.VISIBLE);
            } else {
                iv_empty_view_list.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
                rl_footer_progress_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs before each request. With no items loaded, only the full-area spinner shows; with
     * items, a footer spinner appears below them. Exceptions are logged, not thrown.
     */
    private void showLoadMoreProgress() {
        try {
            if (is_grid) {
                progressBarGridFooter.setVisibility(mItemData.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                // Removes any earlier list footer before adding a new one, so repeated calls leave
                // at most one.
                listView.removeFooterView(progressBarListFooter);
                if (!mItemData.isEmpty()) {
                    progressBarListFooter = mInflater.inflate(R.layout.common_footer_progress, listView, false);
                    Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);// 动画文件
                    View viewProgress = progressBarListFooter.findViewById(R.id.tv_progress);
                    viewProgress.startAnimation(animRotate);
                    listView.addFooterView(progressBarListFooter, null, false);
                }
            }
            showEmptyViewOrLoading(mItemData.isEmpty(), true);
        } catch (Exception e) {
            MyLog.e(TAG, "showLoadMoreProgress: %s", e);
        }
    }

    /**
     * Shared end of every request path, success or failure. It stops the refresh indicator,
     * reattaches the load-more listener that doReloadList removed, removes the footer spinner, and
     * shows the empty message when nothing is loaded.
     */
    private void onLoadListFinish() {
        try {
            if (is_grid) {
                mySwipeRefreshLayoutGrid.setRefreshing(false);
                gridView.setOnLoadMoreListener(loadMoreListener);
                progressBarGridFooter.setVisibility(View.GONE);
            } else {
                mySwipeRefreshLayoutList.setRefreshing(false);
                listView.setOnLoadMoreListener(loadMoreListListener);
                listView.removeFooterView(progressBarListFooter);
                // Clearing the reference means the next showLoadMoreProgress starts with no list
                // footer.
                progressBarListFooter = null;
            }
            showEmptyViewOrLoading(mItemData.isEmpty(), false);
        } catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    /**
     * Resets paging so that page 1 passes the guard in searchYProduct. It also detaches load-more
     * during the refresh, so scrolling cannot queue page 2 until onLoadListFinish reattaches it.
     */
    private void doReloadList() {
        mOffset = 0;
        mPreviousPage = 0;
        if (is_grid) {
            mySwipeRefreshLayoutGrid.setRefreshing(true);
            gridView.setOnLoadMoreListener(null);
        } else {
            mySwipeRefreshLayoutList.setRefreshing(true);
            listView.setOnLoadMoreListener(null);
        }
        searchYProduct(1);
    }

    /**
     * Releases a page claimed by searchYProduct after its request failed, but only if no later
     * page was claimed meanwhile. Example: after requesting page 3, mPreviousPage is 3; a failure
     * sets it to 2, so the next load-more asks for page 3 again. If page 4 had already been
     * claimed, rolling back 3 changes nothing.
     */
    private void rollbackPage(int page) {
        if (mPreviousPage == page) {
            mPreviousPage = page - 1;
        }
    }

    /**
     * Each view has its own listener, which ignores triggers while the other mode is active. Both
     * ask for the page after mPreviousPage rather than the nextPage value the view passes in.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int nextPage) {
            if (is_grid) {
                searchYProduct(mPreviousPage + 1);
            }
        }
    };

    OnLoadMoreListener loadMoreListListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int nextPage) {
            if (!is_grid) {
                searchYProduct(mPreviousPage + 1);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Stores the host as mListener and rethrows a failed cast with a message naming the
            // required interface.
            mListener = (FragmentSearchResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement "
                    + FragmentSearchResultListener.class.getSimpleName());
        }
        // Registering here means bus events can arrive before onCreateView has built the views.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Unregisters before detaching, so no bus events reach a detached fragment.
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvUpdateSortOrderEvent(UpdateSearchSortOrderEvent event) {
        // Ignores sort changes meant for another result fragment.
        if (!TextUtils.equals(event.getTargetFragmentId(), myFragmentId)) {
            MyLog.e(TAG, "sort order tag not match, " + myFragmentId + " vs " + event.getTargetFragmentId());
            return;
        }
        // Applies the new sort option and restarts from page 1. Unlike doReloadList, it leaves the
        // load-more listeners attached.
        searchQuery.setSearchSortOption(event.getSearchSortOption());
        mOffset = 0;
        mPreviousPage = 0;
        searchYProduct(getCurrentPage());
    }

    @Subscribe
    public void recvUpdateSearchResultFragmentEvent(UpdateSearchResultFragmentEvent event) {
        if (!TextUtils.equals(event.getTargetFragmentId(), myFragmentId)) {
            MyLog.e(TAG, "search result tag not match, " + myFragmentId + " vs " + event.getTargetFragmentId());
            return;
        }
        // Takes the query and categories from the event and writes the keyword into the box.
        // Writing the box matters because searchYProduct copies the box text back into the query
        // before sending.
        searchQuery = event.getSearchQuery();
        categories = event.getCategories();
        Utility.setTextSafety(et_looking_for, event.getSearchQuery().getQuery());
        mOffset = 0;
        mPreviousPage = 0;
        searchYProduct(getCurrentPage());
    }

    @Subscribe
    public void recvFailUpdateItemWishEvent(FailUpdateItemWishEvent event) {
        // Sets the in-wishlist flag to 1 or 0, following IsAddWishlist, on every loaded item whose
        // auction id equals the event's product id. It then refreshes only the adapter that is
        // showing.
        if (mItemData.isEmpty()) {
            return;
        }
        for (ProtocolData.YahooProduct.ItemData itemData : mItemData) {
            if (itemData.getAuctionID().equals(event.getPID())) {
                itemData.setInWishlist(event.IsAddWishlist() ? 1 : 0);
            }
        }
        if (is_grid) {
            mHomeShopItemAdapter.notifyDataSetChanged();
        } else {
            mSearchShopItemListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Retries whichever action was blocked by a missing network, found by the callback name
        // given to isNetworkAvailable. A search retry reuses the page stored under nowPage,
        // defaulting to 1. That page passes the guard because searchYProduct released it when the
        // network check failed.
        if ((TAG + "doSaveTemplate").equals(event.getCallbackFuncName())) {
            doSaveTemplate();
        } else if ((TAG + "searchYProduct").equals(event.getCallbackFuncName())) {
            searchYProduct(event.getBundle().getInt("nowPage", 1));
        }
    }

    /**
     * Checks, in order, that the current query is not already saved, that fewer than 20 conditions
     * are stored, and that the network is available. Only then does it show a non-cancelable
     * naming dialog, whose choice hides the keyboard and calls doRealSaveTemplate. A failed
     * network check registers this method for retry.
     */
    public void doSaveTemplate() {
        if (!canSaveTemplate) {
            return;
        }
        if (SnappyDBHelper.getSearchConditionList().size() >= 20) {
            if (isAdded() && getActivity() != null) {
                // The same limit, 20, is the number formatted into the warning text.
                String msg = String.format(getResources().getString(R.string.page_search_template_error_full), 20);
                ((AlertDialogInterface) mListener).showAlertToast(msg);
            }
            return;
        }

        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doSaveTemplate")) {
            return;
        }

        DialogSaveSearchCondition dialogFragment = DialogSaveSearchCondition.newInstance(searchQuery.getQuery());
        dialogFragment.setDialogListener(new DialogSaveSearchCondition.OnDialogSaveSearchConditionListener() {
            @Override
            public void onNameChoose(String new_name) {
                ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                doRealSaveTemplate(new_name);
            }
        });
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Sends the current query with the chosen name and its verification code to create a saved
     * condition, with a progress dialog shown during the call. It returns early when the fragment
     * is not attached.
     */
    public void doRealSaveTemplate(String name) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        DataPack.CreateSearchcon searchCon = new DataPack.CreateSearchcon(searchQuery);
        searchCon.setName(name);
        searchCon.calcVerificationCode();
        ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> call = buy4uService.CreateSearchcon(searchCon);
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> call, Response<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> response) {
                // HTTP success and the body's success flag are checked separately. Only both
                // together post AddSearchConditionEvent and activate the star, which blocks a
                // second save of the same query.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        ((BusyInterface) mListener).dismissProgressDialog(200L);
                        BusProvider.postOnMain(new AddSearchConditionEvent.EventBuilder().build());
                        if (isAdded() && getActivity() != null) {
                            ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.page_search_template_message_ok));
                        }
                        changeFavoriteStar(true);
                    } else {
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                } else {
                    ((BusyInterface) mListener).dismissProgressDialog(0L);
                    try {
                        // Resources are read only while attached, because the reply may arrive
                        // after the fragment has left its activity.
                        if (isAdded() && getActivity() != null) {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
                if (isAdded() && getActivity() != null) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
                ((BusyInterface) mListener).dismissProgressDialog(0L);
            }
        });
    }

    public void switchDisplay() {
        // Switching is refused during a refresh, so the listener reattached by onLoadListFinish
        // always belongs to the mode that started the load.
        if (mySwipeRefreshLayoutGrid.isRefreshing() || mySwipeRefreshLayoutList.isRefreshing()) {
            return;
        }

        if (is_grid) {
            mySwipeRefreshLayoutGrid.setVisibility(View.GONE);
            mySwipeRefreshLayoutList.setVisibility(View.VISIBLE);
            // The icon shows the mode the next press would switch to.
            tv_display_icon.setText(getResources().getString(R.string.ic_th_large));
        } else {
            mySwipeRefreshLayoutGrid.setVisibility(View.VISIBLE);
            mySwipeRefreshLayoutList.setVisibility(View.GONE);
            tv_display_icon.setText(getResources().getString(R.string.ic_th_list));
        }
        is_grid = !is_grid;
        // Only the adapter of the newly shown view is notified, because changes made while the
        // other mode was active refreshed only the other adapter.
        if (is_grid) {
            mHomeShopItemAdapter.notifyDataSetChanged();
        } else {
            mSearchShopItemListAdapter.notifyDataSetChanged();
        }
        if (mItemData.isEmpty()) {
            showEmptyViewOrLoading(true, false);
        } else {
            showEmptyViewOrLoading(false, false);
        }
    }

    /**
     * An active star marks the current query as saved and disables saving; an inactive star
     * re-enables it.
     */
    private void changeFavoriteStar(boolean isActive) {
        if (!isActive) {
            rl_favorite.setBackgroundResource(R.drawable.selector_button_rect_cccfb1);
        } else {
            rl_favorite.setBackgroundResource(R.drawable.selector_button_rect_44619d);
        }
        canSaveTemplate = !isActive;
    }

    protected void searchYProduct(int nowPage) {
        // Rejects pages at or below mPreviousPage and, once mTotalPage is known and non-zero,
        // pages beyond it. Example: with 3 pages known and mPreviousPage at 3, a request for page
        // 4 is dropped. The page is claimed before sending and released on every failure path.
        if (nowPage <= mPreviousPage || (nowPage > mTotalPage && mTotalPage != 0)) {
            return;
        }
        mPreviousPage = nowPage;
        final int requestedPage = nowPage;

        // When the network is missing, the page is stored in the callback bundle for the retry in
        // recvRefreshNoNetworkEvent. The claim is then released and the loading state ended.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "searchYProduct", null, new CallbackBundle.BundleBuilder().putInt("nowPage", nowPage).build())) {
            rollbackPage(requestedPage);
            onLoadListFinish();
            return;
        }

        // The keyword always comes from the box, so text typed but not submitted also goes into
        // load-more requests.
        searchQuery.setQuery(et_looking_for.getText().toString());
        searchQuery.setPage(nowPage);
        searchQuery.setMemberId(MySharedPreferences.getMemberId());
        searchQuery.calcVerificationCode();

        // For page 1, the star is set by comparing the query with every saved condition. Old items
        // are cleared so the full-area spinner shows over an empty list.
        if (nowPage <= 1) {
            ArrayList<ProtocolData.SearchConditionData> searchCond = SnappyDBHelper.getSearchConditionList();
            ProtocolData.SearchConditionData mySearchQueryCond = new ProtocolData.SearchConditionData(searchQuery);
            changeFavoriteStar(false);
            for (ProtocolData.SearchConditionData solo : searchCond) {
                if (mySearchQueryCond.equals(solo)) {
                    changeFavoriteStar(true);
                }
            }
            mItemData.clear();
        }

        showLoadMoreProgress();
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.YahooProduct>> call;
        // A non-empty keyword uses the keyword search; an empty keyword lists products by category
        // through a request converted from the same query.
        if (!TextUtils.isEmpty(searchQuery.getQuery())) {
            call = buy4uService.searchYProduct(searchQuery);
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.YahooProduct>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.YahooProduct>> call, Response<ProtocolData.Message<ProtocolData.YahooProduct>> response) {
                    if (response.isSuccessful()) {
                        // A body that reports failure still goes to parseYahooProductResult, which
                        // shows its messages. The page is released first so it can be requested
                        // again.
                        if (!response.body().isSuccess()) {
                            rollbackPage(requestedPage);
                        }
                        parseYahooProductResult(response.body(), response);
                    } else {
                        // An HTTP error releases the page, ends loading and shows the error body
                        // as a message.
                        rollbackPage(requestedPage);
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        onLoadListFinish();
                        try {
                            if (isAdded() && getActivity() != null) {
                                toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.YahooProduct>> call, Throwable t) {
                    ((BusyInterface) mListener).dismissProgressDialog(0L);
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded() && getActivity() != null) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    rollbackPage(requestedPage);
                    onLoadListFinish();
                }
            });
        } else {
            // Category listing, with the same success, error and failure handling as the keyword
            // branch above.
            call = buy4uService.ListYProductByCid(SearchYProductBuilder.convertToListYProductByCid(searchQuery));
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.YahooProduct>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.YahooProduct>> call, Response<ProtocolData.Message<ProtocolData.YahooProduct>> response) {
                    if (response.isSuccessful()) {
                        if (!response.body().isSuccess()) {
                            rollbackPage(requestedPage);
                        }
                        parseYahooProductResult(response.body(), response);
                    } else {
                        rollbackPage(requestedPage);
                        ((BusyInterface) mListener).dismissProgressDialog(0L);
                        onLoadListFinish();
                        try {
                            if (isAdded() && getActivity() != null) {
                                toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.YahooProduct>> call, Throwable t) {
                    ((BusyInterface) mListener).dismissProgressDialog(0L);
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded() && getActivity() != null) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    rollbackPage(requestedPage);
                    onLoadListFinish();
                }
            });
        }
    }

    /**
     * Handles a reply from either endpoint. On success it records search history, resets the
     * totals on the first page and appends the items; on failure it shows every message from the
     * body. Both paths end in onLoadListFinish.
     */
    private void parseYahooProductResult(ProtocolData.Message<ProtocolData.YahooProduct> data, Response response) {
        ((BusyInterface) mListener).dismissProgressDialog(0L);
        if (data.isSuccess()) {
            ProtocolData.YahooProduct yahooProduct = data.getBody();
            searchQuery.setCategoryBreadcrumb(categories);
            // Posts a history entry only when the keyword or category differs from the last
            // successful search and the search was not just opened from history. The cooldown is
            // cleared after one successful reply.
            if ((!lastKeyword.equals(searchQuery.getQuery()) || !lastCid.equals(searchQuery.getCID())) && !fromHistoryCooldown) {
                BusProvider.postOnMain(new AddSearchHistoryEvent.EventBuilder().setKeyword(searchQuery.getQuery()).setSearchHistoryData(new ProtocolData.SearchHistoryData(searchQuery)).build());
            }
            lastKeyword = searchQuery.getQuery();
            lastCid = searchQuery.getCID();
            fromHistoryCooldown = false;
            if (yahooProduct == null) {
                ((BusyInterface) mListener).dismissProgressDialog(200L);
            } else {
                List<ProtocolData.YahooProduct.ItemData> itemDataList = yahooProduct.getItemDataList();
                if (itemDataList != null) {
                    // A return position of 1 or less marks the first page: the list is cleared
                    // again and the page count is rounded up. Example: 45 items at 20 per page
                    // gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages; 40 items gives exactly 2. A
                    // total of 0 leaves mTotalPage unchanged.
                    if (yahooProduct.getReturnPosition() <= 1) {
                        mItemData.clear();
                        mTotalItem = yahooProduct.getTotal();
                        if (mTotalItem > 0) {
                            if ((mTotalItem % yahooProduct.getReturnNumber()) == 0) {
                                mTotalPage = mTotalItem / yahooProduct.getReturnNumber();
                            } else {
                                mTotalPage = (mTotalItem / yahooProduct.getReturnNumber()) + 1;
                            }
                        }
                    }
                    // Later pages are appended after earlier ones, in the order the replies
                    // arrive.
                    mItemData.addAll(itemDataList);
                    if (is_grid) {
                        mHomeShopItemAdapter.notifyDataSetChanged();
                    } else {
                        mSearchShopItemListAdapter.notifyDataSetChanged();
                    }
                }
                ((BusyInterface) mListener).dismissProgressDialog(200L);
            }
        } else {
            ((BusyInterface) mListener).dismissProgressDialog(0L);
            List<String> msgList = data.getMessage();
            for (String msg : msgList) {
                ((AlertDialogInterface) mListener).showAlertToast(msg);
            }
        }
        onLoadListFinish();
    }

    /**
     * Shows every message in the reply as a toast, whether or not it reports success, then ends
     * the loading state.
     */
    private void parseSellerYahooProductResult(ProtocolData.Message<ProtocolData.SellerYahooProduct> data, Response response) {
        if (data.isSuccess()) {
        }
        ((BusyInterface) mListener).dismissProgressDialog(0L);
        List<String> msgList = data.getMessage();
        for (String msg : msgList) {
            ((AlertDialogInterface) mListener).showAlertToast(msg);
        }
        onLoadListFinish();
    }

    /**
     * Only logs the clicked position and id.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyLog.d(TAG, "position=%s, id=%s", position, id);
        }
    };

    /**
     * Drives the quick-return bars and the counter for the grid.
     */
    LoadMoreGridView.OnListScrollListener onGridListScrollListener = new LoadMoreGridView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
            // The counter badge is lighter and more transparent when idle, and darker while
            // scrolling.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_989898);
                rl_number_bg.setAlpha(0.5f);
            } else {
                rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_464646);
                rl_number_bg.setAlpha(0.8f);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The counter shows the number of items up to the last visible one, minus header
            // cells. A grid header fills a whole row, so the header count is multiplied by the
            // column count. Example: first visible 4 and 6 visible with no headers gives 10,
            // capped at mTotalItem.
            mTotalNumber = firstVisibleItem + visibleItemCount;
            int headerCount = gridView.getHeaderViewCount() * gridView.getNumColumns();
            mTotalNumber = mTotalNumber - headerCount;
            if (mTotalNumber > mTotalItem) {
                mTotalNumber = mTotalItem;
            }
            if (isAdded() && getActivity() != null) {
                tv_number.setText(getResources().getString(R.string.page_search_result_counter, mTotalNumber, mTotalItem));
            }
            // Stored so that onFragmentUncover can restore both bars to this offset.
            mFooterTabTranslationY = rl_toolbar.getTranslationY();
        }
    };

    LoadMoreListView.OnListScrollListener onListListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_989898);
                rl_number_bg.setAlpha(0.5f);
            } else {
                rl_number_bg.setBackgroundResource(R.drawable.shape_corner_solid_464646);
                rl_number_bg.setAlpha(0.8f);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The list caps at the number of loaded rows instead of mTotalItem, so the footer
            // spinner row is never counted. Example: 21 rows including 1 footer, with first
            // visible 15 and 7 visible, gives 22, which is capped to 20.
            mTotalNumber = firstVisibleItem + visibleItemCount;
            int headerCount = listView.getHeaderViewsCount();
            mTotalNumber = mTotalNumber - headerCount;
            int footerCount = listView.getFooterViewsCount();
            int realCount = totalItemCount - headerCount - footerCount;
            if (mTotalNumber > realCount) {
                mTotalNumber = realCount;
            }
            if (isAdded() && getActivity() != null) {
                tv_number.setText(getResources().getString(R.string.page_search_result_counter, mTotalNumber, mTotalItem));
            }
            mFooterTabTranslationY = rl_toolbar.getTranslationY();
        }
    };

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            switch (view.getId()) {
                // Sends the current sort option with this fragment's id, the id that
                // recvUpdateSortOrderEvent requires.
                case R.id.btn_sort:
                    BusProvider.postOnMain(new GotoSearchSortFragmentEvent.EventBuilder()
                            .setTargetFragmentId(myFragmentId)
                            .setSearchSortOption(searchQuery.getSearchSortOption())
                            .build());
                    break;
                case R.id.btn_search:
                    // Opens the advanced search in edit mode with the current query and
                    // categories, targeted back at this fragment.
                    BusProvider.postOnMain(new GotoSearchAdvanceFragmentEvent.EventBuilder()
                            .setSearchQuery(searchQuery)
                            .setCategories(categories)
                            .setPageOption(ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.EDIT_SEARCH)
                            .setTargetFragmentId(myFragmentId)
                            .build());
                    break;
                case R.id.btn_favorite:
                    // Saving a template needs a logged-in member; otherwise a login prompt is
                    // posted.
                    boolean isLogin = MySharedPreferences.isLogin();
                    if (!isLogin) {
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                    } else {
                        doSaveTemplate();
                    }
                    break;
                case R.id.btn_display:
                    switchDisplay();
                    break;
            }
        }
    };

    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView pTextView, int pI, KeyEvent pKeyEvent) {
            boolean isHandle = false;
            // Only the search action is handled: it clears focus, hides the keyboard and reloads
            // from page 1. Other actions return false, leaving them to default handling.
            if (pI == EditorInfo.IME_ACTION_SEARCH) {
                et_looking_for.clearFocus();
                ((OnCommonInteractionListener) mListener).hideSoftKeyboard();
                doReloadList();
                isHandle = true;
            }
            return isHandle;
        }
    };

    /**
     * Empty interface the host must implement; onAttach enforces this with a cast.
     */
    public interface FragmentSearchResultListener {}
}
