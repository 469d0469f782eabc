/*
 * Shows the user's auction entries as a paged list with a blank header, quick-return footers and
 * pull-to-refresh. The list is always filled from SnappyDBHelper by updateView. Network loads come
 * from load-more, refresh and bus events. They pass through getFavoriteMyAuctionList, which writes
 * pages of 20 rows into the database and then posts UpdateFavoriteMyAuctionDeleteEvent. This
 * fragment receives that event itself and redraws. mOffset and mIsLoadMoreing are shared by all
 * load paths: mOffset picks the page, and the flag stops a second load from starting while one is
 * running.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.FavoriteShopItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.GotoDeleteFavoriteMyAuctionFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoFavoriteSortFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadFavoriteMyAuctionListEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteMyAuctionDeleteEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSortOrderEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

/**
 * 我的參與競標列表
 */
public class FragmentFavoriteMyAuction extends BaseFragment {

    /**
     * Besides logging, TAG forms the callback name that recvRefreshNoNetworkEvent matches to retry
     * a load after the no-network alert.
     */
    private static final String TAG = FragmentFavoriteMyAuction.class.getSimpleName();
    /**
     * Set in onAttach from the host activity. It is also cast at runtime to
     * OnCommonInteractionListener and AlertDialogInterface, so the host must implement those
     * interfaces too.
     */
    private FragmentFavoriteMyAuctionListener mListener;
    private FavoriteShopItemAdapter mShopItemAdapter;

    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private LoadMoreListView listView;

    /**
     * Last list position reported by load-more. The page requested is mOffset / 20 + 1, so
     * positions 0 to 19 map to page 1 and 20 to 39 to page 2.
     */
    private int mOffset;
    /**
     * True while a request is running. Set by showLoadMoreProgress and doReloadList, and cleared
     * by onLoadListFinish and by the sort-order event.
     */
    private boolean mIsLoadMoreing;

    /**
     * Rows shown by the adapter. updateView refills this same instance from the database, and it
     * is saved to the instance state as JSON.
     */
    private ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> mMyAuctionDataList;
    private ConstAPI.FAVORITE_SORT_OPTION mSortOptionEnum;

    private LayoutInflater mInflater;

