/*
 * Shows a bid-entry screen for one auction item and sends the entered bid on to a confirmation
 * step. updateAuctionData reads the item from the arguments, either as a shop-item detail or as a
 * my-auction record stored as Gson JSON. It fills the header, seeds the price and amount strings,
 * and sets the remaining-time labels and the button states. An on-screen numeric keypad edits
 * whichever of the price or amount boxes last took focus, and the shared mNew_price, mNew_amount
 * and mFocus_area fields carry that input. Review or rebid runs checkData and posts a confirmation
 * event, while cancel sends a cancel request and posts refresh events on success. The host must
 * implement the listener interfaces, and the views must be bound before updateAuctionData runs.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetAllCountEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPlaceBidConfirmEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdatePlaceBidEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * 出價確認頁.
 *
 */
public class FragmentPlaceBid extends BaseFragment {
    // Log 使用
    private static final String TAG = FragmentPlaceBid.class.getSimpleName();
    // 專屬參數
    public static final String AUCTION_ID = "AUCTION_ID";
    /**
     * Bundle keys shared by the arguments this fragment is created with and the state it saves, so
     * one key names the same value in both places.
     */
    public static final String AUCTION_DATA = "AUCTION_DATA";
    public static final String SHOP_ITEM_DETAIL = "SHOP_ITEM_DETAIL";
    public static final String DATA_SOURCE = "DATA_SOURCE";
    public static final String NEW_PRICE = "NEW_PRICE";
    public static final String NEW_AMOUNT = "NEW_AMOUNT";
    public static final String NEW_BID_TIME = "NEW_BID_TIME";
    public static final String IS_EXPIRED = "IS_EXPIRED";
    /**
     * Read from the arguments only; when present and not "0" it replaces the seeded price in
     * updateAuctionData.
     */
    public static final String OLD_BID_PRICE = "OLD_BID_PRICE";

    // 假鍵盤定義
    private static final String CLEAR = "clear";
    /**
     * Sentinel labels passed to onFakeKeyboardPress alongside the single-digit labels; they are
     * matched case-insensitively there.
     */
    private static final String BACKSPACE = "backspace";

    // 出價框焦點
    private enum FOCUS_AREA {
        /**
         * NONE is the starting value and has no case in onFakeKeyboardPress, so keypad presses do
         * nothing until the price or amount box has taken focus.
         */
        NONE,
        PRICE,
        AMOUNT,
    }

    // 監聽
    private FragmentPlaceBidListener mListener;

    QuickReturnListViewOnScrollListener mScrollListenerFooter;

    private View btn_bid_review;
    private View btn_bid_rebid;
    private View btn_bid_cancel;
    private View rl_header_content;
    private View rl_price_border;
    private View rl_amount_border;
    private View rl_method_border;
    private TextView tv_price;
    private TextView tv_amount;
    private TextView tv_method;
    /**
     * Set to false in updateAuctionData when the local database already holds a bid for this
     * auction id; nothing shown sets it back, so within one instance it only moves from true to
     * false.
     */
    private boolean isFirst = true;     // 判斷是重新出價還是第一次出價

    // 內部輸入盤用變數
    private String mNew_price = "";
    /**
     * Digits typed on the keypad, kept without thousands separators and capped at 9 characters by
     * keypad input; they are formatted only when written to the text views.
     */
    private String mNew_amount = "";

    /**
     * Decides which string the keypad edits; onFocusChangeListener updates it whenever the price
     * or amount box gains or loses focus.
     */
    private FOCUS_AREA mFocus_area = FOCUS_AREA.NONE;
    /**
     * Bid timing chosen in DialogBidTime; its ordinal preselects the dialog option, and it is
     * passed unchanged to the confirmation event.
     */
    private ConstAPI.BID_TIME mBid_time = ConstAPI.BID_TIME.LAST;
    private String mAuctionId = "";         // 專屬參數
    private ProtocolData.MyAuctionDetail.MyAuctionData mAuctionData = new ProtocolData.MyAuctionDetail.MyAuctionData(); // 專屬參數
    private ProtocolData.ShopItemDetail mShopItemDetail = new ProtocolData.ShopItemDetail();   // 專屬參數
    /**
     * Selects which of mShopItemDetail or mAuctionData is the live source for display, quantity
     * limits and price seeding. It is saved as its ordinal and read back through fromInteger, so
     * the two must agree on numbering.
     */
    private ConstAPI.PLACE_BID_DATE_SOURCE mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM; // 專屬參數
    /**
     * True when less than one second remained when updateAuctionData ran; checkData then refuses
     * the bid.
     */
    private boolean mIsExpired = false; // 專屬參數

