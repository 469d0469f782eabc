/*
 * Shows the third step of a second payment for one ship order, whose id arrives through the
 * fragment arguments. When the view is created, a background thread fetches the order, and the
 * results are drawn as item price rows, package price rows, a detail block for each package, and a
 * panel comparing the account balance with the amount due. Worker threads post a Message whose
 * code the shared Handler maps to the UI: 0 shows the server's message, 1 builds the views,
 * SEC_PAY_CONFIRM_OK shows the done dialog and 9 asks the user to retry. The Pay button asks for
 * confirmation before sending the confirm request, and the host activity must implement
 * OnFragmentInteractionListener to receive navigation calls.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.charge.ActivityCharge;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * Handles its own clicks for the deposit, pay and package-info toggle views; per-row listeners
 * created in setView are separate anonymous classes.
 */
public class FragmentSecondPayStep03 extends BaseFragment implements View.OnClickListener {
    private static final String ARG_OOC_ID = "oocid";
    /**
     * Private code for a successful confirm. It keeps the confirm's server result 1 apart from the
     * fetch's result 1, which the Handler treats as "build the views". For example, fetch result 1
     * leads to setView, while confirm result 1 is remapped to 2001 and leads to the done dialog.
     */
    private static final int SEC_PAY_CONFIRM_OK = 2001;
    /**
     * Assigned by showDepositDialog and dismissed by onDepositButtonClick after any of its buttons
     * is tapped.
     */
    AlertDialog DepositDialog;
    private OnFragmentInteractionListener mListener;

    /**
     * Holds the last parsed server response. A worker thread writes it, and the Handler reads its
     * "message" array for code 0, so it must be set before the Message is sent.
     */
    private JSONObject JsonResponse;
    private ProgressDialog mProgressDialog;

    private String mOOCId;

    private TextView tvSecPay02Total;
    private TextView tvShouldPay;
    private TextView tvExchangeRate;
    private AlertDialog FeesDialog;
    private AlertDialog PackageFeesDialog;
    private LinearLayout llItemContainer;
    private LinearLayout llPackageContainer;
    private LinearLayout llBlockContainer;
    private LinearLayout llPackageInfo;
    private RelativeLayout rvCanPay;
    private RelativeLayout rvNotEnough;
    private TextView tvNotEnoughAccountBalance;
    private TextView tvCanPayAccountBalance;
    private TextView tvCanPayPayable;
    private TextView tvNotEnoughPayable;
    private TextView tvShow;
    private TextView tvItemSubtotal;
    private TextView tvPackageSubtotal;
    private TextView tvPayAmount;
    /**
     * Built only when the fetch returns result 1. setView reads every value from it and runs only
     * for that same code, so it is non-null there.
     */
    private EntitySecondPayStep01 mEntitySecondPayStep01;

    public FragmentSecondPayStep03() {
    }

