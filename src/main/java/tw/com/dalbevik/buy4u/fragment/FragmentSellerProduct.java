/*
 * Shows one seller's products in a paged grid with pull-to-refresh, load-more and quick-return
 * footers. doLoadYahooProductBySeller is the single loading path. It checks the network, advances
 * mPreviousPage and sends a Retrofit request. Its callback either appends items to mProductList
 * (clearing it and computing mTotalPage on the first page) or rolls the page back, and every
 * outcome ends in onLoadListFinish. Loads start from onResume, pull-to-refresh via doReloadList,
 * grid scrolling via loadMoreListener, and a matching RefreshNoNetworkEvent. The host is cast to
 * FragmentSellerProductListener, OnCommonInteractionListener and AlertDialogInterface, and the
 * fragment is on the event bus only between onAttach and onDetach.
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
import android.widget.TextView;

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
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.HomeShopItemAdapter;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ListYProductBySellerBuilder;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CollectFavoriteSellerEvent;
import tw.com.dalbevik.buy4u.busevent.FailUpdateItemWishEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.LoadMoreGridView;
import tw.com.dalbevik.buy4u.view.MySwipeRefreshLayout;
import tw.com.dalbevik.buy4u.view.OnLoadMoreListener;

public class FragmentSellerProduct extends BaseFragment {
    private static final String TAG = FragmentSellerProduct.class.getSimpleName();
    /**
     * Argument key; the bundle given to newInstance must carry the seller id under it, because
     * onCreateView reads it on every view creation.
     */
    public static final String SELLER_ID = "SELLER_ID";

    // save data
    private String mSellerId;
    /**
     * Last grid position reported to loadMoreListener, used only to tell when scrolling crosses
     * into a new block of 20 positions.
     */
    private int mOffset;
    /**
     * True from the start of a load until onLoadListFinish; while set, doReloadList and new
     * load-more requests are ignored.
     */
    private boolean mIsLoadMoreing;
    /**
     * Same list instance the adapter holds while the view lives; changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ProtocolData.YahooProduct.ItemData> mProductList;

    private RelativeLayout iv_empty_view;
    private RelativeLayout rl_footer_progress;
    private View progressBarFooter;
    private LoadMoreGridView gridView;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private HomeShopItemAdapter mShopItemAdapter;
    private FragmentSellerProductListener mListener;
    private View btn_back;
    /**
     * Quick-return listeners: one moves the host's tab view, the other btn_back; both are fed from
     * onListScrollListener.
     */
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerOption;

    //region new Fragment
    public static FragmentSellerProduct newInstance(Bundle bundle) {
        FragmentSellerProduct fragment = new FragmentSellerProduct();
        fragment.setArguments(bundle);
        return fragment;
    }

    //endregion

    //region Interface
    public interface FragmentSellerProductListener {
    }

    //endregion

    //region Fragment Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is rebuilt from the JSON string written in onSaveInstanceState, using a
        // TypeToken to keep the generic element type.
        if (savedInstanceState != null) {
            mSellerId = savedInstanceState.getString("mSellerId", "");
            mOffset = savedInstanceState.getInt("mOffset", 0);
            mIsLoadMoreing = savedInstanceState.getBoolean("mIsLoadMoreing", false);
            mProductList = ProtocolData.getGson().fromJson(savedInstanceState.getString("mProductList"),
                    new TypeToken<List<ProtocolData.YahooProduct.ItemData>>() {
                    }.getType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mSellerId", mSellerId);
            outState.putInt("mOffset", mOffset);
            outState.putBoolean("mIsLoadMoreing", mIsLoadMoreing);
            // The whole list goes into the Bundle as one JSON string produced by the shared
            // ProtocolData Gson.
            outState.putString("mProductList", ProtocolData.getGson().toJson(mProductList));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Resets paging state and replaces the list on every view creation, including values
        // restored in onCreate. mTotalPage is not reset here; the first page recomputes it.
        mSellerId = getArguments().getString(SELLER_ID);
        mOffset = 0;
        mPreviousPage = 0;
        mIsLoadMoreing = false;
        mProductList = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_seller_product,
                container, false);

        btn_back = view.findViewById(R.id.btn_back);

        iv_empty_view=(RelativeLayout)view.findViewById(R.id.iv_empty_view);
        rl_footer_progress=(RelativeLayout)view.findViewById(R.id.rl_footer_progress);
        Animation animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rl_footer_progress.findViewById(R.id.tv_progress).startAnimation(animRotate);
        // Until the first page returns, the empty area shows its spinner instead of the empty
        // message.
        showEmptyViewOrLoading(true, true);

        TextView tv_title = view.findViewById(R.id.tv_title);
        String title = String.format(getResources().getString(R.string.page_seller_product_1), mSellerId);
        Utility.setTextSafety(tv_title, title);

        gridView = (LoadMoreGridView) view.findViewById(R.id.grid_view);
        gridView.setLoadMoreTriggerPosition(10);
        gridView.setOnListScrollListener(onListScrollListener);
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // Casting mListener needs the host to implement OnCommonInteractionListener, else
        // ClassCastException here. Both footers use tab_height as minimum translation, so the tab
        // bar and back button slide together.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener
                .Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();
        mScrollListenerOption = new QuickReturnListViewOnScrollListener
                .Builder(QuickReturnViewType.FOOTER)
                .footer(btn_back)
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();


        progressBarFooter = inflater.inflate(R.layout.common_footer_progress, container, false);
        progressBarFooter.setVisibility(View.GONE);
        animRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        progressBarFooter.findViewById(R.id.tv_progress).startAnimation(animRotate);
        // Added as a non-selectable footer; showLoadMoreProgress makes it visible only when items
        // are already in the grid.
        gridView.addFooterView(progressBarFooter, null, false);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.my_swipe_refresh_layout_grid);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 unless a load is already running.
                doReloadList();
            }
        });

        mShopItemAdapter = new HomeShopItemAdapter(getContext(), mProductList);
        gridView.setAdapter(mShopItemAdapter);
        gridView.setVerticalScrollBarEnabled(false);

        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_back));
        view.findViewById(R.id.btn_back).setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_add_seller).setOnClickListener(onOneClick);
        // Applies footer translation to btn_back and the tab view once the view is built.
        onFragmentUncover();
        return view;
    }

    @Override
    public void onFragmentUncover() {
        // Any exception here, such as a host not implementing OnCommonInteractionListener, is
        // printed rather than thrown.
        try {
            applyFooterTranslationY(btn_back);
            applyFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getCurrentPage() {
        // Next page to request; mPreviousPage holds the last page requested, 0 before any.
        return mPreviousPage + 1;
    }

    private void rollbackPage(int page) {
        // Only undoes the page if nothing newer replaced it. Example: page 3 fails after
        // doReloadList reset the counter and page 1 was requested; mPreviousPage is 1, not 3, so
        // it is left alone.
        if (mPreviousPage == page) {
            mPreviousPage = page - 1;
        }
    }

    private void showEmptyViewOrLoading(boolean isShow, boolean showLoadingProgress) {
        // isShow toggles the whole empty area; showLoadingProgress picks between its spinner and
        // its empty message.
        iv_empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(showLoadingProgress){
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            rl_footer_progress.setVisibility(View.VISIBLE);
        }else{
            iv_empty_view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            rl_footer_progress.setVisibility(View.GONE);
        }
    }

    private void showLoadMoreProgress() {
        mIsLoadMoreing = true;
        // With items on screen the grid footer spins; with none, the empty-area spinner shows
        // instead.
        if (!mProductList.isEmpty()) {
            progressBarFooter.setVisibility(View.VISIBLE);
        }
        showEmptyViewOrLoading(mProductList.isEmpty(), true);
    }

    private void onLoadListFinish() {
        try {
            mIsLoadMoreing = false;
            mySwipeRefreshLayout.setRefreshing(false);
            // Re-attaches the load-more listener that doReloadList removes; it is also first
            // attached here, so scrolling cannot request pages until a load has finished.
            gridView.setOnLoadMoreListener(loadMoreListener);
            progressBarFooter.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // An empty list after loading shows the empty message instead of the spinner.
            showEmptyViewOrLoading(mProductList.isEmpty(), false);
        } catch (Exception e) {
            MyLog.e(TAG, "onLoadListFinish: %s", e);
        }
    }

    private void doReloadList() {
        // Ignored while a load is in progress, so a refresh never overlaps a page request.
        if (!mIsLoadMoreing) {
            mySwipeRefreshLayout.setRefreshing(true);
            // Detaching the load-more listener and hiding the grid keeps scroll events from
            // requesting pages during the reload.
            gridView.setOnLoadMoreListener(null);
            gridView.setVisibility(View.GONE);

            // Resetting mPreviousPage to 0 makes the next request page 1, whose response clears
            // the list.
            mOffset = 0;
            mPreviousPage = 0;
            mIsLoadMoreing = true;

            doLoadYahooProductBySeller();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentSellerProductListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentSellerProductListener.class.getSimpleName());
        }

        // Paired with unregister in onDetach, so the @Subscribe methods receive events only while
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests the page after the last one requested: the first loads page 1,
        // later ones continue with the next page until mTotalPage is passed.
        doLoadYahooProductBySeller();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Matches the callback name passed to isNetworkAvailable in doLoadYahooProductBySeller, so
        // only this fragment's load is retried.
        if ((TAG + "doLoadYahooProductBySeller").equals(event.getCallbackFuncName())) {
            doLoadYahooProductBySeller();
        }
    }

    private void doLoadYahooProductBySeller() {
        // The check receives the same name string that recvRefreshNoNetworkEvent matches; when it
        // returns false the load just finishes.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(
                true, TAG + "doLoadYahooProductBySeller", null, null)) {
            onLoadListFinish();
            return;
        }

        if (getCurrentPage() < mPreviousPage) {
            onLoadListFinish();
            return;
        } else if (mTotalPage < getCurrentPage()) {
            onLoadListFinish();
            return;
        }
        // The counter advances before the request; requestedPage is captured so the callbacks roll
        // back exactly this page.
        mPreviousPage++;
        final int requestedPage = mPreviousPage;

        DataPack.ListYProductBySeller listYProductBySeller = new ListYProductBySellerBuilder()
                .setSellerId(mSellerId)
                .setPage(mPreviousPage)
                .build();

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<ProtocolData.SellerYahooProduct>> call = buy4uService.ListYProductBySeller(listYProductBySeller);
        call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.SellerYahooProduct>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<ProtocolData.SellerYahooProduct>> call, Response<ProtocolData.Message<ProtocolData.SellerYahooProduct>> response) {
                if (!response.isSuccessful()) {
                    rollbackPage(requestedPage);
                    onLoadListFinish();
                    // getContext and getResources below need the fragment attached, so a late
                    // response stops after resetting the loading state.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // errorBody().string() reads the error body and may throw IOException,
                        // which is only printed.
                        toastErrorMessage(getContext()
                                , response.errorBody().string()
                                , getResources().getString(R.string.api_fail)
                        );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (response.body().isSuccess()) {
                    ProtocolData.SellerYahooProduct yahooProduct = response.body().getBody();
                    if (yahooProduct != null) {
                        // A return position of 1 or less marks the first page: the list is cleared
                        // and mTotalPage set to the ceiling of total over page size. Example:
                        // total 45, returnNumber 20 gives 45 % 20 = 5, so 2 + 1 = 3 pages; total
                        // 40 gives exactly 2.
                        if (yahooProduct.getReturnPosition() <= 1) {
                            mProductList.clear();
                            if (yahooProduct.getTotal() % yahooProduct.getReturnNumber() == 0) {
                                mTotalPage = yahooProduct.getTotal() / yahooProduct.getReturnNumber();
                            } else {
                                mTotalPage = (yahooProduct.getTotal() / yahooProduct.getReturnNumber()) + 1;
                            }
                        }

                        List<ProtocolData.YahooProduct.ItemData> itemDataList = yahooProduct.getItemDataList();
                        // Appended to the adapter's own list, so notifyDataSetChanged shows the
                        // new items; with a null body the list is untouched and the page counter
                        // stays advanced.
                        mProductList.addAll(itemDataList);
                        mShopItemAdapter.notifyDataSetChanged();
                    }
                    onLoadListFinish();

                } else {
                    rollbackPage(requestedPage);
                    onLoadListFinish();
                    // Server-reported failure: each message is shown as an alert toast, which
                    // needs the host to implement AlertDialogInterface.
                    List<String> msgList = response.body().getMessage();
                    for (String msg : msgList) {
                        ((AlertDialogInterface) mListener).showAlertToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message<ProtocolData.SellerYahooProduct>> call, Throwable t) {
                // Transport or conversion failure; state is reset before the isAdded check, so a
                // detached fragment still clears its loading flag.
                rollbackPage(requestedPage);
                onLoadListFinish();
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext()
                            , t
                            , getResources().getString(R.string.api_fail)
                    );
                }
            }
        });
    }

    @Subscribe
    public void recvFailUpdateItemWishEvent(FailUpdateItemWishEvent event) {
        // Sets the wishlist flag on every item whose auction ID matches, 1 when the event reports
        // an add and 0 otherwise, then redraws the grid.
        if (!mProductList.isEmpty()) {
            for (ProtocolData.YahooProduct.ItemData itemData : mProductList) {
                if (itemData.getAuctionID().equals(event.getPID())) {
                    itemData.setInWishlist(event.IsAddWishlist() ? 1 : 0);
                }
            }

            mShopItemAdapter.notifyDataSetChanged();
        }
    }

    //endregion

    //region OnClick
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Back posts BackFragmentEvent; add-seller posts a login request when logged out,
            // otherwise CollectFavoriteSellerEvent with this seller's id, all through
            // BusProvider.postOnMain.
            switch (v.getId()) {
                case R.id.btn_back:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;

                case R.id.btn_add_seller:
                    if (!MySharedPreferences.isLogin()) {
                        BusProvider.postOnMain(new GotoPleaseLoginEvent.EventBuilder().build());
                    } else {
                        BusProvider.postOnMain(new CollectFavoriteSellerEvent.EventBuilder()
                                .setSellerId(mSellerId)
                                .build());
                    }

                    break;
            }
        }
    };

    //endregion

    //region OnScrollListener, OnLoadMoreListener
    LoadMoreGridView.OnListScrollListener onListScrollListener = new LoadMoreGridView.OnListScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Both quick-return listeners get every scroll callback, so the tab bar and back
            // button move together.
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerOption.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerOption.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // btn_back is passed to saveFooterTranslationY after each scroll; onFragmentUncover
            // later passes it to applyFooterTranslationY.
            saveFooterTranslationY(btn_back);
        }
    };

    /**
     * Last page requested, 0 before any; advanced in doLoadYahooProductBySeller and undone by
     * rollbackPage.
     */
    private int mPreviousPage;
    /**
     * Unknown until the first page answers, so MAX_VALUE lets paging start with no limit.
     */
    private int mTotalPage = Integer.MAX_VALUE;
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int position) {
            MyLog.d(TAG, "onLoadMore: mOffset=%s, position=%s, count=%s", mOffset, position, gridView.getCount());
            // Positions are grouped in blocks of 20, and a load starts at position 0 or when the
            // block changes. Example: mOffset 15 gives curPage 1 and position 25 gives nextPage 2,
            // so the next page is requested.
            int curPage = (mOffset / 20) + 1;
            int nextPage = (position / 20) + 1;

            if ((position == 0 || curPage != nextPage)
                    && !mIsLoadMoreing) {
                showLoadMoreProgress();
                doLoadYahooProductBySeller();
            }

            // Updated on every call, including skipped ones, so the next comparison is always
            // against the latest position.
            mOffset = position;
        }
    };


    //endregion
}
