/*
 * Runs a member sign-up form with seven inputs (email, mobile, user name, account, messenger id,
 * password and its repeat) and a picker for the messenger type. Losing focus checks one field and
 * colours its border and check mark, any edit resets that mark to neutral, and the sign-up button
 * re-checks every field at once. After local checks pass, it sends hashed passwords to
 * createMember and, on success, logs in at once with the same account and password and stores the
 * result. The host activity is reached through mListener and is cast to several interfaces. Bus
 * events can only be received between onAttach and onDetach, when the fragment is registered.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import tw.com.dalbevik.buy4u.busevent.NukeAllFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.OpenBrowserEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.SignupEvent;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * The host must implement FragmentSignupListener, or onAttach throws.
 */
public class FragmentSignup extends Fragment {
    private static final String TAG = FragmentSignup.class.getSimpleName();

    /**
     * Read from the "mLoginFragmentId" argument, with an empty string as the default.
     */
    private String mLoginFragmentId = "";
    /**
     * Chooses what happens after a successful login. True clears all fragments after a delay;
     * false goes back one step and posts a SignupEvent.
     */
    private boolean mIsRoot = false;

    private View rl_account_border;
    private View rl_email_border, rl_mobile_border, rl_username_border;
    private View rl_qq_spinner, rl_qq_border;
    private View rl_password1_border, rl_password2_border;
    private TextView tv_email_icon, tv_email_check;
    private TextView tv_mobile_icon, tv_mobile_check;
    private TextView tv_account_icon, tv_account_check;
    private TextView tv_username_icon, tv_username_check, tv_msn, tv_qq_icon, tv_qq_check;
    private Spinner spinner_msn;
    private TextView tv_password1_icon, tv_password1_check, tv_password2_icon, tv_password2_check;
    private EditText et_email, et_mobile, et_username, et_account;
    private EditText et_qq, et_password1, et_password2;
    /**
     * Messenger type in 1-based form: 1 is qq and 2 is wangwang. The spinner index is always this
     * value minus one, so 2 maps to spinner position 1.
     */
    private int mMsnChoose;

    /**
     * The host activity, set in onAttach. Every call into it first casts it to
     * AlertDialogInterface, BusyInterface or OnCommonInteractionListener, so the host must
     * implement those too.
     */
    private FragmentSignupListener mListener;

