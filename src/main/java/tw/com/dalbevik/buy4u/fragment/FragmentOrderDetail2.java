/*
 * Shows the detail of one shipping order: the notice values handed in at creation appear at once,
 * then a background request fetches the order and fills in item rows, package rows and payment
 * totals. newInstance stores five strings in fields and in the arguments, onCreate restores them
 * and builds a modal progress dialog, and onCreateView binds the views and starts doGetShipOrder.
 * The worker thread writes JsonResponse and mEntityOrderDetailList, then posts a result code to
 * the handler, which reads those fields and either shows the server message or builds the rows.
 * Tapping a row's underlined price opens a dialog listing that row's non-zero fees.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityOrderDetailList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FragmentOrderDetail2 extends BaseFragment {

    private ProgressDialog mProgressDialog;
    /**
     * Written by the worker thread in doGetShipOrder; the handler reads it only for code 0, to
     * show the first entry of its "message" array.
     */
    private JSONObject JsonResponse;
    /**
     * Parsed order, built only when the response's result is 1, so setView_DeliverReady runs only
     * after it has been set for the current request.
     */
    private EntityOrderDetailList mEntityOrderDetailList;

    /**
     * Order key passed to GetMyShipOrder. The four strings below are shown mostly as given: the
     * charge also drives setEnhanceCheck, and the destination code is mapped to a label by
     * getReceivertransportoversea.
     */
    private String mOocid;
    private String aucshiporder_enhancecharge;
    private String aucshiporder_receivertransportoversea;
    private String aucshiporder_memo;
    private String appstatusText;

    private TextView tvNoticedEnhance;
    private TextView tvSecPay02Total;
    private TextView tvShouldPay;
    private LinearLayout llItemContainer;
    private LinearLayout llPackageContainer;
    private TextView tvExchangeRate;
    private TextView tvItemSubtotal;
    private TextView tvPackageSubtotal;
    private TextView tvPayAmount;

    /**
     * Each holds the dialog most recently built by its show method; the confirm button dismisses
     * through this field, so it reaches whichever dialog that method created last.
     */
    private AlertDialog FeesDialog;
    private AlertDialog PackageFeesDialog;

    /**
     * Created when the fragment is constructed, so it delivers on that thread's looper. Each
     * request posts exactly one message whose what is the server result code, or 9 when the reply
     * is empty or any step throws.
     */
    private Handler FragmentOrderDetail2Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A reply that arrives after the fragment is detached is dropped here, before any view
            // or resource is touched.
            if (!FragmentOrderDetail2.this.isAdded()) {
                return false;
            }

            // The progress dialog cannot be cancelled; this call releases the screen, and
            // onDestroyView also closes it. It runs for every code that gets past the isAdded check.
            mProgressDialog.dismiss();

            // Only codes 0 and 1 are handled. For 9 or any other code the dialog just closes, and
            // the screen keeps only the notice values, with nothing filled from the server.
            switch (msg.what) {
                case 0:
                    try {
                        // Code 0 means the server rejected the request, and the first entry of the
                        // response's message array is passed to showTMsg.
                        showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    setView_DeliverReady();
                    break;
            }

            return false;
        }
    });

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * the values also travel in the argument Bundle that onCreate reads.
     */
    public FragmentOrderDetail2 () {
    }

    public static FragmentOrderDetail2 newInstance(
            String oocid,
            String aucshiporder_enhancecharge,
            String aucshiporder_receivertransportoversea,
            String aucshiporder_memo,
            String appstatusText
    ) {
        // The five values go straight into fields that onCreateView reads. They are also kept in
        // the argument Bundle so onCreate can restore them when the fragment is recreated.
        FragmentOrderDetail2 fragment = new FragmentOrderDetail2();

        fragment.mOocid = oocid;
        fragment.aucshiporder_enhancecharge = aucshiporder_enhancecharge;
        fragment.aucshiporder_receivertransportoversea = aucshiporder_receivertransportoversea;
        fragment.aucshiporder_memo = aucshiporder_memo;
        fragment.appstatusText = appstatusText;

        Bundle args = new Bundle();
        args.putString("oocid", oocid);
        args.putString("aucshiporder_enhancecharge", aucshiporder_enhancecharge);
        args.putString("aucshiporder_receivertransportoversea", aucshiporder_receivertransportoversea);
        args.putString("aucshiporder_memo", aucshiporder_memo);
        args.putString("appstatusText", appstatusText);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fields set by newInstance are gone, so they are refilled from the
        // arguments. The String switches in setEnhanceCheck and getReceivertransportoversea need
        // the charge and destination to be non-null.
        Bundle args = getArguments();
        if (args != null) {
            mOocid = args.getString("oocid");
            aucshiporder_enhancecharge = args.getString("aucshiporder_enhancecharge");
            aucshiporder_receivertransportoversea = args.getString("aucshiporder_receivertransportoversea");
            aucshiporder_memo = args.getString("aucshiporder_memo");
            appstatusText = args.getString("appstatusText");
        }

        // Created once per fragment and reused for each request; setCancelable(false) keeps a back
        // press from closing it while the worker runs.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail2, container, false);

        // 加工
        tvNoticedEnhance = (TextView) view.findViewById(R.id.tvNoticedEnhance);
        // The raw charge string is shown first. setEnhanceCheck replaces it only for "0.00" or
        // "1.00", so any other value stays visible as text.
        tvNoticedEnhance.setText(aucshiporder_enhancecharge);

        // 目的地
        TextView tvDeliverNoticedDestination = (TextView) view.findViewById(R.id.tvDeliverNoticedDestination);
        // The destination arrives as a code and is shown as a country label; an unknown code shows
        // an empty line.
        tvDeliverNoticedDestination.setText(getReceivertransportoversea(aucshiporder_receivertransportoversea));

        // 備註
        TextView tvDeliverNoticedMemo = (TextView) view.findViewById(R.id.tvDeliverNoticedMemo);
        tvDeliverNoticedMemo.setText(aucshiporder_memo);

        // 訂單狀態
        TextView tvAppstatusText = (TextView) view.findViewById(R.id.tvAppstatusText);
        tvAppstatusText.setText(appstatusText);

        tvSecPay02Total = (TextView) view.findViewById(R.id.tvSecPay02Total);
        tvShouldPay = (TextView) view.findViewById(R.id.tvShouldPay);
        tvExchangeRate = (TextView) view.findViewById(R.id.tvExchangeRate);
        tvItemSubtotal = (TextView) view.findViewById(R.id.tvItemSubtotal);
        tvPackageSubtotal = (TextView) view.findViewById(R.id.tvPackageSubtotal);
        tvPayAmount = (TextView) view.findViewById(R.id.tvPayAmount);
        llItemContainer = (LinearLayout) view.findViewById(R.id.llItemContainer);
        llPackageContainer = (LinearLayout) view.findViewById(R.id.llPackageContainer);

        // Must run after tvNoticedEnhance is bound, because it restyles that view.
        setEnhanceCheck(aucshiporder_enhancecharge);

        // Each newly created view starts a fresh request, so returning to this fragment refetches
        // the order and puts the rows into the newly inflated containers.
        doGetShipOrder();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog together with the view so it is not left on screen; a reply that
        // arrives later is dropped by the handler's isAdded check.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Appends one row per item and one row per package, then copies the server's totals into the
     * summary views. Nothing clears the containers first, which fits the single call made for each
     * inflated view.
     */
    private void setView_DeliverReady() {
        int itemSubtotal = 0;
        int packageSubtotal = 0;

        for (final EntityOrderDetailList.ListItem item: mEntityOrderDetailList.listItems) {
            // Integer.parseInt needs each won price to be a plain integer string. "1200" adds
            // 1200, but a decimal form such as "1200.00" throws NumberFormatException on the
            // handler's thread.
            itemSubtotal += Integer.parseInt(item.aucshiporder_wonprice);

            View itemView = View.inflate(getContext(), R.layout.item_name_price, null);

            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setText(item.aucorder_title);

            TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvPrice.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 讓小計長得像是有 Link 的文字
            tvPrice.setText(item.psubtotal);
            // The final loop variable is captured, so each row's click opens the fee breakdown for
            // its own item.
            tvPrice.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFeeDialog(item);
                    }
                }
            );
            llItemContainer.addView(itemView);
        }

        for (final EntityOrderDetailList.Package item: mEntityOrderDetailList.mPackages) {
            packageSubtotal += item.totalpackagefee;

            View itemView = View.inflate(getContext(), R.layout.item_name_price, null);

            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setText(item.aucshippackage_packageid);

            TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvPrice.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 讓小計長得像是有 Link 的文字
            // packsubtotal is numeric, unlike the item's psubtotal string, so it is converted
            // before display; the same value appears again as the package dialog's subtotal.
            tvPrice.setText(String.valueOf(item.packsubtotal));
            tvPrice.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPackageFeesDialog(item);
                    }
                }
            );
            llPackageContainer.addView(itemView);
        }

        // The top total and the pay amount both show fsshouldpayLocal, while the package subtotal
        // shows fsshouldpay and the item subtotal shows ptotal.
        tvSecPay02Total.setText(mEntityOrderDetailList.fsshouldpayLocal);
        tvShouldPay.setText(mEntityOrderDetailList.shouldpaytotal);
        tvExchangeRate.setText(String.valueOf(mEntityOrderDetailList.step2Exrate));
        tvItemSubtotal.setText(mEntityOrderDetailList.ptotal);
        tvPackageSubtotal.setText(mEntityOrderDetailList.fsshouldpay);
        tvPayAmount.setText(mEntityOrderDetailList.fsshouldpayLocal);
    }

    private void doGetShipOrder() {
        // Shown before the thread starts and kept up until the handler receives the result code.
        mProgressDialog.show();

        new Thread() {
            public void run() {
                super.run();
                Message Msg = FragmentOrderDetail2Handler.obtainMessage();

                try {
                    // Only the member id, mOocid and the current UTC time are supplied; the other
                    // three parameters are passed as empty strings.
                    String result = UtilityAPI.GetMyShipOrder(
                            MySharedPreferences.getMemberId(),
                            "",
                            "",
                            mOocid,
                            "",
                            Utility.getCurrentUTC()
                    );
                    // An empty reply is reported as code 9 without trying to parse it.
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // The entity is built only on success. For other result codes
                        // mEntityOrderDetailList keeps its earlier value, and the handler does not
                        // read it.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityOrderDetailList = new EntityOrderDetailList(JsonResponse);
                        }

                        // The message code is the server's result field itself. For example, a
                        // result of 2 reaches the handler unchanged and only closes the dialog.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }

                FragmentOrderDetail2Handler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * Turns the charge string into a yes/no marker. "0.00" becomes a grey, size-14 "否" (no) and
     * unselected; "1.00" becomes an orange check icon from the string resources and selected. Any
     * other value keeps the raw text set in onCreateView.
     */
    private void setEnhanceCheck(String enhanceStatus) {
        switch (enhanceStatus) {
            // 否
            case "0.00":
                tvNoticedEnhance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
                tvNoticedEnhance.setTextSize(14);
                tvNoticedEnhance.setText("否");
                tvNoticedEnhance.setSelected(false);
                break;

            // 是
            case "1.00":
                tvNoticedEnhance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
                tvNoticedEnhance.setText(R.string.ic_checked);
                tvNoticedEnhance.setSelected(true);
                break;
        }
    }

    /**
     * Maps the destination code to a label: "0" to 中國 (China), "9" to 台灣 (Taiwan), "10" to 其他國家
     * (other countries). Any other code returns the empty initial value.
     */
    private String getReceivertransportoversea(String overseaCountry) {
        String countryName = "";

        switch (overseaCountry) {
            case "0":
                countryName = "中國";
                break;

            case "9":
                countryName = "台灣";
                break;

            case "10":
                countryName = "其他國家";
                break;
        }

        return countryName;
    }

    /**
     * Builds a new dialog on every tap. Each fee row whose value is 0 is set to GONE; otherwise
     * its amount is shown, and the package subtotal goes at the bottom. For example, packing fee 0
     * and insurance 30 leaves the insurance row but removes the packing row.
     */
    private void showPackageFeesDialog(EntityOrderDetailList.Package packageItem) {
        View dialogView = View.inflate(getContext(), R.layout.dialog_package_fees, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        TextView tvPackageId = (TextView) dialogView.findViewById(R.id.tvPackageId);
        // The package id is substituted into the fee_package_id_title format string.
        tvPackageId.setText(String.format(getString(R.string.fee_package_id_title), packageItem.aucshippackage_packageid));

        RelativeLayout rlPackingFee = (RelativeLayout) dialogView.findViewById(R.id.rlPackingFee);
        if (packageItem.aucshippackage_packfee == 0) {
            rlPackingFee.setVisibility(View.GONE);
        } else {
            TextView tvPackingFee = (TextView) dialogView.findViewById(R.id.tvPackingFee);
            tvPackingFee.setText(String.valueOf(packageItem.aucshippackage_packfee));
        }

        RelativeLayout rlEnhanceNormal = (RelativeLayout) dialogView.findViewById(R.id.rlEnhanceNormal);
        if (packageItem.aucshippackage_enhancefee == 0) {
            rlEnhanceNormal.setVisibility(View.GONE);
        } else {
            TextView tvEnhanceNormal = (TextView) dialogView.findViewById(R.id.tvEnhanceNormal);
            tvEnhanceNormal.setText(String.valueOf(packageItem.aucshippackage_enhancefee));
        }

        RelativeLayout rlEnhanceAlcohol = (RelativeLayout) dialogView.findViewById(R.id.rlEnhanceAlcohol);
        if (packageItem.aucshippackage_alcoholenhancefee == 0) {
            rlEnhanceAlcohol.setVisibility(View.GONE);
        } else {
            TextView tvEnhanceAlcohol = (TextView) dialogView.findViewById(R.id.tvEnhanceAlcohol);
            tvEnhanceAlcohol.setText(String.valueOf(packageItem.aucshippackage_alcoholenhancefee));
        }

        RelativeLayout rlOverSea = (RelativeLayout) dialogView.findViewById(R.id.rlOverSea);
        if (packageItem.aucshippackage_overseatransportfee == 0) {
            rlOverSea.setVisibility(View.GONE);
        } else {
            TextView tvOverSea = (TextView) dialogView.findViewById(R.id.tvOverSea);
            tvOverSea.setText(String.valueOf(packageItem.aucshippackage_overseatransportfee));
        }

        RelativeLayout rlInsurance = (RelativeLayout) dialogView.findViewById(R.id.rlInsurance);
        if (packageItem.aucshippackage_insurance == 0) {
            rlInsurance.setVisibility(View.GONE);
        } else {
            TextView tvInsurance = (TextView) dialogView.findViewById(R.id.tvInsurance);
            tvInsurance.setText(String.valueOf(packageItem.aucshippackage_insurance));
        }

        TextView tvSubtotal = (TextView) dialogView.findViewById(R.id.tvSubtotal);
        tvSubtotal.setText(String.valueOf(packageItem.packsubtotal));

        Button btnConfirmFees = (Button) dialogView.findViewById(R.id.btnConfirmFees);
        btnConfirmFees.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so it refers to the dialog assigned just
                    // before show.
                    PackageFeesDialog.dismiss();
                }
            }
        );

        builder.setView(dialogView);
        PackageFeesDialog = builder.create();

        PackageFeesDialog.show();
    }

    /**
     * Follows the package dialog's pattern for one item: each charge row is hidden when its value
     * is 0. The item's services are listed one row each from mServices, and the item subtotal
     * psubtotal goes at the bottom.
     */
    private void showFeeDialog(EntityOrderDetailList.ListItem item) {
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
        // An item with no services leaves llServices without rows; no placeholder is added.
        for (int i = 0; i < item.mServices.size(); i++) {
            View itemView = View.inflate(getContext(), R.layout.item_service_price, null);

            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setText(item.mServices.get(i).servicetype_name);

            TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvPrice.setText(String.valueOf(item.mServices.get(i).total_price));

            llServices.addView(itemView);
        }

        TextView tvSubtotal = (TextView) dialogView.findViewById(R.id.tvSubtotal);
        // psubtotal is already a string, and it matches the underlined price on the item's row.
        tvSubtotal.setText(item.psubtotal);

        Button btnConfirmFees = (Button) dialogView.findViewById(R.id.btnConfirmFees);
        btnConfirmFees.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeesDialog.dismiss();
                }
            }
        );

        builder.setView(dialogView);
        FeesDialog = builder.create();

        FeesDialog.show();
    }
}