    private View progressBarFooter;
    /**
     * Empty view placed above the rows so the content starts below the parent's overlaid header.
     * Its scroll offset is reported to the parent.
     */
    private View mViewBlankHeader;
    /**
     * Quick-return listeners. The footer one slides the host's tab view and the option one slides
     * ll_option; both are fed from onListScrollListener.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerOption;

    /**
     * Both buttons only post navigation events on the main thread. The sort event carries the
     * current option so the sort screen can start from it.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_trashcan:
                    BusProvider.postOnMain(new GotoDeleteFavoriteMyAuctionFragmentEvent.EventBuilder().build());
                    break;
                case R.id.btn_sort:
                    BusProvider.postOnMain(new GotoFavoriteSortFragmentEvent.EventBuilder().setSortOption(mSortOptionEnum).build());
                    break;
            }
        }
    };

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore(int position) {

            // Here position is the list position that LoadMoreListView reports. A fetch only
            // happens when that position enters a different 20-row page than mOffset. For example,
            // mOffset 10 and position 25 give pages 1 and 2, so page 2 is requested. Position 15
            // stays on page 1, so only mOffset moves.
            int count = listView.getCount();
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s", mOffset, position, count);

            int curPage = mOffset/ 20 + 1;
            int nextPage = position/ 20 + 1;
            // Position 0 always requests page 1. Any load is skipped while mIsLoadMoreing is set,
            // and in that case mOffset is left unchanged so a later call can try again.
            if (position == 0 || curPage != nextPage) {
                if (!mIsLoadMoreing) {
                    mOffset = position;
                    showLoadMoreProgress();
                    getFavoriteMyAuctionList(getCurrentPage());
                }
            } else {
                mOffset = position;
            }
        }
    };

    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerOption.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // While the header row is first visible, -getTop() grows from 0 to the header height
            // as it scrolls off. After that the distance is pinned at the header height.
            int scrollDist = 0;
            if (firstVisibleItem == 0) {    //位於表格上半部
                //0 ~ -h
                scrollDist = -mViewBlankHeader.getTop();
            } else {                        //位於表格下半部
                //h ~ ...
                scrollDist = mViewBlankHeader.getHeight();
            }

            // The parent fragment must implement OnScrollListener, because the cast is not
            // checked.
            OnScrollListener parentListener = (OnScrollListener) getParentFragment();
            parentListener.onFragmentScroll(FragmentFavoriteMyAuction.this, scrollDist);

            //根據ListView的滑動量，去動他的標籤
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerOption.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            //將每次onscroll後的狀態保存起來
            saveFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            if (fragmentLink != null) {
                fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            }

        }
    };

    /**
     * The bundle must hold "header_height", which onCreateView reads to size the blank header.
     */
    public static FragmentFavoriteMyAuction newInstance(Bundle bundle) {
        FragmentFavoriteMyAuction fragment = new FragmentFavoriteMyAuction();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Optional link to the containing FragmentFavorite. It receives uncover calls and footer
     * translation updates when set.
     */
    private FragmentFavorite fragmentLink;
    public void setFragmentLink(FragmentFavorite fragFav) {
        fragmentLink = fragFav;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mOffset = savedInstanceState.getInt("mOffset", 0);
            mIsLoadMoreing = savedInstanceState.getBoolean("mIsLoadMoreing", false);
            // The TypeToken keeps the element type that erasure drops, so Gson rebuilds
            // MyAuctionData objects rather than maps.
            mMyAuctionDataList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mMyAuctionDataList"), new TypeToken<List<ProtocolData.MyAuctionDetail.MyAuctionData>>(){}.getType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putInt("mOffset", mOffset);
            savedInstanceState.putBoolean("mIsLoadMoreing", mIsLoadMoreing);
            // The list is stored as a JSON string because the Bundle holds no custom objects here.
            savedInstanceState.putString("mMyAuctionDataList", ProtocolData.getGson().toJson(mMyAuctionDataList));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //Init
        mOffset = 0;
        mIsLoadMoreing = false;
        mMyAuctionDataList = new ArrayList<>();
        // The sort option is stored in preferences as an index and mapped back to the enum.
        // recvUpdateFavoriteeSortOrderEvent writes it.
        mSortOptionEnum = ConstAPI.FAVORITE_SORT_OPTION.getSortTypeByIndex(MySharedPreferences.getFavoriteSort());
        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_favorite_shopitem_list, container, false);

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout)view.findViewById(R.id.rl_footer_progress);
        Animation anim_rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        View view_progress = rl_footer_progress.findViewById(R.id.tv_progress);
        view_progress.startAnimation(anim_rotate);
        // Starts with the empty area showing the spinner. updateView at the end of this method
        // switches it to either the list or the empty message.
        showEmptyViewOrLoading(true, true);

