/*
 * Shows the member's bid auctions for one status and type. The list is fetched on a worker thread
 * and handed back to the main thread through a Handler. onCreateView wires the screen once, caches
 * the view and starts the first fetch. Swipe-to-refresh, the sort event, GetAuctionsEvent and the
 * optional auto-reload countdown all call the same getAuctions. A reply with result 1 is parsed
 * into mEntityAuctionDetail, and the subclass renders it in setView through its own adapter over
 * mList. mStatus and mType must be set before onCreateView, and the host activity must implement
 * both listener interfaces.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONObject;

import tw.com.dalbevik.buy4u.BaseActivity;
import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail_Biding;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetAuctionsEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSortOrderEvent;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.view.LoadMoreListView;

/**
 * Subclasses only supply the adapter and setView; layout wiring, fetching, sorting and auto-reload
 * all live here.
 */
public abstract class FragmentBiding extends BaseFragment {
    private static final String TAG = FragmentFavoriteMyAuction.class.getSimpleName();
    /**
     * Empty marker: onAttach throws unless the host context implements it.
     */
    public interface OnFragmentInteractionListener {
    }

    protected LoadMoreListView rvList;
    protected RelativeLayout iv_empty_view;
    /**
     * Raw list shared by setView and the adapter; subclasses replace it with their own instance
     * after super.onCreateView returns.
     */
    protected ArrayList mList;
    protected View mFragmentView;
    protected EntityAuctionDetail_Biding mEntityAuctionDetail;
    /**
     * Picks the title text in onCreateView ("", "1", "2", "3" or "71") and is also passed to the
     * EntityAuctionDetail_Biding constructor.
     */
    protected String mStatus = "";
    /**
     * Sent as the type argument of GetMyAuctionDetail on every fetch.
     */
    protected String mType = "";

    /**
     * Seeded from the saved sort index in onCreateView and replaced by
     * recvUpdateFavoriteSortOrderEvent; turned into the request's order string on each fetch.
     */
    private ConstAPI.FAVORITE_SORT_OPTION mSortOptionEnum;
    private OnFragmentInteractionListener mListener;
    protected SwipeRefreshLayout mSwipe;
    private JSONObject JsonResponse;

    protected RelativeLayout btn_sort_alpha_asc;

    protected ImageView autoreload_icon;
    protected TextView autoreload_text;
    protected TextView autoreload_unit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // check for view reference
        if (mFragmentView != null) {
            // A second call returns the cached view, so the wiring below and the first fetch run
            // only once per fragment instance.
            return mFragmentView;
        }
        mFragmentView = inflater.inflate(R.layout.fragment_biding, container, false);

