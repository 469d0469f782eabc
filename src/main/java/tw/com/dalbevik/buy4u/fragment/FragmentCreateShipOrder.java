/*
 * Shows the shipping and first-payment screen for one won auction order, and submits a new ship
 * order for it. The fragment gets the order item from newInstance or from its arguments and fills
 * a header from it. On every resume it fetches ship-order data on a worker thread, which posts a
 * result code to a main-thread Handler; the Handler either fills the screen through setView or
 * shows a message. The bonus field's watcher recalculates the payable labels from three amounts
 * that setView stores. Paying goes through a confirm dialog to a second worker call, whose success
 * opens a done dialog that asks the host activity to finish.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.charge.ActivityCharge;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail;
import tw.com.dalbevik.buy4u.api.EntityShipOrderInfo;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * Handles clicks for its own section headers and for the pay, deposit, delay and case-description
 * views; onClick dispatches by view id.
 */
public class FragmentCreateShipOrder extends BaseFragment implements View.OnClickListener {

    // 新建出貨單完成
    private static final int INT_CREATE_DONE = 3001;

    /**
     * Order item shown in the header and used by both API calls; it is set by newInstance or
     * rebuilt from the arguments in onCreate.
     */
    private EntityAuctionDetail.ListItem mEntityAuctionDetailItem;
    /**
     * Service type ids the user has toggled on, stored as the buttons' tag strings and joined with
     * commas when the order is created.
     */
    private ArrayList<String> serviceList = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    private ScrollView svRoot;
    private RelativeLayout rvNotEnough, rvCanPay;
    private TextView tvSection1PaymentTotal, tvWonPriceJPY, tvWonQuantity, tvExchangeRate, tvWonPriceRMB,
            tvOrderFee, tvOrderBonus, tvSection1Payment, tvNotEnougnPayable, tvNotEnougnAccountBalance,
            tvCanPayPayable, tvCanPayAccountBalance, tvBonusAmount, tvShowCalculate, tvShowCase,
            tvDelayPayment;
    private EditText edBonus;
    private LinearLayout llCalculation, llCaseRoot, llCaseArea, llCaseBlock;

    /**
     * Last parsed server reply; worker threads write it, and the handler reads it when it shows a
     * message or the new packing id.
     */
    private JSONObject JsonResponse;
    /**
     * Ship-order data from the last successful load; setView and the bonus watcher both read it.
     */
    private EntityShipOrderInfo mEntityShipOrderInfo;
    /**
     * Member bonus balance, first payable amount and service fee, parsed in setView; the bonus
     * watcher caps and subtracts using them.
     */
    private double mRewardAmount, mPayableAmount, mServiceFee;
    /**
     * Deposit dialog last shown, kept so that a deposit button can dismiss it.
     */
    AlertDialog DepositDialog;

    public FragmentCreateShipOrder() {
        // Required empty public constructor
    }

    /**
     * The item is also kept in the arguments, as JSON, for a fragment the framework re-creates.
     */
    public static FragmentCreateShipOrder newInstance(EntityAuctionDetail.ListItem listItem) {
        FragmentCreateShipOrder fragment = new FragmentCreateShipOrder();
        fragment.mEntityAuctionDetailItem = listItem;
        Bundle args = new Bundle();
        args.putString("item", ProtocolData.getGson().toJson(listItem));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the framework has no field value, so the item is rebuilt from
        // the JSON that newInstance stored in the arguments.
        if (mEntityAuctionDetailItem == null && getArguments() != null) {
            mEntityAuctionDetailItem = ProtocolData.getGson().fromJson(getArguments().getString("item"), EntityAuctionDetail.ListItem.class);
        }
        // Starts with no services chosen; setView clears the list again whenever it rebuilds the
        // service buttons.
        serviceList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_ship_order, container, false);

        // svRoot, rvNotEnough, rvCanPay
        svRoot = view.findViewById(R.id.svRoot);
        // Hidden until setView has filled it with loaded data.
        svRoot.setVisibility(View.GONE);
        rvNotEnough = view.findViewById(R.id.rvNotEnough);
        rvCanPay = view.findViewById(R.id.rvCanPay);

