/*
 * Shows the signed-in user's notification log as a paged list with pull-to-refresh and load-more.
 * A page request is posted on the bus as a ReloadNotificationLogEvent, which this fragment also
 * subscribes to. It fetches that page through the Retrofit service and writes the rows into the
 * SnappyDB cache. updateView then rebuilds the displayed list from the cache, so the list always
 * mirrors the cache rather than the raw response. mOffset and mIsLoadMoreing are shared by the
 * scroll trigger, the reload path and the finish path; bus events arrive only between onAttach and
 * onDetach.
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

import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.UserNotificationAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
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
import tw.com.dalbevik.buy4u.view.OnScrollListener;

/**
 * The host Context must implement FragmentUserNotificationListListener and is also cast to
 * OnCommonInteractionListener. The parent fragment is cast to OnScrollListener, and the arguments
 * must carry "header_height".
 */
public class FragmentUserNotificationList extends BaseFragment {

    private static final String TAG = FragmentUserNotificationList.class.getSimpleName();
    private LoadMoreListView mListView;
    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    private View mViewBlankHeader;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * List position of the last load-more trigger; the page is mOffset / 20 + 1, so 45 gives page
     * 3.
     */
    private int mOffset;
    /**
     * Set by showLoadMoreProgress and cleared by onLoadListFinish. While it is true, neither
     * load-more nor a swipe reload posts a new request.
     */
    private boolean mIsLoadMoreing;
    private UserNotificationAdapter mUserNotificationAdapter;
    /**
     * updateView refills this instance in place with clear and addAll, never assigning a new list,
     * because it is the list handed to the adapter.
     */
    private List<ProtocolData.NotificationLogData> mNotificationDataList;
    private LayoutInflater mInflater;
    /**
     * Spinner row added at the list bottom only while more rows load into a non-empty list; it is
     * null once loading finishes.
     */
    private View progressBarFooter;
    private FragmentUserNotificationListListener mListener;
    /**
     * Built in onCreateView around the host's tab view and fed from onListScrollListener, so the
     * tabs slide away as the list scrolls.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    /**
     * Optional companion fragment that is told about uncovering and receives the tab view's footer
     * translation on every scroll.
     */
    private FragmentUserV2 fragmentLink = null;

