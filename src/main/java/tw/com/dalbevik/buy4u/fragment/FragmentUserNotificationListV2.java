/*
 * Shows the signed-in user's notification log as a list that is filled from a local SnappyDB cache
 * and refreshed page by page from the server. A pull-to-refresh, a login event or scrolling near
 * the end of the list posts a ReloadNotificationLogEvent on the bus, and this fragment receives
 * that event itself and calls getNotificationLog. A successful reply is written to the cache, and
 * updateView then rebuilds the whole visible list from the cache. mIsLoadMoreing is set when a
 * request starts and cleared in onLoadListFinish, so only one request runs at a time. The host
 * context must implement both FragmentUserNotificationListListener and
 * OnCommonInteractionListener, and bus events arrive only between onAttach and onDetach.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.UserNotificationAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GotoTabGavelEvent;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadNotificationLogEvent;
import tw.com.dalbevik.buy4u.busevent.SlienceUpdateUserDetailEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;

public class FragmentUserNotificationListV2 extends BaseFragment {

    private static final String TAG = FragmentUserNotificationListV2.class.getSimpleName();
    // layout
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private LayoutInflater mInflater;

    //var
    private FragmentUserNotificationListListener mListener;
    /**
     * Built in onCreateView around the host's tab view, which the host supplies through
     * OnCommonInteractionListener.getTabView().
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    /**
     * This same list object is passed to the adapter, so it is refilled in place and never
     * reassigned once the adapter exists.
     */
    private List<ProtocolData.NotificationLogData> mNotificationDataList;
    /**
     * Parent fragment that receives the forwarded onFragmentUncover call; it may be null.
     */
    private FragmentUserV2 fragmentLink;

    // footer
    private View progressBarFooter;

    /**
     * List position of the last load-more trigger; the page to request is mOffset/20 + 1.
     */
    private int mOffset;

    /**
     * True from the moment a request is sent until onLoadListFinish runs; while it is set, new
     * reload and load-more requests are ignored.
     */
    private boolean mIsLoadMoreing;

    // blankHeader
    private View mViewBlankHeader;

    private LoadMoreListView mListView;

    private UserNotificationAdapter mUserNotificationAdapter;


    //empty view
    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    public FragmentUserNotificationListV2() {
        // Required empty public constructor
    }


    public static FragmentUserNotificationListV2 newInstance(Bundle bundle) {
        FragmentUserNotificationListV2 fragment = new FragmentUserNotificationListV2();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Without a link, onFragmentUncover does nothing.
     */
    public void setFragmentLink(FragmentUserV2 fragUser) {
        fragmentLink = fragUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSavedInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The list is stored as Gson JSON and read back in loadSavedInstanceState with a
            // TypeToken for the generic list type.
            outState.putInt("mOffset", mOffset);
            outState.putBoolean("mIsLoadMoreing", mIsLoadMoreing);
            outState.putString("mNotificationDataList", ProtocolData.getGson().toJson(mNotificationDataList));
        }
    }

    private void loadSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOffset = savedInstanceState.getInt("mOffset", 0);
            // The saved flag is ignored: a request from the old instance has no callback into this
            // one, so a stuck true value would block every later load.
            mIsLoadMoreing = false;
            mNotificationDataList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mNotificationDataList"), new TypeToken<List<ProtocolData.NotificationLogData>>(){}.getType());
        }

        // Covers both a first start and a saved string that parses to null, so later code can rely
        // on a non-null list.
        if (mNotificationDataList == null) {
            mNotificationDataList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // var initial
        mOffset = 0;
        mIsLoadMoreing = false;

        // restore status
        loadSavedInstanceState(savedInstanceState);

        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_user_notification_list_v2, container, false);

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);

        //Loading progress indicator while loading the list
        rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        View viewProgress = rl_footer_progress.findViewById(R.id.tv_progress);
        // The spinner in the empty area rotates continuously; visibility alone decides when it is
        // seen.
        viewProgress.startAnimation(animRotate);
        // show empty view
        showEmptyViewOrLoading(true, true);

        mListView = (LoadMoreListView) view.findViewById(R.id.list_view);
        // The trigger position of 20 matches the page size of 20 used in every request.
        mListView.setLoadMoreTriggerPosition(20);
        mListView.setDivider(null);
        mListView.setOnLoadMoreListener(loadMoreListener);

        int minHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // Casting mListener requires the host to also implement OnCommonInteractionListener, or a
        // ClassCastException is thrown here.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(minHeight)
                .isSnappable(true)
                .build();

        // Provisional header height. It sets the empty view's top margin and the refresh indicator
        // offsets until updateHeaderHeight supplies a measured value.
        int headerHeight = 100 - (int)getResources().getDimension(R.dimen.user_tab_height);

        View fViewBlankHeader = new View(getContext());
        fViewBlankHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.tab_height));
        // A non-selectable spacer as tall as the tab bar, added at the end of the list.
        mListView.addFooterView(fViewBlankHeader, null, false);

        /* set the margin of empty view to fix the header view with text */
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, headerHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
        iv_empty_view.setLayoutParams(layoutParams);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);

        // The refresh indicator starts at headerHeight minus the reserved height and ends at
        // headerHeight plus it. For example, 300 and 40 give a range from 260 to 340.
        int distanceToTriggerSync = headerHeight - (int)getResources().getDimension(R.dimen.user_tab_reserved_height);
        int slingshotDistance = headerHeight + (int)getResources().getDimension(R.dimen.user_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, distanceToTriggerSync, slingshotDistance);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        mUserNotificationAdapter = new UserNotificationAdapter(getContext(), mNotificationDataList);
        mListView.setAdapter(mUserNotificationAdapter);

        // This replaces any restored list contents with whatever is currently in the cache.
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
     * Swaps the blank header spacer for one of the given height, then realigns the empty view and
     * the refresh indicator to it, using the same offsets formula as onCreateView. It needs
     * onCreateView to have run, because it uses mListView, iv_empty_view and mySwipeRefreshLayout.
     */
    public void updateHeaderHeight(int headerHeight) {

        mListView.removeHeaderView(mViewBlankHeader);

        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        mListView.addHeaderView(mViewBlankHeader, null, false);

        // This check passes only when the empty view's runtime class is RelativeLayout or one of
        // its supertypes, which is what the cast to RelativeLayout.LayoutParams expects.
        if (iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
            /* set the margin of empty view to fix the header view with text */
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, headerHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
            iv_empty_view.setLayoutParams(layoutParams);
        }

        int distanceToTriggerSync = headerHeight - (int)getResources().getDimension(R.dimen.user_tab_reserved_height);
        int slingshotDistance = headerHeight + (int)getResources().getDimension(R.dimen.user_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, distanceToTriggerSync, slingshotDistance);

    }

    /**
     * For example, mOffset 0 gives page 1, 19 still gives page 1, and 40 gives page 3.
     */
    private int getCurrentPage() {
        return mOffset/20 + 1;

    }

    /**
     * isShow controls the whole empty container. showLoadingProgress picks between the spinner and
     * the "empty" message, and exactly one of the two is visible.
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
     * The flag is set first so that overlapping triggers are rejected even if a view operation
     * below throws. A footer spinner is added only when rows are already shown; an empty list uses
     * the centred spinner instead.
     */
    private void showLoadMoreProgress() {
        try {
            mIsLoadMoreing = true;
            mListView.removeFooterView(progressBarFooter);
            if (!mNotificationDataList.isEmpty()) {
                mListView.removeFooterView(progressBarFooter);
                progressBarFooter = mInflater.inflate(R.layout.common_footer_progress,
                        mListView, false);
                Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                View viewProgress = progressBarFooter.findViewById(R.id.tv_progress);
                viewProgress.startAnimation(animRotate);
                mListView.addFooterView(progressBarFooter, null, false);
            }
            showEmptyViewOrLoading(mNotificationDataList.isEmpty(), true);
        } catch (Exception e) {
            MyLog.e(TAG, "showLoadMoreProgress: %s", e);
        }
    }

    /**
     * Shared end point for success, failure and offline cases. It clears the busy flag, stops the
     * swipe indicator and drops the footer spinner, and shows the "empty" message only when no
     * rows remain.
     */
    private void onLoadListFinish() {
        try {
            mIsLoadMoreing = false;
            mySwipeRefreshLayout.setRefreshing(false);
            mListView.removeFooterView(progressBarFooter);
            progressBarFooter = null;
            showEmptyViewOrLoading(mNotificationDataList.isEmpty(), false);
        } catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    /**
     * Ignored while a load is running. The swipe indicator then keeps spinning until that load's
     * onLoadListFinish stops it.
     */
    private void doReloadList() {

        if (!mIsLoadMoreing) {
            mOffset = 0;
            mIsLoadMoreing = true;
            // Posting the page 1 event also leads to the cache being cleared before the fresh rows
            // are saved.
            BusProvider.postOnMain(new ReloadNotificationLogEvent.EventBuilder().setPaging(getCurrentPage(), 20).build());
            BusProvider.postOnMain(new SlienceUpdateUserDetailEvent.EventBuilder().build());
        }

    }

    /**
     * Requests a new page only when the scroll position crosses into a different 20-row page, or
     * returns to 0. For example, with mOffset 25, scrollOffset 30 stays on page 2 and only updates
     * the offset, while scrollOffset 45 moves to page 3 and sends a request.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int scrollOffset) {
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s",
                    mOffset, scrollOffset, mListView.getCount());
            int curPage = mOffset / 20 + 1;
            int nextPage = scrollOffset / 20 + 1;
            if (scrollOffset == 0 || curPage != nextPage) {
                if (!mIsLoadMoreing) {
                    mOffset = scrollOffset;
                    showLoadMoreProgress();

                    // send reload events
                    BusProvider.postOnMain(new ReloadNotificationLogEvent.EventBuilder().setPaging(getCurrentPage(), 20).build());
                }

            } else {
                // The offset is still tracked within the same page, so the next page comparison
                // uses the latest position.
                mOffset = scrollOffset;
            }

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails fast at attach time if the host lacks the listener interface.
            mListener = (FragmentUserNotificationListListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentUserNotificationListListener.class.getSimpleName());
        }
        // Registration here is paired with unregister in onDetach; the @Subscribe methods below
        // receive events only while the fragment is attached.
        BusProvider.getInstance().register(this);
    }



    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }


    /**
     * Replays a reload that was held back for lack of network. The name compared here is the same
     * string passed to isNetworkAvailable below, so only this fragment's deferred event is picked
     * up.
     */
    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        if ((TAG+"recvNotificationLogFragmentEvent").equals(event.getCallbackFuncName())) {
            recvNotificationLogFragmentEvent((ReloadNotificationLogEvent)(event.getCallbackEvent()));
        }
    }

    @Subscribe
    public void recvNotificationLogFragmentEvent(final ReloadNotificationLogEvent event) {

        // check network and show alert
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG+"recvNotificationLogFragmentEvent", event, null)) {
            onLoadListFinish();
            return;
        }

        // send 'get notification log' api
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> call = buy4uService.getNotificationLog(new DataPack.GetNotificationLog(event.getPage(), event.getCount()));
        call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.NotificationLogData>>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> call, Response<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> response) {
                // An HTTP error ends loading immediately and toasts the error body. The toast is
                // skipped if the fragment has since been detached.
                if (!response.isSuccessful()) {
                    onLoadListFinish();
                    try {
                        if (isAdded())
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.body().isSuccess()) {

                        // Page 1 means a full reload, so the cache is emptied first and the new
                        // rows replace the old ones; later pages are appended to the cache.
                        if (event.getPage() == 1) {
                            SnappyDBHelper.clearAllPushNotificationLogData();
                        }

                        List<ProtocolData.NotificationLogData> pushLogDataList = response.body().getBody();

                        if (pushLogDataList != null) {
                            for ( ProtocolData.NotificationLogData logData: pushLogDataList ) {
                                SnappyDBHelper.savePushNotificationLogData( logData );
                            }
                        }

                        updateView();

                    }

                    // Loading ends 500 ms after any HTTP success, even when the body reports
                    // failure, so the spinner always goes away.
                    new Handler().postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            onLoadListFinish();

                        }
                    }, 500);
                }

            }

            @Override
            public void onFailure(Call<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> call, Throwable t) {
                // Both branches end the loading state; only the toast depends on whether the
                // fragment is still added.
                MyLog.d(TAG, t.getMessage());
                onLoadListFinish();
                if (isAdded()) {
                    toastErrorMessage(getActivity(), t, getResources().getString(R.string.alert_cannot_retrieve_list));
                }
            }
        });


    }


    /**
     * Does nothing without an attached activity. Otherwise, on the UI thread, it replaces the list
     * contents with every cached entry in one pass and toggles the empty view.
     */
    private void updateView() {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mNotificationDataList.clear();
                    mNotificationDataList.addAll(SnappyDBHelper.getPushNotificationLogList());
                    mUserNotificationAdapter.notifyDataSetChanged();

                    // Show empty view
                    iv_empty_view.setVisibility(mNotificationDataList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }
    }


    /**
     * A login triggers a full reload from the server through doReloadList.
     */
    @Subscribe
    public void recvUpdateLoginEvent(UpdateLoginEvent event) {
        doReloadList();
    }

    /**
     * A logout only redisplays the cache and sends no request.
     */
    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        updateView();
    }

    // A tapped row hands the user on to MainActivity, started under the log's translucent window:
    // the log gives way to the page it opens there.
    @Subscribe
    public void recvGotoShopItemDetailEvent(GotoShopItemDetailEvent event) {
        getActivity().finish();
    }

    @Subscribe
    public void recvGotoTabGavelEvent(GotoTabGavelEvent event) {
        getActivity().finish();
    }


    /**
     * Appends six default-constructed entries to the in-memory list only. The cache is not
     * touched, so the next updateView drops them.
     */
    private void useTestData() {
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());

    }


    /**
     * An empty interface: the host context must implement it, or onAttach throws.
     */
    public interface FragmentUserNotificationListListener {

    }
}
