/*
 * Shows a login screen, checks the account and password locally, and sends a login request when
 * both pass and the network is up. The local rules are a non-empty account and a password of at
 * least six characters. Failed checks show a gray cross beside the field, and a valid password
 * shows a blue check. The host context must implement FragmentLoginListener, and the code also
 * casts it to AlertDialogInterface, BusyInterface and OnCommonInteractionListener. On success the
 * result is saved to shared preferences, several follow-up bus events are posted, and a back event
 * closes the screen after half a second. The fragment is on the event bus only between onAttach
 * and onDetach, which is how it hears about finished signups and network retries.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.AlertDialogInterface;
import tw.com.dalbevik.buy4u.BusyInterface;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GetListCustomCategoryEvent;
import tw.com.dalbevik.buy4u.busevent.GetMemberDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GetNotificationSetupEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSignupFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.LoginEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.SignupEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateDeviceDataEvent;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FragmentLogin extends Fragment {
    private static final String TAG = FragmentLogin.class.getSimpleName();
    /**
     * Class name plus creation time in milliseconds, so separate instances get distinct ids. It is
     * sent as the target fragment id with the signup event.
     */
    private String mFragmentId = TAG + System.currentTimeMillis();
    private FragmentLoginListener mListener;
    private TextView tv_account_icon, tv_account_check, tv_password_icon, tv_password_check;
    private EditText et_account, et_password;
    private View rl_account_border, rl_password_border;
    /**
     * Credentials prefilled through newInstance. They default to empty strings, so the auto-login
     * check in onCreateView does nothing unless both were supplied.
     */
    private String mAccount = "", mPassword = "";
    private boolean mIsRoot = false;


    public FragmentLogin() {
    }

    /**
     * The bundle must not be null, because its getters are called directly. Missing keys fall back
     * to empty strings and false. The values are copied into fields here, and the bundle is also
     * kept as the fragment's arguments.
     */
    public static FragmentLogin newInstance(Bundle bundle) {
        FragmentLogin fragment = new FragmentLogin();
        fragment.mAccount = bundle.getString("mAccount", "");
        fragment.mPassword = bundle.getString("mPassword", "");
        fragment.mIsRoot = bundle.getBoolean("mIsRoot", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        tv_account_icon = (TextView) view.findViewById(R.id.tv_account_icon);
        tv_account_check = (TextView) view.findViewById(R.id.tv_account_check);
        tv_password_icon = (TextView) view.findViewById(R.id.tv_password_icon);
        tv_password_check = (TextView) view.findViewById(R.id.tv_password_check);

        et_account = (EditText) view.findViewById(R.id.et_account);
        // The text watchers clear the field's marker on every edit. The shared focus listener
        // checks a field when it loses focus.
        et_account.addTextChangedListener(textWatcherAccount);
        et_account.setOnFocusChangeListener(onFocusChangeListener);
        et_password = (EditText) view.findViewById(R.id.et_password);
        et_password.addTextChangedListener(textWatcherPassword);
        et_password.setOnFocusChangeListener(onFocusChangeListener);

        rl_account_border = view.findViewById(R.id.rl_account_border);
        rl_password_border = view.findViewById(R.id.rl_password_border);

        View btn_login = view.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(onOneClick);
        View btn_goto_forgot_password = view.findViewById(R.id.btn_goto_forgot_password);
        btn_goto_forgot_password.setOnClickListener(onOneClick);
        View btn_goto_signup = view.findViewById(R.id.btn_goto_signup);
        btn_goto_signup.setOnClickListener(onOneClick);

        View btn_reply = view.findViewById(R.id.btn_reply);
        btn_reply.setOnClickListener(onOneClick);

        btn_login = view.findViewById(R.id.btn_login);

        Utility.setTextSafety(et_account, mAccount);
        Utility.setTextSafety(et_password, mPassword);
        // Both fields start with gray icons and a hidden marker, whatever text was just filled in.
        updateIconState(false, false, tv_account_icon, tv_account_check);
        updateIconState(false ,false, tv_password_icon, tv_password_check);

        // 帳號與密碼都已帶入時自動登入
        if(!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword) ) {
            // performClick goes through the same one-click listener as a tap, so doLogin runs with
            // the values just placed in the fields.
            btn_login.performClick();
        }
        return view;
    }

    @SuppressWarnings("deprecation")
    private void updateIconState(boolean isSelected, boolean isShow, TextView icon, TextView check) {
        // Resources.getColor(int) is deprecated, which is why the method suppresses deprecation
        // warnings.
        int color_gray_icon = getResources().getColor(R.color.color_cccfd1);
        int color_corner_5270bd = getResources().getColor(R.color.color_5270bd);
        icon.setTextColor(isSelected ? color_corner_5270bd : color_gray_icon);
        check.setTextColor(isSelected ? color_corner_5270bd : color_gray_icon);
        check.setText(isSelected ? getResources().getString(R.string.ic_check)
                                : getResources().getString(R.string.ic_times));
        check.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, a new ClassCastException is thrown whose message names the
            // interface the host must implement.
            mListener = (FragmentLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    FragmentLoginListener.class.getSimpleName());
        }
        // Registering here and unregistering in onDetach means the @Subscribe methods below only
        // fire while the fragment is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void recvSignupOkEvent(SignupEvent event) {
        BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Only a retry tagged with the callback name that doLogin passed to isNetworkAvailable
        // reruns the login. Retries meant for other screens are ignored.
        if((TAG + "doLogin").equals(event.getCallbackFuncName())) {
            doLogin();
        }
    }

    // 收聽onClick的事件
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // The action is chosen by the id of the clicked view. The forgot-password button only
            // shows a toast message.
            switch (v.getId()) {
                case R.id.btn_reply:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
                case R.id.btn_login:
                    doLogin();
                    break;
                case R.id.btn_goto_forgot_password:
                    ((AlertDialogInterface)mListener).showAlertToast(getResources().getString(R.string.page_login_7));
                    break;
                case R.id.btn_goto_signup:
                    // The signup screen receives this instance's id and root flag.
                    BusProvider.postOnMain(new GotoSignupFragmentEvent.EventBuilder()
                            .setTargetFragmentId(mFragmentId)
                            .setIsRoot(mIsRoot)
                            .build());
                    break;
            }
        }
    };

    // 收聽焦點事件
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // These are drawable ids for rounded border shapes, despite the color names. The
            // f13701 shape is used while focused, b7bbbf when unfocused, and 5270bd once the field
            // is accepted.
            int color_corner_f13701 = R.drawable.shape_corner_stroke_f13701;
            int color_corner_b7bbbf = R.drawable.shape_corner_stroke_b7bbbf;
            int color_corner_5270bd = R.drawable.shape_corner_stroke_5270bd;
            switch (v.getId()) {
                case R.id.et_account:
                    // When the account field loses focus with no text, it shows the error cross.
                    // With text it only gets the blue border, and no check is shown.
                    rl_account_border.setBackgroundResource(hasFocus ? color_corner_f13701 : color_corner_b7bbbf);
                    if(!hasFocus) {
                        if(et_account.getText().length() == 0) {
                            updateIconState(false, true, tv_account_icon, tv_account_check);
                        }
                        else {
                            rl_account_border.setBackgroundResource(color_corner_5270bd);
                        }
                    }
                    break;
                case R.id.et_password:
                    // When the password field loses focus, any length under six shows the cross
                    // and keeps the gray border. For example, "abc12" (5 characters) gets the
                    // cross, while "abc123" gets the blue check and blue border.
                    rl_password_border.setBackgroundResource(hasFocus ? color_corner_f13701 : color_corner_b7bbbf);
                    if(!hasFocus) {
                        if(et_password.getText().length() == 0) {
                            updateIconState(false, true, tv_password_icon, tv_password_check);
                            break;
                        }
                        if(et_password.getText().length() < 6) {
                            updateIconState(false, true, tv_password_icon, tv_password_check);
                            break;
                        }
                        updateIconState(true, true, tv_password_icon, tv_password_check);
                        rl_password_border.setBackgroundResource(color_corner_5270bd);
                    }
                    break;
                default:
                    // Any other view resets both borders to gray.
                    rl_account_border.setBackgroundResource(color_corner_b7bbbf);
                    rl_password_border.setBackgroundResource(color_corner_b7bbbf);
                    break;

            }
        }
    };

    // 帳號文字編輯監聽事件
    TextWatcher textWatcherAccount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit hides the marker, so an old cross does not stay up until the next focus
            // loss or submit.
            updateIconState(false, false, tv_account_icon, tv_account_check);
        }
    };

    // 密碼文字編輯監聽事件
    TextWatcher textWatcherPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_password_icon, tv_password_check);
        }
    };


    /**
     * Reads both fields, checks them, and if they pass and the network is up, sends the login
     * request asynchronously. The response decides which of several toasts to show, or saves the
     * result and leaves the screen.
     */
    private void doLogin() {
        // login
        String mail = et_account.getText().toString();
        String pass = et_password.getText().toString();

        // Both checks always run, so one attempt can mark both fields as wrong.
        boolean isValid = true;
        if(TextUtils.isEmpty(mail)) {
            isValid = false;
            updateIconState(false, true, tv_account_icon, tv_account_check);
        }
        if(pass.isEmpty() || pass.length() < 6) {
            isValid = false;
            updateIconState(false, true, tv_password_icon, tv_password_check);
        }
        // The network check only runs when the input is valid. The "doLogin" tag it receives is
        // what recvRefreshNoNetworkEvent matches when it retries.
        if(isValid && ((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "doLogin") ) {
            ((BusyInterface)mListener).showProgressDialog("", getResources().getString(R.string.requesting));
            // 帳號Base64編碼
            String str_account_base64 = "";
            try {
                // NO_WRAP gives a single line with no trailing newline. UTF-8 is a charset every
                // Java platform must support, so the catch branch does not run in practice.
                str_account_base64 = Base64.encodeToString(mail.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Two hashes are made from the same password: one keyed with the plain account and one
            // with its Base64 form. Both are sent, and both are later stored.
            final String encryptPassword = Utility.encryptPassword(mail, pass); // 帳號明碼加密
            final String encryptPasswordBase64 = Utility.encryptPassword(str_account_base64, pass); // 帳號Base64加密
            DataPack.LoginMember login = new DataPack.LoginMember(mail, encryptPassword, encryptPasswordBase64);

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<List<ProtocolData.LoginResultData>>> call = buy4uService.loginMember(login);
            // enqueue returns at once and the callback runs later, when the fragment may already
            // be detached. That is why calls to getResources and getContext are guarded with
            // isAdded.
            call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.LoginResultData>>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<List<ProtocolData.LoginResultData>>> call, Response<ProtocolData.Message<List<ProtocolData.LoginResultData>>> response) {
                    // A non-2xx HTTP status closes the dialog right away. The raw error body is
                    // read as a string for the toast helper, and that read can throw IOException.
                    if(!response.isSuccessful()) {
                        ((BusyInterface)mListener).dismissProgressDialog(0);
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // The HTTP status was OK, but the body has its own success flag. When that
                    // flag is false, the server's messages are shown instead.
                    if(response.body().isSuccess()) {
                        List<ProtocolData.LoginResultData> list = response.body().getBody();
                        // An empty result list is treated as a generic API failure.
                        if(!list.isEmpty()) {
                            ProtocolData.LoginResultData data = list.get(0);

                            // A non-empty member id marks a successful login. A missing id shows
                            // the page_login_8 message.
                            if(!TextUtils.isEmpty(data.getMemberId())) {
                                // Both hashes are attached to the server result before it is
                                // saved, so the stored record holds them alongside the member
                                // data.
                                data.setEncryptPassword(encryptPassword);
                                data.setEncryptPasswordBase64(encryptPasswordBase64);
                                MySharedPreferences.setLoginResultData(data);

                                // A login event and four follow-up events are posted on the main
                                // thread before the dialog closes.
                                BusProvider.postOnMain(new LoginEvent.EventBuilder().build());
                                BusProvider.postOnMain(new GetListCustomCategoryEvent.EventBuilder().build());
                                BusProvider.postOnMain(new GetNotificationSetupEvent.EventBuilder().build());
                                BusProvider.postOnMain(new GetMemberDetailEvent.EventBuilder().build());
                                BusProvider.postOnMain(new UpdateDeviceDataEvent.EventBuilder().build());
                                ((BusyInterface)mListener).dismissProgressDialog(400);
                                // new Handler() binds to the current thread's looper, which on
                                // Android is the main thread for Retrofit callbacks. The back
                                // event is therefore posted 500 ms later on that thread.
                                new Handler().postDelayed(new Runnable() { // 延遲0.5秒後返回
                                    @Override
                                    public void run() {
                                        BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());// 離開此fragment
                                    }
                                }, 500);
                            }
                            else {
                                ((BusyInterface)mListener).dismissProgressDialog(0);
                                if (isAdded()) {
                                    ((AlertDialogInterface)mListener).showAlertToast(getResources().getString(R.string.page_login_8));
                                }
                            }
                        }
                        else {
                            ((BusyInterface)mListener).dismissProgressDialog(0);
                            if (isAdded()) {
                                ((AlertDialogInterface)mListener).showAlertToast(getResources().getString(R.string.api_fail));
                            }
                        }
                    }
                    else {
                        ((BusyInterface)mListener).dismissProgressDialog(0);
                        // Each server message becomes its own toast. An empty message list shows
                        // nothing apart from closing the dialog.
                        List<String> errMsg = response.body().getMessage();
                        for(String msg: errMsg) {
                            ((AlertDialogInterface)mListener).showAlertToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<List<ProtocolData.LoginResultData>>> call, Throwable t) {
                    // Covers transport or conversion failures. The message is logged, a toast is
                    // shown only if still attached, and the dialog is always dismissed.
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface)mListener).dismissProgressDialog(0);
                }
            });
        }
    }

    /**
     * Declares no methods. The host only has to implement it, and the calls go through casts to
     * the other interfaces.
     */
    public interface FragmentLoginListener {
    }
}
