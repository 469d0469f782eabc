/*
 * Runs the first step of paying again for a shipping order: it loads the order's packages, lets
 * the user choose an address, a shipping method, insurance and a delivery date for each package,
 * then submits every choice in one request. Each network call runs on its own worker thread and
 * posts a message code to FragmentSecondPayStep01Handler, which, on the main thread, opens the
 * next dialog or builds the views. The sequence per package is address list, then shipping quote,
 * then shipment dialog, then setDeliverInfo, all steered by the shared fields iFillWhich,
 * mSelectedBoxView and mSelectedPackageId. Per-package results are kept in parallel string arrays
 * indexed like mPackages.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.mailaddress.ActivityMailAddressManagement;
import tw.com.dalbevik.buy4u.adapter.ChooseAddressRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityMailAddress;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;
import tw.com.dalbevik.buy4u.api.EntitySecondPaymentList;
import tw.com.dalbevik.buy4u.api.EntityShipment;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * 再次付款流程說明(Step01) Fragment
 */
public class FragmentSecondPayStep01 extends BaseFragment {

    /**
     * Host callbacks; assigned in onAttach and set back to null in onDetach, so handler branches
     * that use it rely on the isAdded check there.
     */
    public OnFragmentInteractionListener mListener;
    private ProgressDialog mProgressDialog;
    private LinearLayout llBlockContainer;
    private TextView tvBoxTitle;
    private Button btnToSecondPayStep02;
    private View mFragmentView;
    /**
     * Last parsed API response, written by whichever worker thread finished last and read by the
     * handler's error branch to show the server message.
     */
    private JSONObject JsonResponse;
    private EntitySecondPayStep01 mEntitySecondPayStep01;
    /**
     * Order being paid again; set straight from newInstance rather than from fragment arguments,
     * and its aucshiporder_oocid is sent with every order-level request.
     */
    public EntitySecondPaymentList.ListItem mItem;
    /**
     * Package id of the block whose address button was tapped last; GetShipment sends it to quote
     * shipping for that package only.
     */
    private String mSelectedPackageId = "";
    /**
     * Inflated block of the package being filled, so setDeliverInfo can write the chosen details
     * into the right block.
     */
    private View mSelectedBoxView;
    /**
     * Address used by setDeliverInfo; no code in this class assigns it, so it has to be set before
     * the shipment dialog is confirmed or setDeliverInfo fails on it.
     */
    public EntityMailAddress.Item mSelectedAddress;
    private EntityMailAddress mEntityMailAddress;
    private EntityShipment mEntityShipment;
    private AlertDialog AddressDialog, ManualDialog, ShipmentDialog;
    private EntityShipment.ListItem mSelectedShipment;
    /**
     * Selectable rows of the open shipment dialog, kept so clearSelection can leave exactly one
     * row selected.
     */
    private ArrayList<LinearLayout> mDeliverItems;
    private String mSelectedDeliverDate = "";//使用者選取之送達日期
    /**
     * Blocks confirmation while true; set both from the default date and from every date picked in
     * the picker.
     */
    private boolean IsSundaySelected = false;//使用者是否選取星期日

    /**
     * One flag per package, true once setDeliverInfo has filled that package; the next button is
     * enabled only when all are true.
     */
    private boolean[] hasFilledInfo;//依據配送方式設定要填入的資料
    /**
     * These arrays are parallel: index i always refers to mPackages.get(i), and each is later
     * flattened into a comma list for ShipmentConfirm.
     */
    private String[] packageidStrArr;//配送方式參數
    private String[] overseashiptypeStrArr;//配送方式參數
    private String[] overseashipfeeStrArr;//配送方式參數
    private String[] localshiptypeStrArr;//配送方式參數
    private String[] forAbandonStrArr;//配送方式參數
    private String[] addressIdStrArr;//配送方式參數
    private String[] insuranceStrArr;//配送方式參數
    private String[] hopeshipdateStrArr;//配送方式參數
    /**
     * Index in mPackages of the package being filled, set together with mSelectedPackageId and
     * mSelectedBoxView.
     */
    private int iFillWhich;