    /**
     * The bundle must contain "header_height", which onCreateView reads to size the blank header.
     */
    public static FragmentUserNotificationList newInstance(Bundle bundle) {
        FragmentUserNotificationList fragment = new FragmentUserNotificationList();
        fragment.setArguments(bundle);
        return fragment;
    }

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
        // The list goes into the Bundle as a Gson JSON string, and loadSavedInstanceState parses
        // it back with a TypeToken for the generic list type.
        if (outState != null) {
            outState.putInt("mOffset", mOffset);
            outState.putBoolean("mIsLoadMoreing", mIsLoadMoreing);
            outState.putString("mNotificationDataList", ProtocolData.getGson().toJson(mNotificationDataList));
        }
    }

    /**
     * Called from both onCreate and onCreateView. With no saved state it keeps the current values,
     * but it always leaves mNotificationDataList non-null.
     */
    private void loadSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOffset = savedInstanceState.getInt("mOffset", 0);
            // A request in flight does not survive recreation, so loading always restarts as idle.
            mIsLoadMoreing = false;

            // A missing key makes getString return null, Gson returns null for that, and the check
            // below then falls back to an empty list.
            mNotificationDataList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mNotificationDataList"), new TypeToken<List<ProtocolData.NotificationLogData>>() {
            }.getType());
        }
        if (mNotificationDataList == null) {
            mNotificationDataList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Resets paging before restoring, so a view rebuilt without saved state starts again from
        // page 1 while keeping any list the fragment still holds.
        mOffset = 0;
        mIsLoadMoreing = false;

        loadSavedInstanceState(savedInstanceState);
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_user_notification_list, container, false);
        iv_empty_view = (RelativeLayout) rootView.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout) rootView.findViewById(R.id.rl_footer_progress);
        // The centred loading area starts spinning and is shown in place of the empty message
        // until the first load finishes.
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        View progressBar = rl_footer_progress.findViewById(R.id.tv_progress);
        progressBar.startAnimation(animRotate);
        showEmptyViewOrLoading(true, true);

        mListView = (LoadMoreListView) rootView.findViewById(R.id.list_view);
        // 20 matches the page size used in every paging request and in the page arithmetic below.
        mListView.setLoadMoreTriggerPosition(20);
        mListView.setDivider(null);
        mListView.setOnLoadMoreListener(loadMoreListener);
        mListView.setOnListScrollListener(onListScrollListener);

        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // The quick-return footer is the host's tab view, allowed to translate by up to one tab
        // height as the list scrolls.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        // A blank, non-selectable header of header_height pushes the first row below the parent's
        // overlapping header; the dummy footer below keeps the last row clear of the tab bar.
        int headerHeight = getArguments().getInt("header_height");
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        mListView.addHeaderView(mViewBlankHeader, null, false);

        View dummyFooter = new View(getContext());
        dummyFooter.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.tab_height));
        mListView.addFooterView(dummyFooter, null, false);

        // The empty and loading area is shifted down by the same header height, so it is not
        // hidden behind the header.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
        lp.setMargins(lp.leftMargin, headerHeight, lp.rightMargin, lp.bottomMargin);
        iv_empty_view.setLayoutParams(lp);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.my_swipe_refresh_layout_grid);
        // The refresh spinner travels around the header's bottom edge. For example, headerHeight
        // 300 and a reserved height of 50 give a start of 250 and an end of 350.
        int swipeTopHeight = headerHeight - (int) getResources().getDimension(R.dimen.user_tab_reserved_height);
        int swipeEndHeight = headerHeight + (int) getResources().getDimension(R.dimen.user_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doReloadList();
            }
        });

        mUserNotificationAdapter = new UserNotificationAdapter(getContext(), mNotificationDataList);
        mListView.setAdapter(mUserNotificationAdapter);

        // Fills the list from the cache right away, so cached rows appear before any network
        // request completes.
        updateView();
        return rootView;
    }

    @Override
    public void onFragmentUncover() {
        if ( fragmentLink != null ) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * Needs the views from onCreateView. The blank header is replaced by a new view of the new
     * height, and the empty area and spinner offsets are recomputed as in onCreateView.
     */
    public void updateHeaderHeight(int headerHeight) {
        mListView.removeHeaderView(mViewBlankHeader);
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(headerHeight);
        mListView.addHeaderView(mViewBlankHeader, null, false);
        // This is true only when the runtime class is RelativeLayout itself or a superclass of it,
        // so a RelativeLayout subclass keeps its old margin.
        if ( iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class) ) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_empty_view.getLayoutParams();
            lp.setMargins(lp.leftMargin, headerHeight, lp.rightMargin, lp.bottomMargin);
            iv_empty_view.setLayoutParams(lp);
        }
        int swipeTopHeight = headerHeight - (int) getResources().getDimension(R.dimen.user_tab_reserved_height);
        int swipeEndHeight = headerHeight + (int) getResources().getDimension(R.dimen.user_tab_reserved_height);
        mySwipeRefreshLayout.setProgressViewOffset(false, swipeTopHeight, swipeEndHeight);
    }

    /**
     * Offsets 0–19 map to page 1 and 20–39 to page 2.
     */
    private int getCurrentPage() {
        return (mOffset / 20) + 1;
    }

    /**
     * isShow toggles the whole empty container. showLoadingProgress chooses between the spinner
     * and the empty message inside it.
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
     * Only a non-empty list gets a footer spinner; for an empty list the centred loading area is
     * shown instead. Any old footer is removed first, so at most one spinner footer exists.
     * Exceptions are logged, not thrown.
     */
    private void showLoadMoreProgress() {
        try {
            mIsLoadMoreing = true;
            mListView.removeFooterView(progressBarFooter);
            if (!mNotificationDataList.isEmpty()) {
                mListView.removeFooterView(progressBarFooter);
                progressBarFooter = mInflater.inflate(R.layout.common_footer_progress, mListView, false);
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
     * Ends every load path. It clears the loading flag, stops the swipe spinner, drops the footer
     * and shows the empty message if nothing is cached.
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
     * Skipped while a load-more is in flight; that request's finish stops the swipe spinner.
     * Resetting mOffset makes the request page 1, which the response handler treats as a full
     * reload that clears the cache. A silent user-detail update is posted alongside.
     */
    private void doReloadList() {
        if (!mIsLoadMoreing) {
            mOffset = 0;
            BusProvider.postOnMain(new ReloadNotificationLogEvent.EventBuilder()
                    .setPaging(getCurrentPage(), 20)
                    .build());

            BusProvider.postOnMain(new SlienceUpdateUserDetailEvent.EventBuilder().build());
        }
    }

    /**
     * The cast makes a host that lacks the interface fail at once with a clear message. Bus
     * registration here pairs with unregistration in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentUserNotificationListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentUserNotificationListListener.class.getSimpleName());
        }

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Reruns a request that was deferred for lack of network. The name compared here is the same
     * string passed to isNetworkAvailable below, and the stored event is cast back to the reload
     * event.
     */
    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        if ((TAG + "recvNotificationLogFragmentEvent").equals(event.getCallbackFuncName())) {
            recvNotificationLogFragmentEvent((ReloadNotificationLogEvent) event.getCallbackEvent());
        }
    }

    /**
     * Any ReloadNotificationLogEvent on the bus triggers a fetch, including ones this fragment
     * posts itself. Without network it only ends the loading state.
     */
    @Subscribe
    public void recvNotificationLogFragmentEvent(final ReloadNotificationLogEvent event) {
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "recvNotificationLogFragmentEvent", event, null)) {
            onLoadListFinish();
            return;
        }

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> call = buy4uService.getNotificationLog(new DataPack.GetNotificationLog(event.getPage(), event.getCount()));
        call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.NotificationLogData>>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> call, Response<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> response) {
                // On an HTTP error, loading ends first. The toast is shown only while the fragment
                // is added, because it needs the context and resources.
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

                // The cache changes only when the body reports success. A body-level failure
                // leaves the cache and list as they were, but still ends loading after the delay.
                if (response.body().isSuccess()) {

                    // A request for page 1 means a reload or the first page, so the cache is emptied
                    // before the fresh page is saved. Later pages add to the cache.
                    if (event.getPage() == 1) {
                        //clean old cache
                        SnappyDBHelper.clearAllPushNotificationLogData();
                    }

                    List<ProtocolData.NotificationLogData> pushLogDataList = response.body().getBody();
                    if (pushLogDataList != null) {
                        for (ProtocolData.NotificationLogData pushLogData : pushLogDataList) {
                            SnappyDBHelper.savePushNotificationLogData(pushLogData);
                        }
                    }

                    updateView();
                }
                // Loading ends 500 ms after a successful HTTP response. mIsLoadMoreing stays true
                // until then, so load-more triggers in that window are ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadListFinish();
                    }
                }, 500);
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
                onLoadListFinish();
                if (isAdded()) {
                    toastErrorMessage(getActivity(), t, getResources().getString(R.string.alert_cannot_retrieve_list));
                }
            }
        });
    }

    /**
     * Rebuilds the displayed list entirely from the SnappyDB cache and does nothing once the
     * fragment is detached. The work is posted to the UI thread because it touches the adapter and
     * views.
     */
    private void updateView() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNotificationDataList.clear();
                mNotificationDataList.addAll(SnappyDBHelper.getPushNotificationLogList());
                mUserNotificationAdapter.notifyDataSetChanged();
                iv_empty_view.setVisibility(mNotificationDataList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A login change reloads from page 1, which also replaces the cache.
     */
    @Subscribe
    public void recvUpdateLoginEvent(UpdateLoginEvent event) {
        doReloadList();
    }

    /**
     * A logout only re-reads the cache; nothing is cleared here.
     */
    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        updateView();
    }

    private void useTestData() {
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());
        mNotificationDataList.add(new ProtocolData.NotificationLogData());

        System.out.println("XXX = " + mListView.getCount());
        System.out.println("XXX = " + mySwipeRefreshLayout.getY());
        System.out.println("XXX = " + mySwipeRefreshLayout.getX());
    }

    /**
     * Has no methods; it exists so that onAttach can require the host to implement it.
     */
    public interface FragmentUserNotificationListListener {

    }

    /**
     * Requests a page only when the position crosses into a new page or returns to 0. With mOffset
     * 0, position 25 gives pages 1 and 2, so mOffset becomes 25 and page 2 is requested. Position
     * 30 stays on page 2 and only updates mOffset. While loading, mOffset is left unchanged, so a
     * later trigger on that page fires again.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int position) {
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s", mOffset, position, mListView.getCount());
            int curPage = (mOffset / 20) + 1;
            int nextPage = (position / 20) + 1;

            if (position == 0 || curPage != nextPage) {
                if (!mIsLoadMoreing) {
                    mOffset = position;
                    showLoadMoreProgress();

                    BusProvider.postOnMain(new ReloadNotificationLogEvent.EventBuilder()
                            .setPaging(getCurrentPage(), 20)
                            .build());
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
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While the header row is visible, scrollY is how far it has scrolled off the top; a
            // header top of -120 gives 120. Once the header row leaves, its full height is
            // reported as the cap.
            int scrollY = (firstVisibleItem == 0) ? -mViewBlankHeader.getTop() : mViewBlankHeader.getHeight();
            ((OnScrollListener) getParentFragment()).onFragmentScroll(FragmentUserNotificationList.this, scrollY);
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // After the quick-return listener moves the tab view, its translation is recorded here
            // and also in fragmentLink when one is set.
            saveFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            if ( fragmentLink != null ) {
                fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
            }
        }
    };

}