        view.findViewById(R.id.btn_sort).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_sort));
        view.findViewById(R.id.btn_trashcan).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_trashcan));

        listView = (LoadMoreListView)view.findViewById(R.id.list_view);
        // A trigger position of 20 matches the page size used in the request and in
        // getCurrentPage.
        listView.setLoadMoreTriggerPosition(20);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnListScrollListener(onListScrollListener);

        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // minFooterTranslation of one tab height lets the tab view slide fully out of sight.
        // mListener is already set here because onAttach runs before onCreateView.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        mScrollListenerOption = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(view.findViewById(R.id.ll_option))
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        //加入一個空的View當作Content的Blank Header
        Bundle bundle = getArguments();
        int headerHeight = bundle.getInt("header_height");
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        // Passing false makes the header row non-selectable, but it still counts as a list
        // position.
        listView.addHeaderView(mViewBlankHeader, null, false);

        RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
        // Only the top margin is replaced, so the empty or loading view appears below the header
        // rather than behind it.
        rel.setMargins(rel.leftMargin, headerHeight, rel.rightMargin, rel.bottomMargin);
        iv_empty_view.setLayoutParams(rel);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);
        // The refresh spinner travels from one reserved height above the header bottom to one
        // below it. For example, a header of 300 px with a reserved height of 40 px gives a range
        // from 260 to 340 px.
        int start = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int end = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, start, end);  //重要
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        // The adapter is given mMyAuctionDataList, which updateView refills in place before
        // calling notifyDataSetChanged.
        mShopItemAdapter = new FavoriteShopItemAdapter(getContext(), mMyAuctionDataList);
        listView.setAdapter(mShopItemAdapter);

        // Shows whatever rows the database already holds. This method itself requests nothing from
        // the network.
        updateView();
        return view;
    }

    @Override
    public void onFragmentUncover() {
        if (fragmentLink != null) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * Change view when re-drawing is necessary.
     */
    public void updateHeaderHeight(int headerHeight) {

        // A view's minimum height cannot shrink a header already in the list, so the old header is
        // removed and a new one is added at the new height.
        listView.removeHeaderView(mViewBlankHeader);
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        // This check passes only when the empty view's runtime class is RelativeLayout itself, not
        // a subclass.
        if(iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
            RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
            rel.setMargins(rel.leftMargin, headerHeight, rel.rightMargin, rel.bottomMargin);
            iv_empty_view.setLayoutParams(rel);
        }

        int start = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int end = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, start, end);  //重要
    }

    /////
    ///// UI Function Start
    /////

    private void updateView() {

        // Event handlers may call this while the fragment is detached, so nothing runs then. The
        // work is posted to the UI thread because adapter changes must happen there.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //Update My Auction List
                    mMyAuctionDataList.clear();
                    // Replaces the whole list with the database contents, so appended pages appear
                    // only after the database holds them.
                    mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionDataList());
                    mShopItemAdapter.notifyDataSetChanged();

                    //UI: 只有空或不空兩種可能，隱藏loading動畫
                    showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
                }
            });
        }
    }


    /**
     * 用途: 當沒有任何資料時，出現loading動畫或為空狀態
     * @param isShow 是否顯示空狀態
     * @param isLoading 是否仍在loading狀態
     */
    private void showEmptyViewOrLoading(boolean isShow, boolean isLoading) {
        // isShow hides or shows the whole empty area. isLoading picks what is shown inside it: the
        // rotating spinner or the empty message.
        iv_empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isLoading) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    /**
     * The page is 1-based: an mOffset of 0 or 19 gives page 1, and 40 gives page 3.
     */
    private int getCurrentPage() {
        return (mOffset/ 20) + 1;
    }

    private void showLoadMoreProgress() {
        try {
            // The flag is set first, so even if the view work below throws and is only logged, no
            // second load can start.
            mIsLoadMoreing = true;
            listView.removeFooterView(progressBarFooter);
            // A footer spinner is added only below existing rows. With an empty list, the full
            // empty area shows the spinner instead.
            if (!mMyAuctionDataList.isEmpty()) {
                progressBarFooter = mInflater.inflate(R.layout.common_footer_progress, listView, false);
                Animation anim_rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                View viewProgress = progressBarFooter.findViewById(R.id.tv_progress);
                viewProgress.startAnimation(anim_rotate);
                listView.addFooterView(progressBarFooter, null, false);
            }
            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), true);
        } catch (Exception err) {
            MyLog.e(TAG, "showLoadMoreProgress: %s", err);
        }
    }

    private void onLoadListFinish() {
        try {
            // Called on every end of a request, including no network, HTTP error, API error and
            // failure. It clears the flag and stops both spinners.
            mIsLoadMoreing = false;
            mySwipeRefreshLayout.setRefreshing(false);
            listView.removeFooterView(progressBarFooter);
            progressBarFooter = null;
            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
        } catch (Exception err) {
            MyLog.e(TAG, "onLoadListFinish: %s", err);
        }
    }

    /////
    ///// UI Function End
    /////

    private void doReloadList() {
        // Skipped while another load runs. Otherwise it restarts at page 1; the page-1 response
        // clears the stored rows before saving new ones.
        if (!mIsLoadMoreing) {
            mOffset = 0;
            mIsLoadMoreing = true;
            getFavoriteMyAuctionList(getCurrentPage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only FragmentFavoriteMyAuctionListener is checked here. The other interfaces used on
            // mListener fail later if they are missing.
            mListener = (FragmentFavoriteMyAuctionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentFavoriteMyAuctionListener.class.getSimpleName());
        }
        // Bus events are received from attach to detach, which can be before the view exists or
        // after it is gone.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }


    ////
    //// API Function Start
    ////

    private void getFavoriteMyAuctionList(final int page) {

        // Check Network
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG+"getFavoriteMyAuctionList", null, new CallbackBundle.BundleBuilder().putInt("page", page).build())) {

            // No network alert and callback
            onLoadListFinish();
            // isAvailable keeps the callback name and page so recvRefreshNoNetworkEvent can retry.
            // Here only the loading state is cleared.
            return;
        }

        // Requests the given page with 20 rows, using the current sort option as a string.
        DataPack.GetMyAuctionDetail getMyAuctionDetail = new DataPack.GetMyAuctionDetail(10, ConstAPI.FAVORITE_SORT_OPTION.getSortTypeString(mSortOptionEnum), page, 20);
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call = buy4uService.GetMyAuctionDetail(getMyAuctionDetail);
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.MyAuctionDetail>>() {

            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call, Response<ProtocolData.Message<ProtocolData.MyAuctionDetail>> response) {
                // A non-2xx reply clears the loading state first. The error body is shown only
                // while the fragment is still added, because getContext and getResources need it.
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
                    return;
                }

                // isSuccess is the API's own flag inside a successful HTTP reply.
                if (response.body().isSuccess()) {
                    ProtocolData.MyAuctionDetail myAuctionDetail = response.body().getBody();
                    if (myAuctionDetail != null) {
                        // 若是第一頁要先清空資料
                        if (page == 1) {
                            // This checks the page that was requested, not mOffset when the
                            // response arrives. Only a first-page result replaces the stored rows;
                            // later pages are appended.
                            SnappyDBHelper.clearAllMyAuctionDetailData();
                        }
                        // A null or empty page leaves the database as it is, apart from the page-1
                        // clear.
                        List<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataList = myAuctionDetail.getMyAuctionDataList();
                        if (myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                            for (ProtocolData.MyAuctionDetail.MyAuctionData auctionData : myAuctionDetail.getMyAuctionDataList()) {
                                SnappyDBHelper.saveMyAuctionDetail(auctionData);
                            }
                        }
                    }
                    // This fragment subscribes to this event too, so updateView reloads the list
                    // from the database after the save.
                    BusProvider.postOnMain(new UpdateFavoriteMyAuctionDeleteEvent.EventBuilder().build());
                    onLoadListFinish();
                } else {
                    // Each message from the API is shown as its own toast through the host
                    // activity.
                    onLoadListFinish();
                    List<String> msgList = response.body().getMessage();
                    for (String msg : msgList) {
                        ((AlertDialogInterface) mListener).showAlertToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call, Throwable t) {
                // The loading state is cleared even when the fragment is no longer added. Only the
                // toast needs the fragment attached.
                onLoadListFinish();
                MyLog.d(TAG, t.getMessage());
                if (!isAdded()) {
                    return;
                }
                toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
            }
        });
    }

    ////
    //// API Function End
    ////

    /////
    ///// Event Bus Start
    /////

    @Subscribe
    public void recvLogoutEvent(final LogoutEvent event) {
        // On logout, the list is redrawn from the database without a network call.
        updateView();
    }

    @Subscribe
    public void recvUpdateMyAuctionListViewEvent(final ReloadFavoriteMyAuctionListEvent event) {
        // Goes through doReloadList, so it is ignored while a load is running.
        doReloadList();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(final RefreshNoNetworkEvent event) {
        // Only retries posted for this method's callback name are handled. If the bundle has no
        // page, page 1 is used.
        if ((TAG + "getFavoriteMyAuctionList").equals(event.getCallbackFuncName())) {
            int page = event.getBundle().getInt("page", 1);
            getFavoriteMyAuctionList(page);
        }
    }

    @Subscribe
    public void recvUpdateFavoriteSellerDeleteEvent(final UpdateFavoriteMyAuctionDeleteEvent event) {
        // Also reached after each successful load in getFavoriteMyAuctionList, not only after
        // deletions.
        updateView();
    }

    @Subscribe
    public void recvUpdateLoginEvent(final UpdateLoginEvent event) {
        // Login reloads from page 1, but is skipped if a load is running.
        doReloadList();
    }

    @Subscribe
    public void recvUpdateFavoriteeSortOrderEvent(final UpdateFavoriteSortOrderEvent event) {
        mOffset = 0;
        // The flag is cleared so doReloadList cannot skip the reload under the new sort, even if a
        // request is still running.
        mIsLoadMoreing = false;
        mSortOptionEnum = event.getSortOption();
        MySharedPreferences.setFavoriteSort(ConstAPI.FAVORITE_SORT_OPTION.getIndexBySortType(mSortOptionEnum));
        doReloadList();
    }

    /////
    ///// Event Bus End
    /////

    public interface FragmentFavoriteMyAuctionListener {
    }
}
