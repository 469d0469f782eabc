/*
 * Shows one shipping order's details by fetching it on a background thread and filling the view on
 * the main thread through a Handler. The worker thread stores the parsed JSON and the built entity
 * in fields, then posts a result code. The handler reads those fields, so they are only safe to
 * use once that message arrives. setView fills the summary from the first item of the entity's
 * list and adds one row per service entry. It then reveals the scroll view, which stays hidden
 * until a successful load. Header taps toggle the calculation and service sections, and the
 * description tap goes to the host activity, which must implement the listener interface.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.deliver.ActivitySpecialServicePic;
import tw.com.dalbevik.buy4u.api.EntityShipOrderInfo;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentShipOrderInfo extends BaseFragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;
    private ScrollView svRoot;
    private View mFragmentView;
    private String mAucOrderId;
    private String mPackingId;
    /**
     * Written by the worker thread and read by the handler's case 0, which shows the first entry
     * of its "message" array.
     */
    private JSONObject JsonResponse;
    /**
     * Built only when the server's result is 1, which is also the only code that leads to setView,
     * so setView can expect it to be set.
     */
    private EntityShipOrderInfo mEntityShipOrderInfo;
    private LinearLayout llCalculation;
    private LinearLayout llCaseArea;
    private LinearLayout llCaseBlock;
    private LinearLayout llCaseRoot;
    private TextView tvShowCase;
    private TextView tvShowCalculate;
    private TextView tvWonPriceJPY;
    private TextView tvWonQuantity;
    private TextView tvExchangeRate;
    private TextView tvWonPriceRMB;
    private TextView tvOrderFee;
    private TextView tvOrderBonus;
    private TextView tvSection1PaymentTotal;
    private TextView tvSection1Payment;
    private TextView tvDelayPayment;

    public FragmentShipOrderInfo() {
    }

    /**
     * Both ids go into the arguments Bundle so they survive re-creation; onCreate reads them back
     * with the same keys, and the request itself sends only the auction order id.
     */
    public static FragmentShipOrderInfo newInstance(String packingId, String aucorderId) {

        FragmentShipOrderInfo f = new FragmentShipOrderInfo();
        Log.e("xxxxxx", "xxxxx");
        Bundle args = new Bundle();
        args.putString("packingId", packingId);
        args.putString("aucorderId", aucorderId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPackingId = getArguments().getString("packingId");
            mAucOrderId = getArguments().getString("aucorderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so a later call returns it with its filled state
        // and does not start a second request.
        if (mFragmentView != null) {
            return mFragmentView;
        }

        mFragmentView = inflater.inflate(R.layout.fragment_ship_order_info, container, false);
        svRoot = (ScrollView) mFragmentView.findViewById(R.id.svRoot);
        // Hidden until setView succeeds, so a failed or empty load leaves the content invisible
        // and only a toast message is shown.
        svRoot.setVisibility(View.GONE);

        mFragmentView.findViewById(R.id.rvSection1).setOnClickListener(this);
        mFragmentView.findViewById(R.id.rvService).setOnClickListener(this);

        tvSection1PaymentTotal = (TextView) mFragmentView.findViewById(R.id.tvSection1PaymentTotal);

        tvWonPriceJPY = (TextView) mFragmentView.findViewById(R.id.tvWonPriceJPY);
        tvWonQuantity = (TextView) mFragmentView.findViewById(R.id.tvWonQuantity);
        tvExchangeRate = (TextView) mFragmentView.findViewById(R.id.tvExchangeRate);
        tvWonPriceRMB = (TextView) mFragmentView.findViewById(R.id.tvWonPriceRMB);
        tvOrderFee = (TextView) mFragmentView.findViewById(R.id.tvOrderFee);
        tvOrderBonus = (TextView) mFragmentView.findViewById(R.id.tvOrderBonus);
        tvSection1Payment = (TextView) mFragmentView.findViewById(R.id.tvSection1Payment);
        tvDelayPayment = (TextView) mFragmentView.findViewById(R.id.tvDelayPayment);

        mFragmentView.findViewById(R.id.tvCaseDescription).setOnClickListener(this);

        tvShowCalculate = (TextView) mFragmentView.findViewById(R.id.tvShowCalculate);
        tvShowCase = (TextView) mFragmentView.findViewById(R.id.tvShowCase);

        llCalculation = (LinearLayout) mFragmentView.findViewById(R.id.llCalculation);
        llCaseRoot = (LinearLayout) mFragmentView.findViewById(R.id.llCaseRoot);
        llCaseArea = (LinearLayout) mFragmentView.findViewById(R.id.llCaseArea);
        llCaseBlock = (LinearLayout) mFragmentView.findViewById(R.id.llCaseBlock);

        // The fetch starts only after every view field is bound, because the handler's setView
        // writes into them.
        doGetShipOrder();



        return mFragmentView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface, because the tvCaseDescription tap calls mListener
        // without a null check; otherwise attaching fails right away.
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
        mListener = null;
    }

    /**
     * Runs the request off the main thread and maps its outcome to a message code. An empty
     * response, or any exception (network, JSON parse, missing "result"), becomes 9. Otherwise the
     * server's "result" value is passed on unchanged, so a code other than 0, 1 or 9 reaches the
     * handler and shows nothing.
     */
    private void doGetShipOrder() {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentShipOrderInfoHandler.obtainMessage();
                try {
                    // Sends the member id, this order id and the current UTC time; the other
                    // filters are passed as empty strings.
                    String result = UtilityAPI.GetMyShipOrder(MySharedPreferences.getMemberId(), "", mAucOrderId, "", "", Utility.getCurrentUTC());
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityShipOrderInfo = new EntityShipOrderInfo(JsonResponse, getContext());
                        }
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentShipOrderInfoHandler.sendMessage(Msg);
            }
        };
        mThread.start();
    }

    // 0: server message, 1: success, 9: request failed
    private Handler FragmentShipOrderInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The reply can arrive after the fragment is detached; without this check getString
            // and the view updates would run against a fragment with no host.
            if (isAdded()) {
                switch (msg.what) {
                    case 0:
                        try {
                            // A malformed message array is only logged, so the user sees nothing
                            // in that case.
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
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, as
            // Handler.Callback defines.
            return false;
        }
    });



    private void setView() {
        // With no items nothing is filled and svRoot stays hidden, so an empty order looks the
        // same as one that is still loading.
        if (mEntityShipOrderInfo.listItems.size() > 0) {
            View llContainer = mFragmentView.findViewById(R.id.llContainer);

            LinearLayout llShipOrder = (LinearLayout) llContainer.findViewById(R.id.llShipOrder);
            // The ship-order row, the create button and the arrow are hidden in this detail view;
            // only the item summary is kept.
            llShipOrder.setVisibility(View.GONE);
            Button btnCreateShipOrder = (Button) llContainer.findViewById(R.id.btnCreateShipOrder);
            btnCreateShipOrder.setVisibility(View.GONE);
            SimpleDraweeView sdvOrder = (SimpleDraweeView) llContainer.findViewById(R.id.sdvOrder);
            sdvOrder.setImageURI(mEntityShipOrderInfo.listItems.get(0).Image1);
            TextView tvPlatform = (TextView) llContainer.findViewById(R.id.tvPlatform);
            tvPlatform.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_platform);
            TextView tvCurrency = (TextView) llContainer.findViewById(R.id.tvCurrency);
            tvCurrency.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_currency);
            TextView tvOrderItem = (TextView) llContainer.findViewById(R.id.tvOrderItem);
            tvOrderItem.setMaxLines(2);
            tvOrderItem.setText(mEntityShipOrderInfo.listItems.get(0).aucorder_title);

            llContainer.findViewById(R.id.ivArrow).setVisibility(View.GONE);
            TextView tvWonBidPrice = (TextView) llContainer.findViewById(R.id.tvWonBidPrice);
            Utility.setTextSafety(tvWonBidPrice, getContext(), R.string.text_yen_value, mEntityShipOrderInfo.listItems.get(0).aucshiporder_wonprice);
            TextView tvWonDate = (TextView) llContainer.findViewById(R.id.tvWonDate);
            // The won time is optional; when it is null the date text keeps its layout default
            // instead of being converted.
            if (mEntityShipOrderInfo.listItems.get(0).aucorder_wontime != null) {
                tvWonDate.setText(Utility.UTCToLocalTime(mEntityShipOrderInfo.listItems.get(0).aucorder_wontime));
            }

            // The same step-one amount fills both the section header total and the payment line
            // inside the calculation.
            tvSection1PaymentTotal.setText(mEntityShipOrderInfo.step1shouldpay);
            tvWonPriceJPY.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_wonprice);
            tvWonQuantity.setText(mEntityShipOrderInfo.listItems.get(0).aucorder_quantity);
            tvExchangeRate.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_exchangerate);
            tvWonPriceRMB.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_wonpriceLocal);
            tvOrderFee.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_servicefee);
            tvOrderBonus.setText(mEntityShipOrderInfo.listItems.get(0).aucshiporder_reward);
            tvSection1Payment.setText(mEntityShipOrderInfo.step1shouldpay);

            // The delayed-payment flag picks both the color and the text: a checked icon string in
            // the highlight color, or the literal "否" in grey.
            if (mEntityShipOrderInfo.listItems.get(0).aucshiporder_paydelay) {
                tvDelayPayment.setTextColor(ContextCompat.getColor(getContext(),R.color.color_f13701));
                tvDelayPayment.setText(R.string.ic_checked);
            } else {
                tvDelayPayment.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9a9a9a));
                tvDelayPayment.setText("否");
            }

            if (mEntityShipOrderInfo.mServiceTypeStatusList.size() > 0) {
                llCaseRoot.setVisibility(View.VISIBLE);
                // One item_service_type row is inflated per service entry and appended to
                // llCaseBlock. setView runs once per fetch, and the fetch runs once per inflated
                // view, so rows are not added twice.
                for (int i = 0; i < mEntityShipOrderInfo.mServiceTypeStatusList.size(); i++) {
                    View view = View.inflate(getContext(), R.layout.item_service_type, null);
                    TextView tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
                    tvServiceName.setText(mEntityShipOrderInfo.mServiceTypeStatusList.get(i).servicetype_name);
                    TextView tvServiceStatus = (TextView) view.findViewById(R.id.tvServiceStatus);
                    // apptext is rendered as HTML, so server markup shows as styled text.
                    tvServiceStatus.setText(Html.fromHtml(mEntityShipOrderInfo.mServiceTypeStatusList.get(i).apptext));
                    if (mEntityShipOrderInfo.mServiceTypeStatusList.get(i).picsArr != null) {
                        // The array is copied into a final local so that each row's anonymous
                        // listener captures its own entry's pictures; rows without pictures get no
                        // click handler.
                        final String[] tempArr = mEntityShipOrderInfo.mServiceTypeStatusList.get(i).picsArr;
                        tvServiceStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), ActivitySpecialServicePic.class);
                                intent.putExtra("pics", tempArr);
                                getContext().startActivity(intent);
                            }
                        });
                    }
                    llCaseBlock.addView(view);
                }
            } else {
                llCaseRoot.setVisibility(View.GONE);
            }
            // Revealed last, after every field and service row is filled.
            svRoot.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rvSection1:
                // Each header passes its collapsible section together with the indicator text that
                // belongs to it.
                ViewUtility.HideOrShowView(llCalculation, tvShowCalculate);
                break;
            case R.id.rvService:
                ViewUtility.HideOrShowView(llCaseArea, tvShowCase);
                break;
            case R.id.tvCaseDescription:
                mListener.showServiceDialog();
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void showServiceDialog();
    }
}
