/*
 * Lets a member enter or change a mobile number and country, request an SMS verification code and
 * submit it. onCreate loads the stored member detail and a bundled country-code JSON, and
 * registers an SMS receiver. onCreateView wires the views and fetches the country list. Button
 * clicks and bus retry events lead to getCountryList, sendAuthCode or checkPhoneAuthCode; each
 * runs its request on a new thread and posts a Message whose what code FragmentInputPhoneHandler
 * handles on the UI thread. The text watchers set HasPhoneNumChange and HasCountryChange, which
 * decide whether the password panel shows and whether password hashes are sent.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.RegionRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntityCountry;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.SlienceUpdateUserDetailEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class FragmentInputPhone extends Fragment implements View.OnClickListener {

    /**
     * Loaded from the local database in onCreate; after a successful send it gets the new country
     * id and number and is written back.
     */
    private ProtocolData.MemberDetailData mMemberDetailData;
    /**
     * Stays null until a country-list reply with result 1 arrives, so btnCountry either opens the
     * dialog or fetches the list again.
     */
    private EntityCountry mEntityCountry;
    private RegionRecyclerViewAdapter mRegionRecyclerViewAdapter;
    private FragmentInputPhone.FragmentInputPhoneListener mListener;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the last parsed server reply from whichever worker thread wrote it last;
     * showResponseMsg reads it for CHECK_AUTH_CODE_FAILED.
     */
    private JSONObject JsonResponse;
    private Button btnCountry, btnSendSMS, btnInputVerifyCode;
    private LinearLayout llInput, llPassword;
    private EditText edPhoneNum, etInputVali, edPassword;
    private TextView tvCountryCode;

    /**
     * Handler what codes; the handler also acts on 1, posted after a country-list reply with
     * result 1, and on 9, posted for empty replies and exceptions.
     */
    private final int SEND_AUTH_CODE_OK = 201;
    private final int SEND_AUTH_CODE_FAILED = 202;
    private final int CHECK_AUTH_CODE_OK = 301;
    private final int CHECK_AUTH_CODE_FAILED = 302;
    /**
     * Callback names passed to hasNetwork; recvRefreshNoNetworkEvent matches the same strings to
     * retry the matching request.
     */
    private final String DO_GET_COUNTRY = "901";
    private final String DO_SEND_AUTH_CODE = "902";
    private final String DO_CHECK_AUTH_CODE = "903";
    /**
     * Backing list of the country dialog's adapter; it is cleared and refilled in place so the
     * adapter sees each filter result.
     */
    private ArrayList<EntityCountry.Item> mCountryList;
    private SmsReceiver mSmsReceiver;
    /**
     * Bundled JSON keyed by country id, where each entry may hold "code" and "name";
     * getCountryCode reads it.
     */
    private String mJsonContent;
    /**
     * Locale display country name that setView uses to pick a default country when the member has
     * no stored country id.
     */
    private String mDisplayCountry = "";
    private String mCountryId = "";
    private String mCountryCode = "";
    /**
     * Baselines that edits are compared against; a successful send replaces them, so later edits
     * compare against the newly saved number.
     */
    private String mOriPhoneNum = "";
    private String mOriCountryCode = "";
    /**
     * True while the shown country code or phone number differs from its baseline; either flag
     * keeps the password panel open and makes sendAuthCode hash the password.
     */
    private boolean HasCountryChange = false;
    private boolean HasPhoneNumChange = false;
    /**
     * The "sms_result" object from the last EditMphone reply with result 1.
     */
    private JSONObject mSmsResultObj;

    public interface FragmentInputPhoneListener {
        /**
         * Gates each request; callers pass one of the DO_* names, the same names
         * recvRefreshNoNetworkEvent handles.
         */
        boolean hasNetwork(String callbackFunctionName);

        void showMessage(int messageId);

        void showMessage(String messageText);

        void finishVerify(String messageText);
    }


    public static FragmentInputPhone newInstance() {
        FragmentInputPhone f = new FragmentInputPhone();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCountryList = new ArrayList<>();
        // mOriPhoneNum must not be null, because onCreateView calls isEmpty on it.
        mMemberDetailData = SnappyDBHelper.getMemberDetail();
        mOriPhoneNum = mMemberDetailData.getMobilePhone();
        mDisplayCountry = Locale.getDefault().getDisplayCountry();
        // A null stored id leaves mCountryId as "", which tells setView to pick a country from the
        // locale.
        if(mMemberDetailData.getCountryid() != null) {
            mCountryId = mMemberDetailData.getCountryid();
        }
        mJsonContent = Utility.LoadJSONFile(getContext());
        // The activity is already attached here, since onAttach runs before onCreate; onDetach
        // unregisters the receiver.
        setupReceiver();
        mProgressDialog = new ProgressDialog(getContext());
        // Not cancelable, so the user cannot act while a request runs; the handler or onDetach
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_phone, container, false);
        llInput = (LinearLayout) view.findViewById(R.id.llInput);
        llPassword = (LinearLayout) view.findViewById(R.id.llPassword);
        // A member who already has a number needs no password until something changes; a
        // first-time entry shows the panel at once.
        if(!mOriPhoneNum.isEmpty()) {
            llPassword.setVisibility(View.GONE);
        }
        else {
            llPassword.setVisibility(View.VISIBLE);
        }

        btnCountry = (Button) view.findViewById(R.id.btnCountry);
        btnCountry.setOnClickListener(this);

        btnSendSMS = (Button) view.findViewById(R.id.btnSendSMS);
        btnSendSMS.setOnClickListener(this);

        btnInputVerifyCode = (Button) view.findViewById(R.id.btnInputVerifyCode);
        btnInputVerifyCode.setOnClickListener(this);

        view.findViewById(R.id.btnVerify).setOnClickListener(this);

        edPassword = (EditText) view.findViewById(R.id.edPassword);
        etInputVali = (EditText) view.findViewById(R.id.etInputVali);

        edPhoneNum = (EditText) view.findViewById(R.id.edPhoneNum);
        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().equals(mOriPhoneNum)) {
                    HasPhoneNumChange = true;
                    if(llPassword.getVisibility() == View.GONE && !HasCountryChange) {
                        ViewUtility.ExpandView(llPassword);
                    }
                }
                else {
                    HasPhoneNumChange = false;
                    if(llPassword.getVisibility() != View.GONE && !HasCountryChange) {
                        ViewUtility.CollapseView(llPassword);
                    }
                }

            }
        });
        // Setting the saved number here fires the watcher with an equal value, which clears
        // HasPhoneNumChange and leaves the panel collapsed.
        if(!mOriPhoneNum.isEmpty()) {
            edPhoneNum.setText(mOriPhoneNum);
            edPhoneNum.setSelection(edPhoneNum.getText().length());
        }

        tvCountryCode = (TextView) view.findViewById(R.id.tvCountryCode);
        // mCountryCode is "" on first creation, so the code label stays hidden until
        // getCountryCode fills it; a recreated view shows the last code.
        if(!mCountryCode.isEmpty()) {
            tvCountryCode.setText(mCountryCode);
        }
        else {
            tvCountryCode.setVisibility(View.GONE);
        }
        tvCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While mOriCountryCode is empty the change is ignored. getCountryCode sets the
                // text before it sets this baseline, so the first code assigned never counts as a
                // change.
                if(!mOriCountryCode.isEmpty()) {
                    if(!s.toString().equals(mOriCountryCode)) {
                        HasCountryChange = true;
                        if(llPassword.getVisibility() == View.GONE && !HasPhoneNumChange) {
                            ViewUtility.ExpandView(llPassword);
                        }
                    }
                    else {
                        HasCountryChange = false;
                        if(llPassword.getVisibility() != View.GONE && !HasPhoneNumChange) {
                            ViewUtility.CollapseView(llPassword);
                        }
                    }
                }
            }
        });

        // Runs on every view creation, so the country button and code label are filled again from
        // a fresh list.
        getCountryList();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCountry:
                // The dialog needs a parsed list; without one the tap retries the fetch instead.
                if(mEntityCountry != null) {
                    showCountryDialog();
                }
                else {
                    if(mListener.hasNetwork(DO_GET_COUNTRY)) {
                        getCountryList();
                    }
                }
                break;
            case R.id.btnSendSMS:
                // hasNetwork runs first, so the validation messages in hasDataFilled appear only
                // when the network check passes.
                if(mListener.hasNetwork(DO_SEND_AUTH_CODE) && hasDataFilled()) {
                    sendAuthCode();
                }
                break;
            case R.id.btnInputVerifyCode:
                // Lets the user type a code without requesting a new SMS; the button hides itself
                // after use.
                ViewUtility.HideOrShowView(llInput);
                btnInputVerifyCode.setVisibility(View.GONE);
                etInputVali.requestFocus();
                break;
            case R.id.btnVerify:
                // Only a code of exactly six characters is submitted; anything else shows the
                // input hint.
                if (!etInputVali.getText().toString().isEmpty() && etInputVali.getText().toString().length() == 6){

                    if(mListener.hasNetwork(DO_CHECK_AUTH_CODE)) {
                        checkPhoneAuthCode();
                    }
                } else {
                    mListener.showMessage(R.string.mem_input_verify_code_hint);
                }

                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement FragmentInputPhoneListener, otherwise attaching
            // fails with a ClassCastException.
            mListener = (FragmentInputPhone.FragmentInputPhoneListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentInputPhone.class.getSimpleName());
        }

        // Registered for bus events here and unregistered in onDetach, so retries reach only an
        // attached fragment.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Closes a dialog left open by a request still running when the fragment detaches.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        BusProvider.getInstance().unregister(this);
        super.onDetach();

        if(mSmsReceiver != null) {
            getActivity().unregisterReceiver(mSmsReceiver);
        }
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Repeats the request named by the event; each target method checks hasNetwork again
        // before it starts.
        switch (event.getCallbackFuncName()) {
            case DO_GET_COUNTRY:
                getCountryList();
                break;
            case DO_SEND_AUTH_CODE:
                sendAuthCode();
                break;
            case DO_CHECK_AUTH_CODE:
                checkPhoneAuthCode();
                break;
        }
    }

    private void getCountryList() {

        // The reply's result value is posted as the what code. For example, result 0 matches no
        // handler case and only closes the progress dialog, while result 1 leads to setView.
        if (mListener.hasNetwork(DO_GET_COUNTRY)) {
            mProgressDialog.show();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The country list is always requested with the fixed "zh-cn" language
                        // tag.
                        String result = UtilityAPI.GetCountryList("zh-cn");
                        if (!result.isEmpty()) {
                            JsonResponse = new JSONObject(result);
                            if (JsonResponse.getInt("result") == 1) {
                                mEntityCountry = new EntityCountry(JsonResponse);
                            }
                            Message Msg = FragmentInputPhoneHandler.obtainMessage();
                            Msg.what = JsonResponse.getInt("result");
                            FragmentInputPhoneHandler.sendMessage(Msg);
                        } else {
                            // An empty reply and any exception, including a JSON parse error, both
                            // post 9, which shows the try-later message.
                            FragmentInputPhoneHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentInputPhoneHandler.sendEmptyMessage(9);
                    }
                }
            }.start();
        }
    }

    private void sendAuthCode() {
        if (mListener.hasNetwork(DO_SEND_AUTH_CODE)) {
            mProgressDialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The Message is obtained before the try block, so exactly one message is sent
                    // whether the request succeeds or throws.
                    Message Msg = FragmentInputPhoneHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    try {
                        String passwordOld = "";
                        String password2 = "";
                        // Hashes are sent only when the number or country changed. passwordOld
                        // hashes the old number plus password and a fixed suffix, and password2
                        // does the same with the new number; otherwise both go as "".
                        if (HasPhoneNumChange || HasCountryChange) {
                            passwordOld = Utility.md5(mOriPhoneNum + edPassword.getText().toString() + "buy4u");
                            password2 = Utility.md5(edPhoneNum.getText().toString()+edPassword.getText().toString()+"buy4u");
                        }
                        String result = UtilityAPI.EditMphone(MySharedPreferences.getMemberId(),
                                mCountryId, edPhoneNum.getText().toString(), passwordOld, password2, Utility.getCurrentUTC());
                        if (!result.isEmpty()) {
                            JsonResponse = new JSONObject(result);
                            if (JsonResponse.getInt("result") == 1) {
                                // The new number and country become the baselines and are saved
                                // locally as soon as the server returns result 1, before the SMS
                                // send_result is checked.
                                mOriPhoneNum = edPhoneNum.getText().toString();
                                mOriCountryCode = mCountryCode;
                                mMemberDetailData.setCountryid(mCountryId);
                                mMemberDetailData.setMobilePhone(edPhoneNum.getText().toString());
                                SnappyDBHelper.setMemberDetail(mMemberDetailData);
                                JSONObject dataSend = JsonResponse.getJSONObject("data");
                                mSmsResultObj = dataSend.getJSONObject("sms_result");
                                // Server success with a failed SMS still reports
                                // SEND_AUTH_CODE_FAILED, carrying the first entry of the reply's
                                // "message" array.
                                if (1 == mSmsResultObj.getInt("send_result")) {
                                    Msg.what = SEND_AUTH_CODE_OK;
                                } else {
                                    Msg.what = SEND_AUTH_CODE_FAILED;
                                    bundle.putString("msg", JsonResponse.getJSONArray("message").get(0).toString());
                                }
                            } else {
                                Msg.what = SEND_AUTH_CODE_FAILED;
                                bundle.putString("msg", JsonResponse.getJSONArray("message").get(0).toString());
                            }
                        } else {
                            Msg.what = 9;
                        }
                        // The bundle is attached only when no exception occurred; an exception
                        // leaves what at 9 with no text.
                        Msg.setData(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Msg.what = 9;
                    }
                    FragmentInputPhoneHandler.sendMessage(Msg);
                }
            }.start();
        }
    }

    private void checkPhoneAuthCode() {
        if (mListener.hasNetwork(DO_CHECK_AUTH_CODE)) {
            mProgressDialog.show();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Sends the member id, the entered code and the current UTC time; result 1
                        // means the code was accepted.
                        String result = UtilityAPI.CheckPhoneAuthCode(MySharedPreferences.getMemberId(), etInputVali.getText().toString(), Utility.getCurrentUTC());
                        Message Msg = FragmentInputPhoneHandler.obtainMessage();
                        if (!result.isEmpty()) {
                            JsonResponse = new JSONObject(result);
                            if (JsonResponse.getInt("result") == 1) {
                                Msg.what = CHECK_AUTH_CODE_OK;
                            } else {
                                // The handler reads the failure text from JsonResponse, so no
                                // bundle is attached here.
                                Msg.what = CHECK_AUTH_CODE_FAILED;
                            }
                        } else {
                            Msg.what = 9;
                        }
                        FragmentInputPhoneHandler.sendMessage(Msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentInputPhoneHandler.sendEmptyMessage(9);
                    }

                }
            }.start();
        }
    }

    private void showCountryDialog() {
        // Each opening starts from the full list, so an earlier search filter is dropped.
        mCountryList.clear();
        mCountryList.addAll(mEntityCountry.countryList);
        View dialogView = View.inflate(getContext(), R.layout.dialog_country, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());

        mBuilder.setView(dialogView);

        EditText edSearch = (EditText) dialogView.findViewById(R.id.edSearch);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ArrayList<EntityCountry.Item> filterList = new ArrayList<>();
                if (editable.toString().isEmpty()) {
                    filterList.addAll(mEntityCountry.countryList);
                } else {
                    for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
                        if (!mEntityCountry.countryList.get(i).isRegion() && (mEntityCountry.countryList.get(i).getDisplayName().toLowerCase().contains(editable.toString().toLowerCase()))) {
                            filterList.add(mEntityCountry.countryList.get(i));
                        }
                    }
                }

                mCountryList.clear();
                mCountryList.addAll(filterList);
                // Assigned further down, but this watcher fires only once the dialog is shown,
                // after the adapter exists.
                mRegionRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

        // An empty listener, so Cancel just closes the dialog without changing the selection.
        mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        final RecyclerView countryRecyclerView = (RecyclerView) dialogView.findViewById(R.id.countryList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        countryRecyclerView.setLayoutManager(linearLayoutManager);
        // The dialog is built before the adapter because the adapter receives it, along with
        // btnCountry and this fragment.
        final AlertDialog dialog = mBuilder.create();
        mRegionRecyclerViewAdapter = new RegionRecyclerViewAdapter(getContext(), btnCountry, mCountryList, dialog, this);
        countryRecyclerView.setAdapter(mRegionRecyclerViewAdapter);
        dialog.show();
    }

    /*=====FUNCTIONS=====*/
    private boolean hasDataFilled() {
        boolean hasDataFilled = false;
        // Country code and number are always required. A password of at least six characters is
        // needed only when the number or country changed; for example, a new number with password
        // "12345" shows mem_password_empty and returns false.
        if(tvCountryCode.getText().toString().isEmpty() || edPhoneNum.getText().toString().isEmpty()) {
            mListener.showMessage(R.string.mem_phone_empty);
        }
        else if ((!HasPhoneNumChange && !HasCountryChange) || (!edPassword.getText().toString().isEmpty() && edPassword.getText().toString().length() >= 6)) {
            hasDataFilled = true;
        }
        else {
            mListener.showMessage(R.string.mem_password_empty);
        }
        return hasDataFilled;
    }


    public String getCountryCode(String id) {
        // mCountryId is updated even when the lookup then fails.
        mCountryId = id;
        try {
            JSONObject obj = new JSONObject(mJsonContent);
            if (obj.has(mCountryId)) {
                JSONObject innerJObj = obj.getJSONObject(mCountryId);
                if (innerJObj.has("code")) {
                    // A found code shows the label, and only the first code found becomes the
                    // baseline. The returned lowercase name lets setView match it against English
                    // names.
                    mCountryCode = innerJObj.getString("code");
                    tvCountryCode.setVisibility(View.VISIBLE);
                    tvCountryCode.setText(innerJObj.getString("code"));
                    if(mOriCountryCode.isEmpty()) {
                        mOriCountryCode = mCountryCode;
                    }
                    return innerJObj.get("name").toString().toLowerCase();
                } else {
                    // An entry without a "code" key clears the code and the phone field; clearing
                    // the field fires the phone watcher with "".
                    mCountryCode = "";
                    tvCountryCode.setVisibility(View.GONE);
                    tvCountryCode.setText("");
                    edPhoneNum.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unknown id or a JSON error returns "" and leaves the views unchanged.
        return "";
    }

    private void setView() {
        // With no stored id, the first entry whose display name contains the locale country is
        // chosen; if none matches, the button text stays unchanged.
        if(mCountryId.isEmpty() ) {
            for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
                if(mEntityCountry.countryList.get(i).getDisplayName().contains(mDisplayCountry)) {
                    btnCountry.setText(mEntityCountry.countryList.get(i).getDisplayName());
                    getCountryCode(mEntityCountry.countryList.get(i).getId());
                    mCountryId = mEntityCountry.countryList.get(i).getId();
                    return;
                }
            }
        }
        else {
            // With a stored id, the bundled JSON gives the name, and the list entry whose
            // lowercased English name equals it sets the button text.
            String countryName = getCountryCode(mCountryId);
            for (int i = 0; i < mEntityCountry.countryList.size(); i++) {
                if(mEntityCountry.countryList.get(i).getEnName().toLowerCase().equals(countryName)) {
                    btnCountry.setText(mEntityCountry.countryList.get(i).getDisplayName());
                    break;
                }
            }
        }
    }

    /**
     * Runs for 60600 ms with 1000 ms ticks; the first tick sees about 60600 ms left, which integer
     * division shows as 60.
     */
    private void countDown() {

        // 計時器 countDownInterval :每次計時單位
        //第一個參數為閥值  第二個參數為系統呼叫計時器呼叫onTick的時間單位
        new CountDownTimer(60600L, 1000L) {
            //每秒觸發一次
            //millisUntilFinished:剩餘時間
            @Override
            public void onTick(long millisUntilFinished) {
                // isAdded guards getResources and the button updates once the fragment is
                // detached; the button is disabled and greyed on the first tick only.
                if (isAdded()) {
                    long refTime = millisUntilFinished/1000;
                    btnSendSMS.setText(String.format(getResources().getString(R.string.mem_verify_code_sent), refTime));

                    if(btnSendSMS.isEnabled()) {
                        btnSendSMS.setEnabled(false);
                        btnSendSMS.setBackgroundResource(R.drawable.shape_corner_solid_b0b0b0);
                    }

                }
            }

            //計時完成觸發
            @Override
            public void onFinish() {
                // Restores the send button's label, enabled state and background when the cooldown
                // ends.
                if (isAdded()) {
                    btnSendSMS.setText(R.string.mem_send_sms);
                    btnSendSMS.setEnabled(true);
                    btnSendSMS.setBackgroundResource(R.drawable.selector_button_corner_a0b1ce);
                }
            }
        }.start();
    }

    private void setupReceiver() {
        // Listens for the system SMS_RECEIVED broadcast action on the host activity.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        mSmsReceiver = new SmsReceiver();
        getActivity().registerReceiver(mSmsReceiver, filter);
    }

    private void showResponseMsg() {
        try {
            // Shows the first entry of the "message" array in the last parsed reply; a reply
            // without that array is only logged.
            mListener.showMessage(JsonResponse.getJSONArray("message").get(0).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*=====SMS RECEIVE FOR MARSHMALLOW CHECKING=====*/
    private class SmsReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    SmsMessage currentMessage;
                    /**
                     * Note: This may receive all sms, the code is taken from the text between braces
                     */
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    if (null != pdusObj) {
                        for (Object aPdusObj : pdusObj) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String format = bundle.getString("format");
                                currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj, format);
                            } else {
                                currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                            }
                            String msg = currentMessage.getDisplayMessageBody();
                            // Takes the text between the first "{" and the first "}"; for example,
                            // a body holding "{123456}" fills the field with 123456. A missing "}"
                            // throws, and the catch below absorbs it.
                            if (msg.contains("{")){
                                String verifyCode = msg.substring(msg.indexOf("{") + 1, msg.indexOf("}"));
                                etInputVali.setText(verifyCode);
                                etInputVali.setSelection(etInputVali.getText().length());

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*=====HANDLER=====*/
    private Handler FragmentInputPhoneHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive while the fragment is not visible are ignored, including the
            // dialog dismissal.
            if (isVisible()) {
                mProgressDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        setView();
                        break;
                    case 9:
                        mListener.showMessage(getString(R.string.try_later));
                        break;
                    // Starts the resend cooldown, shows the modified notice when either change
                    // flag is still set, and opens the code input if it is hidden.
                    case SEND_AUTH_CODE_OK:
                        countDown();
                        if(HasCountryChange || HasPhoneNumChange) {
                            mListener.showMessage(getContext().getString(R.string.mem_phone_verify_done_modify));
                        }
                        if (llInput.getVisibility() == View.GONE) {
                            ViewUtility.ExpandView(llInput);
                            btnInputVerifyCode.setVisibility(View.GONE);
                            etInputVali.requestFocus();
                        }
                        break;
                    case SEND_AUTH_CODE_FAILED:
                        Bundle bundle = msg.getData();
                        mListener.showMessage(bundle.getString("msg"));
                        break;
                    case CHECK_AUTH_CODE_OK:
                        // Marks verification as done, posts a silent user-detail refresh on the
                        // main thread, then hands off to the host.
                        MySharedPreferences.setFinishVerify(true);
                        BusProvider.postOnMain(new SlienceUpdateUserDetailEvent.EventBuilder().build());
                        mListener.finishVerify(getContext().getString(R.string.mem_phone_verify_done));
                        break;
                    case CHECK_AUTH_CODE_FAILED:
                        showResponseMsg();
                        break;

                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
}