    private void setViewHeader(View viewHeader) {
        rl_header_content = viewHeader;
    }

    /**
     * Creates the fragment with an argument bundle that is read later by updateAuctionData.
     */
    public static FragmentPlaceBid newInstance(Bundle args) {
        FragmentPlaceBid fragment = new FragmentPlaceBid();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the plain factory, but it also keeps the bidding list fragment so that a successful
     * cancel can ask it to reload its auctions.
     */
    public static FragmentPlaceBid newInstance(Bundle args, FragmentBiding fragmentBiding) {
        FragmentPlaceBid fragment = new FragmentPlaceBid();
        fragment.setArguments(args);
        fragment.mFragmentBiding = fragmentBiding;
        return fragment;
    }

    /**
     * Sets no arguments, so updateAuctionData leaves every view untouched and only the passed
     * record is kept; a null record keeps the empty default object.
     */
    public static FragmentPlaceBid newInstance(ProtocolData.MyAuctionDetail.MyAuctionData myItem) {
        FragmentPlaceBid fragment = new FragmentPlaceBid();
        if (myItem != null)
            fragment.mAuctionData = myItem;

        return fragment;
    }

    /**
     * Only args is used; the remaining parameters are not stored.
     */
    public static FragmentPlaceBid newInstance(Bundle args, int sequence, View viewHeader, String categoryCID) {
        FragmentPlaceBid fragment = new FragmentPlaceBid();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentBiding mFragmentBiding = null;

    public interface FragmentPlaceBidListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the input strings and item data saved by onSaveInstanceState. When arguments
        // exist, updateAuctionData later re-reads the item and re-seeds price and amount,
        // replacing these restored values.
        if(savedInstanceState!=null)
        {
            mAuctionId = savedInstanceState.getString(AUCTION_ID, "");
            // The Gson JSON written by onSaveInstanceState is turned back into objects through
            // TypeToken, so the saved form depends only on the Gson mapping of these classes.
            mAuctionData = ProtocolData.getGson().fromJson(savedInstanceState.getString(AUCTION_DATA, ""), new TypeToken<ProtocolData.MyAuctionDetail.MyAuctionData>() {
            }.getType());
            mShopItemDetail = ProtocolData.getGson().fromJson(savedInstanceState.getString(SHOP_ITEM_DETAIL, ""), new TypeToken<ProtocolData.ShopItemDetail>() {
            }.getType());
            mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.fromInteger(savedInstanceState.getInt(DATA_SOURCE, 0));
            mNew_price = savedInstanceState.getString(NEW_PRICE, "");
            mNew_amount = savedInstanceState.getString(NEW_AMOUNT, "");
            mIsExpired = savedInstanceState.getBoolean(IS_EXPIRED, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Objects are stored as Gson JSON strings and the source enum as its ordinal, matching the
        // way onCreate reads them back.
        if(outState!=null) {
            outState.putString(AUCTION_ID, mAuctionId);
            outState.putString(AUCTION_DATA, ProtocolData.getGson().toJson(mAuctionData));
            outState.putString(SHOP_ITEM_DETAIL, ProtocolData.getGson().toJson(mShopItemDetail));
            outState.putInt(DATA_SOURCE, mDataSource.ordinal());
            outState.putString(NEW_PRICE, mNew_price);
            outState.putString(NEW_AMOUNT, mNew_amount);
            outState.putBoolean(IS_EXPIRED, mIsExpired);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The action buttons start in first-bid layout (review only); updateAuctionData may switch
        // them to cancel and rebid once it knows whether a bid already exists.
        View view = inflater.inflate(R.layout.fragment_place_bid, container, false);

        btn_bid_review = view.findViewById(R.id.btn_bid_review);
        btn_bid_cancel = view.findViewById(R.id.btn_bid_cancel);
        btn_bid_rebid = view.findViewById(R.id.btn_bid_rebid);

        btn_bid_review.setVisibility(View.VISIBLE);
        btn_bid_cancel.setVisibility(View.GONE);
        btn_bid_rebid.setVisibility(View.GONE);

        // Buttons that trigger navigation or network work use onOneClick, while keypad keys use
        // the plain onClick listener.
        view.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        btn_bid_review.setOnClickListener(onOneClick);
        btn_bid_cancel.setOnClickListener(onOneClick);
        btn_bid_rebid.setOnClickListener(onOneClick);

        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_reply));
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btn_bid_review));

        rl_price_border = view.findViewById(R.id.rl_price);
        rl_amount_border = view.findViewById(R.id.rl_amount);
        rl_method_border = view.findViewById(R.id.rl_method);

        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        tv_method = (TextView) view.findViewById(R.id.tv_method);

        // Focus on the bordered boxes drives both their highlight and mFocus_area. Clicks on
        // either a box or its text are routed to requestFocus on the box.
        rl_price_border.setOnFocusChangeListener(onFocusChangeListener);
        rl_amount_border.setOnFocusChangeListener(onFocusChangeListener);
        rl_method_border.setOnFocusChangeListener(onFocusChangeListener);
        rl_price_border.setOnClickListener(onOneClick);
        rl_amount_border.setOnClickListener(onOneClick);
        rl_method_border.setOnClickListener(onOneClick);
        tv_price.setOnClickListener(onOneClick);
        tv_amount.setOnClickListener(onOneClick);
        tv_method.setOnClickListener(onOneClick);
        // The click reaches onOneClick, which requests focus on the price box; the focus listener
        // then sets mFocus_area to PRICE, so the keypad edits the price until the amount box is
        // chosen.
        rl_price_border.performClick(); //預設為出價

        // 設置數字按鍵
        view.findViewById(R.id.button0).setOnClickListener(onClick);
        view.findViewById(R.id.button1).setOnClickListener(onClick);
        view.findViewById(R.id.button2).setOnClickListener(onClick);
        view.findViewById(R.id.button3).setOnClickListener(onClick);
        view.findViewById(R.id.button4).setOnClickListener(onClick);
        view.findViewById(R.id.button5).setOnClickListener(onClick);
        view.findViewById(R.id.button6).setOnClickListener(onClick);
        view.findViewById(R.id.button7).setOnClickListener(onClick);
        view.findViewById(R.id.button8).setOnClickListener(onClick);
        view.findViewById(R.id.button9).setOnClickListener(onClick);
        view.findViewById(R.id.button_clear).setOnClickListener(onClick);
        view.findViewById(R.id.button_backscape).setOnClickListener(onClick);

        // Replaces the field defaults with the yen and local-currency format resources before
        // updateAuctionData formats prices with them.
        formatPrice = getResources().getString(R.string.text_yen_value);
        formatPriceLocal = getResources().getString(R.string.text_cny_value);

        // These header views must be bound before updateAuctionData, which writes into them
        // unconditionally in both data-source branches.
        iv_shopitem_image = (ImageView) view.findViewById(R.id.iv_shopitem_image);
        tv_shopitem_name = (TextView) view.findViewById(R.id.tv_shopitem_name);
        tv_shopitem_price_now = (TextView) view.findViewById(R.id.tv_shopitem_price_now);
        tv_shopitem_price_done = (TextView) view.findViewById(R.id.tv_shopitem_price_done);
        tv_shopitem_price_now_local = (TextView) view.findViewById(R.id.tv_shopitem_price_now_local);
        tv_shopitem_price_done_local = (TextView) view.findViewById(R.id.tv_shopitem_price_done_local);
        tv_shopitem_amount = (TextView) view.findViewById(R.id.tv_shopitem_amount);
        tv_price_day = (TextView) view.findViewById(R.id.tv_price_day);
        tv_price_time = (TextView) view.findViewById(R.id.tv_price_time);

        ll_price_now = view.findViewById(R.id.ll_price_now);
        ll_price_done = view.findViewById(R.id.ll_price_done);

        updateAuctionData();
        return view;
    }