    //Handler 訊息代碼
    private static final int iGetAddressOK = 1001;
    /**
     * These message codes are kept in the thousands so they cannot collide with the raw API result
     * values 0, 1 and 9 that also arrive as msg.what.
     */
    private static final int iGetShipmentOK = 2001;//取得貨運方式成功
    private static final int iGetShipmentFailed = 2000;//取得貨運方式失敗
    private static final int iShipmentConfirmOK = 3001;

    /**
     * Stores the item on the new instance directly; any instance built some other way has a null
     * mItem and fails on the first request.
     */
    public static FragmentSecondPayStep01 newInstance(EntitySecondPaymentList.ListItem item) {
        FragmentSecondPayStep01 fragment = new FragmentSecondPayStep01();
        fragment.mItem = item;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared by every request; not cancelable, so the user waits until the handler dismisses
        // it.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
        mDeliverItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built on the first call, so the views, their listeners and the order
        // request are made only once per fragment instance.
        if (mFragmentView != null) {
            return mFragmentView;
        }

        mFragmentView = inflater.inflate(R.layout.fragment_second_pay_step01, container, false);

        //再次付款流程第一步
        llBlockContainer = (LinearLayout) mFragmentView.findViewById(R.id.llBlockContainer);
        tvBoxTitle = (TextView) mFragmentView.findViewById(R.id.tvBoxTitle);
        btnToSecondPayStep02 = (Button) mFragmentView.findViewById(R.id.btnToSecondPayStep02);
        ViewUtility.buttonScaleEffect(btnToSecondPayStep02);
        btnToSecondPayStep02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShipmentConfirm();
            }
        });

        // Filling the package blocks waits for this request; setView runs only when the handler
        // gets result 1.
        doGetShipOrder();
        return mFragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive toSecondPayStep02 and toShowItemList.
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
        // Closes a spinner a pending request may have left showing, since the handler skips all
        // work once the fragment is not added.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mListener = null;
    }

    /**
     * 再次提交付款流程 - 取得代購購物車資料訊息API
     */
    private void doGetShipOrder() {
        // Loads the order's packages on a worker thread; the result is posted as the raw API
        // result, so 1 builds the views and 0 shows the server's message.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                //取得代購購物車資料訊息
                Message Msg = FragmentSecondPayStep01Handler.obtainMessage();
                String EncryMsgResponse;//API回應編碼訊息
                try {
                    EncryMsgResponse = UtilityAPI.GetMyShipOrder(MySharedPreferences.getMemberId(), "", "", mItem.aucshiporder_oocid, "8", Utility.getCurrentUTC());
                    if (!EncryMsgResponse.isEmpty()) {//是否有取得資料
                        JsonResponse = new JSONObject(EncryMsgResponse);
                        if (JsonResponse.getInt("result") == 1) {//調用API有成功
                            mEntitySecondPayStep01 = new EntitySecondPayStep01(JsonResponse);
                        }
                        // Passes the API result straight through, so success comes out as 1 rather
                        // than as a constant of this class.
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        // 9 is the generic failure code: an empty body, a parse error or a network
                        // exception all end up as the retry-later message.
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }

                // Sent on every path, so the progress dialog is always dismissed by the handler
                // when the fragment is still added.
                FragmentSecondPayStep01Handler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * 取得地址簿（地址管理）
     */
    private void getAddress() {
        // Fetches the member's whole address book; on success the handler opens the address dialog
        // for the package picked in setView.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentSecondPayStep01Handler.obtainMessage();
                String EncryMsgResponse;//API回應編碼訊息
                try {
                    EncryMsgResponse = UtilityAPI.GetAllAddressbook(MySharedPreferences.getMemberId(), Utility.getCurrentUTC());
                    if (!EncryMsgResponse.isEmpty()) {//是否有取得資料
                        JsonResponse = new JSONObject(EncryMsgResponse);
                        if (JsonResponse.getInt("result") == 1) {//調用API有成功
                            // Mapped to iGetAddressOK so success here is not mistaken for the
                            // order-loaded result 1, which would rebuild the package views.
                            Msg.what = iGetAddressOK;
                            mEntityMailAddress = new EntityMailAddress(JsonResponse);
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
                FragmentSecondPayStep01Handler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * 取得配送資訊
     */
    public void GetShipment(final String countryId, final String provinceName) {
        // Public so the address list adapter, which receives this fragment, can request a quote
        // for the chosen address's country and province.
        mProgressDialog.show();
        // AddressDialog must already exist, which holds only once showAddressDialog has created
        // it; the address choice is closed before the quote loads.
        if (AddressDialog.isShowing()) {
            AddressDialog.dismiss();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentSecondPayStep01Handler.obtainMessage();
                String EncryMsgResponse;
                try {
                    //取得貨運方式
                    EncryMsgResponse = UtilityAPI
                            .GetShipmentFeeByWeight(mItem.aucshiporder_oocid, mSelectedPackageId, countryId,
                                    provinceName, Utility.getCurrentUTC());
                    // Same result mapping as getAddress: success becomes iGetShipmentOK, a non-1
                    // API result passes through as is, anything else becomes 9.
                    if (!EncryMsgResponse.isEmpty()) {
                        JsonResponse = new JSONObject(EncryMsgResponse);
                        if (JsonResponse.getInt("result") == 1) {
                            Msg.what = iGetShipmentOK;
                            mEntityShipment = new EntityShipment(JsonResponse);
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
                FragmentSecondPayStep01Handler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * 再次提交付款流程 - 完成設定並前往付款 API
     */
    private void doShipmentConfirm() {
        // Submits every package's choices at once; it is reached only from the next button, which
        // checkIsAllFilled enables once each package has been filled.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message Msg = FragmentSecondPayStep01Handler.obtainMessage();
                String EncryMsgResponse;//API回應編碼訊息
                try {
                    // Each array is flattened by removing brackets and spaces from
                    // Arrays.toString, e.g. {"P1","P2"} gives "[P1, P2]" and then "P1,P2"; spaces
                    // inside values are dropped too, and an unfilled entry would be sent as
                    // "null".
                    EncryMsgResponse = UtilityAPI.ShipmentConfirm(
                            MySharedPreferences.getMemberId(),
                            String.valueOf(mEntitySecondPayStep01.mPackages.size()),//只取得整數值
                            mItem.aucshiporder_oocid,
                            Arrays.toString(packageidStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(overseashiptypeStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(overseashipfeeStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(localshiptypeStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(forAbandonStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(addressIdStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(forAbandonStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(insuranceStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Arrays.toString(hopeshipdateStrArr).replace("[","").replace("]","").replace(" ", ""),
                            Utility.getCurrentUTC()
                    );
                    if (!EncryMsgResponse.isEmpty()) {//是否有取得資料
                        JsonResponse = new JSONObject(EncryMsgResponse);
                        if (JsonResponse.getInt("result") == 1) {//調用API有成功
                            Msg.what = iShipmentConfirmOK;//前往再次付款第二步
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

                FragmentSecondPayStep01Handler.sendMessage(Msg);
            }
        }.start();
    }

    /**
     * 設置介面
     */
    private void setView() {
        // Builds one block per package and sizes every per-package array to the package count, so
        // it must run once, after mEntitySecondPayStep01 is loaded.
        tvBoxTitle.setText(String.format(getString(R.string.second_payment_packing_message)
                , String.valueOf(mEntitySecondPayStep01.mPackages.size())));

        // New boolean arrays start false and new String arrays start null; only the package id and
        // the abandon flag are filled here, the rest in setDeliverInfo.
        hasFilledInfo = new boolean[mEntitySecondPayStep01.mPackages.size()];
        packageidStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        overseashiptypeStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        overseashipfeeStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        localshiptypeStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        forAbandonStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        addressIdStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        insuranceStrArr = new String[mEntitySecondPayStep01.mPackages.size()];
        hopeshipdateStrArr = new String[mEntitySecondPayStep01.mPackages.size()];

        for (int i = 0;i<mEntitySecondPayStep01.mPackages.size();i++){
            hasFilledInfo[i] = false;
            // Inflated without a parent, so layout params from the item root are not applied until
            // addView adds it to the container.
            final View view = View.inflate(getContext(),R.layout.item_packing_info,null);

            TextView tvBoxNum = (TextView) view.findViewById(R.id.tvBoxNum);
            tvBoxNum.setText(String.format(getString(R.string.second_payment_box_number)
                    ,Utility.numToChinese(String.valueOf(i+1))));

            TextView tvPackageId = (TextView) view.findViewById(R.id.tvPackageId);
            tvPackageId.setText(mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid);
            // Package ids and the abandon flag "0" are known up front, unlike the shipping fields
            // that wait for the user.
            packageidStrArr[i] = mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid;
            forAbandonStrArr[i] = "0";

            TextView tvItemCount = (TextView) view.findViewById(R.id.tvItemCount);
            tvItemCount.setText(String.format(getString(R.string.second_payment_item_count)
                    ,String.valueOf(mEntitySecondPayStep01.mPackages.get(i).itemCount)));

            TextView tvBoxSize = (TextView) view.findViewById(R.id.tvBoxSize);
            tvBoxSize.setText(String.format(getString(R.string.second_payment_box_size)
                    ,mEntitySecondPayStep01.mPackages.get(i).aucshippackage_volume
                    ,mEntitySecondPayStep01.mPackages.get(i).aucshippackage_weight));

            // Copied into finals so each block's listeners keep their own package id and index
            // instead of the loop variable.
            final String tempId = mEntitySecondPayStep01.mPackages.get(i).aucshippackage_packageid;
            final int tempInt = i;
            Button btnChooseAddress = (Button) view.findViewById(R.id.btnChooseAddress);
            btnChooseAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which package is being edited before the address request, since
                    // every later step reads these three fields instead of parameters.
                    mSelectedPackageId = tempId;
                    mSelectedBoxView = view;
                    iFillWhich = tempInt;
                    getAddress();
                }
            });

            RelativeLayout rlAddressArea = (RelativeLayout) view.findViewById(R.id.rlAddressArea);
            rlAddressArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPackageId = tempId;
                    mSelectedBoxView = view;
                    iFillWhich = tempInt;
                    getAddress();
                }
            });

            RelativeLayout rlItemArea = (RelativeLayout) view.findViewById(R.id.rlItemArea);
            rlItemArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands this package's item list to the host, which decides how to show it.
                    mListener.toShowItemList(mEntitySecondPayStep01.mPackages.get(tempInt).infoList);
                }
            });

            // Blocks are added in package order, so block i matches array index i.
            llBlockContainer.addView(view);
        }
    }

    /**
     * 設置地址選擇框
     */
    private void showAddressDialog() {
        //There is no address to choose, show dialog to let user add when there is none.
        if (mEntityMailAddress.mailaddressList.size() <= 0) {
            // An empty address book offers a shortcut to address management instead of an empty
            // list.
            showNoAddressDialog();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogView = View.inflate(getContext(), R.layout.dialog_choose_address, null);

            TextView tvSubtitle = (TextView) dialogView.findViewById(R.id.tvSubtitle);
            tvSubtitle.setText(Html.fromHtml(getString(R.string.second_payment_address_dialog_subtitle)));
            tvSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.ChangeActivity(getContext(), ActivityMailAddressManagement.class, null);
                }
            });

            RecyclerView rvAddress = (RecyclerView) dialogView.findViewById(R.id.rvAddress);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            rvAddress.setLayoutManager(mLayoutManager);
            // The adapter gets this fragment, which is how a picked address can come back through
            // GetShipment.
            ChooseAddressRecyclerViewAdapter adapter = new ChooseAddressRecyclerViewAdapter(getContext(), mEntityMailAddress, this);
            rvAddress.setAdapter(adapter);

            builder.setNegativeButton(R.string.page_search_condition_3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.setView(dialogView);
            // Kept in a field so GetShipment can dismiss it after an address is chosen.
            AddressDialog = builder.create();
            AddressDialog.show();
        }
    }

    /**
     * 顯示沒有地址簿時，提醒使用者前往設定
     */
    private void showNoAddressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.second_payment_no_address_message);
        builder.setNegativeButton(R.string.str_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.mail_address_management_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Utility.ChangeActivity(getContext(), ActivityMailAddressManagement.class, null);
            }
        });
        builder.show();
    }

    /**
     * 顯示配送方式詢價manual堆疊提示
     */
    private void showManualDialog() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_manual_quotation, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        Button btnConfirmManual = (Button) dialogView.findViewById(R.id.btnConfirmManual);
        btnConfirmManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ManualDialog is assigned before the dialog can be shown, so the field is set by
                // the time this button can be tapped.
                ManualDialog.dismiss();
            }
        });

        builder.setView(dialogView);
        ManualDialog = builder.create();
        ManualDialog.show();
    }

    /**
     * 顯示運送方式並透過使用者選擇配送狀態
     */
    private void showShipmentDialog() {
        // No shipping options for this package means a manual quote is needed, so the
        // manual-quotation notice is shown instead.
        if (mEntityShipment.listItems.size() <= 0) {
            showManualDialog();
        } else {
            View dialogView = View.inflate(getContext(), R.layout.dialog_choose_deliver, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            // Starts each dialog with no stale rows and no chosen method, so confirming without
            // tapping a row is caught by the null check.
            mDeliverItems.clear();
            mSelectedShipment = null;
            LinearLayout llDeliverArea = (LinearLayout) dialogView.findViewById(R.id.llDeliverArea);
            StringBuilder stringBuilder = new StringBuilder();
            final TextView tvNeedInsurance = (TextView) dialogView.findViewById(R.id.tvNeedInsurance);
            final LinearLayout llEnhance = (LinearLayout) dialogView.findViewById(R.id.llEnhance);
            // Insurance is a toggle whose state lives in tvNeedInsurance's selected flag, read
            // later when the dialog is confirmed.
            llEnhance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvNeedInsurance.isSelected()) {
                        tvNeedInsurance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
                        tvNeedInsurance.setText(R.string.ic_circle_thin);
                        tvNeedInsurance.setSelected(false);
                    } else {
                        tvNeedInsurance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f13701));
                        tvNeedInsurance.setText(R.string.ic_checked);
                        tvNeedInsurance.setSelected(true);
                    }
                }
            });

            for (int i = 0; i < mEntityShipment.listItems.size(); i++) {
                stringBuilder.setLength(0);

                View itemView = View.inflate(getContext(), R.layout.item_deliver_way, null);
                TextView tvDeliverWay = (TextView) itemView.findViewById(R.id.tvDeliverWay);
                tvDeliverWay.setText(mEntityShipment.listItems.get(i).shiptypename);

                TextView tvDeliverDays = (TextView) itemView.findViewById(R.id.tvDeliverDays);
                tvDeliverDays.setText(String.format(getString(R.string.second_payment_deliver_days)
                        , mEntityShipment.listItems.get(i).min_days, mEntityShipment.listItems.get(i).max_days));

                stringBuilder.append(mEntityShipment.listItems.get(i).currency).append(mEntityShipment.listItems.get(i).price);
                TextView tvDeliverFee = (TextView) itemView.findViewById(R.id.tvDeliverFee);
                tvDeliverFee.setText(stringBuilder.toString());

                final int which = i;
                final LinearLayout llDeliverInfo = (LinearLayout) itemView.findViewById(R.id.llDeliverInfo);
                llDeliverInfo.setTag(i);
                llDeliverInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        v.setSelected(true);

                        // Picking a method that cannot be insured also clears any insurance ticked
                        // for a previous method, so it cannot be submitted by mistake.
                        if (mEntityShipment.listItems.get(which).canBuyInsurance) {
                            llEnhance.setVisibility(View.VISIBLE);
                        } else {
                            llEnhance.setVisibility(View.GONE);
                            tvNeedInsurance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
                            tvNeedInsurance.setText(R.string.ic_circle_thin);
                            tvNeedInsurance.setSelected(false);
                        }
                        // Only a row tap sets this, so the chosen method always comes from the
                        // current listItems.
                        mSelectedShipment = mEntityShipment.listItems.get(which);
                    }
                });

                mDeliverItems.add(llDeliverInfo);
                llDeliverArea.addView(itemView);
            }

            final TextView tvSelectedDate = (TextView) dialogView.findViewById(R.id.tvSelectedDate);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            // The earliest date uses Taipei local time: at 10:59 hour is 10 and today stays the
            // default, while from 11:00 hour is 11 and the default moves to tomorrow.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 10) {//過了10點，最快改成明天取貨
                calendar.add(Calendar.DATE, 1);
            }
            // The label uses slashes for display while mSelectedDeliverDate keeps dashes, and the
            // dash form is what gets submitted.
            tvSelectedDate.setText(display.format(calendar.getTime()));
            mSelectedDeliverDate = format.format(calendar.getTime());
            // If the default date lands on a Sunday, confirming is blocked until another date is
            // picked.
            IsSundaySelected = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;

            TextView tvSearchEDate = (TextView) dialogView.findViewById(R.id.tvSearchEDate);
            tvSearchEDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker writes both the label and the shared date fields, so the values
                    // read at confirm time are always the last ones picked.
                    showDatePicker(tvSelectedDate);
                }
            });

            Button btnCloseDeliver = (Button) dialogView.findViewById(R.id.btnCloseDeliver);
            btnCloseDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShipmentDialog.dismiss();
                }
            });

            Button btnConfirmDeliver = (Button) dialogView.findViewById(R.id.btnConfirmDeliver);
            btnConfirmDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: a Sunday date first, then a missing method, then a
                    // non-empty date; only passing all three closes the dialog and saves.
                    if (IsSundaySelected) {
                        Toast.makeText(getContext(), R.string.second_payment_deliver_date_sunday, Toast.LENGTH_SHORT).show();
                    } else if (mSelectedShipment == null) {
                        showTMsg(getString(R.string.second_payment_not_choose_deliver));
                    } else if (!tvSelectedDate.getText().toString().isEmpty()) {
                        ShipmentDialog.dismiss();
                        setDeliverInfo(mSelectedShipment, tvNeedInsurance.isSelected(), mSelectedDeliverDate, tvSelectedDate.getText().toString());
                    }
                }
            });

            builder.setView(dialogView);
            ShipmentDialog = builder.create();
            ShipmentDialog.show();
        }
    }

    /**
     * 清除配送方式選取狀態
     */
    private void clearSelection() {
        // Deselects every row so that, after the tapped row is selected, only one method appears
        // chosen.
        for (int i = 0; i < mDeliverItems.size(); i++) {
            mDeliverItems.get(i).setSelected(false);
        }
    }

    /**
     * 顯示日期選擇器
     *
     * @param textView 設定選定日期字串
     */
    private void showDatePicker(final TextView textView) {
        // Starts the picker at the current date, not at the date already chosen, and its time of
        // day is kept by set below.
        final Calendar calendar = Calendar.getInstance();//秀當下時間，而非選定時間

        //過濾週日
        if ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
            // Only a hint when today is a Sunday; IsSundaySelected is decided from the picked date
            // in onDateSet.
            Toast.makeText(getContext(), "Sunday", Toast.LENGTH_SHORT).show();
        }

        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final SimpleDateFormat display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        DatePickerDialog picker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it can be passed on unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);
                mSelectedDeliverDate = format.format(calendar.getTime());
                textView.setText(display.format(calendar.getTime()));

                //過濾週日
                if ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                    // Shows the notice when the date is picked, and the flag blocks confirmation
                    // until a weekday is chosen.
                    IsSundaySelected = true;
                    Toast.makeText(getContext(), R.string.second_payment_deliver_date_sunday, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    IsSundaySelected = false;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        picker.show();
    }

    /**
     * 設定Shipment Info
     *
     * @param shipment     運送方式
     * @param insurance    是否需要保險
     * @param selectedDate 預計送達時間
     */
    private void setDeliverInfo(EntityShipment.ListItem shipment, boolean insurance, String selectedDate,
                                String selectedDisplayDate){
        // Writes into the package at iFillWhich, the block whose address button was tapped last,
        // so these fields must not change while the dialogs are open.
        mEntitySecondPayStep01.mPackages.get(iFillWhich).setDeliverAddress(mSelectedAddress);
        mEntitySecondPayStep01.mPackages.get(iFillWhich).setNeedInsurance(insurance);
        mEntitySecondPayStep01.mPackages.get(iFillWhich).setDeliverDate(selectedDate);
        mEntitySecondPayStep01.mPackages.get(iFillWhich).setShipmentInfo(shipment);
        // The overseas type is the numeric code from convertShipType, while the local type keeps
        // the raw shiptype string.
        overseashiptypeStrArr[iFillWhich] = convertShipType(shipment.shiptype);
        overseashipfeeStrArr[iFillWhich] = shipment.price;
        localshiptypeStrArr[iFillWhich] = shipment.shiptype;
        hopeshipdateStrArr[iFillWhich] = selectedDate;
        // Needs mSelectedAddress to be non-null here, or this line throws before the package is
        // marked filled.
        addressIdStrArr[iFillWhich] = mSelectedAddress.address_id;
        // Insurance is sent as "1" or "0" to match the other string arrays.
        if(insurance){
            insuranceStrArr[iFillWhich] = "1";
        }else{
            insuranceStrArr[iFillWhich] = "0";
        }

        // The delivery area of the block becomes visible once a package has its details, and
        // refilling a package overwrites the same fields.
        LinearLayout llDeliverArea = (LinearLayout) mSelectedBoxView.findViewById(R.id.llDeliverArea);
        llDeliverArea.setVisibility(View.VISIBLE);
        TextView tvReceiver = (TextView) mSelectedBoxView.findViewById(R.id.tvReceiver);
        tvReceiver.setText(mSelectedAddress.membername);
        TextView tvReceiveAddress = (TextView) mSelectedBoxView.findViewById(R.id.tvReceiveAddress);
        tvReceiveAddress.setText(mSelectedAddress.zipcode + mSelectedAddress.countryName
                +mSelectedAddress.provinceName+mSelectedAddress.address);
        TextView tvMobileNum = (TextView) mSelectedBoxView.findViewById(R.id.tvMobileNum);
        tvMobileNum.setText(mSelectedAddress.mphone);
        TextView tvContactPhone = (TextView) mSelectedBoxView.findViewById(R.id.tvContactPhone);
        tvContactPhone.setText(mSelectedAddress.phone);
        TextView tvInsurance = (TextView) mSelectedBoxView.findViewById(R.id.tvInsurance);
        if(insurance){
            tvInsurance.setTextColor(ContextCompat.getColor(getContext(),R.color.color_f13701));
            tvInsurance.setText(R.string.ic_checked);
            tvInsurance.setSelected(true);
        }else{
            tvInsurance.setTextColor(ContextCompat.getColor(getContext(),R.color.color_b0b0b0));
            // Only the "no" branch changes the text size, so a block later switched from no to yes
            // keeps size 14 for the check icon.
            tvInsurance.setTextSize(14);
            tvInsurance.setText("否");
            tvInsurance.setSelected(false);
        }
        TextView tvDeliverWay = (TextView) mSelectedBoxView.findViewById(R.id.tvDeliverWay);
        tvDeliverWay.setText(shipment.shiptypename);
        TextView tvDeliverDate = (TextView) mSelectedBoxView.findViewById(R.id.tvDeliverDate);
        tvDeliverDate.setText(selectedDisplayDate);

        // Marking the package filled and checking again keeps the next button's state in step with
        // the arrays.
        hasFilledInfo[iFillWhich] = true;
        checkIsAllFilled();
    }

    /**
     * 檢查是否所有物件都填寫完畢
     */
    private void checkIsAllFilled(){
        boolean hasAllFilled = true;

        // Stops at the first unfilled package; an empty array leaves hasAllFilled true.
        for (boolean aHasFilledInfo : hasFilledInfo) {
            if (!aHasFilledInfo) {
                hasAllFilled = false;
                break;
            }
        }

        // The button is only enabled or disabled here, so it turns on right after the last package
        // is filled.
        if(hasAllFilled){
            btnToSecondPayStep02.setEnabled(true);
        }else {
            btnToSecondPayStep02.setEnabled(false);
        }
    }

    /**
     * 運送方式轉型
     * @param deliverWay AIR,SEA,SAL,FED,EMS,DHL,日本
     * @return 1~6、9，無對應時為空字串
     */
    private String convertShipType(String deliverWay){
        String s = "";
        // Matching ignores case, e.g. "air" becomes "AIR" and gives "1"; any name not listed gives
        // the empty string, and a null name throws.
        switch (deliverWay.toUpperCase()){
            case "AIR": s="1"; break;
            case "SEA": s="2"; break;
            case "EMS": s="3"; break;
            case "SAL": s="4"; break;
            case "FED": s="5"; break;
            case "DHL": s="6"; break;

            case "日本": s="9"; break;
        }
        return s;
    }

    /**
     * Activity 與 Fragment 溝通介面
     */
    public interface OnFragmentInteractionListener {
        /**
         * 再次付款流程步驟二 - 等待付款介面
         * @param entitySecondPayStep01 付款資料
         */
        void toSecondPayStep02(EntitySecondPayStep01 entitySecondPayStep01);

        /**
         * 顯示封裹內物件清單
         *
         * @param info 物件清單
         */
        void toShowItemList(ArrayList<EntitySecondPayStep01.Info> info);
    }

    /**
     * Created when the fragment is constructed, so messages run on the thread that built the
     * fragment, normally the main thread, where touching views is allowed.
     */
    private Handler FragmentSecondPayStep01Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops results that arrive after the fragment is detached, because the views and
            // listener may be gone by then.
            if (isAdded()) {
                // Every message ends a request, so the single shared spinner is closed before the
                // result is handled.
                mProgressDialog.dismiss();
                switch (msg.what) {
                    // Result 1 only comes from doGetShipOrder, as the other requests map their
                    // success to codes in the thousands.
                    case 1://成功取得再次付款流程給予的資料
                        setView();
                        break;
                    // 9 covers an empty response, a parse error or a network failure from any of
                    // the four requests.
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                    // 0 is an API failure that carries a message; the first entry of its "message"
                    // array is shown.
                    case 0:
                        try {
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case iGetAddressOK://取得地址簿成功
                        showAddressDialog();
                        break;
                    case iGetShipmentFailed://取得貨運方式失敗，顯示詢價提示堆疊
                        showManualDialog();
                        break;
                    case iGetShipmentOK://取得貨運方式成功，顯示可選取之方式
                        showShipmentDialog();
                        break;
                    case iShipmentConfirmOK://完成再次付款流程第一步，前往第二步
                        // Hands the filled entity, with addresses, methods, insurance and dates
                        // set on each package, to the host for step two.
                        mListener.toSecondPayStep02(mEntitySecondPayStep01);
                        break;
                }
            }
            // Returning false lets Handler's own handleMessage run too, but as it is not
            // overridden here, nothing else happens.
            return false;
        }
    });
}
