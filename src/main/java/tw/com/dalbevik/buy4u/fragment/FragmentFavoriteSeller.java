/*
 * Shows the user's favorite sellers in a drag-sortable list that is filled from a local SnappyDB
 * cache, refreshes that cache from the server, and sends reorders back to the server. onResume
 * starts a reload. getFavoriteSellerList replaces the cached rows, and updateView copies the cache
 * into the adapter's backing list on the UI thread. Dropping a row moves it in the adapter, and
 * doOrderSellerlist posts the new order; a successful reorder fetches the list again. mOffset,
 * mIsLoadMoreing and the list are shared by the load-more, reload and finish paths and are saved
 * to the Bundle, with the list stored as JSON.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.FavoriteSellerAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.GotoDeleteFavoriteSellerFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSellerAddDeleteEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreDragSortListView;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;
import tw.com.dalbevik.buy4u.view.OnScrollListener;

public class FragmentFavoriteSeller extends BaseFragment {

    private static final String TAG = FragmentFavoriteSeller.class.getSimpleName();
    /**
     * The attached Context. Call sites cast it to OnCommonInteractionListener, BusyInterface and
     * AlertDialogInterface, but onAttach only checks FragmentFavoriteSellerListener, so the host
     * must implement all four.
     */
    private FragmentFavoriteSellerListener mListener;

    /**
     * The last list position reported by load-more. The page is mOffset / 20 + 1, so positions
     * 0..19 give page 1 and 20..39 give page 2.
     */
    private int mOffset;
    /**
     * True while a fetch started by load-more or reload is pending. Only onLoadListFinish clears
     * it, and while it is set, doReloadList and new load-more fetches are skipped.
     */
    private boolean mIsLoadMoreing;

    private LoadMoreDragSortListView listView;
    private FavoriteSellerAdapter mSellerDataAdapter;
    /**
     * The same instance is handed to FavoriteSellerAdapter. updateView clears and refills it in
     * place instead of reassigning it.
     */
    private List<ProtocolData.FavoriteSellerData> mFavoriteSellerDataList;

    /**
     * A spacer header as tall as the parent's header. onScroll reads its top and height, and
     * updateHeaderHeight replaces it.
     */
    private View mViewBlankHeader;

    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    /**
     * The spinner footer shown while a load-more is pending. It is set back to null by
     * onLoadListFinish.
     */
    private View progressBarFooter; 
    private LayoutInflater mInflater;
    /**
     * The optional FragmentFavorite set through setFragmentLink. Every use is null-checked.
     */
    private FragmentFavorite fragmentLink;
    /**
     * Both quick-return listeners receive the same scroll events. One moves the host's tab view
     * and the other moves this fragment's ll_option bar.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerOption;

    /**
     * Only the trashcan button is handled. It posts an event on the main thread that opens the
     * delete-seller screen; any other id is ignored.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_trashcan:
                    BusProvider.postOnMain(new GotoDeleteFavoriteSellerFragmentEvent.EventBuilder().build());
                    break;
            }
        }
    };

    DragSortListView.DragListener onDragListener = new DragSortListView.DragListener() {
        @Override
        public void drag(int from, int to) {

        }
    };

    /**
     * from and to are positions within the adapter. Both items are read before the move because
     * removing itemFrom shifts the later indices. Example: dragging row 3 to row 1 reads the row-1
     * item, moves the row-3 item to index 1, then sends the moved item's list id with the weight
     * of the item that was at row 1. When from equals to, nothing happens.
     */
    DragSortListView.DropListener onDropListener =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    Log.v("onDropListener", "onDropListener");
                    Log.v("from", String.valueOf(from));
                    Log.v("from", String.valueOf(to));
                    if (from != to) {
                        ProtocolData.FavoriteSellerData itemFrom = mSellerDataAdapter.getItem(from);
                        ProtocolData.FavoriteSellerData itemTo = mSellerDataAdapter.getItem(to);
                        mSellerDataAdapter.remove(itemFrom);
                        mSellerDataAdapter.insert(itemFrom, to);
                        doOrderSellerlist(itemFrom.getSellerListId(), itemTo.getSellerListWeight());
                    }
                }
            };

    /**
     * A fetch runs only when the position is 0 or falls on a different 20-row page than mOffset.
     * Example: with mOffset=5 (page 1), position=20 gives page 2 and fetches. With mOffset=20,
     * position=25 stays on page 2 and only records the offset. While a load is pending, the offset
     * is left unchanged.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int position) {
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s",
                    mOffset, position, listView.getCount());

            int curPage = (mOffset / 20) + 1;
            int nextPage = (position / 20) + 1;
            if (position == 0 || curPage != nextPage) {
                if (!mIsLoadMoreing) {
                    mOffset = position;
                    showLoadMoreProgress();
                    getFavoriteSellerList(false, true);
                }
            } else {
                mOffset = position;
            }
        }
    };

    LoadMoreDragSortListView.OnListScrollListener onListScrollListener =
            new LoadMoreDragSortListView.OnListScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mScrollListenerFooter.onScrollStateChanged(view, scrollState);
                    mScrollListenerOption.onScrollStateChanged(view, scrollState);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                    // When the spacer header is the first visible item, -getTop() is how far it
                    // has scrolled off (a top of -40 gives 40). Otherwise the header is fully gone
                    // and its whole height is reported to the parent, which must implement
                    // OnScrollListener.
                    int height = (firstVisibleItem == 0) ? -mViewBlankHeader.getTop(): mViewBlankHeader.getHeight();
                    ((OnScrollListener)getParentFragment()).onFragmentScroll(FragmentFavoriteSeller.this, height);
                    mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    mScrollListenerOption.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                    // Records the tab view's translation after the quick-return listeners move it,
                    // and passes it to the linked fragment too, so both keep the same footer
                    // position.
                    saveFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
                    if(fragmentLink != null){
                        fragmentLink.saveFragmentFooterTranslationY(((OnCommonInteractionListener)mListener).getTabView());
                    }
                }
            };

    /**
     * args must carry "header_height", which onCreateView reads with getArguments() without a null
     * check.
     */
    public static FragmentFavoriteSeller newInstance(Bundle args) {
        FragmentFavoriteSeller fragment = new FragmentFavoriteSeller();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFragmentLink(FragmentFavorite frag){
        this.fragmentLink = frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The restored offset, flag and list are overwritten when onCreateView resets them, and
        // the list is then refilled from the cache.
        if (savedInstanceState != null) {
            mOffset = savedInstanceState.getInt("mOffset", 0);
            mIsLoadMoreing = savedInstanceState.getBoolean("mIsLoadMoreing", false);
            String str = savedInstanceState.getString("mFavoriteSellerDataList");
            // The TypeToken keeps the generic element type, so Gson builds FavoriteSellerData
            // objects rather than maps.
            mFavoriteSellerDataList = ProtocolData.getGson().fromJson(str, new TypeToken<List<ProtocolData.FavoriteSellerData>>() {}.getType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mOffset", mOffset);
            outState.putBoolean("mIsLoadMoreing", mIsLoadMoreing);
            String str = ProtocolData.getGson().toJson(mFavoriteSellerDataList);
            outState.putString("mFavoriteSellerDataList", str);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Each new view starts from offset 0 with no load pending and an empty list, which the
        // adapter below takes.
        mOffset = 0;
        mIsLoadMoreing = false;
        mFavoriteSellerDataList = new ArrayList<ProtocolData.FavoriteSellerData>();
        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_favorite_seller_list, container, false);

        iv_empty_view = (RelativeLayout) view.findViewById(R.id.iv_empty_view);
        rl_footer_progress = (RelativeLayout) view.findViewById(R.id.rl_footer_progress);

        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        View viewProgress = rl_footer_progress.findViewById(R.id.tv_progress);
        viewProgress.startAnimation(a);

        // Shows the empty area with the spinner until updateView knows whether any rows exist.
        showEmptyViewOrLoading(true, true);

        view.findViewById(R.id.btn_trashcan).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_trashcan));

        listView = (LoadMoreDragSortListView)view.findViewById(R.id.list_view);
        // A trigger position of 20 matches the page size of 20 used in loadMoreListener and
        // getCurrentPage.
        listView.setLoadMoreTriggerPosition(20);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnListScrollListener(onListScrollListener);

        // The tab height bounds the translation of both quick-return footers. mListener is already
        // set here because onAttach runs before onCreateView.
        int mMinHeaderTranslation = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener)mListener).getTabView())
                .minFooterTranslation(mMinHeaderTranslation)
                .isSnappable(true)
                .build();
        mScrollListenerOption = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(view.findViewById(R.id.ll_option))
                .minFooterTranslation(mMinHeaderTranslation)
                .isSnappable(true)
                .build();

        // The spacer header pushes the first row below the parent's header. The empty view gets
        // the same top margin below, so both line up.
        final int height = getArguments().getInt("header_height");
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(height);  //set the header height
        listView.addHeaderView(mViewBlankHeader, null, false);

        // The bottom spacer keeps the last row from ending up under the tab bar. It is added as
        // non-selectable so it takes no clicks.
        View viewBlank = new View(getContext());
        viewBlank.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.above_tab_height));
        listView.addFooterView(viewBlank, null, false);

        mSellerDataAdapter = new FavoriteSellerAdapter(getContext(), mFavoriteSellerDataList); 
        listView.setAdapter(mSellerDataAdapter);

        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)iv_empty_view.getLayoutParams();
        params.setMargins(params.leftMargin, height, params.rightMargin, params.bottomMargin); 
        iv_empty_view.setLayoutParams(params); 


        // One controller acts as both the float view manager and the touch listener, so only
        // touches on the drag handle start a drag.
        DragSortController mController = buildController(listView);
        listView.setFloatViewManager(mController);
        listView.setOnTouchListener(mController);
        listView.setDragListener(onDragListener);
        listView.setDropListener(onDropListener);

        // Fills the list from the cache at once, before any server reply arrives.
        updateView();

        return view;
    }

    /**
     * Forwards to the linked fragment, if one is set.
     */
    public void onFragmentUncover() {
        if(fragmentLink != null) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * The spacer header is replaced rather than resized. Reassigning mViewBlankHeader makes
     * onScroll measure the new one.
     */
    public void updateHeaderHeight(final int height) {
        listView.removeHeaderView(mViewBlankHeader);
        mViewBlankHeader = new View(getContext());
        mViewBlankHeader.setMinimumHeight(height);
        listView.addHeaderView(mViewBlankHeader, null, false);

        // This check passes when the empty view's runtime class is RelativeLayout itself (or a
        // superclass of it). For a subclass of RelativeLayout, the margin is not updated.
        if(iv_empty_view.getClass().isAssignableFrom(RelativeLayout.class)) {
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)iv_empty_view.getLayoutParams();
            params.setMargins(params.leftMargin, height, params.rightMargin, params.bottomMargin);
            iv_empty_view.setLayoutParams(params);
        }
    }

    /**
     * Returns when the fragment is detached. Otherwise the refill runs through runOnUiThread, so
     * the adapter is touched on the UI thread whatever thread called updateView, which includes
     * bus events and network callbacks.
     */
    private void updateView() {
        if (getActivity() == null || !isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFavoriteSellerDataList.clear();
                mFavoriteSellerDataList.addAll(SnappyDBHelper.getFavoriteSellerList());
                mSellerDataAdapter.notifyDataSetChanged();
                showEmptyViewOrLoading(mFavoriteSellerDataList.isEmpty(), false);
            }
        });
    }

    /**
     * Reloads rows from the local cache only. No server call is made.
     */
    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        updateView();
    }

    /**
     * DragSortController is set to start drags only from the drag_bar_icon view in each row.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_bar_icon);
        return controller;
    }

    /**
     * bShow toggles the whole empty container. bShowProgress picks the spinner or the empty
     * message, and the spinner is toggled whatever bShow is. Example: (true, true) shows the
     * container with the spinner and hides the message; (false, false) hides the container, marks
     * the message visible inside it and hides the spinner.
     */
    private void showEmptyViewOrLoading(boolean bShow, boolean bShowProgress) {
        iv_empty_view.setVisibility(bShow ? View.VISIBLE: View.GONE);
        View v;
        if (bShowProgress) {
            v = iv_empty_view.findViewById(R.id.rl_empty);
            v.setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        } else {
            v = iv_empty_view.findViewById(R.id.rl_empty);
            v.setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Example: mOffset=45 gives 45 / 20 + 1 = 3.
     */
    private int getCurrentPage() {
        return (mOffset / 20) + 1;
    }

    /**
     * The flag is set first so that repeated triggers are skipped. Any earlier footer is removed
     * so that only one exists. A spinner footer is added only when rows exist; with no rows, the
     * empty area's spinner is shown instead. Exceptions are logged and swallowed.
     */
    private void showLoadMoreProgress() {
        try {
            mIsLoadMoreing = true;
            listView.removeFooterView(progressBarFooter);
            if (!mFavoriteSellerDataList.isEmpty()) {
                progressBarFooter = mInflater.inflate(R.layout.common_footer_progress, listView, false);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                View v = progressBarFooter.findViewById(R.id.tv_progress);
                v.startAnimation(animation);
                listView.addFooterView(progressBarFooter, null, false);
            }
            showEmptyViewOrLoading(mFavoriteSellerDataList.isEmpty(), true);
        } catch (Exception e) {
            MyLog.e(TAG, "showLoadMoreProgress: %s", e);
        }
    }

    /**
     * Runs on every outcome of getFavoriteSellerList: no network, an error response, success and
     * failure. It clears the flag, drops the footer and shows the empty message only if no rows
     * remain.
     */
    private void onLoadListFinish() {
        try {
            mIsLoadMoreing = false;
            listView.removeFooterView(progressBarFooter);
            progressBarFooter = null;
            showEmptyViewOrLoading(mFavoriteSellerDataList.isEmpty(), false);
        } catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    /**
     * Skipped while a load is pending. It restarts from offset 0 and sets the flag directly, so no
     * footer spinner is shown.
     */
    private void doReloadList() {
        if (!mIsLoadMoreing) {
            mOffset = 0;
            mIsLoadMoreing = true;
            getFavoriteSellerList(false, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (FragmentFavoriteSellerListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentFavoriteSellerListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Each resume asks the server again, so changes made on other screens are picked up.
     */
    @Override
    public void onResume() {
        super.onResume();

        doReloadList();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // The names compared here are the ones passed to isNetworkAvailable, and the Bundle keys
        // match the ones used there, so a retry replays the same arguments. Missing keys fall back
        // to false or an empty string.
        if ((TAG + "getFavoriteSellerList").equals(event.getCallbackFuncName())) {
            Bundle bundle = event.getBundle();
            boolean arg1 = bundle.getBoolean("showPopupLoading", false);
            boolean arg2 = bundle.getBoolean("isUpdateView", false);
            getFavoriteSellerList(arg1, arg2);
        } else if ((TAG + "doOrderSellerlist").equals(event.getCallbackFuncName())) {
            Bundle bundle = event.getBundle();
            String arg1 = bundle.getString("sellerId", "");
            String arg2 = bundle.getString("weight", "");
            doOrderSellerlist(arg1, arg2);
        }
    }
     
    /**
     * If the network is unavailable, the name and arguments are handed over so that a later
     * RefreshNoNetworkEvent can retry, and loading is finished so the flag does not stay set.
     */
    private void getFavoriteSellerList(final boolean showPopupLoading, final boolean isUpdateView) {
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "getFavoriteSellerList", null, new CallbackBundle.BundleBuilder().
                putBoolean("showPopupLoading", showPopupLoading).
                putBoolean("isUpdateView", isUpdateView).build())) {
            onLoadListFinish();
            return;
        }

        if (showPopupLoading) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
        }

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        DataPack.GetSellerList data = new DataPack.GetSellerList();
        Call<ProtocolData.Message<List<ProtocolData.FavoriteSellerData>>> call = buy4uService.GetSellerList(data);
        call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.FavoriteSellerData>>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<List<ProtocolData.FavoriteSellerData>>> call,
                                   Response<ProtocolData.Message<List<ProtocolData.FavoriteSellerData>>> response) {
                // Loading is finished before the isAdded check, so the flag and footer are reset
                // even when the fragment has gone. The toast needs a Context and resources, so it
                // is skipped in that case.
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
                } else if (response.isSuccessful()) {
                    List<ProtocolData.FavoriteSellerData> items = response.body().getBody();
                    // The local SnappyDB copy is replaced whenever the server returns a list, even
                    // an empty one. A null body leaves the cached list untouched.
                    if (items != null) {
                        SnappyDBHelper.clearAllFavoriteSellerData();
                        for (ProtocolData.FavoriteSellerData item: items) {
                            SnappyDBHelper.saveFavoriteSellerData(item);
                        }
                        if (isUpdateView) {
                            updateView();
                        }
                    }
                    // A successful dismissal passes 200, while the error and failure paths pass 0.
                    if (showPopupLoading) {
                        ((BusyInterface) mListener).dismissProgressDialog(200);
                    }

                    onLoadListFinish();
                } else {
                    if (showPopupLoading) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                    }

                    onLoadListFinish();
                    List<String> msgList = response.body().getMessage();
                    for (String errorMsg: msgList) {
                        ((AlertDialogInterface)mListener).showAlertToast(errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<List<ProtocolData.FavoriteSellerData>>> call, Throwable t) {
                if (showPopupLoading) {
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                }

                // Loading is finished before the isAdded check, for the same reason as on an error
                // response.
                onLoadListFinish();
                MyLog.d(TAG, t.getMessage());
                if (!isAdded()) {
                    return;
                }
                toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
            }
        });
    }

    /**
     * Applies an add or delete from the local cache only.
     */
    @Subscribe
    public void recvUpdateFavoriteSellerAddDeleteEvent(UpdateFavoriteSellerAddDeleteEvent event) {
        updateView();
    }
    /**
     * With no network, it returns after handing the retry arguments over. The row stays where the
     * drop put it in the adapter.
     */
    private void doOrderSellerlist(final String sellerId, final String weight) {
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "doOrderSellerlist", null, new CallbackBundle.BundleBuilder().
                putString("sellerId", sellerId).
                putString("weight", weight).build())) {
            return;
        }

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        DataPack.OrderSellerlist data = new DataPack.OrderSellerlist(sellerId, weight);
        Call<ProtocolData.Message<List<ProtocolData.OrderSellerData>>> call = buy4uService.OrderSellerlist(data);
        call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.OrderSellerData>>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<List<ProtocolData.OrderSellerData>>> call,
                                   Response<ProtocolData.Message<List<ProtocolData.OrderSellerData>>> response) {
                // A non-success response shows the server's error body as a toast, but only while
                // the fragment is attached.
                if (!response.isSuccessful()) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful()) {
                    // After a successful reorder the cache and the view are refetched, so the rows
                    // carry the server's new weights for the next drag.
                    getFavoriteSellerList(false, true);
                } else {
                    List<String> msgList = response.body().getMessage();
                    for (String msg: msgList) {
                        ((AlertDialogInterface)mListener).showAlertToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<List<ProtocolData.OrderSellerData>>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
                // The toast needs a Context, so it is shown only while the fragment is attached.
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
            }
        });
    }

    /**
     * Has no methods. It marks the host activity, which must also implement the interfaces that
     * mListener is cast to.
     */
    public interface FragmentFavoriteSellerListener {
    }

}