    /**
     * Reads the item from the arguments and fills the header. It seeds mNew_price and mNew_amount,
     * sets mIsExpired, decides isFirst from the local database, and then styles the buttons.
     * Without arguments it does nothing at all.
     */
    public  void  updateAuctionData()
    {
        if (getArguments() != null) {
            mAuctionId = getArguments().getString(AUCTION_ID, "");
            mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.fromInteger(getArguments().getInt(DATA_SOURCE, 0));
            if(mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM)
            {
                mShopItemDetail = ProtocolData.getGson().fromJson(getArguments().getString(SHOP_ITEM_DETAIL, ""),new TypeToken<ProtocolData.ShopItemDetail>(){}.getType());
                // Returning here when the item is missing also skips the database lookup, the
                // old-price override and the button setup below, so the buttons keep their
                // first-bid layout.
                if(mShopItemDetail.getItem()==null)
                    return;

                if(mShopItemDetail.getItem().getImg()!=null)
                    MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, mShopItemDetail.getItem().getImg().getImage1(),iv_shopitem_image);
                Utility.setTextSafety(tv_shopitem_name,mShopItemDetail.getItem().getTitle());
                Utility.setTextSafety(tv_shopitem_price_now, String.format(formatPrice,mShopItemDetail.getItem().getCurrentPrice()));
                Utility.setTextSafety(tv_shopitem_price_done, String.format(formatPrice, mShopItemDetail.getItem().getBidorbuy()));
                Utility.setTextSafety(tv_shopitem_price_now_local, String.format(formatPriceLocal,mShopItemDetail.getItem().getCurrentPriceLocal()));
                Utility.setTextSafety(tv_shopitem_price_done_local, String.format(formatPriceLocal,mShopItemDetail.getItem().getBidorbuyLocal()));
                Utility.setTextSafety(tv_shopitem_amount,""+mShopItemDetail.getItem().getAvailableQuantity());
                // The buy-now row is hidden, though it keeps its space, when the server reports a
                // buy-now price of exactly "0".
                ll_price_done.setVisibility(mShopItemDetail.getItem().getBidorbuy().equals("0") ? View.INVISIBLE : View.VISIBLE);
                // 最低出價
                int Bid = Integer.valueOf(mShopItemDetail.getItem().getBids());
                if (Bid > 0) {
                    mNew_price = ""+mShopItemDetail.getItem().getMinToBid();
                }
                else {
                    mNew_price = "" + mShopItemDetail.getItem().getCurrentPrice();
                }
                mNew_amount = "1";

                // 設定時間
                long remianMillis = Utility.getRemainMillis(mShopItemDetail.getItem().getEndTimeLocal());
                // Anything under one second counts as ended; for example, 999 ms left marks the
                // item expired and greys the bid buttons below.
                if (remianMillis < 1000) {
                    mIsExpired = true;
                } else {
                    mIsExpired = false;
                }

                String day = Utility.formatRemainingTimeFirstBigText(remianMillis);
                String time = Utility.formatRemainingTimeSecondText(remianMillis);

                // Label rules: when both parts are empty the day label shows the expired text and
                // the time label is hidden. With a day part, the time follows as "+time" or stays
                // blank. With only a time part, the time moves into the day label.
                if (day.isEmpty() && time.isEmpty()) {
                    tv_price_time.setVisibility(View.GONE);
                    tv_price_day.setVisibility(View.VISIBLE);
                    Utility.setTextSafety(tv_price_day, getString(R.string.time_expire));
                } else {
                    tv_price_time.setVisibility(View.VISIBLE);
                    tv_price_day.setVisibility(View.VISIBLE);

                    if(!day.isEmpty()) {
                        Utility.setTextSafety(tv_price_day, day);
                        if(!time.isEmpty()) {
                            Utility.setTextSafety(tv_price_time,"+" + time);
                        } else {
                            Utility.setTextSafety(tv_price_time,"");
                        }
                    } else if(!time.isEmpty()) {
                        Utility.setTextSafety(tv_price_day,time);
                        Utility.setTextSafety(tv_price_time,"");
                    }
                }
            }
            else if(mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.MY_AUCTION) {

                // This branch mirrors the shop-item branch, using the my-auction record's fields
                // and no null-item check.
                mAuctionData = ProtocolData.getGson().fromJson(getArguments().getString(AUCTION_DATA, ""),new TypeToken<ProtocolData.MyAuctionDetail.MyAuctionData>(){}.getType());

                if(mAuctionData.getImgs()!=null)
                    MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, mAuctionData.getImgs().getImage1(),iv_shopitem_image);
                Utility.setTextSafety(tv_shopitem_name,mAuctionData.getAucOrderTitle());
                Utility.setTextSafety(tv_shopitem_price_now, String.format(formatPrice,mAuctionData.getAucOrderCurrentPrice()));
                Utility.setTextSafety(tv_shopitem_price_done, String.format(formatPrice,mAuctionData.getAucOrderBidOrBuy()));
                Utility.setTextSafety(tv_shopitem_price_now_local, String.format(formatPriceLocal,mAuctionData.getAucOrderCurrentPriceLocal()));
                Utility.setTextSafety(tv_shopitem_price_done_local, String.format(formatPriceLocal,mAuctionData.getAucOrderBidOrBuyLocal()));
                // The available quantity is already a string here, whereas the shop-item branch
                // converts an int with ""+.
                Utility.setTextSafety(tv_shopitem_amount,mAuctionData.getAucOrderAvailableQuantity());
                ll_price_done.setVisibility(mAuctionData.getAucOrderBidOrBuy().equals("0") ? View.INVISIBLE : View.VISIBLE);
                // The current price can carry thousands separators, and those are removed so the
                // keypad string stays digits only; for example, "1,250" becomes "1250". Unlike the
                // shop-item branch, the bid count is not consulted.
                mNew_price = mAuctionData.getAucOrderCurrentPrice().replace(",","");
                mNew_amount = "1";

                // 設定時間
                long remianMillis = Utility.getRemainMillis(mAuctionData.getEndTimeLocal());
                if (remianMillis < 1000) {
                    mIsExpired = true;
                } else {
                    mIsExpired = false;
                }

                String day = Utility.formatRemainingTimeFirstBigText(remianMillis);
                String time = Utility.formatRemainingTimeSecondText(remianMillis);

                if (day.isEmpty() && time.isEmpty()) {
                    tv_price_time.setVisibility(View.GONE);
                    tv_price_day.setVisibility(View.VISIBLE);
                    Utility.setTextSafety(tv_price_day, getString(R.string.time_expire));
                } else {
                    tv_price_time.setVisibility(View.VISIBLE);
                    tv_price_day.setVisibility(View.VISIBLE);

                    if(!day.isEmpty()) {
                        Utility.setTextSafety(tv_price_day, day);
                        if(!time.isEmpty()) {
                            Utility.setTextSafety(tv_price_time,"+" + time);
                        } else {
                            Utility.setTextSafety(tv_price_time,"");
                        }
                    } else if(!time.isEmpty()) {
                        Utility.setTextSafety(tv_price_day,time);
                        Utility.setTextSafety(tv_price_time,"");
                    }
                }
            }
            // 嘗試從資料庫找出價物
            ProtocolData.MyAuctionDetail.MyAuctionData bidData = SnappyDBHelper.getMyAuctionItemBidFromItemId(mAuctionId);
            // A stored order id means the user already has a bid on this item, which switches the
            // screen to cancel and rebid instead of review.
            if (!TextUtils.isEmpty(bidData.getAucOrderId())) {
                System.out.println("LOG:: ifFirst -> false");
                isFirst = false;
            }

