/*
 * Shows a payment step that lists each package of an EntitySecondPayStep01 with its items' price
 * total, customs-fee total, receiver and shipping details, and lets the user pick one percentage
 * (seek bar and text field kept in sync) that sets every item's customs fee to that share of its
 * price. setAllItemCustomsAmount writes the fees into the items and calls setItemView, which
 * rebuilds the list, stores each package's customs total and enables the next button only when no
 * item fee is zero. The next button runs makeApiParameters, which fills comma-joined builder
 * fields and per-package arrays; getInsurance then fetches insurance fees on a worker thread,
 * sends the customs and insurance values, and posts a result code to a Handler that either moves
 * on or shows a message. The static mPackage holds the package chosen for the customs-edit screen.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityInsurance;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentSecondPayStep02 extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance; it is set by a package's update button
     * just before the listener opens the customs-edit screen.
     */
    public static EntitySecondPayStep01.Package mPackage;
    private View mFragmentView;
    private Button btnToSecondPayStep03;
    private LinearLayout llBlockContainer;
    private EntitySecondPayStep01 mEntitySecondPayStep01;
    private OnFragmentInteractionListener mListener;
    private EditText edSelectedPercentage;
    private SeekBar sbPercentage;
    private ProgressDialog mProgressDialog;
    /**
     * Written by the worker thread in getInsurance and read later by the Handler, which takes the
     * error text from it when the result code is 0.
     */
    private JSONObject JsonResponse;
    private EntityInsurance mEntityInsurance;
    /**
     * These builders are kept between clicks and are emptied with setLength(0) before each fill:
     * four in makeApiParameters, insuranceBuilder in getInsurance.
     */
    private StringBuilder packageinfoidBuilder = new StringBuilder();
    private StringBuilder customsBuilder = new StringBuilder();
    private StringBuilder insuranceBuilder = new StringBuilder();
    private StringBuilder packageCustomsBuilder = new StringBuilder();
    private StringBuilder packageidBuilder = new StringBuilder();

    public FragmentSecondPayStep02() {
    }

    /**
     * The entity is kept by reference, so the fees written by setAllItemCustomsAmount and
     * setItemView land in the caller's object.
     */
    public static FragmentSecondPayStep02 newInstance(EntitySecondPayStep01 entity) {
        FragmentSecondPayStep02 fragment = new FragmentSecondPayStep02();
        fragment.mEntitySecondPayStep01 = entity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so onDetach can always call isShowing on it; it cannot be cancelled,
        // so the user waits for the request to finish.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returning the cached view keeps its listeners and the chosen percentage when the view is
        // requested again, and skips the reset to 100 percent below.
        if (mFragmentView != null) {
            return mFragmentView;
        }

        mFragmentView = inflater.inflate(R.layout.fragment_second_pay_step02, container, false);

        llBlockContainer = (LinearLayout) mFragmentView.findViewById(R.id.llBlockContainer);
        mFragmentView.findViewById(R.id.btnSaveValue).setOnClickListener(this);
        edSelectedPercentage = (EditText) mFragmentView.findViewById(R.id.edSelectedPercentage);
        sbPercentage = (SeekBar) mFragmentView.findViewById(R.id.sbPercentage);
        sbPercentage.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                R.color.color_3a99d9), PorterDuff.Mode.SRC_IN);
        // getThumb is only available from Jelly Bean on, so older devices keep the default thumb
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sbPercentage.getThumb().setColorFilter(ContextCompat.getColor(getContext(),
                    R.color.color_3a99d9), PorterDuff.Mode.SRC_IN);
        }
        edSelectedPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text to seek bar: parseInt throws on input that is not a whole number or does
                // not fit in an int. SeekBar clamps out-of-range values, and its callback then
                // rewrites the text, e.g. typing 150 with a max of 100 gives progress 100 and text
                // "100". An empty field is replaced by "0", which fires this method again and sets
                // the progress to 0.
                if (!editable.toString().isEmpty()) {
                    sbPercentage.setProgress(Integer.parseInt(editable.toString()));
                } else {
                    edSelectedPercentage.setText("0");
                    edSelectedPercentage.setSelection("0".length());
                }
            }
        });
        sbPercentage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Setting the text fires afterTextChanged, which calls setProgress with the same
                // value; SeekBar does nothing for an unchanged value, so the two listeners stop
                // there. The cursor is placed at the end.
                edSelectedPercentage.setText(String.valueOf(i));
                edSelectedPercentage.setSelection(String.valueOf(i).length());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnToSecondPayStep03 = (Button) mFragmentView.findViewById(R.id.btnToSecondPayStep03);
        ViewUtility.buttonScaleEffect(btnToSecondPayStep03);
        btnToSecondPayStep03.setOnClickListener(this);

        // Order matters: the list is first built from the entity's current fees, then progress 100
        // fills the text field, then every item fee is set to 100 percent of its price and the
        // list is rebuilt.
        setItemView();
        sbPercentage.setProgress(100);
        setAllItemCustomsAmount();

        return mFragmentView;
    }

    public void setItemView() {
        // Clearing first lets this method be called again after fee changes without adding
        // duplicate blocks.
        llBlockContainer.removeAllViews();
        // Tracks every item of every package, so one zero fee anywhere disables the next button.
        boolean hasZero = false;

        for (int i = 0; i < mEntitySecondPayStep01.mPackages.size(); i++) {
            View view = View.inflate(getContext(), R.layout.item_sec_pay02_step02, null);

            final TextView tvBoxNum = (TextView) view.findViewById(R.id.tvBoxNum);
            // The box number is 1-based and passed through Utility.numToChinese before formatting.
            tvBoxNum.setText(String.format(getString(R.string.second_payment_box_number), Utility.numToChinese(String.valueOf(i+1))));

            final TextView tvPackageId = (TextView) view.findViewById(R.id.tvPackageId);
            tvPackageId.setText(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid);

            final TextView tvBoxSize = (TextView) view.findViewById(R.id.tvBoxSize);
            tvBoxSize.setText(String.format(getString(R.string.second_payment_box_size),
                    mEntitySecondPayStep01.mPackages.get(i).aucshippackage_volume,
                    mEntitySecondPayStep01.mPackages.get(i).aucshippackage_weight));

            final TextView tvItemAmount = (TextView) view.findViewById(R.id.tvItemAmount);

            // Item prices come as strings and are parsed as doubles, e.g. "100.5" and "20" show as
            // 120.5; a non-numeric price throws NumberFormatException.
            double itemTotalPrice = 0;
            for (int j = 0; j < mEntitySecondPayStep01.mPackages.get(i).infoList.size(); j++) {
                itemTotalPrice += Double.parseDouble(
                        mEntitySecondPayStep01.mPackages.get(i).infoList.get(j).aucshippackageinfo_price);
            }
            tvItemAmount.setText(String.valueOf(itemTotalPrice));

            // Integer sum of the item customs fees, e.g. 101 and 20 give 121; it is shown and
            // saved on the package as the string that makeApiParameters later sends.
            int TotalCustomsFee = 0;
            for (int j = 0; j < mEntitySecondPayStep01.mPackages.get(i).infoList.size(); j++) {
                if (mEntitySecondPayStep01.mPackages.get(i).infoList.get(j).TotalCustomsFee == 0) {
                    hasZero = true;
                }
                TotalCustomsFee += mEntitySecondPayStep01.mPackages.get(i).infoList.get(j).TotalCustomsFee;
            }
            final TextView tvItemCustomsAmount = (TextView) view.findViewById(R.id.tvItemCustomsAmount);
            tvItemCustomsAmount.setText(String.valueOf(TotalCustomsFee));
            mEntitySecondPayStep01.mPackages.get(i).setTotalCustomsFee(String.valueOf(TotalCustomsFee));

            final TextView tvReceiver = (TextView) view.findViewById(R.id.tvReceiver);
            tvReceiver.setText(mEntitySecondPayStep01.mPackages.get(i).deliverAddress.membername);

            final TextView tvReceiveAddress = (TextView) view.findViewById(R.id.tvReceiveAddress);
            tvReceiveAddress.setText(mEntitySecondPayStep01.mPackages.get(i).deliverAddress.address);

            final TextView tvMobileNum = (TextView) view.findViewById(R.id.tvMobileNum);
            tvMobileNum.setText(mEntitySecondPayStep01.mPackages.get(i).deliverAddress.mphone);

            final TextView tvContactPhone = (TextView) view.findViewById(R.id.tvContactPhone);
            tvContactPhone.setText(mEntitySecondPayStep01.mPackages.get(i).deliverAddress.phone);

            final TextView tvDeliverWay = (TextView) view.findViewById(R.id.tvDeliverWay);
            tvDeliverWay.setText(mEntitySecondPayStep01.mPackages.get(i).shipmentInfo.shiptypename);

            final TextView tvInsurance = (TextView) view.findViewById(R.id.tvInsurance);
            // With insurance, a checkmark resource in one color; without, the fixed text in no, in
            // grey at 14sp.
            if (mEntitySecondPayStep01.mPackages.get(i).needInsurance) {
                tvInsurance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
                tvInsurance.setText(R.string.ic_checked);
            } else {
                tvInsurance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9a9a9a));
                tvInsurance.setTextSize(14);
                String no = "\u5426";
                tvInsurance.setText(no);
            }

            final TextView tvDeliverDate = (TextView) view.findViewById(R.id.tvDeliverDate);
            tvDeliverDate.setText(mEntitySecondPayStep01.mPackages.get(i).deliverDate);

            // A final copy of the loop index, so each click listener refers to its own package.
            final int temp = i;
            Button btnUpdateAmount = (Button) view.findViewById(R.id.btnUpdateAmount);
            btnUpdateAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPackage must be set before the listener call so the next screen can read
                    // the chosen package.
                    mPackage = mEntitySecondPayStep01.mPackages.get(temp);
                    mListener.toModifyCustomsFeeFragment(FragmentSecondPayStep02.this);
                }
            });

            llBlockContainer.addView(view);
        }

        // Recomputed on every rebuild, so once all item fees are above zero the button is enabled
        // again.
        if (hasZero) {
            // 關稅還沒出現所以不能付款
            btnToSecondPayStep03.setEnabled(false);
        } else {
            btnToSecondPayStep03.setEnabled(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; any other host fails here as soon as the
        // fragment attaches.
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

        // Dismisses the dialog if the fragment leaves while a request is still running; the
        // Handler then skips the result because isAdded is false.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnToSecondPayStep03:
                makeApiParameters();
                break;
            // Applies the current percentage to every item, replacing any fees set one by one
            // before.
            case R.id.btnSaveValue:
                setAllItemCustomsAmount();
                break;
        }
    }

    /**
     * Each item fee is round(progress * price / 100); e.g. progress 80 and price "123.45" give
     * 98.76, which rounds to 99. Math.round returns a long, which is cast to int, and setItemView
     * then refreshes the totals and the button state.
     */
    private void setAllItemCustomsAmount() {
        for (int i = 0; i < mEntitySecondPayStep01.mPackages.size(); i++) {
            for (int j = 0; j < mEntitySecondPayStep01.mPackages.get(i).
                    infoList.size(); j++) {
                double itemPrice = Double.parseDouble(mEntitySecondPayStep01.
                        mPackages.get(i).infoList.get(j).aucshippackageinfo_price);
                double finalPrice = (double)sbPercentage.getProgress() * itemPrice / 100d;
                long customsPrice = Math.round(finalPrice);
                mEntitySecondPayStep01.mPackages.get(i).infoList.get(j)
                        .setCustomsFee((int) customsPrice);
            }
        }
        setItemView();
    }

    /**
     * Packs the request data. Package-level values go into arrays indexed by package and into
     * builders with a comma after every entry but the last, e.g. ids A and B give "A,B". Relies on
     * mTotalCustomsFee having been set by setItemView.
     */
    private void makeApiParameters() {
        String[] insuranceStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        String[] shiptypeStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        String[] receivecountryStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        String[] customsStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        packageCustomsBuilder.setLength(0);
        packageidBuilder.setLength(0);
        packageinfoidBuilder.setLength(0);
        customsBuilder.setLength(0);

        for (int i = 0; i < mEntitySecondPayStep01.mPackages.size(); i++) {
            if (i == mEntitySecondPayStep01.mPackages.size() - 1) {
                packageCustomsBuilder.append(mEntitySecondPayStep01.mPackages.get(i).mTotalCustomsFee);
                packageidBuilder.append(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid);
            } else {
                packageCustomsBuilder.append(mEntitySecondPayStep01.mPackages.get(i).mTotalCustomsFee)
                        .append(",");
                packageidBuilder.append(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid)
                        .append(",");
            }

            // Insurance is sent as "1" or "0" per package.
            if (mEntitySecondPayStep01.mPackages.get(i).needInsurance) {
                insuranceStrArr[i] = "1";
            } else {
                insuranceStrArr[i] = "0";
            }
            shiptypeStrArr[i] = mEntitySecondPayStep01.mPackages.get(i).shipmentInfo.shiptype;
            receivecountryStrArr[i] = mEntitySecondPayStep01.mPackages.get(i).deliverAddress.country;
            customsStrArr[i] = mEntitySecondPayStep01.mPackages.get(i).mTotalCustomsFee;

            // Items of all packages form one flat list: the comma is left off only after the last
            // item of the last package, e.g. items x,y in the first package and z in the second
            // give "x,y,z".
            for (int j = 0; j < mEntitySecondPayStep01.mPackages.get(i).infoList.size(); j++) {
                if (j == mEntitySecondPayStep01.mPackages.get(i).infoList.size() - 1 &&
                        i == mEntitySecondPayStep01.mPackages.size() - 1) {
                    packageinfoidBuilder.append(mEntitySecondPayStep01.mPackages.get(i).
                            infoList.get(j).aucshippackageinfo_id);
                    customsBuilder.append(mEntitySecondPayStep01.mPackages.get(i).
                            infoList.get(j).CustomsFee);
                } else {
                    packageinfoidBuilder.append(mEntitySecondPayStep01.mPackages.get(i).
                            infoList.get(j).aucshippackageinfo_id).append(",");
                    customsBuilder.append(mEntitySecondPayStep01.mPackages.get(i).
                            infoList.get(j).CustomsFee).append(",");
                }
            }
        }
        // The four arrays are wrapped together and read back by getInsurance on the worker thread.
        mEntityInsurance = new EntityInsurance(insuranceStrArr, shiptypeStrArr,
                receivecountryStrArr, customsStrArr);
        getInsurance();
    }

    private void getInsurance() {
        // Shown on the UI thread before the worker starts; the Handler dismisses it when the
        // result comes back.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Obtained from the Handler so sendMessage delivers it there; what carries 1 for
                // success, 0 for a server-side error, or 9 for an empty reply or an exception.
                Message Msg = FragmentSecondPayStep02Handler.obtainMessage();
                try {
                    String result = UtilityAPI.GetInsuranceFeeMulti(mEntityInsurance.is_insurance,
                            mEntityInsurance.shiptype,
                            mEntityInsurance.receivecountry,
                            mEntityInsurance.customs,
                            Utility.getCurrentUTC());

                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // data is read before result is checked, so a reply without a data array
                        // throws and ends as code 9.
                        JSONArray data = JsonResponse.getJSONArray("data");

                        if (JsonResponse.getInt("result") == 1) {
                            insuranceBuilder.setLength(0);
                            for (int i = 0; i < mEntitySecondPayStep01.mPackages.size(); i++) {
                                // Insurance fee i is matched to package i by position; a data
                                // array shorter than the package list throws and ends as code 9.
                                mEntitySecondPayStep01.mPackages.get(i)
                                        .setInsuranceFee(data.get(i).toString());

                                if (i == mEntitySecondPayStep01.mPackages.size() - 1) {
                                    insuranceBuilder.append(mEntitySecondPayStep01.
                                            mPackages.get(i).mInsuranceFee);
                                } else {
                                    insuranceBuilder.append(mEntitySecondPayStep01.
                                            mPackages.get(i).mInsuranceFee).append(",");
                                }
                            }
                            // 更新關稅
                            String resultUpdateCustoms = UtilityAPI.UpdatePackageCustoms(
                                    MySharedPreferences.getMemberId(),
                                    mEntitySecondPayStep01.mPackages.get(0).aucshippackage_aucshiporderoocid,
                                    packageinfoidBuilder.toString(),
                                    customsBuilder.toString(),
                                    packageCustomsBuilder.toString(),
                                    insuranceBuilder.toString(),
                                    packageidBuilder.toString(),
                                    Utility.getCurrentUTC());

                            // Replacing JsonResponse makes the final code, and any error message,
                            // come from the customs update rather than from the insurance request.
                            JsonResponse = new JSONObject(resultUpdateCustoms);
                        }
                        // If the insurance request does not return 1, its own result code is
                        // posted and no customs update is sent; codes other than 1, 0 and 9 only
                        // dismiss the dialog.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    // Network, parsing and null errors all become code 9, a generic try-later
                    // message.
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentSecondPayStep02Handler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * Created with the fragment and bound to the looper of the thread that creates it, so
     * handleMessage runs there rather than on the worker thread.
     */
    private Handler FragmentSecondPayStep02Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Results that arrive after the fragment is detached are dropped, as mListener is null
            // by then.
            if (isAdded()) {
                mProgressDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        // Uses the first package's order id, the same one sent with the customs
                        // update.
                        mListener.toSecondPayStep03(mEntitySecondPayStep01.mPackages.get(0).aucshippackage_aucshiporderoocid);
                        break;
                    case 0:
                        try {
                            // Shows the first entry of the message array from the last response
                            // kept in JsonResponse.
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Implemented by the host activity: one method moves on to step three with an order id, the
     * other opens the customs-edit screen for the package held in mPackage.
     */
    public interface OnFragmentInteractionListener {
        void toSecondPayStep03(String packageoochid);
        void toModifyCustomsFeeFragment(FragmentSecondPayStep02 mFragment);
    }

}