    /**
     * Stores the order id in the arguments Bundle rather than a field, so onCreate can read it
     * back after the system recreates the fragment.
     */
    public static FragmentSecondPayStep03 newInstance(String oocid) {
        FragmentSecondPayStep03 fragment = new FragmentSecondPayStep03();
        Bundle args = new Bundle();
        args.putString(ARG_OOC_ID, oocid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOOCId = getArguments().getString(ARG_OOC_ID);
        }
        // Created in onCreate so it already exists when onCreateView starts the fetch. It is not
        // cancelable, so it stays up until the Handler dismisses it after a result arrives.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_pay_step03, container, false);
        tvSecPay02Total = (TextView) view.findViewById(R.id.tvSecPay02Total);
        tvShouldPay = (TextView) view.findViewById(R.id.tvShouldPay);
        tvExchangeRate = (TextView) view.findViewById(R.id.tvExchangeRate);
        tvShow = (TextView) view.findViewById(R.id.tvShow);
        tvShow.setOnClickListener(this);

        tvItemSubtotal = (TextView) view.findViewById(R.id.tvItemSubtotal);
        tvPackageSubtotal = (TextView) view.findViewById(R.id.tvPackageSubtotal);
        tvPayAmount = (TextView) view.findViewById(R.id.tvPayAmount);

        llItemContainer = (LinearLayout) view.findViewById(R.id.llItemContainer);
        llPackageContainer = (LinearLayout) view.findViewById(R.id.llPackageContainer);
        llBlockContainer = (LinearLayout) view.findViewById(R.id.llBlockContainer);

        llPackageInfo = (LinearLayout) view.findViewById(R.id.llPackageInfo);

        RelativeLayout rvDeliverBlock = (RelativeLayout) view.findViewById(R.id.rvDeliverBlock);
        rvDeliverBlock.setOnClickListener(this);

        rvCanPay = (RelativeLayout) view.findViewById(R.id.rvCanPay);
        tvCanPayPayable = (TextView) view.findViewById(R.id.tvCanPayPayable);
        tvCanPayAccountBalance = (TextView) view.findViewById(R.id.tvCanPayAccountBalance);
        rvNotEnough = (RelativeLayout) view.findViewById(R.id.rvNotEnough);
        tvNotEnoughPayable = (TextView) view.findViewById(R.id.tvNotEnoughPayable);
        tvNotEnoughAccountBalance = (TextView) view.findViewById(R.id.tvNotEnoughAccountBalance);

        Button btnDeposit = (Button) view.findViewById(R.id.btnDeposit);
        btnDeposit.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(btnDeposit);

        Button btnPay = (Button) view.findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);
        ViewUtility.buttonScaleEffect(btnPay);