    /**
     * One handler for all four clickable views, chosen by view id. Ids not listed here are
     * ignored.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reply:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;

                case R.id.btn_terms:
                    BusProvider.postOnMain(new OpenBrowserEvent.EventBuilder()
                            .setUrl(MySharedPreferences.getAppConfigData().getMembershipTermsUrl())
                            .build());
                    break;

                case R.id.rl_qq_spinner:
                    doChooseMsnDialog();
                    break;

                case R.id.btn_signup:
                    doSignup();
                    break;
            }
        }
    };

    /**
     * Shared by all seven inputs. Gaining focus gives the _f13701 stroke. Losing it gives the
     * _b7bbbf stroke first, and then the _5270bd stroke only when the value passes that field's
     * check.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {

                case R.id.et_email:
                    rl_email_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    if (!hasFocus) {
                        String email = et_email.getText().toString();

                        // An empty field shows the cross mark but keeps the grey border. The break
                        // leaves the switch, so the validity check below is skipped.
                        if (email.length() == 0) {
                            updateIconState(false, true, tv_email_icon, tv_email_check);
                            break;
                        }

                        boolean flag = true;
                        if (!Utility.isEmailValid(email)) {
                            flag = false;
                        } else {
                            rl_email_border.setBackgroundResource(R.drawable.shape_corner_stroke_5270bd);
                        }

                        updateIconState(flag, true, tv_email_icon, tv_email_check);
                    }
                    break;

                case R.id.et_account:
                    rl_account_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    if (!hasFocus) {
                        String account = et_account.getText().toString();

                        if (account.length() == 0) {
                            updateIconState(false, true, tv_account_icon, tv_account_check);
                            break;
                        }

                        rl_account_border.setBackgroundResource(R.drawable.shape_corner_stroke_5270bd);

                        updateIconState(true, true, tv_account_icon, tv_account_check);
                    }
                    break;

                case R.id.et_qq:
                    // The messenger field uses the half-corner drawables, while every other field
                    // uses the full-corner set.
                    rl_qq_border.setBackgroundResource(hasFocus ? R.drawable.shape_half_corner_stroke_f13701 : R.drawable.shape_half_corner_stroke_b7bbbf);
                    if (!hasFocus) {
                        String account = et_qq.getText().toString();

                        if (account.length() == 0) {
                            // Unlike the other fields, an empty messenger id passes false for
                            // visibility. The mark stays hidden, so an empty value is not flagged
                            // as an error.
                            updateIconState(false, false, tv_qq_icon, tv_qq_check);
                            break;
                        }

                        rl_qq_border.setBackgroundResource(R.drawable.shape_half_corner_stroke_5270bd);

                        updateIconState(true, true, tv_qq_icon, tv_qq_check);
                    }
                    break;

                case R.id.et_mobile:
                    rl_mobile_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    if (!hasFocus) {
                        String mobile = et_mobile.getText().toString();

                        if (mobile.length() == 0) {
                            updateIconState(false, true, tv_mobile_icon, tv_mobile_check);
                            break;
                        }

                        boolean flag = true;
                        // Optional leading '+' followed by 10 to 13 digits and nothing else.
                        // "+886912345678" (plus sign and 12 digits) matches, while "0912-345-678"
                        // fails because of the dashes.
                        if (!Utility.isMatch(mobile, "^[+]?[0-9]{10,13}$")) {
                            flag = false;
                        } else {
                            rl_mobile_border.setBackgroundResource(R.drawable.shape_corner_stroke_5270bd);
                        }

                        updateIconState(flag, true, tv_mobile_icon, tv_mobile_check);
                    }
                    break;

                case R.id.et_username:
                    rl_username_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    if (!hasFocus) {
                        String username = et_username.getText().toString();

                        if (username.length() == 0) {
                            updateIconState(false, true, tv_username_icon, tv_username_check);
                            break;
                        }

                        rl_username_border.setBackgroundResource(R.drawable.shape_corner_stroke_5270bd);

                        updateIconState(true, true, tv_username_icon, tv_username_check);
                    }
                    break;

                case R.id.et_password1:
                    rl_password1_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    if (!hasFocus) {
                        String password1 = et_password1.getText().toString();

                        if (password1.length() == 0) {
                            updateIconState(false, true, tv_password1_icon,
                                    tv_password1_check);
                            break;
                        }
                        // Passwords shorter than 6 characters get the cross and no blue border.
                        // "abc12" (5 characters) fails, and "abc123" passes.
                        if (password1.length() < 6) {
                            updateIconState(false, true, tv_password1_icon,
                                    tv_password1_check);
                            break;
                        }

                        rl_password1_border.setBackgroundResource(R.drawable.shape_corner_stroke_5270bd);
                        updateIconState(true, true, tv_password1_icon, tv_password1_check);
                    }
                    break;

                case R.id.et_password2:
                    rl_password2_border.setBackgroundResource(hasFocus ? R.drawable.shape_corner_stroke_f13701 : R.drawable.shape_corner_stroke_b7bbbf);
                    if (!hasFocus) {
                        // Compares against the first password as it stands at this moment. Editing
                        // the first password afterwards does not re-check this one until it loses
                        // focus again or sign-up is pressed.
                        String password1 = et_password1.getText().toString();
                        String password2 = et_password2.getText().toString();

                        if (password2.length() == 0) {
                            updateIconState(false, true, tv_password2_icon,
                                    tv_password2_check);
                            break;
                        }
                        if (password2.length() < 6) {
                            updateIconState(false, true, tv_password2_icon,
                                    tv_password2_check);
                            break;
                        }
                        // Both passwords must be at least 6 characters and equal. For example,
                        // "abc123" against "abc124" shows the cross.
                        if (!password2.equals(password1)) {
                            updateIconState(false, true, tv_password2_icon,
                                    tv_password2_check);
                            break;
                        }

                        rl_password2_border.setBackgroundResource(R.drawable.shape_corner_stroke_5270bd);
                        updateIconState(true, true, tv_password2_icon, tv_password2_check);
                    }
                    break;
            }

        }
    };

    /**
     * Each of the seven watchers resets its field to the neutral state on every edit. It uses a
     * grey colour and a hidden mark, so a cross from a focus check only lasts until the next
     * keystroke.
     */
    TextWatcher textWatcherEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_email_icon, tv_email_check);
        }
    };

    TextWatcher textWatcherMobile = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_mobile_icon, tv_mobile_check);
        }
    };

    TextWatcher textWatcherUsername = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_username_icon, tv_username_check);
        }
    };

    TextWatcher textWatcherAccount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_account_icon, tv_account_check);
        }
    };

    TextWatcher textWatcherQQ = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_qq_icon, tv_qq_check);
        }
    };

    TextWatcher textWatcherPassword1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_password1_icon, tv_password1_check);
        }
    };

    TextWatcher textWatcherPassword2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateIconState(false, false, tv_password2_icon, tv_password2_check);
        }
    };

    public FragmentSignup() {
        // Required empty public constructor
    }

    /**
     * The bundle must not be null, because it is read right away. The two fields are also set
     * here, and onCreate reads them again from the arguments so they survive when the fragment is
     * recreated.
     */
    public static FragmentSignup newInstance(Bundle bundle) {
        FragmentSignup fragment = new FragmentSignup();
        fragment.setArguments(bundle);
        fragment.mLoginFragmentId = bundle.getString("mLoginFragmentId", "");
        fragment.mIsRoot = bundle.getBoolean("mIsRoot", false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same keys and defaults as newInstance. Without this, a fragment rebuilt by the
        // system would fall back to the field initialisers.
        if (getArguments() != null) {
            mLoginFragmentId = getArguments().getString("mLoginFragmentId", "");
            mIsRoot = getArguments().getBoolean("mIsRoot", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_signup, container, false);

        rl_account_border = view.findViewById(R.id.rl_account_border);
        rl_email_border = view.findViewById(R.id.rl_email_border);
        rl_mobile_border = view.findViewById(R.id.rl_mobile_border);
        rl_username_border = view.findViewById(R.id.rl_username_border);
        rl_qq_spinner = view.findViewById(R.id.rl_qq_spinner);
        rl_qq_border = view.findViewById(R.id.rl_qq_border);
        rl_password1_border = view.findViewById(R.id.rl_password1_border);
        rl_password2_border = view.findViewById(R.id.rl_password2_border);

        tv_email_icon = (TextView) view.findViewById(R.id.tv_email_icon);
        tv_email_check = (TextView) view.findViewById(R.id.tv_email_check);
        tv_mobile_icon = (TextView) view.findViewById(R.id.tv_mobile_icon);
        tv_mobile_check = (TextView) view.findViewById(R.id.tv_mobile_check);
        tv_account_icon = (TextView) view.findViewById(R.id.tv_account_icon);
        tv_account_check = (TextView) view.findViewById(R.id.tv_account_check);
        tv_username_icon = (TextView) view.findViewById(R.id.tv_username_icon);
        tv_username_check = (TextView) view.findViewById(R.id.tv_username_check);
        tv_msn = (TextView) view.findViewById(R.id.tv_msn);
        tv_qq_icon = (TextView) view.findViewById(R.id.tv_qq_icon);
        tv_qq_check = (TextView) view.findViewById(R.id.tv_qq_check);
        spinner_msn = (Spinner) view.findViewById(R.id.spinner_msn);
        tv_password1_icon = (TextView) view.findViewById(R.id.tv_password1_icon);
        tv_password1_check = (TextView) view.findViewById(R.id.tv_password1_check);
        tv_password2_icon = (TextView) view.findViewById(R.id.tv_password2_icon);
        tv_password2_check = (TextView) view.findViewById(R.id.tv_password2_check);

        et_account = (EditText) view.findViewById(R.id.et_account);
        // Each input gets its own watcher but shares the single focus listener. That listener
        // tells the fields apart by view id, so a new field needs a new case there.
        et_account.addTextChangedListener(textWatcherAccount);
        et_account.setOnFocusChangeListener(onFocusChangeListener);

        et_email = (EditText) view.findViewById(R.id.et_email);
        et_email.addTextChangedListener(textWatcherEmail);
        et_email.setOnFocusChangeListener(onFocusChangeListener);

        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_mobile.addTextChangedListener(textWatcherMobile);
        et_mobile.setOnFocusChangeListener(onFocusChangeListener);

        et_username = (EditText) view.findViewById(R.id.et_username);
        et_username.addTextChangedListener(textWatcherUsername);
        et_username.setOnFocusChangeListener(onFocusChangeListener);

        et_qq = (EditText) view.findViewById(R.id.et_qq);
        et_qq.addTextChangedListener(textWatcherQQ);
        et_qq.setOnFocusChangeListener(onFocusChangeListener);

        et_password1 = (EditText) view.findViewById(R.id.et_password1);
        et_password1.addTextChangedListener(textWatcherPassword1);
        et_password1.setOnFocusChangeListener(onFocusChangeListener);

        et_password2 = (EditText) view.findViewById(R.id.et_password2);
        et_password2.addTextChangedListener(textWatcherPassword2);
        et_password2.setOnFocusChangeListener(onFocusChangeListener);

        // rl_qq_spinner is a clickable row that opens the messenger dialog instead of the
        // spinner's own dropdown.
        view.findViewById(R.id.btn_terms).setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_signup).setOnClickListener(onOneClick);
        view.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        view.findViewById(R.id.rl_qq_spinner).setOnClickListener(onOneClick);

        // The spinner is filled from R.array.msg_type_list. Its order must match the 1-based
        // mMsnChoose codes, since doSignup reads the selection back as position plus one.
        String[] msg_type_list = getResources().getStringArray(R.array.msg_type_list);
        spinner_msn.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item,
                msg_type_list));

        // Every field starts neutral, with a grey colour and a hidden mark, until the user leaves
        // it or presses sign-up.
        updateIconState(false, false, tv_email_icon, tv_email_check);
        updateIconState(false, false, tv_mobile_icon, tv_mobile_check);
        updateIconState(false, false, tv_username_icon, tv_username_check);
        updateIconState(false, false, tv_account_icon, tv_account_check);
        updateIconState(false, false, tv_qq_icon, tv_qq_check);
        updateIconState(false, false, tv_password1_icon, tv_password1_check);
        updateIconState(false, false, tv_password2_icon, tv_password2_check);

        // These three settings start in the same state: code 1, spinner index 0 and the qq label.
        // They must be changed together to stay consistent.
        mMsnChoose = 1;
        Utility.setTextSafety(tv_msn, getResources().getString(R.string.text_qq));
        spinner_msn.setSelection(0);

        return view;
    }

    /**
     * flag chooses between a blue colour with the check glyph and a grey colour with the cross
     * glyph. flag2 only controls whether the mark is shown. INVISIBLE keeps the mark's space in
     * the layout, so the row does not shift.
     */
    private void updateIconState(boolean flag, boolean flag2, TextView tv_icon, TextView tv_check) {
        int color = getResources().getColor(
                flag ? R.color.color_5270bd : R.color.color_cccfd1);
        tv_icon.setTextColor(color);
        tv_check.setTextColor(color);
        tv_check.setText(flag ? R.string.ic_check : R.string.ic_times);
        tv_check.setVisibility(flag2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows the cast failure with the host's name in the message, so a host that does
            // not implement the interface fails as soon as it attaches.
            mListener = (FragmentSignupListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement " + FragmentSignupListener.class.getSimpleName());
        }
        // Registration lets the @Subscribe method below receive RefreshNoNetworkEvent. It is
        // paired with the unregister in onDetach.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Unregisters before calling super, so no bus event reaches the fragment once it has
        // detached.
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Turns the numeric code into the string the server expects: 1 becomes "qq" and 2 becomes
     * "wangwang". Any other value gives an empty string.
     */
    private String getMsgTypeString() {
        String rtn = "";
        switch (mMsnChoose) {
            case 1:
                rtn = "qq";
                break;

            case 2:
                rtn = "wangwang";
                break;
        }
        return rtn;
    }

    /**
     * The choice from the dialog updates mMsnChoose, the spinner selection and the tv_msn label,
     * and closes the dialog.
     */
    private void doChooseMsnDialog() {
        // dialogFragment is captured by the listener below so that each choice can dismiss the
        // dialog that raised it.
        DialogMsnChoose dialogFragment = new DialogMsnChoose();
        dialogFragment.setMsnChoose(mMsnChoose);
        dialogFragment.setDialogListener(new DialogMsnChoose.OnDialogMsnChooseListener() {
            @Override
            public void onQQChoose() {
                mMsnChoose = 1;
                // Code 1 selects spinner index 0, which keeps the spinner consistent with the
                // dialog choice.
                spinner_msn.setSelection(mMsnChoose - 1);
                Utility.setTextSafety(tv_msn, getResources().getString(R.string.text_qq));
                dialogFragment.dismiss();
            }

            @Override
            public void onWangwangChoose() {
                mMsnChoose = 2;
                spinner_msn.setSelection(mMsnChoose - 1);
                Utility.setTextSafety(tv_msn, getResources().getString(R.string.text_wangwang));
                dialogFragment.dismiss();
            }
        });
        // The dialog is tagged with TAG. Each call creates and shows a new instance.
        dialogFragment.show(getFragmentManager(), TAG);
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent e) {
        // The names compared here are the ones passed to isNetworkAvailable, TAG + "doSignup" and
        // TAG + "doLogin". An event carrying "FragmentSignupdoSignup" reruns the whole sign-up,
        // including every check.
        if ((TAG + "doSignup").equals(e.getCallbackFuncName())) {
            doSignup();
        }
        if ((TAG + "doLogin").equals(e.getCallbackFuncName())) {
            doLogin();
        }
    }

    /**
     * Reads all fields, marks every failing field with a cross rather than stopping at the first
     * failure, and shows a single toast if any check fails. Otherwise it checks the network,
     * hashes the password three ways and sends createMember. A successful reply then chains into
     * doLogin.
     */
    private void doSignup() {
        String email = et_email.getText().toString();
        String mobile = et_mobile.getText().toString();
        String username = et_username.getText().toString();
        String account = et_account.getText().toString();
        String qq = et_qq.getText().toString();
        String password1 = et_password1.getText().toString();
        String password2 = et_password2.getText().toString();

        boolean flag = true;

        if (!Utility.isEmailValid(email)) {
            flag = false;
            updateIconState(false, true, tv_email_icon, tv_email_check);
        }

        // Uses the same pattern as the focus check, so a mobile number accepted while typing is
        // also accepted here.
        if (!Utility.isMatch(mobile, "^[+]?[0-9]{10,13}$")) {
            flag = false;
            updateIconState(false, true, tv_mobile_icon, tv_mobile_check);
        }

        // The user name must be 1 to 10 characters. An 11-character name fails here even though
        // the focus check only rejects an empty one.
        if (username.isEmpty() || username.length() > 10) {
            flag = false;
            updateIconState(false, true, tv_username_icon, tv_username_check);
        }

        // The account must be 1 to 30 characters. As with the user name, the length limit is
        // enforced only here.
        if (account.isEmpty() || account.length() > 30) {
            flag = false;
            updateIconState(false, true, tv_account_icon, tv_account_check);
        }

        // getSelectedItemPosition returns -1 (INVALID_POSITION) when nothing is selected. That
        // gives 0 here and fails the form. A real selection gives 1 or 2.
        mMsnChoose = spinner_msn.getSelectedItemPosition() + 1;
        if (mMsnChoose == 0) {
            flag = false;
        }

        // The messenger id text is not checked at all and is sent exactly as typed.
        if (password1.isEmpty() || password1.length() < 6) {
            flag = false;
            updateIconState(false, true, tv_password1_icon, tv_password1_check);
        }

        // Equality is checked again here because the focus check may have run before the first
        // password changed.
        if (password2.isEmpty() || password2.length() < 6 || !password2.equals(password1)) {
            flag = false;
            updateIconState(false, true, tv_password2_icon, tv_password2_check);
        }

        // One generic toast covers every failure. The individual crosses set above show which
        // fields are wrong.
        if (!flag) {
            ((AlertDialogInterface)mListener).showAlertToast(R.string.page_signup_11);
            return;
        }

        // When there is no network, the method returns with no progress dialog shown. The callback
        // name passed here is what lets recvRefreshNoNetworkEvent run doSignup again later.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doSignup", null, null)) {
            return;
        }

        ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

        // Three hashes of the same password are sent. They are keyed by the email, by the mobile
        // number, and by the Base64 form of the account's UTF-8 bytes. For example, account "ab"
        // (bytes 0x61 0x62) becomes "YWI=". NO_WRAP keeps line breaks out of that string.
        String encryptPassword = Utility.encryptPassword(email, password1);
        String encryptPasswordMobile = Utility.encryptPassword(mobile, password1);
        String encryptPasswordAccount = "";

        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run. If it did, the account-keyed hash would be sent as an empty string.
        try {
            byte[] b = account.getBytes("UTF-8");
            String encryptCode = Base64.encodeToString(b, Base64.NO_WRAP);
            encryptPasswordAccount = Utility.encryptPassword(encryptCode, password1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The arguments are positional, so their order must match the CreateMemberData
        // constructor.
        DataPack.CreateMemberData d = new DataPack.CreateMemberData(
                email, mobile, username, account, getMsgTypeString(), qq,
                encryptPassword,
                encryptPasswordMobile,
                encryptPasswordAccount
        );

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message> call = buy4uService.createMember(d);
        call.enqueue(new RestCallback<ProtocolData.Message>() {
            @Override
            public void onResponse(Call<ProtocolData.Message> call, Response<ProtocolData.Message> response) {
                // A non-2xx reply shows the server's raw error body while the fragment is
                // attached. The progress dialog is dismissed on every path out of this callback.
                if (!response.isSuccessful()) {
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }

                ((BusyInterface) mListener).dismissProgressDialog(0);
                // A 2xx reply can still report failure in its body. Only a successful body leads
                // to the login call, and then only after the dialog is dismissed and the toast is
                // shown.
                if (response.body().isSuccess()) {
                    ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.page_signup_12));
                    doLogin();
                } else {
                    // On failure, each server message is shown as its own toast, and an empty list
                    // shows nothing.
                    List<String> msgList = response.body().getMessage();

                    for (String msg : msgList) {
                        ((AlertDialogInterface) mListener).showAlertToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message> call, Throwable t) {
                // onFailure handles transport or conversion errors where no HTTP reply was read.
                // The toast needs an attached fragment for its context and resources, but the
                // progress dialog is dismissed either way.
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
                ((BusyInterface) mListener).dismissProgressDialog(0);
            }
        });
    }

    /**
     * Called after a successful createMember, or again through RefreshNoNetworkEvent. It relies on
     * the account and first password still being in their fields.
     */
    private void doLogin() {
        //直接用fragment_signup輸入的帳密
        String account = et_account.getText().toString();
        String password = et_password1.getText().toString();


        // Retries use TAG + "doLogin", which recvRefreshNoNetworkEvent maps back to this method.
        if (!((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doLogin")) {
            return;
        }

        ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

        // Uses the same Base64 step as doSignup, so "ab" again becomes "YWI=". If encoding fails,
        // an empty string is used as the key.
        String encryptCodeAccount = "";
        try {
            byte[] b = account.getBytes("UTF-8");
            encryptCodeAccount = Base64.encodeToString(b, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Unlike sign-up, the first hash is keyed by the raw account, not by the email or mobile.
        // The second hash matches the account-keyed hash sent at sign-up.
        final String encryptPassword = Utility.encryptPassword(account, password);
        final String encryptPasswordBase64 = Utility.encryptPassword(encryptCodeAccount, password);

        // Both hashes are final because the callback below stores them into the returned login
        // data.
        DataPack.LoginMember loginMember = new DataPack.LoginMember(account, encryptPassword, encryptPasswordBase64);
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message<List<ProtocolData.LoginResultData>>> call = buy4uService.loginMember(loginMember);
        call.enqueue(new RestCallback<ProtocolData.Message<List<ProtocolData.LoginResultData>>>() {
            @Override
            public void onResponse(Call<ProtocolData.Message<List<ProtocolData.LoginResultData>>> call, Response<ProtocolData.Message<List<ProtocolData.LoginResultData>>> response) {
                if (!response.isSuccessful()) {
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }

                // Each successful-body path dismisses the dialog on its own branch. An empty
                // result list or an empty member id counts as a failure even though the server
                // reported success.
                if (response.body().isSuccess()) {
                    List<ProtocolData.LoginResultData> loginResultList = response.body().getBody();
                    if (!loginResultList.isEmpty()) {
                        ProtocolData.LoginResultData data = loginResultList.get(0);

                        // A result without a member id shows page_login_8, and nothing is saved.
                        if (!TextUtils.isEmpty(data.getMemberId())) {
                            data.setEncryptPassword(encryptPassword);
                            data.setEncryptPasswordBase64(encryptPasswordBase64);
                            // Both hashes are attached to the result before it is saved, so the
                            // stored login data holds them alongside the server's fields.
                            MySharedPreferences.setLoginResultData(data);

                            // These three events are posted right after the login data is saved.
                            BusProvider.postOnMain(new GetListCustomCategoryEvent.EventBuilder().build());
                            BusProvider.postOnMain(new GetNotificationSetupEvent.EventBuilder().build());
                            BusProvider.postOnMain(new GetMemberDetailEvent.EventBuilder().build());
                            ((BusyInterface) mListener).dismissProgressDialog(400);

                            // A non-root sign-up returns to the previous fragment and announces
                            // the sign-up. A root sign-up instead clears every fragment after 500
                            // ms.
                            if (!mIsRoot) {
                                BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                                BusProvider.postOnMain(new SignupEvent.EventBuilder().build());
                            } else {
                                // The new Handler is bound to the looper of the thread running
                                // this callback. The Runnable is posted there and runs 500 ms
                                // later, even if the fragment has gone by then.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BusProvider.postOnMain(new NukeAllFragmentEvent.EventBuilder().build());
                                    }
                                }, 500);
                            }

                        } else {
                            ((BusyInterface) mListener).dismissProgressDialog(0);
                            ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.page_login_8));
                        }

                    } else {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
                        ((AlertDialogInterface) mListener).showAlertToast(getResources().getString(R.string.api_fail));
                    }

                } else {
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                    // Each message from the server is shown as its own toast.
                    List<String> msgList = response.body().getMessage();

                    for (String msg : msgList) {
                        ((AlertDialogInterface) mListener).showAlertToast(msg);
                    }
                }
            }

            // Behaves the same as the sign-up onFailure: it toasts only while attached and always
            // dismisses the progress dialog.
            @Override
            public void onFailure(Call<ProtocolData.Message<List<ProtocolData.LoginResultData>>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
                ((BusyInterface) mListener).dismissProgressDialog(0);
            }
        });
    }


    /**
     * Declares no methods. onAttach only uses it to make sure the host implements it, and the real
     * calls go through the other interfaces that mListener is cast to.
     */
    public interface FragmentSignupListener {
    }
}