            // 從前一個頁面強制設定出價
            String oldPrice = getArguments().getString(OLD_BID_PRICE, "");
            // A price handed over from the previous screen wins over the seeded price. It is
            // stored as given, and checkData strips any commas before parsing.
            if (!TextUtils.isEmpty(oldPrice) && !oldPrice.equals("0")) {
                MyLog.d(TAG, "force set new price from the past :" + oldPrice);
                mNew_price = oldPrice;
                tv_price.setText(Utility.formatThousandSeparator(oldPrice));
            }

            // Writes the final seeded values to the boxes with thousands separators, covering both
            // the seeded and the overridden price.
            if (!TextUtils.isEmpty(mNew_price)) {
                tv_price.setText(Utility.formatThousandSeparator(mNew_price));
            }
            if (!TextUtils.isEmpty(mNew_amount)) {
                tv_amount.setText(Utility.formatThousandSeparator(mNew_amount));
            }

            if (isFirst) {
                btn_bid_review.setVisibility(View.VISIBLE);
                btn_bid_cancel.setVisibility(View.GONE);
                btn_bid_rebid.setVisibility(View.GONE);
            } else {
                btn_bid_review.setVisibility(View.GONE);
                btn_bid_cancel.setVisibility(View.VISIBLE);
                btn_bid_rebid.setVisibility(View.VISIBLE);
            }

