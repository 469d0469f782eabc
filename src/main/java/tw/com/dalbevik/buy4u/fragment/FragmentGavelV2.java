/*
 * Shows a logged-in member's auction dashboard: counts of bids in progress and of won items at
 * each order and delivery stage, each on a tappable tile. On resume and on login or logout bus
 * events, updateView picks either the dashboard or a please-login panel and, when logged in, calls
 * doGetAllCount. doGetAllCount fetches the counts on a worker thread, stores them in
 * mEntityCaseCount and posts a message whose what is the reply's result code. The handler stops
 * the refresh spinner and, for result 1, setView writes the counts into the tiles. Tile taps
 * either open bid-list fragments through the host listener or start AuctionActivity or
 * ActivityDelivery with a type extra.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.auction.AuctionActivity;
import tw.com.dalbevik.buy4u.activities.deliver.ActivityDelivery;
import tw.com.dalbevik.buy4u.api.EntityCaseCount;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetAllCountEvent;
import tw.com.dalbevik.buy4u.busevent.GotoLoginFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSignupFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * The host must implement OnFragmentInteractionListener, or onAttach throws. onFragmentUncover
 * also casts that same listener to OnCommonInteractionListener.
 */
public class FragmentGavelV2 extends BaseFragment implements View.OnClickListener {
    /**
     * Only TYPE_BID_WON is passed on. The ActivityDelivery tiles below send ActivityDelivery's
     * own TYPE_ constants instead of these.
     */
    private static final int TYPE_BIDING = 0;
    private static final int TYPE_BID_WON = 1;
    private static final int TYPE_DELIVERY = 2;


    private View fragment_gavel_v2;
    private View fragment_please_login;
    private SwipeRefreshLayout swipe;
    private ImageView imgGavelAll, imgWaitBiding, imgOverBiding, imgGreatestBiding;
    private TextView tvCountAll, tvCountWaitBiding, tvOverBiding, tvGreatestBiding;
    private Button btnLoseBiding, btnBidingRecord;
    private ImageView imgCreateShipOrder, imgSellerContacted, imgSellerDelivered;
    private TextView tvCreateShipOrder, tvSellerContacted, tvSellerDelivered;

    private ImageView imgOverSeaReceived, imgDeliverNotified, imgSecondPayment,
            imgDeliverReady, imgOverSeaDelivered, imgBidingDone;
    private TextView tvOverSeaReceived, tvDeliverNotified, tvSecondPayment,
            tvDeliverReady, tvOverSeaDelivered, tvBidingDone;
    /**
     * Counts from the last reply whose result was 1. doGetAllCount writes it on the worker thread
     * and setView reads it on the handler's thread. It stays null until the first such reply and
     * keeps its old value when later replies fail.
     */
    private EntityCaseCount mEntityCaseCount;