        // Starts the fetch only after every view field above is bound, because setView writes into
        // those fields when the result arrives. Each new view creation fetches again.
        doGetShipOrder();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails fast here, so mListener is non-null for the whole
        // time the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The progress dialog is closed here because the Handler ignores results once the fragment
        // is no longer added and would never dismiss it.
        mListener = null;
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // rvDeliverBlock and tvShow share one case, so tapping either toggles llPackageInfo and
        // updates tvShow together.
        switch (v.getId()) {
            case R.id.btnDeposit:
                showDepositDialog();
                break;
            case R.id.btnPay:
                showConfirmDialog();
                break;
            case R.id.rvDeliverBlock:
            case R.id.tvShow:
                ViewUtility.HideOrShowView(llPackageInfo, tvShow);
                break;
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.gavel_v2_second_payment);
        // Quotes the text of tvSecPay02Total, which setView fills with fsshouldpayLocal. The
        // confirmation therefore names the same local amount the screen shows, or the layout's
        // default text if the fetch has not finished.
        builder.setMessage(String.format(getString(R.string.second_payment_step03_do_pay), tvSecPay02Total.getText().toString()));
        builder.setPositiveButton(R.string.ship_order_do_pay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirm request is sent only from the positive button; the negative button
                // just cancels the dialog.
                doSecPayConfirm();
            }
        });
        builder.setNegativeButton(R.string.str_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Each deposit button puts its charge type into the Bundle and opens ActivityCharge. The
     * dialog is dismissed after any click, including an id that matches no case.
     */
    OnOneClickListener onDepositButtonClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            Bundle bundle = new Bundle();

            switch (v.getId()) {
                case R.id.btnTaoBao:
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.TAOBAO);
                    Utility.ChangeActivity(FragmentSecondPayStep03.this.getContext(), ActivityCharge.class, bundle);
                    break;
                case R.id.btnWeChat:
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.WEIXIN);
                    Utility.ChangeActivity(FragmentSecondPayStep03.this.getContext(), ActivityCharge.class, bundle);
                    break;
                case R.id.btnAliPay:
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.ALIPAY);
                    Utility.ChangeActivity(FragmentSecondPayStep03.this.getContext(), ActivityCharge.class, bundle);
                    break;
            }
            // DepositDialog is set before its buttons can be tapped, because showDepositDialog
            // assigns it as it shows the dialog.
            DepositDialog.dismiss();
        }
    };

    private void showDepositDialog() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_mem_deposit, null);
        dialogView.findViewById(R.id.btnTaoBao).setOnClickListener(onDepositButtonClick);
        dialogView.findViewById(R.id.btnWeChat).setOnClickListener(onDepositButtonClick);
        dialogView.findViewById(R.id.btnAliPay).setOnClickListener(onDepositButtonClick);
        // Kept in a field so the shared click listener can dismiss the dialog it belongs to.
        DepositDialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .show();
    }

    /**
     * Sends the confirm request off the main thread. Server result 1 becomes SEC_PAY_CONFIRM_OK.
     * Any other result is passed through as is, so 0 shows the server message, and a value the
     * Handler has no case for only dismisses the progress dialog. An empty response or any
     * exception, whether from the network, JSON parsing or a missing "result" key, becomes 9.
     */
    private void doSecPayConfirm() {
        mProgressDialog.show();
        new Thread() {
            public void run() {
                super.run();
                // The Message is taken from the fragment's Handler, so sendMessage delivers it to
                // that Handler's looper. That Handler is bound to the thread that constructed the
                // fragment, and its callback touches views.
                Message Msg = FragmentSecondPayStep03Handler.obtainMessage();
                try {
                    String result =
                            UtilityAPI.SecPayConfirm(MySharedPreferences.getMemberId(), mOOCId, Utility.getCurrentUTC());

                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        if (JsonResponse.getInt("result") == 1) {
                            Msg.what = SEC_PAY_CONFIRM_OK;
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
                FragmentSecondPayStep03Handler.sendMessage(Msg);
            }
        }.start();
    }

    private void doGetShipOrder() {
        mProgressDialog.show();
        new Thread() {
            public void run() {
                super.run();
                Message Msg = FragmentSecondPayStep03Handler.obtainMessage();
                try {
                    String result =
                            UtilityAPI.GetMyShipOrder(MySharedPreferences.getMemberId(), "", "", mOOCId, "", Utility.getCurrentUTC());

                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // The entity is parsed only on success, but the raw result is still
                        // forwarded below, so result 0 reaches the Handler's message case with
                        // JsonResponse already set.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntitySecondPayStep01 = new EntitySecondPayStep01(JsonResponse);
                        }
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentSecondPayStep03Handler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * Appends one price row per item and, for each package, both a price row and a detail block,
     * then fills the totals and the balance panel. The rows are added to the containers without
     * removing earlier children.
     */
    private void setView() {
        for (int i = 0; i < mEntitySecondPayStep01.listItems.size(); i++) {
            // The loop index is copied into a final local so each row's click listener opens the
            // breakdown for its own item.
            final int which = i;

            View itemView = View.inflate(getContext(), R.layout.item_name_price, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setText(mEntitySecondPayStep01.listItems.get(i).aucorder_title);

            TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            // The underline marks the price as tappable; tapping it opens that item's fee
            // breakdown.
            tvPrice.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvPrice.setText(String.valueOf(mEntitySecondPayStep01.listItems.get(i).psubtotal));
            tvPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeeDialog(mEntitySecondPayStep01.listItems.get(which));
                }
            });

            llItemContainer.addView(itemView);
        }
        // The item subtotal is shown from the entity's ptotal field, not summed from the rows
        // above.
        tvItemSubtotal.setText(String.valueOf(mEntitySecondPayStep01.ptotal));

        int packageSubtotal = 0;

        for (int i = 0; i < mEntitySecondPayStep01.mPackages.size(); i++) {
            final int which = i;

            View itemView = View.inflate(getContext(), R.layout.item_name_price, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setText(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid);

            TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvPrice.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvPrice.setText(String.valueOf(mEntitySecondPayStep01.mPackages.get(i).packsubtotal));

            packageSubtotal += mEntitySecondPayStep01.mPackages.get(i).totalpackagefee;

            tvPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPackageFeesDialog(mEntitySecondPayStep01.mPackages.get(which));
                }
            });

            llPackageContainer.addView(itemView);

            // Each package also gets a separate detail block in llBlockContainer, built from
            // item_packing_info_step03.
            View packingView = View.inflate(getContext(), R.layout.item_packing_info_step03, null);

            final LinearLayout llDeliverArea = (LinearLayout) packingView.findViewById(R.id.llDeliverArea);

            TextView tvBoxNum = (TextView) packingView.findViewById(R.id.tvBoxNum);
            // Boxes are numbered from 1: index 0 is passed as "1" to Utility.numToChinese before
            // it is formatted into the label.
            tvBoxNum.setText(String.format(getString(R.string.second_payment_box_number), Utility.numToChinese(String.valueOf(i + 1))));

            TextView tvPackageId = (TextView) packingView.findViewById(R.id.tvPackageId);
            tvPackageId.setText(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid);

            TextView tvBoxSize = (TextView) packingView.findViewById(R.id.tvBoxSize);
            tvBoxSize.setText(String.format(getString(R.string.second_payment_box_size),
                    mEntitySecondPayStep01.mPackages.get(i).aucshippackage_volume,
                    mEntitySecondPayStep01.mPackages.get(i).aucshippackage_weight));

            TextView tvItemCount = (TextView) packingView.findViewById(R.id.tvItemCount);
            tvItemCount.setText(String.format(getString(R.string.second_payment_item_count), String.valueOf(mEntitySecondPayStep01.mPackages.get(i).itemCount)));

            TextView tvTotalCustomsFee = (TextView) packingView.findViewById(R.id.tvTotalCustomsFee);
            tvTotalCustomsFee.setText(String.valueOf(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_customs));

            TextView tvReceiverNameAndWay = (TextView) packingView.findViewById(R.id.tvReceiverNameAndWay);
            // Fills the str_slash format with the receiver's name and the overseas transport text.
            tvReceiverNameAndWay.setText(String.format(getString(R.string.str_slash), mEntitySecondPayStep01.mPackages.get(i).address_membername, mEntitySecondPayStep01.mPackages.get(i).transportoverseaTextApp));

            // Declared final, like llDeliverArea, so the rlDeliverWay listener below can toggle
            // this block's own views.
            final TextView tvShowDeliverInfo = (TextView) packingView.findViewById(R.id.tvShowDeliverInfo);

            RelativeLayout rlDeliverWay = (RelativeLayout) packingView.findViewById(R.id.rlDeliverWay);
            rlDeliverWay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtility.HideOrShowView(llDeliverArea, tvShowDeliverInfo);
                }
            });

            RelativeLayout rlItemArea = (RelativeLayout) packingView.findViewById(R.id.rlItemArea);
            rlItemArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this package's infoList to the host, which decides how to show the
                    // list of items.
                    mListener.toShowItemList(mEntitySecondPayStep01.mPackages.get(which).infoList);
                }
            });

            TextView tvReceiver = (TextView) packingView.findViewById(R.id.tvReceiver);
            tvReceiver.setText(mEntitySecondPayStep01.mPackages.get(i).address_membername);

            TextView tvReceiveAddress = (TextView) packingView.findViewById(R.id.tvReceiveAddress);
            // Joins zipcode, country, province and street address in that order, with no
            // separators.
            tvReceiveAddress.setText(
                    mEntitySecondPayStep01.mPackages.get(i).address_zipcode +
                            mEntitySecondPayStep01.mPackages.get(i).address_countryname +
                            mEntitySecondPayStep01.mPackages.get(i).address_provincename +
                            mEntitySecondPayStep01.mPackages.get(i).address_address
            );

            TextView tvMobileNum = (TextView) packingView.findViewById(R.id.tvMobileNum);
            tvMobileNum.setText(mEntitySecondPayStep01.mPackages.get(i).address_mphone);

            TextView tvContactPhone = (TextView) packingView.findViewById(R.id.tvContactPhone);
            tvContactPhone.setText(mEntitySecondPayStep01.mPackages.get(i).address_phone);

            TextView tvDeliverWay = (TextView) packingView.findViewById(R.id.tvDeliverWay);
            tvDeliverWay.setText(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_transportlocal);

            TextView tvInsurance = (TextView) packingView.findViewById(R.id.tvInsurance);
            // An insured package shows the checked text in the highlight color with the view
            // selected. An uninsured one shows grey literal text at 14sp with the view not
            // selected.
            if (mEntitySecondPayStep01.mPackages.get(i).aucshippackage_isinsurance) {
                tvInsurance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
                tvInsurance.setText(R.string.ic_checked);
                tvInsurance.setSelected(true);
            } else {
                tvInsurance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
                tvInsurance.setTextSize(14f);
                tvInsurance.setText("否");
                tvInsurance.setSelected(false);
            }

            TextView tvDeliverDate = (TextView) packingView.findViewById(R.id.tvDeliverDate);
            tvDeliverDate.setText(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_hopeshipdate);

            llBlockContainer.addView(packingView);
        }
        // The package subtotal shows fsshouldpay, while the pay amount and the confirm total both
        // show the local-currency fsshouldpayLocal.
        tvPackageSubtotal.setText(mEntitySecondPayStep01.fsshouldpay);
        tvExchangeRate.setText(String.valueOf(mEntitySecondPayStep01.step2Exrate));
        tvShouldPay.setText(mEntitySecondPayStep01.shouldpaytotal);
        tvPayAmount.setText(mEntitySecondPayStep01.fsshouldpayLocal);

        tvSecPay02Total.setText(mEntitySecondPayStep01.fsshouldpayLocal);

        // The comparison is inclusive: a balance exactly equal to the amount due shows the can-pay
        // panel. Both strings must hold numeric text, because parseDouble runs here on the main
        // thread with no catch.
        if (Double.parseDouble(mEntitySecondPayStep01.member_accountbalance) >= Double.parseDouble(mEntitySecondPayStep01.fsshouldpayLocal)) {
            rvCanPay.setVisibility(View.VISIBLE);
            rvNotEnough.setVisibility(View.GONE);
        } else {
            rvCanPay.setVisibility(View.GONE);
            rvNotEnough.setVisibility(View.VISIBLE);
        }

        // Both panels receive the same balance and payable values, so whichever panel the
        // comparison above made visible shows the same numbers.
        tvNotEnoughAccountBalance.setText(mEntitySecondPayStep01.member_accountbalance);
        tvCanPayAccountBalance.setText(mEntitySecondPayStep01.member_accountbalance);
        tvCanPayPayable.setText(mEntitySecondPayStep01.fsshouldpayLocal);
        tvNotEnoughPayable.setText(mEntitySecondPayStep01.fsshouldpayLocal);
    }

    /**
     * Builds the fee breakdown for one item. Each fee row is hidden when its value is exactly 0
     * and filled otherwise; for example, taxjp 0 removes rlTaxJP. Service rows are added only when
     * total_price is above 0.
     */
    private void showFeeDialog(EntitySecondPayStep01.ListItem item) {
        View dialogView = View.inflate(getContext(), R.layout.dialog_item_fees, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView tvItemName = (TextView) dialogView.findViewById(R.id.tvItemName);
        tvItemName.setText(item.aucorder_title);

        RelativeLayout rlTaxJP = (RelativeLayout) dialogView.findViewById(R.id.rlTaxJP);
        if (item.aucshiporder_taxjp == 0) {
            rlTaxJP.setVisibility(View.GONE);
        } else {
            TextView tvJpTax = (TextView) dialogView.findViewById(R.id.tvJpTax);
            tvJpTax.setText(String.valueOf(item.aucshiporder_taxjp));
        }

        RelativeLayout rlTransport = (RelativeLayout) dialogView.findViewById(R.id.rlTransport);
        if (item.aucshiporder_expresschargejp == 0) {
            rlTransport.setVisibility(View.GONE);
        } else {
            TextView tvTransport = (TextView) dialogView.findViewById(R.id.tvTransport);
            tvTransport.setText(String.valueOf(item.aucshiporder_expresschargejp));
        }

        RelativeLayout rlStock = (RelativeLayout) dialogView.findViewById(R.id.rlStock);
        if (item.aucshiporder_storagefee == 0) {
            rlStock.setVisibility(View.GONE);
        } else {
            TextView tvStock = (TextView) dialogView.findViewById(R.id.tvStock);
            tvStock.setText(String.valueOf(item.aucshiporder_storagefee));
        }

        RelativeLayout rlRemittance = (RelativeLayout) dialogView.findViewById(R.id.rlRemittance);
        if (item.aucshiporder_remittancechargejp == 0) {
            rlRemittance.setVisibility(View.GONE);
        } else {
            TextView tvRemittance = (TextView) dialogView.findViewById(R.id.tvRemittance);
            tvRemittance.setText(String.valueOf(item.aucshiporder_remittancechargejp));
        }

        RelativeLayout rlOther = (RelativeLayout) dialogView.findViewById(R.id.rlOther);
        if (item.aucshiporder_otherchargejp == 0) {
            rlOther.setVisibility(View.GONE);
        } else {
            TextView tvOther = (TextView) dialogView.findViewById(R.id.tvOther);
            tvOther.setText(String.valueOf(item.aucshiporder_otherchargejp));
        }

        RelativeLayout rlOverWeight = (RelativeLayout) dialogView.findViewById(R.id.rlOverWeight);
        if (item.aucshiporder_overweightfee == 0) {
            rlOverWeight.setVisibility(View.GONE);
        } else {
            TextView tvOverWeight = (TextView) dialogView.findViewById(R.id.tvOverWeight);
            tvOverWeight.setText(String.valueOf(item.aucshiporder_overweightfee));
        }

        RelativeLayout rlAlcohol = (RelativeLayout) dialogView.findViewById(R.id.rlAlcohol);
        if (item.aucshiporder_alcoholstrengthenfee == 0) {
            rlAlcohol.setVisibility(View.GONE);
        } else {
            TextView tvAlcohol = (TextView) dialogView.findViewById(R.id.tvAlcohol);
            tvAlcohol.setText(String.valueOf(item.aucshiporder_alcoholstrengthenfee));
        }

        LinearLayout llServices = (LinearLayout) dialogView.findViewById(R.id.llServices);

        for (int i = 0; i < item.mServices.size(); i++) {
            if (item.mServices.get(i).total_price > 0) {
                View itemView = View.inflate(getContext(), R.layout.item_service_price, null);
                TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvName.setText(item.mServices.get(i).servicetype_name);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                tvPrice.setText(String.valueOf(item.mServices.get(i).total_price));

                llServices.addView(itemView);
            }
        }

        TextView tvSubtotal = (TextView) dialogView.findViewById(R.id.tvSubtotal);
        tvSubtotal.setText(item.psubtotal);

        Button btnConfirmFees = (Button) dialogView.findViewById(R.id.btnConfirmFees);
        // FeesDialog is assigned below before show(), so it is set by the time this button can be
        // tapped.
        btnConfirmFees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeesDialog.dismiss();
            }
        });

        builder.setView(dialogView);
        FeesDialog = builder.create();
        FeesDialog.show();
    }

    /**
     * Same pattern as showFeeDialog, for one package: each fee row is hidden when its value is 0,
     * and the subtotal shows packsubtotal.
     */
    private void showPackageFeesDialog(EntitySecondPayStep01.Package item) {
        View dialogView = View.inflate(getContext(), R.layout.dialog_package_fees, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView tvPackageId = (TextView) dialogView.findViewById(R.id.tvPackageId);
        tvPackageId.setText(String.format(getString(R.string.fee_package_id_title), item.aucshippackage_packageid));

        RelativeLayout rlPackingFee = (RelativeLayout) dialogView.findViewById(R.id.rlPackingFee);
        if (item.aucshippackage_packfee == 0) {
            rlPackingFee.setVisibility(View.GONE);
        } else {
            TextView tvPackingFee = (TextView) dialogView.findViewById(R.id.tvPackingFee);
            tvPackingFee.setText(String.valueOf(item.aucshippackage_packfee));
        }

        RelativeLayout rlEnhanceNormal = (RelativeLayout) dialogView.findViewById(R.id.rlEnhanceNormal);
        if (item.aucshippackage_enhancefee == 0) {
            rlEnhanceNormal.setVisibility(View.GONE);
        } else {
            TextView tvEnhanceNormal = (TextView) dialogView.findViewById(R.id.tvEnhanceNormal);
            tvEnhanceNormal.setText(String.valueOf(item.aucshippackage_enhancefee));
        }

        RelativeLayout rlEnhanceAlcohol = (RelativeLayout) dialogView.findViewById(R.id.rlEnhanceAlcohol);
        if (item.aucshippackage_alcoholenhancefee == 0) {
            rlEnhanceAlcohol.setVisibility(View.GONE);
        } else {
            TextView tvEnhanceAlcohol = (TextView) dialogView.findViewById(R.id.tvEnhanceAlcohol);
            tvEnhanceAlcohol.setText(String.valueOf(item.aucshippackage_alcoholenhancefee));
        }

        RelativeLayout rlOverSea = (RelativeLayout) dialogView.findViewById(R.id.rlOverSea);
        if (item.aucshippackage_overseatransportfee == 0) {
            rlOverSea.setVisibility(View.GONE);
        } else {
            TextView tvOverSea = (TextView) dialogView.findViewById(R.id.tvOverSea);
            tvOverSea.setText(String.valueOf(item.aucshippackage_overseatransportfee));
        }

        RelativeLayout rlInsurance = (RelativeLayout) dialogView.findViewById(R.id.rlInsurance);
        if (item.aucshippackage_insurance == 0) {
            rlInsurance.setVisibility(View.GONE);
        } else {
            TextView tvInsurance = (TextView) dialogView.findViewById(R.id.tvInsurance);
            tvInsurance.setText(String.valueOf(item.aucshippackage_insurance));
        }

        TextView tvSubtotal = (TextView) dialogView.findViewById(R.id.tvSubtotal);
        tvSubtotal.setText(String.valueOf(item.packsubtotal));

        Button btnConfirmFees = (Button) dialogView.findViewById(R.id.btnConfirmFees);
        btnConfirmFees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageFeesDialog.dismiss();
            }
        });

        builder.setView(dialogView);
        PackageFeesDialog = builder.create();
        PackageFeesDialog.show();
    }

    /**
     * Runs every result posted by the worker threads. Results are dropped entirely when the
     * fragment is no longer added, because onDetach has already closed the progress dialog and the
     * views may be gone.
     */
    private Handler FragmentSecondPayStep03Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isAdded()) {
                mProgressDialog.dismiss();

                switch (msg.what) {
                    case 0:
                        try {
                            // Shows only the first entry of the response's "message" array. A JSON
                            // error here is printed, and no message is shown.
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        setView();
                        break;
                    case SEC_PAY_CONFIRM_OK:
                        showPayDoneDialog();
                        break;
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                }
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    });

    /**
     * The only button tells the host that payment is done. Closing the dialog any other way leaves
     * the user on this step without navigating.
     */
    private void showPayDoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.second_payment_step03_done_title);
        builder.setMessage(R.string.second_payment_step03_done_message);
        builder.setPositiveButton(R.string.second_payment_step03_check_paid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mListener.toDeliverReady();
            }
        });

        builder.show();
    }

    /**
     * Callbacks the host activity must implement: one to move on after payment, and one to show
     * the info list for a tapped package.
     */
    public interface OnFragmentInteractionListener {
        void toDeliverReady();

        void toShowItemList(ArrayList<EntitySecondPayStep01.Info> info);
    }
}