        // 訂單與金額計算
        view.findViewById(R.id.rvSection1).setOnClickListener(this);
        // 國際物流補充說明
        view.findViewById(R.id.rvService).setOnClickListener(this);
        // 立即付款
        view.findViewById(R.id.btnPay).setOnClickListener(this);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.btnPay));
        //儲值
        view.findViewById(R.id.btnDeposit).setOnClickListener(this);

        // 訂單內容區
        View llContainer = view.findViewById(R.id.llContainer);
        // The order card's ship-order area, its create button and its arrow are hidden on this
        // screen.
        LinearLayout llShipOrder = llContainer.findViewById(R.id.llShipOrder);
        llShipOrder.setVisibility(View.GONE);
        Button btnCreateShipOrder = llContainer.findViewById(R.id.btnCreateShipOrder);
        btnCreateShipOrder.setVisibility(View.GONE);
        SimpleDraweeView sdvOrder = llContainer.findViewById(R.id.sdvOrder);
        // Header fields come straight from the auction item, so they are set before the ship-order
        // load finishes.
        sdvOrder.setImageURI(mEntityAuctionDetailItem.Image1);
        TextView tvPlatform = llContainer.findViewById(R.id.tvPlatform);
        tvPlatform.setText(mEntityAuctionDetailItem.aucorder_platform);
        TextView tvCurrency = llContainer.findViewById(R.id.tvCurrency);
        tvCurrency.setText(mEntityAuctionDetailItem.aucorder_currency);
        TextView tvOrderItem = llContainer.findViewById(R.id.tvOrderItem);
        tvOrderItem.setMaxLines(2);
        tvOrderItem.setText(mEntityAuctionDetailItem.aucorder_title);
        TextView tvWonBidPrice = llContainer.findViewById(R.id.tvWonBidPrice);
        Utility.setTextSafety(tvWonBidPrice, getContext(), R.string.text_yen_value, mEntityAuctionDetailItem.wonprice);
        TextView tvWonDate = llContainer.findViewById(R.id.tvWonDate);
        tvWonDate.setText(mEntityAuctionDetailItem.aucorder_wontime);
        llContainer.findViewById(R.id.ivArrow).setVisibility(View.GONE);

        // 第一筆付款金額
        tvSection1PaymentTotal = view.findViewById(R.id.tvSection1PaymentTotal);
        // 日幣
        tvWonPriceJPY = view.findViewById(R.id.tvWonPriceJPY);
        // 數量
        tvWonQuantity = view.findViewById(R.id.tvWonQuantity);
        // 匯率
        tvExchangeRate = view.findViewById(R.id.tvExchangeRate);
        // 本地幣
        tvWonPriceRMB = view.findViewById(R.id.tvWonPriceRMB);
        // 出貨服務費
        tvOrderFee = view.findViewById(R.id.tvOrderFee);
        // 出貨服務費獎金
        tvOrderBonus = view.findViewById(R.id.tvOrderBonus);
        // 第一次付款服務費
        tvSection1Payment = view.findViewById(R.id.tvSection1Payment);
        // 延遲付款
        tvDelayPayment = view.findViewById(R.id.tvDelayPayment);
        // 案件類型說明
        view.findViewById(R.id.tvCaseDescription).setOnClickListener(this);

        // 餘額不足-第一筆服務費
        tvNotEnougnPayable = view.findViewById(R.id.tvNotEnougnPayable);
        // 餘額不足-剩餘金額
        tvNotEnougnAccountBalance = view.findViewById(R.id.tvNotEnougnAccountBalance);

        // 足夠付款-第一筆服務費
        tvCanPayPayable = view.findViewById(R.id.tvCanPayPayable);
        // 足夠付款-剩餘金額
        tvCanPayAccountBalance = view.findViewById(R.id.tvCanPayAccountBalance);
        // 會員獎金金額
        tvBonusAmount = view.findViewById(R.id.tvBonusAmount);

        tvShowCalculate = view.findViewById(R.id.tvShowCalculate);
        tvShowCase = view.findViewById(R.id.tvShowCase);

        // 輸入使用獎金
        edBonus = view.findViewById(R.id.edBonus);
        // Recomputes the bonus used and all four payable labels after each edit. Writing edBonus
        // or deleting from edt inside afterTextChanged runs this watcher again with the new text.
        edBonus.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // An empty field means no bonus: the payable amount resets to the server's
                // first-payment value, shown unformatted.
                if (edt.toString().isEmpty()) {
                    tvOrderBonus.setText(String.valueOf(0.0));
                    mPayableAmount = Double.parseDouble(mEntityShipOrderInfo.step1shouldpay);
                    tvSection1PaymentTotal.setText(String.valueOf(mPayableAmount));
                    tvSection1Payment.setText(String.valueOf(mPayableAmount));
                    tvCanPayPayable.setText(String.valueOf(mPayableAmount));
                    tvNotEnougnPayable.setText(String.valueOf(mPayableAmount));

                } else {
                    // Text that is not a number, such as a lone dot, returns early and leaves the
                    // labels as they were.
                    try {
                        Double.parseDouble(edt.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The bonus cap is the smaller of the bonus balance and the service fee; with
                    // a balance of 50 and a fee of 30, the cap is 30.
                    double whichLess;

                    if (mRewardAmount > mServiceFee) {
                        whichLess = mServiceFee;
                    } else {
                        whichLess = mRewardAmount;
                    }

                    // Input above the cap is overwritten with the cap, and the cursor moves to its
                    // end. With a cap of 30, a payable of 120 and an input of 40, the field
                    // becomes 30.0 and the labels show 90.00.
                    if (Double.parseDouble(edt.toString()) > whichLess) {
                        edBonus.setText(String.valueOf(whichLess));
                        edBonus.setSelection(edBonus.getText().toString().length());

                        tvOrderBonus.setText(edBonus.getText().toString());

                        double tempPayment = mPayableAmount - whichLess;

                        tvSection1PaymentTotal.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                        tvSection1Payment.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                        tvCanPayPayable.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                        tvNotEnougnPayable.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                    } else {
                        // At or below the cap, the typed bonus is subtracted as it is; an input of
                        // 12.5 with a payable of 120 shows 107.50.
                        String temp = edt.toString();
                        tvOrderBonus.setText(edt.toString());

                        double tempPayment = mPayableAmount - Double.parseDouble(edt.toString());

                        tvSection1PaymentTotal.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                        tvSection1Payment.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                        tvCanPayPayable.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                        tvNotEnougnPayable.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));

                        int posDot = temp.indexOf(".");

                        // Only a dot after at least one digit is checked, so a leading dot, as in
                        // .5, skips the trim.
                        if (posDot > 0) {
                            // More than two decimals drops the third one. In 12.345 the dot is at
                            // index 2 with three decimals after it, so index 5 is deleted and the
                            // text becomes 12.34; the labels are then recomputed from the
                            // shortened text.
                            if ((temp.length() - posDot - 1) > 2) {
                                edt.delete(posDot + 3, posDot + 4);
                            }

                            tvOrderBonus.setText(edt.toString());

                            tempPayment = mPayableAmount - Double.parseDouble(edt.toString());

                            tvSection1PaymentTotal.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                            tvSection1Payment.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                            tvCanPayPayable.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                            tvNotEnougnPayable.setText(String.format(Locale.getDefault(), "%.2f", tempPayment));
                        }
                    }
                }
            }
        });

        llCalculation = view.findViewById(R.id.llCalculation);
        llCaseRoot = view.findViewById(R.id.llCaseRoot);
        llCaseArea = view.findViewById(R.id.llCaseArea);
        llCaseBlock = view.findViewById(R.id.llCaseBlock);
        view.findViewById(R.id.llPayDelay).setOnClickListener(this);

        return view;
    }

    /**
     * doGetShipOrder()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a balance change made on the charge screen shows when the
        // user returns.
        doGetShipOrder();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context throws when the fragment
        // attaches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds its activity.
        mListener = null;
    }

    /**
     * Turns worker result codes into UI work on the main thread. Code 1 fills the screen, 0 shows
     * the first server message, 9 asks the user to try later, and INT_CREATE_DONE shows the new
     * packing id; any other code is ignored.
     */
    private Handler FragmentCreateShipOrderHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, since
            // handling them would use views and getString.
            if (isAdded()) {
                switch (msg.what) {
                    case 0:
                        try {
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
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
                    case INT_CREATE_DONE:
                        try {
                            showDoneDialog(JsonResponse.getJSONArray("data").getJSONObject(0).getString("aucshiporder_packingid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            return false;
        }
    });

    private void doGetShipOrder() {

        // The network call runs off the main thread, and its outcome reaches the UI only through
        // the handler message.
        new Thread() {
            public void run() {

                super.run();

                Message Msg = FragmentCreateShipOrderHandler.obtainMessage();

                try {
                    // Asks for the member's ship order for this auction order, with empty strings
                    // in three other slots and the current UTC time.
                    String result = UtilityAPI.GetMyShipOrder(
                            MySharedPreferences.getMemberId(),
                            "",
                            mEntityAuctionDetailItem.aucorder_id,
                            "",
                            "",
                            Utility.getCurrentUTC()
                    );
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);

                        // The ship-order entity is built only for result 1; any other result keeps
                        // the previous entity.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityShipOrderInfo = new EntityShipOrderInfo(JsonResponse, getContext()); // JSONObject Handle 物件
                        }

                        // The server result becomes the message code, so 1 leads to setView and 0
                        // to the server's message.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        // Empty replies and any exception, parse errors included, map to code 9.
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }

                FragmentCreateShipOrderHandler.sendMessage(Msg);
            }
        }.start();

    }

    private void doCreateShipOrder() {

        // 裝上服務類別
        StringBuilder sbService = new StringBuilder();
        // Joins the chosen ids with commas and no trailing comma; ids 3 and 7 give 3,7, and an
        // empty list gives an empty string.
        for (int i = 0; i < serviceList.size(); i++) {
            if (i < (serviceList.size() - 1)) {
                sbService.append(serviceList.get(i));
                sbService.append(",");
            } else {
                sbService.append(serviceList.get(i));
            }
        }


        new Thread() {
            public void run() {

                super.run();

                Message Msg = FragmentCreateShipOrderHandler.obtainMessage();

                try {
                    // Sends the bonus exactly as typed, the joined service ids, and 1 or 0 for the
                    // delay-payment toggle.
                    String result = UtilityAPI.CreateShipOrder(
                            MySharedPreferences.getMemberId(),
                            mEntityAuctionDetailItem.aucorder_id,
                            mEntityAuctionDetailItem.aucshiporder_packingid,
                            edBonus.getText().toString(),
                            sbService.toString(),
                            tvDelayPayment.isSelected() ? 1 : 0,
                            Utility.getCurrentUTC()
                    );
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);

                        // Success is remapped to INT_CREATE_DONE, because result 1 on the handler
                        // would reload the view instead of showing the packing id.
                        if (JsonResponse.getInt("result") == 1) {
                            Msg.what = INT_CREATE_DONE;
                        } else {
                            Msg.what = JsonResponse.getInt("result");
                        }
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }

                FragmentCreateShipOrderHandler.sendMessage(Msg);
            }
        }.start();

    }

    private void setView() {
        // The first list item supplies the price, quantity, rate, local price, fee and bonus rows.
        tvSection1PaymentTotal.setText(mEntityShipOrderInfo.step1shouldpay);
        tvWonPriceJPY.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_wonprice);
        tvWonQuantity.setText(mEntityShipOrderInfo.listItems.get(0).aucorder_quantity);
        tvExchangeRate.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_exchangerate);
        tvWonPriceRMB.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_wonpriceLocal);
        tvOrderFee.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_servicefee);
        tvOrderBonus.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_reward);
        tvSection1Payment.setText(mEntityShipOrderInfo.step1shouldpay);

        // Service buttons appear only when the server lists service types; otherwise the whole
        // section is hidden.
        if (mEntityShipOrderInfo.mServiceTypeList.size() > 0) {
            llCaseRoot.setVisibility(View.VISIBLE);
            // Old service buttons and chosen ids are cleared first because setView runs again after
            // every reload.
            llCaseBlock.removeAllViews();
            serviceList.clear();

            for (int i = 0; i < mEntityShipOrderInfo.mServiceTypeList.size(); i++) {
                View view = View.inflate(getContext(), R.layout.item_special_service, null);
                Button btnServiceName = view.findViewById(R.id.btnServiceName);
                btnServiceName.setText(mEntityShipOrderInfo.mServiceTypeList.get(i).servicetype_name);
                // The service type id rides on the button tag, so the click handler can add or
                // remove it without an index.
                btnServiceName.setTag(mEntityShipOrderInfo.mServiceTypeList.get(i).servicetype_id);
                btnServiceName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected state mirrors membership in serviceList, and a tap toggles
                        // both together.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            serviceList.remove(v.getTag().toString());
                        } else {
                            v.setSelected(true);
                            serviceList.add(v.getTag().toString());
                        }
                    }
                });

                llCaseBlock.addView(view);

            }
        } else {
            llCaseRoot.setVisibility(View.GONE);
        }

        tvNotEnougnPayable.setText(mEntityShipOrderInfo.step1shouldpay);
        tvNotEnougnAccountBalance.setText(mEntityShipOrderInfo.member_accountbalance);
        tvCanPayPayable.setText(mEntityShipOrderInfo.step1shouldpay);
        tvCanPayAccountBalance.setText(mEntityShipOrderInfo.member_accountbalance);
        tvBonusAmount.setText(mEntityShipOrderInfo.member_rewardbalance);

        /**
         * 設定獎金、餘額、應付款金額
         */
        mRewardAmount = Double.parseDouble(mEntityShipOrderInfo.member_rewardbalance);
        mPayableAmount = Double.parseDouble(mEntityShipOrderInfo.step1shouldpay);
        double mBalanceAmount = Double.parseDouble(mEntityShipOrderInfo.member_accountbalance);
        mServiceFee = Double.parseDouble(mEntityShipOrderInfo.listItems.get(0).aucshiporder_servicefee);

        // Same cap rule as the watcher: a bonus balance of 20 and a fee of 30 give a prefill of
        // 20.
        double whichLess;
        if (mRewardAmount > mServiceFee) {
            whichLess = mServiceFee;
        } else {
            whichLess = mRewardAmount;
        }

        Log.v("mServiceFee", String.valueOf(mServiceFee));
        Log.v("mRewardAmount", String.valueOf(mRewardAmount));

        // Prefills the largest bonus allowed, and the watcher then subtracts it, so the payable
        // labels start discounted. This call comes after the amounts above are parsed because the
        // watcher reads them.
        edBonus.setText(String.valueOf(whichLess)); // 帶入使用獎金的值

        // Chooses the pay panel or the top-up panel by comparing the balance with the full first
        // payment, before any bonus is taken off; a balance of 100 against a payable of 120 shows
        // the not-enough panel.
        if (mBalanceAmount >= mPayableAmount) {
            /*
             *** 會員餘額 >= 本次應付款
             */
            rvNotEnough.setVisibility(View.GONE);
            rvCanPay.setVisibility(View.VISIBLE);
        } else {
            /*
             *** 會員餘額 < 本次應付款
             */
            rvNotEnough.setVisibility(View.VISIBLE);
            rvCanPay.setVisibility(View.GONE);
        }

        // The screen becomes visible only once every field above is filled.
        svRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Section headers toggle their detail views, and the case description opens the host's
        // service dialog.
        switch (v.getId()) {
            case R.id.rvSection1:
                ViewUtility.HideOrShowView(llCalculation, tvShowCalculate);
                break;
            case R.id.rvService:
                ViewUtility.HideOrShowView(llCaseArea, tvShowCase);
                break;
            case R.id.tvCaseDescription:
                mListener.showServiceDialog();
                break;
            case R.id.llPayDelay:
                setPayDelay();
                break;
            case R.id.btnDeposit:
                showDepositDialog();
                break;
            case R.id.btnPay:
                showConfirmDialog();
                break;
        }
    }

    /**
     * 確認是否付款的dialog
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The message repeats the total label as it is currently shown, which includes any bonus
        // deduction.
        builder.setMessage(getString(R.string.ship_order_do_pay) + tvSection1PaymentTotal.getText().toString());
        builder.setTitle(R.string.ship_order_create);

        builder.setPositiveButton(R.string.ship_order_do_pay, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Creation runs only after confirmation; the negative button just closes the
                // dialog.
                doCreateShipOrder();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.page_search_condition_3, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void showDoneDialog(String shipOrderNum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.ship_order_done_title);
        // The packing id from the create reply goes into the format string's placeholder.
        builder.setMessage(String.format(getString(R.string.ship_order_done_message), shipOrderNum));
        builder.setPositiveButton(R.string.page_splash_3, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the recount flag in shared preferences before the host finishes the
                // activity.
                MySharedPreferences.setRecount(true);
                dialog.dismiss();
                mListener.finishActivity();
            }
        });
        builder.show();
    }

    /**
     * OnOneClickListener
     */
    OnOneClickListener onDepositButtonClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {
            Bundle bundle = new Bundle();

            switch (v.getId()) {
                case R.id.btnTaoBao: // 儲值淘寶餘額
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.TAOBAO);
                    changeActivity(ActivityCharge.class, bundle);
                    break;
                case R.id.btnWeChat: // 儲值微信餘額
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.WEIXIN);
                    changeActivity(ActivityCharge.class, bundle);
                    break;
                case R.id.btnAliPay: // 儲值支付寶餘額
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.ALIPAY);
                    changeActivity(ActivityCharge.class, bundle);
                    break;
            }

            // DepositDialog is set by showDepositDialog, whose buttons are the only ones given
            // this listener.
            DepositDialog.dismiss();
        }
    };

    private void showDepositDialog() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_mem_deposit, null);

        // 儲值點選按鈕等監聽事件
        dialogView.findViewById(R.id.btnTaoBao).setOnClickListener(onDepositButtonClick);
        dialogView.findViewById(R.id.btnWeChat).setOnClickListener(onDepositButtonClick);
        dialogView.findViewById(R.id.btnAliPay).setOnClickListener(onDepositButtonClick);

        // Kept in the field so that the button listener can close it.
        DepositDialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .show();
    }

    /**
     * 切換Activity
     *
     * @param targetActivity 目標Activity
     * @param bundle         傳送之Bundle (不適用請傳 null)
     */
    private void changeActivity(Class<?> targetActivity, @Nullable Bundle bundle) {
        Intent i = new Intent();
        // A null bundle adds no extras to the intent.
        if (bundle != null) {
            i.putExtras(bundle);
        }
        i.setClass(getContext(), targetActivity);
        startActivity(i);
    }

    private void setPayDelay() {
        // The selected state is the delay flag that doCreateShipOrder sends as 1 or 0; the color
        // and icon text only display it.
        if (tvDelayPayment.isSelected()) {
            tvDelayPayment.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
            tvDelayPayment.setText(R.string.ic_circle_thin);
            tvDelayPayment.setSelected(false);
        } else {
            tvDelayPayment.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
            tvDelayPayment.setText(R.string.ic_checked);
            tvDelayPayment.setSelected(true);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called when the case description is tapped.
         */
        void showServiceDialog();

        /**
         * Called after the user acknowledges the done dialog.
         */
        void finishActivity();
    }
}