    private OnFragmentInteractionListener mListener;
    private JSONObject JsonResponse;
    private FragmentBidingWait fragmentBidingWait;
    private FragmentBidingLose fragmentBidingLose;
    /**
     * The Handler takes the looper of the thread that constructs the fragment, so doGetAllCount's
     * replies are handled there and may touch views. msg.what 0 shows the server's first message,
     * 1 fills the tiles and 9 shows a try-later toast. Any other code only stops the spinner.
     */
    private Handler FragmentGavelV2Handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            // A reply can arrive after the fragment is removed. All UI work is skipped then, since
            // getString and the views need the fragment attached.
            if (isAdded()) {
                swipe.setRefreshing(false);
                switch (msg.what) {
                    case 0:
                        try {
                            // Only reached for result 0. msg.obj carries the reply of the same
                            // request that sent this message.
                            showTMsg(((JSONObject) msg.obj).getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        setView();
                        break;
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well. This anonymous
            // Handler does not override it, so nothing more happens.
            return false;
        }
    });

    public static FragmentGavelV2 newInstance() {
        return new FragmentGavelV2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout holds both the dashboard and the please-login panel. Which one is visible is
        // decided later, in updateView from onResume.
        View view = inflater.inflate(R.layout.fragment_gavel_v2, container, false);
        fragment_gavel_v2 = view.findViewById(R.id.fragment_gavel_v2);
        fragment_please_login = view.findViewById(R.id.fragment_please_login);
        // The login and signup buttons live inside the please-login panel and are routed through
        // the same onClick as the tiles.
        fragment_please_login.findViewById(R.id.btn_goto_login).setOnClickListener(this);
        fragment_please_login.findViewById(R.id.btn_goto_signup).setOnClickListener(this);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh simply fetches again. doGetAllCount turns the spinner on itself, and the
        // handler turns it off.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetAllCount();
            }
        });
        imgGavelAll = (ImageView) view.findViewById(R.id.imgGavelAll);
        imgGavelAll.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgGavelAll);
        tvCountAll = (TextView) view.findViewById(R.id.tvCountAll);
        imgWaitBiding = (ImageView) view.findViewById(R.id.imgWaitBiding);
        imgWaitBiding.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgWaitBiding);
        tvCountWaitBiding = (TextView) view.findViewById(R.id.tvCountWaitBiding);
        imgOverBiding = (ImageView) view.findViewById(R.id.imgOverBiding);
        imgOverBiding.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgOverBiding);
        tvOverBiding = (TextView) view.findViewById(R.id.tvOverBiding);
        imgGreatestBiding = (ImageView) view.findViewById(R.id.imgGreatestBiding);
        imgGreatestBiding.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgGreatestBiding);
        tvGreatestBiding = (TextView) view.findViewById(R.id.tvGreatestBiding);
        btnLoseBiding = (Button) view.findViewById(R.id.btnLoseBiding);
        btnLoseBiding.setOnClickListener(this);
        btnBidingRecord = (Button) view.findViewById(R.id.btnBidingRecord);
        btnBidingRecord.setOnClickListener(this);
        imgCreateShipOrder = (ImageView) view.findViewById(R.id.imgCreateShipOrder);
        imgCreateShipOrder.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgCreateShipOrder);
        tvCreateShipOrder = (TextView) view.findViewById(R.id.tvCreateShipOrder);
        imgSellerContacted = (ImageView) view.findViewById(R.id.imgSellerContacted);
        imgSellerContacted.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgSellerContacted);
        tvSellerContacted = (TextView) view.findViewById(R.id.tvSellerContacted);
        imgSellerDelivered = (ImageView) view.findViewById(R.id.imgSellerDelivered);
        imgSellerDelivered.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgSellerDelivered);
        tvSellerDelivered = (TextView) view.findViewById(R.id.tvSellerDelivered);
        imgOverSeaReceived = (ImageView) view.findViewById(R.id.imgOverSeaReceived);
        imgOverSeaReceived.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgOverSeaReceived);
        tvOverSeaReceived = (TextView) view.findViewById(R.id.tvOverSeaReceived);
        imgDeliverNotified = (ImageView) view.findViewById(R.id.imgDeliverNotified);
        imgDeliverNotified.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgDeliverNotified);
        tvDeliverNotified = (TextView) view.findViewById(R.id.tvDeliverNotified);
        imgSecondPayment = (ImageView) view.findViewById(R.id.imgSecondPayment);
        imgSecondPayment.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgSecondPayment);
        tvSecondPayment = (TextView) view.findViewById(R.id.tvSecondPayment);
        imgDeliverReady = (ImageView) view.findViewById(R.id.imgDeliverReady);
        imgDeliverReady.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgDeliverReady);
        tvDeliverReady = (TextView) view.findViewById(R.id.tvDeliverReady);
        imgSellerDelivered = (ImageView) view.findViewById(R.id.imgSellerDelivered);
        imgSellerDelivered.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgSellerDelivered);
        tvDeliverReady = (TextView) view.findViewById(R.id.tvDeliverReady);
        imgOverSeaDelivered = (ImageView) view.findViewById(R.id.imgOverSeaDelivered);
        imgOverSeaDelivered.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgOverSeaDelivered);
        tvOverSeaDelivered = (TextView) view.findViewById(R.id.tvOverSeaDelivered);
        imgBidingDone = (ImageView) view.findViewById(R.id.imgBidingDone);
        imgBidingDone.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(imgBidingDone);
        tvBidingDone = (TextView) view.findViewById(R.id.tvBidingDone);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // The bus registration spans onAttach to onDetach and is paired with the unregister in
        // onDetach. Otto expects each register to be matched by exactly one unregister.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground rechecks login state and, when logged in, fetches fresh
        // counts.
        updateView();
    }

    @Subscribe
    public void recvAllCountEvent(GetAllCountEvent event) {
        doGetAllCount();
    }

    @Subscribe
    public void recvLoginEvent(UpdateLoginEvent event) {
        updateView();
    }

    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        updateView();
    }

    private void updateView() {
        // The two panels always get opposite visibilities, so exactly one of dashboard or login
        // prompt shows.
        fragment_gavel_v2.setVisibility(MySharedPreferences.isLogin() ? View.VISIBLE : View.GONE);
        fragment_please_login.setVisibility(MySharedPreferences.isLogin() ? View.GONE : View.VISIBLE);
        if (MySharedPreferences.isLogin()) {
            doGetAllCount();
        }
    }

    @Override
    public void onFragmentUncover() {
        try {
            ((OnCommonInteractionListener) mListener).getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A Bundle is built on every click, but only the cases that start an activity fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btnLoseBiding:
                // Opens the lost-bids list with fixed string arguments through the host's
                // toFragment.
                fragmentBidingLose = fragmentBidingLose.newInstance("71", "4");
                mListener.toFragment(fragmentBidingLose);
                break;
            case R.id.btnBidingRecord:
                FragmentBidLog fragmentBidLog = FragmentBidLog.newInstance();
                mListener.toFragment(fragmentBidLog);
                break;
            case R.id.imgGavelAll:  //all
                // The four bid tiles share FragmentBidingWait with "2" as the second argument.
                // Only the first differs: "" for all, "1" for waiting, "3" for outbid, "2" for
                // highest.
                fragmentBidingWait = fragmentBidingWait.newInstance("", "2");
                mListener.toFragment(fragmentBidingWait);
                break;
            case R.id.imgWaitBiding:  //wait bidding
                fragmentBidingWait = fragmentBidingWait.newInstance("1", "2");
                mListener.toFragment(fragmentBidingWait);
                break;
            case R.id.imgOverBiding:  //outbid
                fragmentBidingWait = fragmentBidingWait.newInstance("3", "2");
                mListener.toFragment(fragmentBidingWait);
                break;
            case R.id.imgGreatestBiding:  //highest bidding
                fragmentBidingWait = fragmentBidingWait.newInstance("2", "2");
                mListener.toFragment(fragmentBidingWait);
                break;
            case R.id.imgCreateShipOrder:
                // The three won-item tiles open AuctionActivity with TYPE_BID_WON and an
                // aucorder_status string that selects the list.
                bundle.putInt("type", TYPE_BID_WON);
                bundle.putString("aucorder_status", "21");
                changeActivity(AuctionActivity.class, bundle);
                break;
            case R.id.imgSellerContacted:  //已站內聯絡賣家
                bundle.putInt("type", TYPE_BID_WON);
                bundle.putString("aucorder_status", "22");
                changeActivity(AuctionActivity.class, bundle);
                break;
            case R.id.imgSellerDelivered:  //賣家已送貨
                bundle.putInt("type", TYPE_BID_WON);
                bundle.putString("aucorder_status", "22");
                // This tile uses the same status "22" as imgSellerContacted. Only the isDeliver
                // flag set to true tells the two apart in AuctionActivity.
                bundle.putBoolean("isDeliver", true);
                changeActivity(AuctionActivity.class, bundle);
                break;
            case R.id.imgOverSeaReceived:
                // 該結標商品，已海外收貨
                bundle.putInt("type", ActivityDelivery.TYPE_OVER_SEA_RECEIVED);
                changeActivity(ActivityDelivery.class, bundle);
                break;
            case R.id.imgDeliverNotified:
                // 該結標商品，已收到出貨通知
                bundle.putInt("type", ActivityDelivery.TYPE_NOTICED_SHIP);
                changeActivity(ActivityDelivery.class, bundle);
                break;
            case R.id.imgSecondPayment:
                // 該結標商品，已二次付款
                bundle.putInt("type", ActivityDelivery.TYPE_SECOND_PAYMENT);
                changeActivity(ActivityDelivery.class, bundle);
                break;
            case R.id.imgDeliverReady:
                bundle.putInt("type", ActivityDelivery.TYPE_DELIVER_READY);
                changeActivity(ActivityDelivery.class, bundle);
                break;
            case R.id.imgOverSeaDelivered:
                bundle.putInt("type", ActivityDelivery.TYPE_OVER_SEA_DELIVERED);
                changeActivity(ActivityDelivery.class, bundle);
                break;
            case R.id.imgBidingDone:
                // 該結標商品，訂單已完成
                bundle.putInt("type", ActivityDelivery.TYPE_BIDING_DONE);
                changeActivity(ActivityDelivery.class, bundle);
                break;
            case R.id.btn_goto_signup:
                // Signup and login go out as bus events on the main thread with isRoot true, not
                // through mListener.
                BusProvider.postOnMain(new GotoSignupFragmentEvent.EventBuilder()
                        .setIsRoot(true)
                        .build());
                break;
            case R.id.btn_goto_login:
                BusProvider.postOnMain(new GotoLoginFragmentEvent.EventBuilder()
                        .setIsRoot(true)
                        .build());
                break;
        }
    }

    /**
     * Copies the bundle into the Intent's extras only when it is non-null. Every caller in this
     * class passes a non-null bundle, even if it is empty.
     */
    private void changeActivity(Class<?> targetActivity, @Nullable Bundle bundle) {
        Intent i = new Intent();
        if (bundle != null) {
            i.putExtras(bundle);
        }
        i.setClass(getContext(), targetActivity);
        startActivity(i);
    }

    private void doGetAllCount() {
        // The spinner goes on before the thread starts. The handler clears it for every outcome,
        // provided the fragment is still added.
        swipe.setRefreshing(true);
        new Thread() {
            public void run() {
                super.run();
                // The message is obtained before the try block, so even a thrown exception still
                // delivers a message, with what set to 9.
                Message Msg = FragmentGavelV2Handler.obtainMessage();
                try {
                    String result = UtilityAPI.GetMyOrderCount(
                            MySharedPreferences.getMemberId(),
                            Utility.getCurrentUTC()
                    );
                    // An empty reply string counts as failure code 9. Unparseable JSON or a
                    // missing "result" key throws and also ends at 9 through the catch.
                    if (!result.isEmpty()) {
                        JSONObject response = new JSONObject(result);
                        Msg.obj = response;
                        // Only result 1 replaces the stored counts. For example, a reply with
                        // result 0 and a message array leaves mEntityCaseCount unchanged, and the
                        // handler shows message[0] instead.
                        if (response.getInt("result") == 1) {
                            mEntityCaseCount = new EntityCaseCount(response);
                        }
                        // what is the server's result code itself. So any code other than 0, 1 or
                        // 9 reaches the handler unmatched and only stops the spinner.
                        Msg.what = response.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Msg.what = 9;
                }
                // Sent in every case, so the handler always gets the chance to stop the spinner.
                FragmentGavelV2Handler.sendMessage(Msg);
            }
        }.start();
    }

    private void setView() {
        // The lost-bid count goes into the button text through a format string. Every other count
        // goes to a tile label through setCountView.
        btnLoseBiding.setText(String.format(getString(R.string.gavel_v2_lose_biding), mEntityCaseCount.losecnt));
        setCountView(mEntityCaseCount.biddingcnt, tvCountAll);
        setCountView(mEntityCaseCount.waitbidcnt, tvCountWaitBiding);
        setCountView(mEntityCaseCount.lowbidcnt, tvOverBiding);
        setCountView(mEntityCaseCount.highbidcnt, tvGreatestBiding);
        setCountView(mEntityCaseCount.won_not_fill, tvCreateShipOrder);
        setCountView(mEntityCaseCount.won_fillcnt, tvSellerContacted);
        setCountView(mEntityCaseCount.seller_sendcnt, tvSellerDelivered);
        setCountView(mEntityCaseCount.receivecnt, tvOverSeaReceived);
        setCountView(mEntityCaseCount.informcnt, tvDeliverNotified);
        setCountView(mEntityCaseCount.secpaycnt, tvSecondPayment);
        setCountView(mEntityCaseCount.readycnt, tvDeliverReady);
        setCountView(mEntityCaseCount.shipcnt, tvOverSeaDelivered);
        setCountView(mEntityCaseCount.finichcnt, tvBidingDone);
    }

    private void setCountView(String value, TextView textView) {
        // Hides the label for an empty string and shows anything else as given. For example, "3"
        // shows "3", "0" still shows "0", and "" makes the label GONE.
        if (!value.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity implements this so the dashboard can hand it the bid-list fragments to
     * display.
     */
    public interface OnFragmentInteractionListener {
        void toFragment(Fragment fragment);
    }
}