            // Expired items get the grey button background on review and rebid. The buttons stay
            // clickable, and checkData rejects the press.
            if (mIsExpired) {
                btn_bid_review.setBackground(getResources().getDrawable(R.drawable.selector_button_corner_cacaca_r6));
                btn_bid_rebid.setBackground(getResources().getDrawable(R.drawable.selector_button_corner_cacaca_r6));
            } else {
                btn_bid_review.setBackground(getResources().getDrawable(R.drawable.selector_button_corner_f13701));
                btn_bid_rebid.setBackground(getResources().getDrawable(R.drawable.selector_button_corner_f13701));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement FragmentPlaceBidListener, or attaching fails with
            // this message. Later code also casts the same object to AlertDialogInterface,
            // BusyInterface and OnCommonInteractionListener.
            mListener = (FragmentPlaceBidListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement "
                    + FragmentPlaceBidListener.class.getSimpleName());
        }
        // Registration is paired with the unregister in onDetach so that the @Subscribe retry
        // handler only receives events while the fragment is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The handler runs for both focus gain and loss. When focus moves from price to
            // amount, the price loss sets PRICE and then the amount gain sets AMOUNT. When focus
            // moves to the method box, the default branch leaves mFocus_area as it was, so the
            // keypad keeps editing the last numeric box.
            switch (v.getId()) {
                case R.id.rl_price:
                    rl_price_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    rl_amount_border.setBackgroundResource(R.drawable.shape_corner_stroke_b7bbbf);
                    mFocus_area = FOCUS_AREA.PRICE;
                    break;
                case R.id.rl_amount:
                    rl_amount_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    rl_price_border.setBackgroundResource(R.drawable.shape_corner_stroke_b7bbbf);
                    mFocus_area = FOCUS_AREA.AMOUNT;
                    break;
                default:
                    rl_price_border.setBackgroundResource(R.drawable.shape_corner_stroke_b7bbbf);
                    rl_amount_border.setBackgroundResource(R.drawable.shape_corner_stroke_b7bbbf);
                    break;
            }
        }
    };

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reply:
                    // 回上一頁
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
                // Taps on the text inside a box are forwarded as focus on the bordered box,
                // because only the boxes have focus listeners.
                case R.id.tv_price:
                case R.id.rl_price:
                    rl_price_border.requestFocus();
                    break;
                case R.id.rl_amount:
                case R.id.tv_amount:
                    rl_amount_border.requestFocus();
                    break;
                case R.id.rl_method:
                case R.id.tv_method:
                    rl_method_border.requestFocus();
                    // A new dialog is built on each tap. Its callbacks update mBid_time and the
                    // method label and then dismiss it, and the current choice is preselected by
                    // ordinal.
                    final DialogBidTime dialogFragment = new DialogBidTime();
                    dialogFragment.setDialogListener(new DialogBidTime.OnDialogBidTimeListener() {
                        @Override
                        public void onLastChoose() {
                            mBid_time = ConstAPI.BID_TIME.LAST;
                            tv_method.setText(getString(R.string.page_gavel_bid_time_option_last));
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onNowChoose() {
                            mBid_time = ConstAPI.BID_TIME.NOW;
                            tv_method.setText(getString(R.string.page_gavel_bid_time_option_now));
                            dialogFragment.dismiss();
                        }
                    });
                    dialogFragment.setBidTimeChoose(mBid_time.ordinal());
                    dialogFragment.show(getFragmentManager(), TAG);
                    break;
                case R.id.btn_bid_review:
                case R.id.btn_bid_rebid: // 導到檢查頁面
                    // The event carries every piece of input state, including the optional
                    // bidding-list fragment, to the confirmation page. Nothing is posted when
                    // checkData fails.
                    if(checkData()){
                        BusProvider.postOnMain(new GotoPlaceBidConfirmEvent.EventBuilder()
                                .setAuctionID(mAuctionId)
                                .setAuctionData(mAuctionData)
                                .setShopItemDetail(mShopItemDetail)
                                .setDataSource(mDataSource)
                                .setNewPrice(mNew_price)
                                .setNewAmount(mNew_amount)
                                .setBidTime(mBid_time)
                                .setFragmentBiding(mFragmentBiding)
                                .build());
                    }
                    break;
                case R.id.btn_bid_cancel: // 取消自動出價
                    cancelBid();
                    break;
            }
        }
    };

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps each keypad button to its label; unknown ids are ignored.
            switch (v.getId()) {
                case R.id.button7:
                    onFakeKeyboardPress("7");
                    break;
                case R.id.button8:
                    onFakeKeyboardPress("8");
                    break;
                case R.id.button9:
                    onFakeKeyboardPress("9");
                    break;
                case R.id.button4:
                    onFakeKeyboardPress("4");
                    break;
                case R.id.button5:
                    onFakeKeyboardPress("5");
                    break;
                case R.id.button6:
                    onFakeKeyboardPress("6");
                    break;
                case R.id.button1:
                    onFakeKeyboardPress("1");
                    break;
                case R.id.button2:
                    onFakeKeyboardPress("2");
                    break;
                case R.id.button3:
                    onFakeKeyboardPress("3");
                    break;
                case R.id.button0:
                    onFakeKeyboardPress("0");
                    break;
                case R.id.button_clear:
                    onFakeKeyboardPress(CLEAR);
                    break;
                case R.id.button_backscape:
                    onFakeKeyboardPress(BACKSPACE);
                    break;
            }
        }
    };

    /**
     * 點擊假鍵盤後更新介面
     *
     * @param label 按鍵內容
     */
    private void onFakeKeyboardPress(String label) {
        // Edits the string for the focused box and redraws it. Presses while mFocus_area is NONE
        // fall through the switch unchanged.
        switch (mFocus_area) {
            case PRICE:
                if (label.equalsIgnoreCase(CLEAR)) {
                    mNew_price = "";
                } else if (label.equalsIgnoreCase(BACKSPACE)) {
                    if (!mNew_price.isEmpty()) {
                        mNew_price = mNew_price.substring(0, mNew_price.length() - 1);
                    }
                } else {
                    // A second "0" on a lone "0" is ignored, and a lone "0" or "-" is replaced by
                    // the next digit. For example, "0" then "5" gives "5".
                    if (!(mNew_price.equals("0") && label.equals("0"))) {
                        if (mNew_price.equals("0") || mNew_price.equals("-")) {
                            mNew_price = "";
                        }
                        // The 9-digit cap keeps keypad input below Integer.MAX_VALUE, so parseInt
                        // below cannot overflow on typed values. For example, "12" then "3" gives
                        // "123", displayed with separators.
                        if (mNew_price.length() < 9) {
                            mNew_price += label;
                        }
                    }
                }

                // The raw string is shown first, so an empty value, or one that fails to parse,
                // still appears as typed.
                tv_price.setText(mNew_price);

                if (!mNew_price.isEmpty()) {
                    try {
                        int price_int = Integer.parseInt(mNew_price);
                        tv_price.setText(Utility.formatThousandSeparator(price_int));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case AMOUNT:
                if (label.equalsIgnoreCase(CLEAR)) {
                    mNew_amount = "";
                } else if (label.equalsIgnoreCase(BACKSPACE)) {
                    if (!mNew_amount.isEmpty()) {
                        mNew_amount = mNew_amount.substring(0, mNew_amount.length() - 1);
                    }
                } else {
                    // Same entry rules as the price, without the "-" case, followed by clamping to
                    // the available quantity.
                    if (!(mNew_amount.equals("0") && label.equals("0"))) {
                        if (mNew_amount.equals("0")) {
                            mNew_amount = "";
                        }
                        if (mNew_amount.length() < 9) {
                            mNew_amount += label;
                        }
                    }
                }

                tv_amount.setText(mNew_amount);

                if(!mNew_amount.isEmpty()){
                    try {
                        int amount_int = Integer.parseInt(mNew_amount);
                        // With a shop-item source that has no item, the limit stays 0, so any
                        // typed amount is clamped to "0".
                        int available_amount_int = 0;

                        if(mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM)
                        {
                            if (mShopItemDetail.getItem()!=null)
                            {
                                available_amount_int = mShopItemDetail.getItem().getAvailableQuantity();
                            }
                        }
                        else if(mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.MY_AUCTION)
                        {
                            available_amount_int = Integer.parseInt(mAuctionData.getAucOrderAvailableQuantity());
                        }

                        // Typing beyond stock clamps the value. For example, typing "5" with 3
                        // available stores and shows "3".
                        if(amount_int > available_amount_int)
                        {
                            amount_int = available_amount_int;
                            mNew_amount = "" + amount_int;
                            tv_amount.setText(mNew_amount);
                        }

                        tv_amount.setText(Utility.formatThousandSeparator(amount_int));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Validation gate for review and rebid. isSucc stops later checks after the first failure, and
     * isOK is the result. Each failure except expiry shows one toast through the host.
     */
    private boolean checkData() {
        boolean isSucc = true;
        boolean isOK = true;

        // 過期
        if(mIsExpired){
            isOK = false;
            isSucc = false;
        }

        // 檢查額度及數量
        if(isSucc) {
            // 額度只能大於1
            int new_price_int = 0;
            try {
                // Separators are removed before parsing, so "12,500" passes as 12500. An
                // unparsable price counts as 0 and triggers the minimum-price toast.
                new_price_int = Integer.parseInt(priceformat(mNew_price));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 出價額度
            if (new_price_int < 1) {
                ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_gavel_error_price_min));
                isOK = false;
                isSucc = false;
            }
        }

        // 出價數量
        if(isSucc) {
            // 數量只能大於1
            int new_amount_int = 0;
            try {
                // An empty or unparsable amount counts as 0 and fails the at-least-one check.
                new_amount_int = Integer.parseInt(mNew_amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 出價數量
            if (new_amount_int < 1) {
                ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_gavel_error_amount_min));
                isOK = false;
                isSucc = false;
            }
        }

        // 出價最大數量
        if(isSucc) {
            int new_amount_int = 0;
            try {
                new_amount_int = Integer.parseInt(mNew_amount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 目前可出價數量
            int amount_active = 0;
            try {
                if (mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM) {
                    if (mShopItemDetail.getItem() != null) {
                        amount_active = mShopItemDetail.getItem().getAvailableQuantity();
                    }
                } else if (mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.MY_AUCTION) {
                    amount_active = Integer.parseInt(mAuctionData.getAucOrderAvailableQuantity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (new_amount_int > amount_active) {
                ((AlertDialogInterface) mListener).showAlertToast(getString(R.string.page_gavel_error_amount_too_many));
                isOK = false;
            }
        }

        return isOK;
    }

    /**
     * Joins the pieces between commas, so "1,234,567" becomes "1234567". An empty string stays
     * empty.
     */
    private String priceformat(String price){
        String[] token = price.split(",");
        StringBuffer sb = new StringBuffer("");
        for(String s:token){
            sb.append(s);
        }
        return sb.toString();
    }
    // UI
    TextView tv_price_day;
    TextView tv_price_time;
    TextView tv_shopitem_name;
    TextView tv_shopitem_price_now;
    TextView tv_shopitem_price_now_local;
    TextView tv_shopitem_price_done;
    TextView tv_shopitem_price_done_local;
    TextView tv_shopitem_amount;
    ImageView iv_shopitem_image;
    View ll_price_done;
    View ll_price_now;

    /**
     * Fallback formats with one string argument; onCreateView replaces them with localized
     * resources.
     */
    String formatPrice = "%1$s";
    String formatPriceLocal = "(%1$s)";

    // 網路恢復後重試取消出價
    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // cancelBid passes this exact name to isNetworkAvailable, and a network-restored event
        // carrying the same name retries the cancel, so the two strings must stay identical.
        if ((TAG+"cancelBid").equals(event.getCallbackFuncName())) {
            cancelBid();
        }
    }

    /**
     * 取消自動出價.
     */
    public void cancelBid() {
        // When the network is unavailable nothing is sent here; the name registered for the
        // callback lets recvRefreshNoNetworkEvent retry the cancel later.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG+"cancelBid")) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
            // 取消自動出價
            DataPack.CancelAuctionPrice cancelAuctionPrice = new DataPack.CancelAuctionPrice();
            // The request identifies the bid only by mAuctionId, with a fixed update user of
            // "system".
            cancelAuctionPrice.setAucOrderItemId(mAuctionId);
            cancelAuctionPrice.setAucOrderUpdateUser("system");
            cancelAuctionPrice.calcVerificationCode();
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<List<Object>>> call = buy4uService.cancelAuctionPrice(cancelAuctionPrice);
            call.enqueue(new RestCallback<ProtocolData.Message<List<Object>>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<List<Object>>> call, Response<ProtocolData.Message<List<Object>>> response) {

                    // A non-2xx reply shows the error body while the fragment is attached. A 2xx
                    // reply whose body reports failure shows each server message instead.
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (response.body().isSuccess()) {
                        ((BusyInterface) mListener).dismissProgressDialog(200);
                        // 提示成功
                        ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.page_gavel_message_bid_cancel_success));
                        BusProvider.postOnMain(new UpdatePlaceBidEvent.EventBuilder()
                                .setAuctionID(mAuctionId)
                                .setAuctionData(mAuctionData)
                                .setBidMethod(ConstAPI.BID_METHOD.CANCEL)
                                .build());


                        if(mFragmentBiding!=null) {
                            mFragmentBiding.doGetAuctions();
                        }
                        BusProvider.postOnMain(new GetAllCountEvent.EventBuilder().build());
                    } else {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        // Each server message is shown as its own toast.
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }

                }

                @Override
                public void onFailure(Call<ProtocolData.Message<List<Object>>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    // The error toast needs a context, so it is shown only while attached; the
                    // progress dialog is dismissed in either case.
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                }
            });
        }
    }

    /**
     * Removes commas, then adds a step by price range: under 1000 adds 10, under 5000 adds 100,
     * under 10000 adds 250, under 50000 adds 500, and otherwise adds 1000. The ranges are separate
     * ifs, so a result that crosses a boundary is raised again. For example, 3000 gives 3100, but
     * 995 gives 1005 and then 1105.
     */
    private String getNewBidLevel(String sbid){
        StringBuffer sb = new StringBuffer("");
        String[] sbids = sbid.split(",");
        for(String s:sbids){
            sb.append(s);
        }
        int bid = Integer.parseInt(sb.toString());
        if(bid < 1000){
            bid+=10;
        }
        if(bid >= 1000 && bid< 5000){
            bid+=100;
        }
        if(bid >= 5000 && bid< 10000){
            bid+=250;
        }
        if(bid >= 10000 && bid< 50000){
            bid+=500;
        }
        if(bid >= 50000 ){
            bid+=1000;
        }

        return String.valueOf(bid);
    }

}
