/*
 * Shows a confirmation screen for an auction bid and submits the bid when the user confirms. The
 * item comes from the fragment arguments as JSON, either shop-item detail or my-auction data,
 * chosen by DATA_SOURCE. The new price, amount and bid time come from the five-argument
 * newInstance and survive recreation through the saved-state bundle. onCreateView finds the views,
 * loads the price formats, fills the item summary through updateAuctionData and then fills the bid
 * summary. Confirming calls placeBid, which sends the bid through Retrofit and on success posts
 * UpdatePlaceBidEvent and GetAllCountEvent on the bus. The host activity is cast to several
 * interfaces, and the fragment stays on the bus from onAttach to onDetach so a network-retry event
 * can run placeBid again.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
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
import tw.com.dalbevik.buy4u.api.ProtocolData.Message;
import tw.com.dalbevik.buy4u.api.ProtocolData.MyAuctionDetail;
import tw.com.dalbevik.buy4u.api.ProtocolData.PlaceAuctionSuccessData;
import tw.com.dalbevik.buy4u.api.ProtocolData.ShopItemDetail;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetAllCountEvent;
import tw.com.dalbevik.buy4u.busevent.OpenBrowserEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdatePlaceBidEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyGlide;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentPlaceBidConfirm extends BaseFragment {
    ImageView iv_shopitem_image;
    private final static String TAG = FragmentPlaceBidConfirm.class.getSimpleName();
    TextView tv_shopitem_name;
    TextView tv_shopitem_amount;
    TextView tv_shopitem_price_now;
    TextView tv_shopitem_price_now_local;
    TextView tv_shopitem_price_done;
    TextView tv_shopitem_price_done_local;
    View ll_price_now;
    View ll_price_done;
    TextView tv_price_day;
    TextView tv_price_time;
    QuickReturnListViewOnScrollListener mScrollListenerFooter;
    TextView tv_bid_time;
    TextView tv_bid_time_description;
    /**
     * Host activity, assigned in onAttach. placeBid also casts it to OnCommonInteractionListener,
     * BusyInterface and AlertDialogInterface, so the host must implement all of them or those
     * casts throw ClassCastException.
     */
    private FragmentPlaceBidConfirmListener mListener;

    /**
     * Set only by the five-argument newInstance and not written to the saved-state bundle, so it
     * is null after the fragment is recreated. It is passed on unchanged in UpdatePlaceBidEvent.
     */
    private FragmentBiding mFragmentBiding;

    /**
     * Has no methods; onAttach uses it only to check the host's type.
     */
    public interface FragmentPlaceBidConfirmListener {
    }

    /**
     * Bid price as entered, possibly with thousand separators; placeBid strips commas before
     * parsing it as an int.
     */
    private String mNew_price = "";
    /**
     * Parsed directly with Integer.parseInt in placeBid, so it must be plain digits.
     */
    private String mNew_amount = "";
    private ConstAPI.BID_TIME mBid_time = ConstAPI.BID_TIME.LAST;
    /**
     * Overwritten from the arguments in updateAuctionData and sent as the item id of the bid
     * request.
     */
    private String mAuctionId = "";
    /**
     * Both item holders start as empty objects and are replaced by Gson results. Only the one
     * matching mDataSource is read from the arguments.
     */
    private MyAuctionDetail.MyAuctionData mAuctionData = new MyAuctionDetail.MyAuctionData();
    private ShopItemDetail mShopItemDetail = new ShopItemDetail();
    private ConstAPI.PLACE_BID_DATE_SOURCE mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM;
    /**
     * Placeholder formats; onCreateView replaces both with string resources before
     * updateAuctionData uses them.
     */
    String formatPrice = "%1$s";
    String formatPriceLocal = "(%1$s)";

    /**
     * Leaves price and amount as empty strings and bid time as LAST; only a restored saved state
     * gives them other values on this path.
     */
    public static FragmentPlaceBidConfirm newInstance(Bundle args) {
        FragmentPlaceBidConfirm fragment = new FragmentPlaceBidConfirm();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The price, amount, bid time and biding fragment are not in args, so they are set as fields
     * here. args is read by updateAuctionData for AUCTION_ID, DATA_SOURCE and one of
     * SHOP_ITEM_DETAIL or AUCTION_DATA.
     */
    public static FragmentPlaceBidConfirm newInstance(Bundle args, String newprice, String newamount, ConstAPI.BID_TIME newbid_time, FragmentBiding fgmBiDing) {
        FragmentPlaceBidConfirm fragment = new FragmentPlaceBidConfirm();
        fragment.setArguments(args);
        fragment.mNew_price = newprice;
        fragment.mNew_amount = newamount;
        fragment.mBid_time = newbid_time;
        fragment.mFragmentBiding = fgmBiDing;
        return fragment;
    }

    public FragmentPlaceBidConfirm() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys and types match onSaveInstanceState. Enums round-trip through ordinal() and
        // fromInteger. If arguments are present, updateAuctionData later overwrites the id, source
        // and item data restored here.
        if (savedInstanceState != null) {
            mAuctionId = savedInstanceState.getString("AUCTION_ID", "");
            mAuctionData = ProtocolData.getGson().fromJson(savedInstanceState.getString("AUCTION_DATA", ""), new TypeToken<MyAuctionDetail.MyAuctionData>() {
            }.getType());
            mShopItemDetail = ProtocolData.getGson().fromJson(savedInstanceState.getString("SHOP_ITEM_DETAIL", ""), new TypeToken<ShopItemDetail>() {
            }.getType());
            mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.fromInteger(savedInstanceState.getInt("DATA_SOURCE", 0));
            mNew_price = savedInstanceState.getString("NEW_PRICE", "");
            mNew_amount = savedInstanceState.getString("NEW_AMOUNT", "");
            mBid_time = ConstAPI.BID_TIME.fromInteger(savedInstanceState.getInt("NEW_BID_TIME", 0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Item data is stored as Gson JSON so onCreate can rebuild it with the same TypeTokens.
        // Enums are stored by ordinal.
        if (outState != null) {
            outState.putString("AUCTION_ID", mAuctionId);
            outState.putString("NEW_PRICE", mNew_price);
            outState.putString("NEW_AMOUNT", mNew_amount);
            outState.putString("AUCTION_DATA", ProtocolData.getGson().toJson(mAuctionData));
            outState.putString("SHOP_ITEM_DETAIL", ProtocolData.getGson().toJson(mShopItemDetail));
            outState.putInt("DATA_SOURCE", mDataSource.ordinal());
            outState.putInt("NEW_BID_TIME", mBid_time.ordinal());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_place_bid_confirm, container, false);
        // All three clickable views share one listener, which dispatches on view id.
        rootView.findViewById(R.id.tv_bid_rule).setOnClickListener(onOneClick);
        rootView.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        rootView.findViewById(R.id.btn_bid_confirm).setOnClickListener(onOneClick);

        ViewUtility.buttonScaleEffect(rootView.findViewById(R.id.btn_reply));
        ViewUtility.buttonScaleEffect(rootView.findViewById(R.id.btn_bid_confirm));

        TextView tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        TextView tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);

        tv_bid_time = (TextView) rootView.findViewById(R.id.tv_bid_time);
        tv_bid_time_description = (TextView) rootView.findViewById(R.id.tv_bid_time_description);

        // Must be loaded before updateAuctionData below, which formats every price with these
        // strings.
        formatPrice = getResources().getString(R.string.text_yen_value);
        formatPriceLocal = getResources().getString(R.string.text_cny_value);

        iv_shopitem_image = (ImageView) rootView.findViewById(R.id.iv_shopitem_image);
        tv_shopitem_name = (TextView) rootView.findViewById(R.id.tv_shopitem_name);
        tv_shopitem_price_now = (TextView) rootView.findViewById(R.id.tv_shopitem_price_now);
        tv_shopitem_price_done = (TextView) rootView.findViewById(R.id.tv_shopitem_price_done);
        tv_shopitem_price_now_local = (TextView) rootView.findViewById(R.id.tv_shopitem_price_now_local);
        tv_shopitem_price_done_local = (TextView) rootView.findViewById(R.id.tv_shopitem_price_done_local);
        tv_shopitem_amount = (TextView) rootView.findViewById(R.id.tv_shopitem_amount);
        tv_price_day = (TextView) rootView.findViewById(R.id.tv_price_day);
        tv_price_time = (TextView) rootView.findViewById(R.id.tv_price_time);

        ll_price_now = rootView.findViewById(R.id.ll_price_now);
        ll_price_done = rootView.findViewById(R.id.ll_price_done);

        // Runs after every view field has been found, because it writes into them.
        updateAuctionData();

        // Display uses thousand separators; placeBid removes commas from mNew_price before
        // sending, e.g. "1,500" becomes 1500.
        Utility.setTextSafety(tv_price, Utility.formatThousandSeparator(mNew_price));
        Utility.setTextSafety(tv_amount, Utility.formatThousandSeparator(mNew_amount));

        // LAST shows its own label and description. Any other BID_TIME shows the "now" label and
        // clears the description.
        if (mBid_time == ConstAPI.BID_TIME.LAST) {
            Utility.setTextSafety(tv_bid_time, getString(R.string.page_gavel_bid_time_last));
            Utility.setTextSafety(tv_bid_time_description, getString(R.string.page_gavel_bid_time_description_last));
        } else {
            Utility.setTextSafety(tv_bid_time, getString(R.string.page_gavel_bid_time_now));
            Utility.setTextSafety(tv_bid_time_description, "");
        }

        return rootView;

    }

    /**
     * Reads AUCTION_ID and DATA_SOURCE from the arguments, deserializes the matching item and
     * fills the summary views. The SHOP_ITEM and MY_AUCTION branches do the same layout work with
     * different getters. If there are no arguments, nothing changes. A source that is neither
     * value only updates the id and source.
     */
    public void updateAuctionData() {
        if (getArguments() != null) {
            mAuctionId = getArguments().getString("AUCTION_ID", "");
            mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.fromInteger(getArguments().getInt("DATA_SOURCE", 0));
            if (mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM) {
                mShopItemDetail = ProtocolData.getGson().fromJson(getArguments().getString("SHOP_ITEM_DETAIL", ""), new TypeToken<ShopItemDetail>() {
                }.getType());
                // If the shop detail has no item, every summary view keeps its layout default.
                if (mShopItemDetail.getItem() != null) {
                    if (mShopItemDetail.getItem().getImg() != null) {
                        MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, mShopItemDetail.getItem().getImg().getImage1(), iv_shopitem_image);
                    }
                    Utility.setTextSafety(tv_shopitem_name, mShopItemDetail.getItem().getTitle());
                    Utility.setTextSafety(tv_shopitem_price_now, String.format(formatPrice, mShopItemDetail.getItem().getCurrentPrice()));
                    Utility.setTextSafety(tv_shopitem_price_done, String.format(formatPrice, mShopItemDetail.getItem().getBidorbuy()));
                    Utility.setTextSafety(tv_shopitem_price_now_local, String.format(formatPriceLocal, mShopItemDetail.getItem().getCurrentPriceLocal()));
                    Utility.setTextSafety(tv_shopitem_price_done_local, String.format(formatPriceLocal, mShopItemDetail.getItem().getBidorbuyLocal()));
                    // Quantity is concatenated with "" to turn it into text for setTextSafety.
                    Utility.setTextSafety(tv_shopitem_amount, "" + mShopItemDetail.getItem().getAvailableQuantity());
                    // A buy-it-now price of exactly "0" hides the whole done-price row. INVISIBLE
                    // keeps its space in the layout.
                    ll_price_done.setVisibility(mShopItemDetail.getItem().getBidorbuy().equals("0") ? View.INVISIBLE : View.VISIBLE);
                    // The remaining time is split into a first "big" part and a second part. Both
                    // empty shows the expired text alone. A non-empty first part goes to the day
                    // view, with "+" and the second part in the time view. If only the second part
                    // is non-empty, it moves to the day view. For example, first "A" and second
                    // "B" shows "A" and "+B".
                    long remianMillis = Utility.getRemainMillis(mShopItemDetail.getItem().getEndTimeLocal());
                    String one = Utility.formatRemainingTimeFirstBigText(remianMillis);
                    String two = Utility.formatRemainingTimeSecondText(remianMillis);
                    if (one.isEmpty() && two.isEmpty()) {
                        tv_price_time.setVisibility(View.GONE);
                        tv_price_day.setVisibility(View.VISIBLE);
                        Utility.setTextSafety(tv_price_day, getString(R.string.time_expire));
                    } else {
                        tv_price_time.setVisibility(View.VISIBLE);
                        tv_price_day.setVisibility(View.VISIBLE);
                        if (!one.isEmpty()) {
                            Utility.setTextSafety(tv_price_day, one);
                            if (!two.isEmpty()) {
                                Utility.setTextSafety(tv_price_time, "+" + two);
                            } else {
                                Utility.setTextSafety(tv_price_time, "");
                            }
                        } else {
                            if (!two.isEmpty()) {
                                Utility.setTextSafety(tv_price_day, two);
                                Utility.setTextSafety(tv_price_time, "");
                            }
                        }
                    }
                }
            } else if (mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.MY_AUCTION) {
                // Same rendering as the shop-item branch, but taken from the my-auction record. No
                // inner item null check applies here.
                mAuctionData = ProtocolData.getGson().fromJson(getArguments().getString("AUCTION_DATA", ""), new TypeToken<MyAuctionDetail.MyAuctionData>() {
                }.getType());
                if (mAuctionData.getImgs() != null) {
                    MyGlide.loadCenterCrop(MyGlide.TYPE.SQUARE, mAuctionData.getImgs().getImage1(), iv_shopitem_image);
                }
                Utility.setTextSafety(tv_shopitem_name, mAuctionData.getAucOrderTitle());
                Utility.setTextSafety(tv_shopitem_price_now, String.format(formatPrice, mAuctionData.getAucOrderCurrentPrice()));
                Utility.setTextSafety(tv_shopitem_price_done, String.format(formatPrice, mAuctionData.getAucOrderBidOrBuy()));
                Utility.setTextSafety(tv_shopitem_price_now_local, String.format(formatPriceLocal, mAuctionData.getAucOrderCurrentPriceLocal()));
                Utility.setTextSafety(tv_shopitem_price_done_local, String.format(formatPriceLocal, mAuctionData.getAucOrderBidOrBuyLocal()));
                // The quantity getter's value is passed straight to setTextSafety, without the
                // string concatenation the shop branch uses.
                Utility.setTextSafety(tv_shopitem_amount, mAuctionData.getAucOrderAvailableQuantity());
                // Same rule as the shop branch: a buy-it-now price of "0" hides the done-price
                // row.
                ll_price_done.setVisibility(mAuctionData.getAucOrderBidOrBuy().equals("0") ? View.INVISIBLE : View.VISIBLE);
                long remianMillis = Utility.getRemainMillis(mAuctionData.getEndTimeLocal());
                String one = Utility.formatRemainingTimeFirstBigText(remianMillis);
                String two = Utility.formatRemainingTimeSecondText(remianMillis);
                // Same empty and non-empty handling of the two remaining-time parts as the shop
                // branch.
                if (one.isEmpty() && two.isEmpty()) {
                    tv_price_time.setVisibility(View.GONE);
                    tv_price_day.setVisibility(View.VISIBLE);
                    Utility.setTextSafety(tv_price_day, getString(R.string.time_expire));
                } else {
                    tv_price_time.setVisibility(View.VISIBLE);
                    tv_price_day.setVisibility(View.VISIBLE);
                    if (!one.isEmpty()) {
                        Utility.setTextSafety(tv_price_day, one);
                        if (!two.isEmpty()) {
                            Utility.setTextSafety(tv_price_time, "+" + two);
                        } else {
                            Utility.setTextSafety(tv_price_time, "");
                        }
                    } else {
                        if (!two.isEmpty()) {
                            Utility.setTextSafety(tv_price_day, two);
                            Utility.setTextSafety(tv_price_time, "");
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rethrows with a message naming the required interface, so a host that does not implement
        // it fails on attach instead of on first use.
        try {
            mListener = (FragmentPlaceBidConfirmListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentPlaceBidConfirmListener.class.getSimpleName());
        }
        // Registration here pairs with unregistration in onDetach, so bus events reach this
        // fragment only while it is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // The callback name matches the tag placeBid passes to isNetworkAvailable, so only a retry
        // triggered by this fragment's bid re-sends the bid.
        if ((TAG + "placeBid").equals(event.getCallbackFuncName())) {
            placeBid();
        }
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {
            // Reply posts a back-navigation event. The rule link opens the bid-specification URL
            // from the stored app config. Confirm sends the bid.
            switch (v.getId()) {
                case R.id.btn_reply:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
                case R.id.tv_bid_rule:
                    BusProvider.postOnMain(new OpenBrowserEvent.EventBuilder().setUrl(MySharedPreferences.getAppConfigData().getBidSpecificationUrl()).build());
                    break;
                case R.id.btn_bid_confirm:
                    placeBid();
                    break;
            }
        }
    };

    // Strips thousand separators, e.g. "1,000" -> "1000"
    private String priceformat(String price) {
        String[] token = price.split(",");
        StringBuffer sb = new StringBuffer("");
        for (String str : token) {
            sb.append(str);
        }
        return sb.toString();

    }

    /**
     * The request is sent only if isNetworkAvailable returns true. Its tag lets a later
     * RefreshNoNetworkEvent call this method again. The progress dialog shown next is dismissed on
     * each response or failure path below.
     */
    private void placeBid() {
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "placeBid")) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));
            DataPack.PlaceAuctionPrice myBidPrace = new DataPack.PlaceAuctionPrice();
            myBidPrace.setAucOrderItemId(mAuctionId);
            // The request is filled from whichever item record matches mDataSource, plus the
            // auction id set just above.
            if (mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.MY_AUCTION) {
                myBidPrace.setFromSaveAuctionData(mAuctionData);
            } else if (mDataSource == ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM) {
                myBidPrace.setFromSaveShopItemData(mShopItemDetail);
            }
            // The price has its commas stripped before parsing, e.g. "12,000" becomes 12000. The
            // amount is parsed as it is.
            myBidPrace.setMyBidInfo(Integer.parseInt(priceformat(mNew_price)), Integer.parseInt(mNew_amount), mBid_time);
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<Message<PlaceAuctionSuccessData>> call = buy4uService.PlaceAuctionPrice(myBidPrace);
            call.enqueue(new RestCallback<Message<PlaceAuctionSuccessData>>() {
                @Override
                public void onResponse(Call<Message<PlaceAuctionSuccessData>> call, Response<Message<PlaceAuctionSuccessData>> response) {
                    // Dismisses the HTTP-error dialog before the isAdded check, so it closes even
                    // when the fragment is detached. Reading the error body can throw IOException;
                    // that falls back to toasting the exception.
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0l);
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                            toastErrorMessage(getContext(), e, getResources().getString(R.string.api_fail));
                        }
                    } else if (response.body().isSuccess()) {
                        ((BusyInterface) mListener).dismissProgressDialog(200L);
                        ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.page_gavel_message_bid_success));
                        System.out.println("LOG::" + String.valueOf(mFragmentBiding));
                        BusProvider.postOnMain(new UpdatePlaceBidEvent.EventBuilder().setAuctionID(mAuctionData.getAucOrderItemId()).
                                setAuctionData(mAuctionData).setBidMethod(ConstAPI.BID_METHOD.FIRST).setFragmtentBiding(mFragmentBiding).build());
                        BusProvider.postOnMain(new GetAllCountEvent.EventBuilder().build());
                    } else {
                        ((BusyInterface) mListener).dismissProgressDialog(0l);
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<PlaceAuctionSuccessData>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0l);
                }
            });
        }
    }

    /**
     * Requests my-auction details with parameters 2, "endtime_DESC", 1 and 20, and mirrors the
     * result into SnappyDB. Only a successful HTTP response with a successful, non-null body
     * changes local data. Failures are only logged.
     */
    private void getMyAuctionList() {
        System.out.println("LOG:: getMyAuctionList");
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        DataPack.GetMyAuctionDetail param = new DataPack.GetMyAuctionDetail(2, "endtime_DESC", 1, 20);
        Call<Message<ProtocolData.MyAuctionDetail>> callMyAuction = buy4uService.GetMyAuctionDetail(param);
        callMyAuction.enqueue(new RestCallback<Message<ProtocolData.MyAuctionDetail>>() {
            @Override
            public void onResponse(Call<Message<ProtocolData.MyAuctionDetail>> call, Response<Message<ProtocolData.MyAuctionDetail>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        ProtocolData.MyAuctionDetail detail = response.body().getBody();
                        if (detail != null) {
                            // The cache is cleared before saving, so an empty or null list leaves
                            // it empty rather than holding stale entries.
                            SnappyDBHelper.clearAllMyAuctionItemBidData();
                            List<ProtocolData.MyAuctionDetail.MyAuctionData> dataList = detail.getMyAuctionDataList();
                            if (dataList != null && !dataList.isEmpty()) {
                                for (ProtocolData.MyAuctionDetail.MyAuctionData data : detail.getMyAuctionDataList()) {
                                    SnappyDBHelper.saveMyAuctionItemBid(data);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Message<ProtocolData.MyAuctionDetail>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
            }
        });
    }
}
