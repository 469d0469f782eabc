/*
 * Shows the signed-in user's won auctions. Pages of 20 are fetched from the service (type 3,
 * sorted by "endtime_DESC"), and each record is saved through SnappyDBHelper; the whole visible
 * list is then rebuilt from that store on the UI thread. The load-more callback moves mOffset and
 * requests a new page only when the position crosses into another page. Swipe refresh, login and
 * reload events reset the offset and clear stored data before fetching page 1. Scrolling is passed
 * to the parent fragment and to a quick-return listener that slides the host's tab view. The host
 * context must implement FragmentGavelWinListener, OnCommonInteractionListener and
 * AlertDialogInterface, and the fragment is on the event bus from onAttach to onDetach.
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
import tw.com.dalbevik.buy4u.adapter.GavelWinItemAdapter;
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

public class FragmentGavelWin extends BaseFragment {
    private static final String TAG = FragmentGavelWin.class.getSimpleName();

    private FragmentGavelWinListener mListener;
    private GavelWinItemAdapter mItemAdapter;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Last list position reported by load-more; the page is mOffset / 20 + 1, so 45 gives page 3.
     */
    private int mOffset;
    private RelativeLayout rl_footer_progress;//更多載入時的進度指示視圖
    private View progressBarFooter;//底部的進度指示視圖
    private LayoutInflater mInflater;

    //自動隱藏底部的listener
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    private RelativeLayout iv_empty_view;
    private View mViewBlankHeader;
    private LoadMoreListView listView;

    public static FragmentGavelWin newInstance(Bundle bundle) {
        FragmentGavelWin fragment = new FragmentGavelWin();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> mMyAuctionDataList;

    public FragmentGavelWin() {
        // Required empty public constructor
    }

    /**
     * Optional; when set it also receives uncover calls and the saved footer translation.
     */
    private FragmentGavel fragmentLink;
    public void setFragmentLink(FragmentGavel fragGavel) {
        this.fragmentLink = fragGavel;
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

        iv_empty_view = (RelativeLayout)view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout)view.findViewById(R.id.rl_footer_progress);

        // The spinner animation starts once here and is only shown or hidden afterwards.
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(animRotate);
        // Starts in the loading state: empty container visible, message hidden, spinner shown.
        showEmptyViewOrLoading(true, true);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        // Trigger position 20 matches the page size used in every request.
        listView.setLoadMoreTriggerPosition(20);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnListScrollListener(onListScrollListener);

        //自動隱藏底部
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // mListener is already set because onAttach runs before onCreateView; a minimum
        // translation of one tab height lets the tab bar slide fully off screen.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener)mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        // The argument comes from the bundle passed to newInstance. The blank, non-selectable
        // header reserves room for the parent's header above the first row.
        int headerHeight = getArguments().getInt("header_height");
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        //調整 empty view 位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_empty_view.getLayoutParams();
        // Moves the empty view down by the header height so it is not hidden under the parent's
        // header.
        params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
        iv_empty_view.setLayoutParams(params);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);

        // The pull indicator travels from header minus the reserved height to header plus it; with
        // a header of 300 and a reserved height of 40, that is 260 to 340.
        final int swipeTopHeight = headerHeight - (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        final int swipeEndHeight = headerHeight + (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        mMyAuctionDataList = new ArrayList<>();
        mItemAdapter = new GavelWinItemAdapter(getContext(), mMyAuctionDataList);
        listView.setAdapter(mItemAdapter);

        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Items can scroll into the bottom padding instead of being clipped above it.
        listView.setClipToPadding(false);// 顯示底部的陰影

        //設定margin bottom預留空間
        listView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.common_footer_margin_bottom));
        return view;
    }

    @Override
    public void onFragmentUncover() {
        if(fragmentLink != null) fragmentLink.onFragmentUncover();
    }

    /**
     * Requires onCreateView to have run, since it uses listView and iv_empty_view. The old header
     * is removed and replaced with a new blank view of the new height.
     */
    public void updateHeaderHeight(int headerHeight){
        listView.removeHeaderView(mViewBlankHeader);
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        //調整 empty view 的位置
        if(iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_empty_view.getLayoutParams();
            params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
            iv_empty_view.setLayoutParams(params);
        }

        final int swipeTopHeight = headerHeight - (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        final int swipeEndHeight = headerHeight + (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
    }

    /**
     * Called from network callbacks, so the work is posted to the UI thread; it is skipped when
     * the fragment is detached. The list is rebuilt from everything stored, not from the last
     * response alone.
     */
    private void updateView() {
        if(getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyAuctionDataList.clear();
                    mMyAuctionDataList.addAll(SnappyDBHelper.getMyAuctionItemWinList());
                    mItemAdapter.notifyDataSetChanged();
                    showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
                }
            });
        }
    }

    /**
     * Logout only re-reads the local store; it makes no request.
     */
    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        updateView();
    }

    @Subscribe
    public void recvUpdateMyAuctionListViewEvent(ReloadFavoriteMyAuctionListEvent event) {
        doReloadList();
    }

    //設定是否顯示空白list view或是loading等待圖示
    private void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        iv_empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(showLoadingProgress) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        } else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    private int getCurrentPage() {
        return (mOffset / 20) + 1;
    }

    /**
     * The old footer is removed first so repeated calls never stack footers. A footer spinner is
     * added only when rows already exist; with no rows, the full empty-view spinner is used
     * instead. Exceptions are logged, not rethrown.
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
        } catch(Exception e) {
            MyLog.e(TAG, "showLoadMoreProgress: %s", e);
        }
    }

    /**
     * Every outcome of getMyAuctionList ends here: the swipe spinner stops, the footer is dropped,
     * and the empty message shows if no rows were loaded.
     */
    private void onLoadListFinish() {
        try {
            mySwipeRefreshLayout.setRefreshing(false);
            listView.removeFooterView(progressBarFooter);
            progressBarFooter = null;
            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
        } catch(Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While the header is the first visible item, the offset is how far it has scrolled
            // off, so a top of -120 gives 120; once it has scrolled past, the full header height
            // is used. The parent fragment must implement OnScrollListener.
            int headerOffset = (firstVisibleItem == 0) ? -mViewBlankHeader.getTop() : mViewBlankHeader.getHeight();
            ((OnScrollListener)getParentFragment()).onFragmentScroll(FragmentGavelWin.this, headerOffset);

            //自動隱藏底部動畫
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Records the tab view's current translation here and in the linked fragment after the
            // quick-return listener has moved it.
            saveFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
            if(fragmentLink != null) fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
        }
    };

    //執行換頁動作
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int position) {
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s", mOffset, position, listView.getCount());
            // Example: with mOffset 20 (page 2), position 35 is still page 2, so only the offset
            // changes; position 40 is page 3 and triggers a fetch. Position 0 always fetches.
            int curPage = (mOffset / 20) + 1;
            int nextPage = (position / 20) + 1;
            if(position != 0 && curPage == nextPage) {
                //仍在同一頁，只更新 offset
                mOffset = position;
            } else {
                mOffset = position;
                showLoadMoreProgress();
                getMyAuctionList(getCurrentPage());
            }
        }
    };

    //重新載入list
    private void doReloadList() {
        // Offset 0 makes getCurrentPage return 1. Stored data is cleared first, so after the
        // reload the list holds only freshly saved records.
        mOffset = 0;
        SnappyDBHelper.clearAllMyAuctionDetailData();
        getMyAuctionList(getCurrentPage());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Fails fast with a clear message if the host does not implement the listener
            // interface.
            mListener = (FragmentGavelWinListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentGavelWinListener.class.getSimpleName());
        }

        // Paired with unregister in onDetach, so bus events arrive only while the fragment is
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Matches the callback name that getMyAuctionList passes to isNetworkAvailable, and
        // retries the same page from the saved bundle.
        if((TAG+"getMyAuctionList").equals(event.getCallbackFuncName())) {
            getMyAuctionList(event.getBundle().getInt("page"));
        }
    }

    //得標列表對應 API 的類別 = 3
    private void getMyAuctionList(final int page) {
        // The callback name and a bundle holding the page are passed along, so a later
        // RefreshNoNetworkEvent can repeat this exact request.
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG+"getMyAuctionList", null, new CallbackBundle.BundleBuilder().putInt("page", page).build())) {
            onLoadListFinish();
        } else {
            DataPack.GetMyAuctionDetail getMyAuctionDetail = new DataPack.GetMyAuctionDetail(3, "endtime_DESC", page, 20);
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call< ProtocolData.Message<ProtocolData.MyAuctionDetail> > call = buy4uService.GetMyAuctionDetail(getMyAuctionDetail);
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.MyAuctionDetail>>() {
                @Override
                public void onResponse(Call< ProtocolData.Message<ProtocolData.MyAuctionDetail> > call, Response< ProtocolData.Message<ProtocolData.MyAuctionDetail> > response) {
                    // On HTTP failure the loading UI is cleared first; the toast is shown only
                    // while attached, because it needs the context and resources.
                    if(!response.isSuccessful()) {
                        onLoadListFinish();
                        if (!isAdded()) return;

                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Each returned record is saved. A null body or an empty list saves
                        // nothing, but the view is still rebuilt and loading finishes.
                        if (response.body().isSuccess()) {
                            ProtocolData.MyAuctionDetail myAuctionDetail = response.body().getBody();
                            if(myAuctionDetail != null) {
                                List<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataList = myAuctionDetail.getMyAuctionDataList();
                                if(myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                                    for (ProtocolData.MyAuctionDetail.MyAuctionData auctionData : myAuctionDetail.getMyAuctionDataList()) {
                                        //儲存得標資料
                                        SnappyDBHelper.saveMyAuctionItemWin(auctionData);
                                    }
                                }
                            }

                            updateView();
                            onLoadListFinish();
                        } else {
                            onLoadListFinish();

                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call< ProtocolData.Message<ProtocolData.MyAuctionDetail> > call, Throwable t) {
                    // On a transport failure, loading is finished before the attachment check, so
                    // the spinners stop even when no toast can be shown.
                    onLoadListFinish();
                    MyLog.d(TAG, t.getMessage());
                    if (!isAdded()) return;
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    @Subscribe
    public void recvUpdateLoginEvent(UpdateLoginEvent event) {
        doReloadList();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface FragmentGavelWinListener {
    }
}
