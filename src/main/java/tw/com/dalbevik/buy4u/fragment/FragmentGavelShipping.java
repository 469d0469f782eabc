/*
 * Shows the user's shipping orders as a paged list. Pages of 20 rows are requested from the remote
 * service, and each returned row is saved through SnappyDBHelper. The visible list is then rebuilt
 * from the whole stored shipping list, not from the response alone. A reload starts again at page
 * 1 after clearing stored auction detail data; swipe-to-refresh and the reload, login-update and
 * no-network retry bus events trigger it. Load-more callbacks track a row offset that decides when
 * the next page is fetched. onAttach must run before onCreateView, which uses the host listener
 * cast there to reach the tab view.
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
import tw.com.dalbevik.buy4u.adapter.GavelShippingItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack.GetMyAuctionDetail;
import tw.com.dalbevik.buy4u.api.ProtocolData.Message;
import tw.com.dalbevik.buy4u.api.ProtocolData.MyAuctionShipDetail;
import tw.com.dalbevik.buy4u.api.ProtocolData.MyAuctionShipDetail.MyAuctionShipData;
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

public class FragmentGavelShipping extends BaseFragment {
    private static final String TAG = FragmentGavelShipping.class.getSimpleName();

    /**
     * Host activity set in onAttach; the marker interface has no methods, so it is cast to
     * OnCommonInteractionListener and AlertDialogInterface where used.
     */
    private FragmentGavelShippingListener mListener;
    /**
     * Progress row added below the list while a further page loads; null when none is shown.
     */
    private View progressBarFooter;
    private LayoutInflater mInflater;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private RelativeLayout iv_empty_view;
    private LoadMoreListView listView;
    private View mViewBlankHeader;
    private GavelShippingItemAdapter mItemAdapter;
    /**
     * Optional linked fragment; uncover and footer translation are forwarded to it only when set.
     */
    private FragmentGavel fragmentLink;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<MyAuctionShipData> mMyAuctionDataList;
    private RelativeLayout rl_footer_progress;

    // for load more loading using
    private int mOffset;
    /**
     * Slides the host tab view as a quick-return footer; built in onCreateView and driven from
     * onListScrollListener.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;

    public FragmentGavelShipping() {
        // Required empty public constructor
    }

    public static FragmentGavelShipping newInstance(Bundle bundle) {
        FragmentGavelShipping fragment = new FragmentGavelShipping();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setFragmentLink(FragmentGavel fragGavel) {
        fragmentLink = fragGavel;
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

        iv_empty_view = view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = view.findViewById(R.id.rl_footer_progress);
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(animRotate);

        // Start in the loading state: container shown with its spinner and the empty message
        // hidden, until the first load finishes.
        showEmptyViewOrLoading(true, true);

        mySwipeRefreshLayout = view.findViewById(R.id.my_swipe_refresh_layout_grid);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });
        listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        // Trigger position 20 matches the page size of 20 used in the request and in the
        // offset-to-page math.
        listView.setLoadMoreTriggerPosition(20);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnListScrollListener(onListScrollListener);

        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // The footer is the host's tab view, and a minimum translation of one tab height lets it
        // slide fully out of sight.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        // add header to Listview, and prevent item to cover ActionBar
        int headerHeight = getArguments().getInt("header_height");
        // Blank, non-selectable header sized from the "header_height" argument so the first rows
        // start below the parent's header; arguments must be set, as newInstance does.
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        // Keep empty view below the header
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
        // Top margin equal to the header height keeps the empty or loading view below the header.
        params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
        iv_empty_view.setLayoutParams(params);

        // Refresh Layout
        mySwipeRefreshLayout = view.findViewById(R.id.my_swipe_refresh_layout_grid);
        // The refresh spinner moves from the reserved height above the header's bottom to the same
        // amount below it, e.g. header 300 and reserved 40 give 260 to 340.
        int offsetStart = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int offsetEnd = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(
                false,
                offsetStart,
                offsetEnd
        );

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        mMyAuctionDataList = new ArrayList<>();
        mItemAdapter = new GavelShippingItemAdapter(getContext(), mMyAuctionDataList);
        listView.setAdapter(mItemAdapter);

        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Bottom padding with clipping off lets the last row scroll clear of the footer tab while
        // rows still draw inside the padding.
        listView.setClipToPadding(false);
        listView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.common_footer_margin_bottom));

        return view;
    }

    @Override
    public void onFragmentUncover() {
        if (fragmentLink != null) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * Swaps in a new blank header of the given height and moves the empty view and spinner range
     * to match; listView must already exist, so call only after onCreateView.
     */
    public void updateHeaderHeight(int headerHeight) {
        listView.removeHeaderView(mViewBlankHeader);
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        // Keep empty view below the header
        if (iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
            params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
            iv_empty_view.setLayoutParams(params);
        }

        // Refresh Layout
        int offsetStart = headerHeight - (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int offsetEnd = headerHeight + (int) getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(
                false,
                offsetStart,
                offsetEnd
        );
    }

    /**
     * Rebuilds the adapter list from all stored shipping rows on the UI thread, since network
     * callbacks may call it; skipped when the fragment is detached.
     */
    private void updateView() {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyAuctionDataList.clear();
                    mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionItemShippingList());
                    mItemAdapter.notifyDataSetChanged();
                    showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
                }
            });
        }
    }

    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        // Clears the shown list, then updateView refills it with whatever the database still
        // holds.
        mMyAuctionDataList.clear();
        updateView();
    }

    @Subscribe
    public void recvUpdateMyAuctionListViewEvent(ReloadFavoriteMyAuctionListEvent event) {
        doReloadList();
    }

    /**
     * isShow toggles the whole container, and showLoadingProgress picks spinner or empty message
     * inside it: (true,true) means loading, (true,false) means empty, and false hides both.
     */
    private void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        this.iv_empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (showLoadingProgress) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Pages are 1-based and 20 rows long: offset 0 or 19 gives page 1, 20 gives 2, 45 gives 3.
     */
    private int getCurrentPage() {
        return mOffset / 20 + 1;
    }

    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While the header is the first visible row, its negated top reports how far it has
            // scrolled (0 at rest); otherwise its full height is reported. The parent fragment
            // must implement OnScrollListener.
            int headerValue = firstVisibleItem == 0 ? -mViewBlankHeader.getTop() : mViewBlankHeader.getHeight();
            ((OnScrollListener) getParentFragment()).onFragmentScroll(FragmentGavelShipping.this, headerValue);
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            // Stores the tab view's current translation here and in the linked fragment so both
            // keep the same footer position.
            saveFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            if (fragmentLink != null) {
                fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            }
        }
    };

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int position) {
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s", mOffset, position, listView.getCount());

            // Example: with mOffset 20, position 35 gives pages 2 and 2, so only the offset moves;
            // position 40 gives page 3 and loads it. Position 0 always reloads page 1.
            int curPage = mOffset / 20 + 1;
            int nextPage = position / 20 + 1;

            if (position != 0 && curPage == nextPage) {
                // Same page, only remember the position
                mOffset = position;
            } else {
                // Load more
                mOffset = position;
                // The progress footer shown here is removed in onLoadListFinish on every request
                // outcome.
                showLoadMoreProgress();
                getMyAuctionList(getCurrentPage());
            }
        }
    };

    private void showLoadMoreProgress() {
        try {
            // Any earlier footer is removed first so repeated loads never stack progress rows.
            listView.removeFooterView(progressBarFooter);
            // With no rows, no footer is added; the full loading view shows instead through
            // showEmptyViewOrLoading(true, true).
            if (!mMyAuctionDataList.isEmpty()) {
                progressBarFooter = mInflater.inflate(R.layout.common_footer_progress, listView, false);
                Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                View viewProgress = progressBarFooter.findViewById(R.id.tv_progress);
                viewProgress.startAnimation(animRotate);

                listView.addFooterView(progressBarFooter, null, false);
            }
            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), true);
        } catch (Exception e) {
            // View errors here are only logged, so a failed footer never stops the request that
            // follows.
            MyLog.e(TAG, "showLoadMoreProgress: %s", e);
        }
    }

    /**
     * Ends every load path: stops the swipe spinner, drops the progress footer, and shows the
     * empty message only when no rows are listed.
     */
    private void onLoadListFinish() {
        try {
            mySwipeRefreshLayout.setRefreshing(false);

            listView.removeFooterView(progressBarFooter);
            progressBarFooter = null;
            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
        } catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    /**
     * Resets the offset and clears stored detail data before asking for page 1; rows on screen
     * stay until a non-empty page triggers updateView.
     */
    private void doReloadList() {
        mOffset = 0;
        SnappyDBHelper.clearAllMyAuctionDetailData();
        getMyAuctionList(getCurrentPage());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails fast with a message naming the interface the host must implement.
            mListener = (FragmentGavelShipping.FragmentGavelShippingListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentGavelShippingListener.class.getSimpleName());
        }

        // Bus events reach this fragment only between this registration and the unregister in
        // onDetach.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // The callback name and "page" key match those given to isNetworkAvailable in
        // getMyAuctionList, so the retry asks for the same page.
        if ((TAG+"getMyAuctionList").equals(event.getCallbackFuncName())) {
            getMyAuctionList(event.getBundle().getInt("page"));
        }
    }

    private void getMyAuctionList(int page) {
        // Without a network the load is ended at once; the name and page bundle passed here are
        // what recvRefreshNoNetworkEvent checks to retry.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG+"getMyAuctionList",
                null, new CallbackBundle.BundleBuilder().putInt("page", page).build())) {
            onLoadListFinish();
        } else {
            // Page size 20 here matches the load-more trigger and the offset/20 page math.
            GetMyAuctionDetail getMyAuctionDetail = new GetMyAuctionDetail(
                    -1, "endtime_DESC", page, 20
            );
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<Message<MyAuctionShipDetail>> call = buy4uService.GetMyShipOrderList(getMyAuctionDetail);

            call.enqueue(new RestCallback<Message<MyAuctionShipDetail>>() {
                @Override
                public void onResponse(Call<Message<MyAuctionShipDetail>> call, Response<Message<MyAuctionShipDetail>> response) {
                    // HTTP-level failure: finish the load, then toast the error body only while
                    // attached, since getResources needs an attached fragment.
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
                    } else if (response.body().isSuccess()) {
                        MyAuctionShipDetail myAuctionDetail = response.body().getBody();
                        // update DB
                        if (myAuctionDetail != null) {
                            List<MyAuctionShipData> myAuctionDataList = myAuctionDetail.getList();
                            if (myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                                for (MyAuctionShipData auctionData : myAuctionDetail.getList()) {
                                    SnappyDBHelper.saveMyAuctionItemShipping(auctionData);
                                }
                                updateView();
                            }
                        }
                        onLoadListFinish();
                    } else {
                        // The server reported failure: every message it sent is shown as an alert
                        // toast by the host.
                        onLoadListFinish();
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<MyAuctionShipDetail>> call, Throwable t) {
                    // Transport failure: the load is finished first so spinners stop even when the
                    // fragment is detached and no toast is shown.
                    onLoadListFinish();
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                }
            });
        }
    }

    @Subscribe
    public void recvUpdateLoginEvent(UpdateLoginEvent event) {
        doReloadList();
    }

    public interface FragmentGavelShippingListener {}
}
