/*
 * Shows a list of auction bid entries that are fetched from the Buy4u service page by page, stored
 * in SnappyDB, and redrawn from that store. Swipe-to-refresh, login and reload events reset the
 * offset, clear the stored bid data and request page 1. The load-more listener requests the page
 * that holds a newly reported position. Each successful response saves its items, then updateView
 * rebuilds the adapter list from the whole stored list on the UI thread, and onLoadListFinish
 * hides the progress indicators. The fragment joins the event bus in onAttach, leaves it in
 * onDetach, and passes scroll offsets to the parent fragment and the linked FragmentGavel.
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
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.GavelBidItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadFavoriteMyAuctionListEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

public class FragmentGavelBid extends BaseFragment{
    private static final String TAG = FragmentGavelBid.class.getSimpleName();

    private FragmentGavelBidListener mListener;

    /**
     * Last list position reported by the load-more listener; the page number is derived from it
     * with 20 items per page, so an offset of 45 gives page 3.
     */
    private int mOffset;

    /**
     * Backing list shared with the adapter; it is refilled in place with clear and addAll, so
     * replacing the reference would leave the adapter showing a stale list.
     */
    private ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> mMyAuctionDataList;
    private GavelBidItemAdapter mItemAdapter;
    private LoadMoreListView listView;

    QuickReturnListViewOnScrollListener mScrollListenerFooter;

    private View mViewBlankHeader;
    /**
     * Optional partner fragment; every use checks it for null first.
     */
    private FragmentGavel fragmentLink;
    private RelativeLayout iv_empty_view, rl_footer_progress;

    /**
     * Kept so showLoadMoreProgress can inflate the footer after onCreateView has returned.
     */
    private LayoutInflater mInflater;
    /**
     * Load-more footer currently attached to the list, or null when none is attached.
     */
    private View progressBarFooter;

    private MySwipeRefreshLayout mySwipeRefreshLayout;

    public static FragmentGavelBid newInstance(Bundle bundle) {
        FragmentGavelBid fragment = new FragmentGavelBid();
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentGavelBid() {
    }

    public void setFragmentLink(FragmentGavel frag){
        this.fragmentLink=frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_gavel_bid_list, container, false);
        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);

        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(animRotate);

        // Starts in the loading state: the empty container is visible with its message hidden and
        // the spinner shown until the first load finishes.
        showEmptyViewOrLoading(true, true);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        listView.setLoadMoreTriggerPosition(20);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnListScrollListener(onListScrollListener);

        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // The footer that hides and returns is the host's tab view, so the host must also
        // implement OnCommonInteractionListener; it slides by one tab height and snaps to a shown
        // or hidden state.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        // The "header_height" argument is required; a blank header of that height reserves the
        // space the parent's header covers, and it is not selectable.
        final int headerHeight = getArguments().getInt("header_height");
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        // The empty view is pushed down by the same header height so it is not hidden under that
        // header.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
        params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
        iv_empty_view.setLayoutParams(params);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);
        // set progress view offset considering header and tab height
        int swipeTopHeight = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int swipeEndHeight = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });


        // The list starts empty and is filled only by updateView.
        mMyAuctionDataList = new ArrayList<>();
        mItemAdapter = new GavelBidItemAdapter(getContext(), mMyAuctionDataList);
        listView.setAdapter(mItemAdapter);

        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setClipToPadding(false);
        // Bottom padding with clipToPadding off lets the last rows scroll clear of the footer
        // area.
        listView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.common_footer_margin_bottom));

        return view;
    }

    @Override
    public void onFragmentUncover() {
        if(fragmentLink!=null)fragmentLink.onFragmentUncover();
    }

    /**
     * Rebuilds the blank header at the new height and moves the empty view and spinner offsets to
     * match; it needs listView, so it must run after onCreateView.
     */
    public void updateHeaderHeight(final int headerHeight) {
        listView.removeHeaderView(mViewBlankHeader);
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        // The margin is updated only when the empty view's runtime class is RelativeLayout itself
        // or a superclass of it, so a subclass instance skips this step.
        if (iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
            params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
            iv_empty_view.setLayoutParams(params);
        }

        int swipeTopHeight = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int swipeEndHeight = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
    }

    /**
     * Shows the full stored list rather than appending the latest page, so the rows on screen
     * always equal the SnappyDB contents. It returns silently when detached and posts the work to
     * the UI thread, so it can be called from any thread.
     */
    private void updateView() {
        if (getActivity() == null || !isAdded())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMyAuctionDataList.clear();
                mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionItemBidList());
                mItemAdapter.notifyDataSetChanged();

                showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
            }
        });
    }

    /**
     * On logout the view is only redrawn from the store, with no network call.
     */
    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        updateView();
    }

    @Subscribe
    public void recvUpdateMyAuctionListViewEvent(ReloadFavoriteMyAuctionListEvent event) {
        doReloadList();
    }

    /**
     * Loads only when a position crosses into a new page or is 0. With mOffset 15 and position 25,
     * pages 1 and 2 differ, so page 2 is requested. Position 18 stays on page 1 and is only
     * recorded.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        public void onLoadMore(int position) {
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s", mOffset, position, listView.getCount());

            int curPage = mOffset / 20 + 1;
            int nextPage = position / 20 + 1;
            if (position == 0 || curPage != nextPage)
            {
                mOffset = position;
                showLoadMoreProgress();
                getMyAuctionList(getCurrentPage());
            }
            else
                mOffset = position;
        }
    };

    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Header scroll amount for the parent: while the header is the first visible row this
            // is its negated top, which runs from 0 up to its height; after that it is the full
            // height. The parent fragment must implement OnScrollListener.
            int i;
            if(firstVisibleItem == 0)
                i = -mViewBlankHeader.getTop();
            else
                i = mViewBlankHeader.getHeight();

            ((OnScrollListener) getParentFragment()).onFragmentScroll(FragmentGavelBid.this, i);

            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            // Records the tab view's translation here and in the linked fragment after the
            // quick-return listener has moved it.
            saveFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            if(fragmentLink!=null)fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
        }
    };

    /**
     * isShow toggles the whole empty container, and showLoadingProgress picks whether the spinner
     * or the empty message shows inside it; (true, true) means loading with no rows yet.
     */
    private void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        iv_empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (showLoadingProgress) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        }
        else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    /**
     * One-based page: offsets 0 to 19 give page 1, and offsets 20 to 39 give page 2.
     */
    private int getCurrentPage() {
        return (mOffset / 20) + 1;
    }

    /**
     * Any earlier footer is removed first, so at most one is attached. A footer spinner is added
     * only when rows exist; with no rows, the empty container shows the spinner instead. Errors
     * are logged, not thrown.
     */
    private void showLoadMoreProgress() {
        try {
            listView.removeFooterView(progressBarFooter);

            if (!mMyAuctionDataList.isEmpty()) {
                progressBarFooter = mInflater.inflate(R.layout.common_footer_progress, listView, false);
                Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                View viewProgress = progressBarFooter.findViewById(R.id.tv_progress);
                viewProgress.startAnimation(animRotate);

                listView.addFooterView(progressBarFooter, null, false);
            }

            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), true);
        }
        catch (Exception e) {
            MyLog.e(TAG, "showLoadMoreProgress: %s", e);
        }
    }

    private void onLoadListFinish() {
        // Stop refreshing and remove the load-more progress bar
        try {
            // Runs on every outcome, so both the pull spinner and the footer spinner stop even
            // when the request fails.
            mySwipeRefreshLayout.setRefreshing(false);

            listView.removeFooterView(progressBarFooter);
            progressBarFooter = null;

            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
        }
        catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    /**
     * The offset is reset before the page is computed, so the request is for page 1. The store is
     * cleared before the request, so the redraw after the response shows only fresh data.
     */
    private void doReloadList() {
        mOffset = 0;
        SnappyDBHelper.clearAllMyAuctionItemBidData();
        getMyAuctionList(getCurrentPage());
    }

    public interface FragmentGavelBidListener {
    }

    /**
     * The host must implement FragmentGavelBidListener. mListener is also cast to
     * OnCommonInteractionListener and AlertDialogInterface elsewhere, so the host needs those too.
     * The bus registration made here is paired with the unregister in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentGavelBidListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement "
                    + FragmentGavelBidListener.class.getSimpleName());
        }

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event)
    {
        // Retries the request after a network prompt; the name must match the one passed in
        // getMyAuctionList, and the page comes from its bundle, defaulting to 1.
        if ((TAG + "getMyAuctionList").equals(event.getCallbackFuncName()))
            getMyAuctionList(event.getBundle().getInt("page", 1));
    }

    private void getMyAuctionList(final int page) {
        // When the network is unavailable, the callback name and page are handed over so
        // recvRefreshNoNetworkEvent can repeat this exact request; nothing is sent in that case.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(
                true, TAG + "getMyAuctionList", null,
                new CallbackBundle.BundleBuilder().putInt("page", page).build())) {
            // Requests one page of 20 entries sorted by end time, newest first.
            DataPack.GetMyAuctionDetail getMyAuctionDetail =
                    new DataPack.GetMyAuctionDetail(2, "endtime_DESC", page, 20);

            final Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            final Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call = buy4uService.GetMyAuctionDetail(getMyAuctionDetail);

            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.MyAuctionDetail>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call,
                                       Response<ProtocolData.Message<ProtocolData.MyAuctionDetail>> response) {
                    // HTTP-level failure: progress stops even when detached, but the error body is
                    // toasted only while attached.
                    if (!response.isSuccessful()) {
                        onLoadListFinish();

                        if (!isAdded())
                            return;
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // API-level success: each returned item is saved individually; a null body
                        // or empty list still leads to a redraw and the finish step.
                        if (response.body().isSuccess()) {
                            ProtocolData.MyAuctionDetail myAuctionDetail = response.body().getBody();

                            if (myAuctionDetail != null) {
                                List<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataList = myAuctionDetail.getMyAuctionDataList();

                                if (myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                                    for (ProtocolData.MyAuctionDetail.MyAuctionData auctionData : myAuctionDetail.getMyAuctionDataList()) {
                                        SnappyDBHelper.saveMyAuctionItemBid(auctionData);
                                    }
                                }
                            }

                            updateView();
                            onLoadListFinish();
                        } else {
                            onLoadListFinish();

                            // API-level failure: each server message is shown as its own alert
                            // toast.
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList)
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> call, Throwable t) {
                    // Transport failure: progress stops first, then the error is toasted only if
                    // the fragment is still attached.
                    onLoadListFinish();

                    MyLog.d(TAG, t.getMessage());
                    if (!isAdded())
                        return;
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    @Subscribe
    public void recvUpdateLoginEvent(UpdateLoginEvent event) {
        doReloadList();
    }
}