        // Determine the threshold as the height of the footer
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);

        // This cast requires the host, already stored as mListener by onAttach, to implement
        // OnCommonInteractionListener as well; otherwise it throws ClassCastException.
        mScrollListenerFooter = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(((OnCommonInteractionListener) mListener).getTabView())
                .minFooterTranslation(footerHeight)
                .isSnappable(true)
                .build();

        // The fragment's own function_layout gets a second, non-snapping quick-return listener so
        // it hides together with the tab bar.
        mScrollListenerBottom = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(mFragmentView.findViewById(R.id.function_layout))
                .minFooterTranslation(footerHeight)
                .build();
        mFragmentView.findViewById(R.id.btn_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
            }
        });
        mSortOptionEnum = ConstAPI.FAVORITE_SORT_OPTION.getSortTypeByIndex(MySharedPreferences.getFavoriteSort());

        iv_empty_view = (RelativeLayout) mFragmentView.findViewById(R.id.iv_empty_view);
        iv_empty_view.setVisibility(View.GONE);

        RelativeLayout rl_footer_progress = (RelativeLayout) mFragmentView.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);

        this.mSwipe = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.swipe);


        // A pull refetches with the current type; FragmentBidingHandler stops the spinner whatever
        // the outcome.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipe.setRefreshing(true);
                getAuctions(mType);

            }
        });

        btn_sort_alpha_asc = (RelativeLayout) mFragmentView.findViewById(R.id.btn_sort_alpha_asc);
        btn_sort_alpha_asc.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // This reads the stored preference rather than mSortOptionEnum; the two agree
                // because the sort event handler persists its index.
                ConstAPI.FAVORITE_SORT_OPTION option = ConstAPI.FAVORITE_SORT_OPTION.getSortTypeByIndex(MySharedPreferences.getFavoriteSort());
                showSortSelector(option);
            }
        });

        autoreload_icon = (ImageView) mFragmentView.findViewById(R.id.autoreload_icon);
        autoreload_text = (TextView) mFragmentView.findViewById(R.id.autoreload_text);
        autoreload_unit = (TextView) mFragmentView.findViewById(R.id.autoreload_unit);

        mFragmentView.findViewById(R.id.autoreload_layout).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The flag is flipped first because autoReload decides from it whether to start or
                // stop the countdown.
                AUTORELOAD=!AUTORELOAD;
                autoReload();
            }
        });

        TextView tvStatusTitle = (TextView) mFragmentView.findViewById(R.id.tvStatusTitle);
        // Any status other than these cases leaves the title as the layout defines it.
        switch (mStatus){
            case "":
                tvStatusTitle.setText(Html.fromHtml(String.format(getString(R.string.gavel_v2_biding2),getString(R.string.gavel_v2_all))));
                break;
            case "1":
                tvStatusTitle.setText(Html.fromHtml(String.format(getString(R.string.gavel_v2_biding2),getString(R.string.gavel_v2_wait_biding))));
                break;
            case "3":
                tvStatusTitle.setText(Html.fromHtml(String.format(getString(R.string.gavel_v2_biding2),getString(R.string.gavel_v2_over_biding))));
                break;
            case "2":
                tvStatusTitle.setText(Html.fromHtml(String.format(getString(R.string.gavel_v2_biding2),getString(R.string.page_shopitem_detail_info_8))));
                break;
            case "71":
                tvStatusTitle.setText(getString(R.string.bid_log_type_13));
                //隱藏刷新與排序功能
                autoreload_icon.setVisibility(View.INVISIBLE);
                autoreload_text.setVisibility(View.INVISIBLE);
                autoreload_unit.setVisibility(View.INVISIBLE);
                btn_sort_alpha_asc.setVisibility(View.INVISIBLE);
                break;
        }

        // Subclasses overwrite this list right after super returns, before any fetch result can be
        // delivered.
        mList = new ArrayList();

        rvList = (LoadMoreListView) mFragmentView.findViewById(R.id.rvList);
        // The forwarding listener is set only after both quick-return listeners exist, because
        // each scroll callback dereferences them.
        rvList.setOnListScrollListener(onListScrollListener);

        // The reply comes back as a message on the main thread, so it cannot be handled until this
        // method and the subclass's adapter setup have finished.
        getAuctions(mType);

        return mFragmentView;
    }

    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    QuickReturnListViewOnScrollListener mScrollListenerBottom;
    /**
     * Each list scroll callback is fanned out to both quick-return listeners, then the tab view's
     * position is saved.
     */
    LoadMoreListView.OnListScrollListener onListScrollListener = new LoadMoreListView.OnListScrollListener() {

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            mScrollListenerFooter.onScrollStateChanged(view, scrollState);
            mScrollListenerBottom.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mScrollListenerFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mScrollListenerBottom.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // mListener is null after onDetach, so scroll events arriving then skip saving the tab
            // position.
            if (mListener != null)
                saveFooterTranslationY(((OnCommonInteractionListener) mListener).getTabView());
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // The bus stays registered from attach to detach. Its handlers call getAuctions, which
        // touches rvList, so events can only be served once onCreateView has run.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        mListener = null;
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown one second after resume; timecount keeps the value it had when
        // paused. The runnable is null until auto-reload has first been switched on.
        if (AUTORELOAD && autoReloadRunnable != null) {
            autoReloadHandler.removeCallbacks(autoReloadRunnable);
            autoReloadHandler.postDelayed(autoReloadRunnable, 1000);
        }
    }

    @Override
    public void onPause() {
        // Stops the ticks while paused so no fetch or text update runs in the background.
        autoReloadHandler.removeCallbacks(autoReloadRunnable);
        super.onPause();
    }

    /**
     * Built at field initialisation, so it runs on the looper of the thread that constructs the
     * fragment. Code 1 calls setView and code 9 shows a retry message. Any other result code only
     * stops the spinner, leaving the list hidden.
     */
    private Handler FragmentBidingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Skips handling once detached, since getString and the views need an attached
            // fragment.
            if (isAdded() == false) {
                return false;
            }
            mSwipe.setRefreshing(false);
            switch (msg.what) {
                case 1: {
                    setView();
                    break;
                }
                case 9: {
                    showTMsg(getString(R.string.try_later));
                    break;
                }
            }
            return false;
        }
    });

    private void getAuctions(final String type) {
        // The list stays hidden until a successful setView shows it again.
        rvList.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentBidingHandler.obtainMessage();
                try {
                    // The request order is the sort last picked in FragmentSortSelect.
                    String order = ConstAPI.FAVORITE_SORT_OPTION.getSortTypeString(mSortOptionEnum);
                    String result = UtilityAPI.GetMyAuctionDetail(MySharedPreferences.getMemberId(), type, order,
                        Utility.getCurrentUTC()
                    );
                    // An empty reply is treated as a failure (code 9).
                    if (!result.isEmpty()) {
                        JSONObject JsonResponse = new JSONObject(result);
                        // mEntityAuctionDetail is replaced only on result 1; setView is likewise
                        // only reached for code 1.
                        if (JsonResponse.getInt("result") == 1)
                            mEntityAuctionDetail = new EntityAuctionDetail_Biding(JsonResponse, mStatus);
                        // The server's result code becomes the message code, so a server result of
                        // 9 is handled the same as a local failure.
                        Msg.what = JsonResponse.getInt("result");
                    } else
                        Msg.what = 9;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as unparsable JSON or a missing "result" key, is
                    // reported as code 9.
                    Msg.what = 9;
                }
                FragmentBidingHandler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * Public entry point for refetching with this fragment's own type.
     */
    public void doGetAuctions(){
        getAuctions(mType);
    }

    /**
     * Runs on the main thread only after a reply with result 1, reading the freshly parsed
     * mEntityAuctionDetail.
     */
    public abstract void setView();

    //處理排序動作
    public void showSortSelector(ConstAPI.FAVORITE_SORT_OPTION currentOption) {
        Bundle arg = new Bundle();
        // The current choice travels to the selector as its index under "CURRENT_SORT".
        arg.putInt("CURRENT_SORT", ConstAPI.FAVORITE_SORT_OPTION.getIndexBySortType(currentOption));

        // The host activity must be a BaseActivity for this cast to succeed.
        FragmentSortSelect fragment = FragmentSortSelect.newInstance(arg);
        ((BaseActivity) getActivity()).addTopFragment(fragment, R.id.fragment_container);

    }
    //刷新
    private boolean AUTORELOAD=false;
    private final int AUTOLOADING_TIME =30;//(秒)
    /**
     * Counts down once per tick and is shown in autoreload_text.
     */
    private int timecount= AUTOLOADING_TIME;
    private final Handler autoReloadHandler = new Handler();
    private Runnable autoReloadRunnable;


    private void autoReload(){
        if(AUTORELOAD)
        {
            Toast.makeText(getContext(),getResources().getString(R.string.autoreload_open),Toast.LENGTH_SHORT).show();
            autoreload_text.setTextColor(Color.parseColor("#44619d"));
            autoreload_unit.setTextColor(Color.parseColor("#44619d"));
            autoreload_icon.setImageResource(R.drawable.circleselect);

            final Handler handler = autoReloadHandler;
            // The old runnable is removed before a new one replaces it, so only one countdown
            // chain ticks at a time.
            handler.removeCallbacks(autoReloadRunnable);
            autoReloadRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // Starting from 30 and posted immediately, the ticks show 29, 28 … 0. The 31st
                    // tick finds 0, resets to 30 and fetches, so the first fetch comes 30 seconds
                    // after enabling and later ones every 31 seconds.
                    if(AUTORELOAD)
                    {
                        if(timecount>0)
                        {
                            timecount--;
                        }
                        else
                        {
                            timecount=AUTOLOADING_TIME;
                            getAuctions(mType);
                        }
                        autoreload_text.setText(String.valueOf(timecount));
                        handler.postDelayed(this,1000);
                    }
                    else
                    {
                        // When the flag is off the chain ends here, because nothing reposts the
                        // runnable.
                        handler.removeCallbacks(this);
                    }
                }
            };
            // The first tick runs at once, so the displayed count changes immediately.
            handler.post(autoReloadRunnable);
        }
        else
        {
            Toast.makeText(getContext(),getResources().getString(R.string.autoreload_close),Toast.LENGTH_SHORT).show();
            // Resetting to 30 makes the next enable start a full countdown; a runnable still
            // queued stops on its next tick when it sees the flag is off.
            timecount=30;
            autoreload_text.setTextColor(Color.parseColor("#9a9a9a"));
            autoreload_unit.setTextColor(Color.parseColor("#9a9a9a"));
            autoreload_text.setText("30");
            autoreload_icon.setImageResource(R.drawable.circle);
        }
    }
    //OTTO
    @Subscribe
    public void recvUpdateFavoriteSortOrderEvent(UpdateFavoriteSortOrderEvent event) {
        System.out.println("recvUpdateFavoriteeSortOrderEvent...");
        // Storing the enum and its index makes both the next fetch and the sort button's next
        // opening use the new choice.
        mSortOptionEnum = event.getSortOption();
        MySharedPreferences.setFavoriteSort(ConstAPI.FAVORITE_SORT_OPTION.getIndexBySortType(mSortOptionEnum));
        getAuctions(mType);
    }
    @Subscribe
    public void recvAuctions(GetAuctionsEvent event){
        getAuctions(mType);
    }

}
