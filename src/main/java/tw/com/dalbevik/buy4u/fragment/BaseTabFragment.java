/*
 * Abstract base for a paged, pull-to-refresh list shown inside a tabbed parent. It pads the top of
 * the list with a blank header whose height comes from the "header_height" argument and drives a
 * quick-return footer taken from the host activity. Paging uses blocks of 20 rows, and the
 * subclass's getMyAuctionList runs only when the page derived from the list's offset changes.
 * Refresh, login, reload and no-network bus events restart or retry loading, and subclasses call
 * onLoadListFinish after each load. The host activity must implement FragmentTabListener and
 * OnCommonInteractionListener, and the parent fragment must implement OnScrollListener.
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
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadFavoriteMyAuctionListEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

public abstract class BaseTabFragment extends BaseFragment {

    private static final String TAG = BaseTabFragment.class.getSimpleName();

    protected LoadMoreListView listView;
    private LayoutInflater mInflater;

    /**
     * Shared with the subclass: showLoadMoreProgress and onLoadListFinish read it to choose
     * between the empty view and a list footer. Both do so inside try blocks, so while it is null
     * they change nothing.
     */
    protected ArrayList mMyAuctionDataList;
    protected ArrayAdapter mItemAdapter;
    protected FragmentTabListener mListener;

    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    private View progressBarFooter;

    /**
     * Row offset last reported by the load-more callback; page = mOffset / 20 + 1, so offsets 0–19
     * are page 1 and 20–39 are page 2.
     */
    private int mOffset;
    private View mViewBlankHeader;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Optional partner fragment that receives the footer offset on every scroll and is passed
     * onFragmentUncover.
     */
    private FragmentGavel fragmentLink;

    public interface FragmentTabListener {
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

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);

        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(animRotate);
        // Starts in the loading state: the empty container is visible with the spinner shown
        // instead of the empty message.
        showEmptyViewOrLoading(true, true);

        mySwipeRefreshLayout = (MySwipeRefreshLayout)view.findViewById(R.id.my_swipe_refresh_layout_grid);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

		listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        // Uses the same number, 20, as the page size in loadMoreListener and getCurrentPage.
        listView.setLoadMoreTriggerPosition(20);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnListScrollListener(onListScrollListener);

        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // The quick-return footer is the activity's tab view, allowed to translate by one tab
        // height. mListener is already set here because onAttach always runs before onCreateView.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener)mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        // Needs an arguments bundle; a missing "header_height" key gives 0, and a missing bundle
        // throws.
        final int headerHeight = getArguments().getInt("header_height");

        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        // A blank, non-selectable header of that height pushes the first row down by headerHeight
        // pixels.
        listView.addHeaderView(mViewBlankHeader, null, false);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_empty_view.getLayoutParams();
        // The empty/loading view gets the same top margin, so it sits below the header space just
        // as the rows do.
        params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
        iv_empty_view.setLayoutParams(params);

        mySwipeRefreshLayout = (MySwipeRefreshLayout)view.findViewById(R.id.my_swipe_refresh_layout_grid);
        // The refresh spinner travels across the header's bottom edge: with a 300 px header and 40
        // px reserved height it moves from 260 to 340.
        int swipeTopHeight = headerHeight - (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int swipeEndHeight = headerHeight + (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setClipToPadding(false);
        // With clipToPadding off, rows scroll through the bottom padding, so the last row can
        // still be scrolled clear of the bottom margin.
        listView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.common_footer_margin_bottom));
		return view;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails fast with a readable message when the host does not implement
            // FragmentTabListener.
            mListener = (FragmentTabListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentTabListener.class.getSimpleName());
        }

        // Registered here and unregistered in onDetach, so the @Subscribe methods only receive
        // events while the fragment is attached.
        BusProvider.getInstance().register(this);
    }

    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int offset) {
            // The page changes only when the offset crosses a multiple of 20. For example, 15 to
            // 25 gives pages 1 and 2 and loads page 2, while 25 to 35 stays on page 2 and only
            // records the offset. An offset of 0 always loads.
            int oldPage = mOffset / 20 + 1;
            int newPage = offset / 20 + 1;

            if (offset == 0 || oldPage != newPage) {
                // mOffset is set before getCurrentPage reads it, so the request is for the new
                // page.
                mOffset = offset;
                showLoadMoreProgress();
                getMyAuctionList(getCurrentPage());
            } else {
                mOffset = offset;
            }
        }
    };

    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(absListView, scrollState);
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Scroll distance into the header: while the header row is first visible this is minus
            // its top (from 0 up to its height); once it has scrolled past, it is the full header
            // height.
            int offset = (firstVisibleItem == 0) ? -mViewBlankHeader.getTop() : mViewBlankHeader.getHeight();
            ((OnScrollListener)getParentFragment()).onFragmentScroll(BaseTabFragment.this, offset);

            mScrollListenerFooter.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

            // Stores the footer's current translation here and in the linked fragment, so either
            // can reapply it later with applyFooterTranslationY.
            saveFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
            if (fragmentLink != null) {
                fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
            }
        }
    };

    @Override
    public void onFragmentUncover() {
        if (fragmentLink != null) {
            fragmentLink.onFragmentUncover();
        }
    }

    public void updateHeaderHeight(final int headerHeight) {
        listView.removeHeaderView(mViewBlankHeader);

        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        listView.addHeaderView(mViewBlankHeader, null, false);

        if (iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_empty_view.getLayoutParams();
            params.setMargins(params.leftMargin, headerHeight, params.rightMargin, params.bottomMargin);
            iv_empty_view.setLayoutParams(params);
        }

        int swipeTopHeight = headerHeight - (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        int swipeEndHeight = headerHeight + (int)getResources().getDimension(R.dimen.favorite_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

	@Subscribe
	public void recvLogoutEvent(LogoutEvent event) {
        updateView();
	}

    @Subscribe
    public void recvUpdateMyAuctionListViewEvent(ReloadFavoriteMyAuctionListEvent event) {
        doReloadList();
    }

    protected abstract void updateView();

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // TAG is this base class's name, so every attached instance matches the same callback name
        // and retries. The page comes from the event bundle and defaults to 1.
        if ((TAG + "getMyAuctionList").equals(event.getCallbackFuncName())) {
            Bundle bundle = event.getBundle();
            int page = bundle.getInt("page", 1);
            getMyAuctionList(page);
        }
    }

    @Subscribe
    public void recvUpdateLoginEvent(UpdateLoginEvent event) {
        doReloadList();
    }

    protected abstract void getMyAuctionList(int page);

    protected void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        // isShow toggles the whole empty container; showLoadingProgress swaps between the spinner
        // and the rl_empty message.
        iv_empty_view.setVisibility((isShow)?View.VISIBLE:View.GONE);

        if (showLoadingProgress) {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);

        } else {
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    private int getCurrentPage() {
        return mOffset / 20 + 1;
    }

    private void showLoadMoreProgress() {
        try {
            // Removing any previous footer first keeps at most one spinner footer. It is added
            // only when rows already exist; otherwise the empty container shows the spinner.
            listView.removeFooterView(progressBarFooter);

            if (!mMyAuctionDataList.isEmpty()) {
                progressBarFooter = mInflater.inflate(R.layout.common_footer_progress, listView, false);

                Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                View viewProgress = progressBarFooter.findViewById(R.id.tv_progress);
                viewProgress.startAnimation(animRotate);

                listView.addFooterView(progressBarFooter, null, false);
            }

            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), true);
        } catch (Exception ignored) {

        }
    }

    protected void onLoadListFinish() {
        try {
            // Stops the pull-to-refresh spinner and drops the paging footer. The empty message
            // then shows only if no rows have arrived.
            mySwipeRefreshLayout.setRefreshing(false);
            listView.removeFooterView(progressBarFooter);
            progressBarFooter = null;
            showEmptyViewOrLoading(mMyAuctionDataList.isEmpty(), false);
        } catch (Exception ignored) {

        }
    }

    private void doReloadList() {
        // Resetting to offset 0 makes getCurrentPage return 1; the SnappyDBHelper call runs before
        // page 1 is requested again.
        mOffset = 0;
        SnappyDBHelper.clearAllMyAuctionItemBidData();
        getMyAuctionList(getCurrentPage());
    }
}
