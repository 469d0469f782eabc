/*
 * Shows the member account page: when logged in it fills in the e-mail, the balance and three
 * status icons (phone verification, balance, upgrade level) from the member detail cached by
 * SnappyDBHelper, and otherwise it shows a login and signup panel. Every tap goes through one
 * single-click listener to a bus event, a dialog or a new activity. Login, logout and
 * silent-refresh bus events all end in updateView, and the silent refresh first fetches the member
 * detail over Retrofit and caches it. Announcements are fetched on a background thread started in
 * onCreate and passed to the main thread through a Handler message whose what code picks the
 * outcome.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.DialogPageSelecter;
import tw.com.dalbevik.buy4u.MemberVerifyActivity;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.announce.AnnounceActivity;
import tw.com.dalbevik.buy4u.activities.balance.BalanceRecordActivity;
import tw.com.dalbevik.buy4u.activities.charge.ActivityCharge;
import tw.com.dalbevik.buy4u.activities.deposit.ActivityUserSecurityDeposit_Normal;
import tw.com.dalbevik.buy4u.activities.deposit.ActivityUserSecurityDeposit_Special;
import tw.com.dalbevik.buy4u.activities.mailaddress.ActivityMailAddressManagement;
import tw.com.dalbevik.buy4u.activities.setup.ActivityUserNotificationList;
import tw.com.dalbevik.buy4u.activities.setup.ActivityUserNotificationSetup;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.EntityNotice;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.DeleteDeviceDataEvent;
import tw.com.dalbevik.buy4u.busevent.GotoLoginFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSignupFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.SlienceUpdateUserDetailEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

/**
 * Depends on the host activity implementing both FragmentUserV2Listener and
 * OnCommonInteractionListener, and on the footer tab offset and toast helper that the base class
 * provides.
 */
public class FragmentUserV2 extends BaseFragment {

    private static final String TAG = FragmentUserV2.class.getSimpleName();

    public static final String ARG_HEADER_HEIGHT = "header_height";

    private View fragment_user;

    private View fragment_please_login;

    private TextView tv_user_email;

    private TextView tv_member_balance;

    private LinearLayout ll_header_content;

    private ImageView imgVerify;

    private ImageView imgAccDeposit;

    private ImageView imgAccUpgrade;

    private TextView tvNotice;

    private LinearLayout llAnnounceItem;

    private LinearLayout llAnnounce;

    /**
     * Written on the announcement worker thread only when the server result is 1 and read on the
     * main thread by setAnnounceView; it stays null until such a result arrives.
     */
    private EntityNotice mEntityNotice;

    AlertDialog DepositDialog;

    /**
     * Last parsed announcement response; the handler reads its "message" array when the result
     * code is 0.
     */
    private JSONObject JsonResponse;

    /**
     * Member detail last loaded from SnappyDBHelper in updateView or received from the silent
     * refresh; null until one of those succeeds, which the verify click checks.
     */
    private ProtocolData.MemberDetailData mMemberDetailData;

    /**
     * Header height last pushed to the child fragments, saved across recreation so that
     * updateAnimation pushes only a changed value.
     */
    private int mHeaderContentHeight;

    /**
     * Cleared in onCreateView; updateAnimation measures nothing while it is true.
     */
    private boolean mIsAnimating;

    /**
     * The host activity as cast in onAttach; it is also cast to OnCommonInteractionListener for
     * the tab view and the network check.
     */
    private FragmentUserV2Listener mListener;


    /**
     * Has no methods; a host that does not implement it makes onAttach throw.
     */
    public interface FragmentUserV2Listener {
    }

    /**
     * Stores the caller's bundle as the fragment arguments so that it survives recreation.
     */
    public static FragmentUserV2 newInstance(Bundle args) {
        FragmentUserV2 fragment = new FragmentUserV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Brings back the header height so a re-shown fragment does not push an unchanged height
        // to its children again.
        if (savedInstanceState != null) {
            mHeaderContentHeight = savedInstanceState.getInt("mHeaderContentHeight");
        }
        // Starts the announcement fetch before the view exists; if it finishes first, onCreateView
        // draws it from mEntityNotice, otherwise the handler draws it on arrival.
        getAnnounces();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mHeaderContentHeight", mHeaderContentHeight);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A new view hierarchy starts with no animation running, so the next reveal is allowed to
        // measure the header.
        mIsAnimating = false;

        View view = inflater.inflate(R.layout.fragment_user_v2, container, false);

        fragment_user = view.findViewById(R.id.fragment_user);
        // Logout, login and signup buttons share onOneClick, which tells them apart by view id.
        fragment_user.findViewById(R.id.btn_logout).setOnClickListener(onOneClick);

        fragment_please_login = view.findViewById(R.id.fragment_please_login);
        fragment_please_login.findViewById(R.id.btn_goto_login).setOnClickListener(onOneClick);
        fragment_please_login.findViewById(R.id.btn_goto_signup).setOnClickListener(onOneClick);

        tv_user_email = (TextView) fragment_user.findViewById(R.id.tv_user_email);
        // Tapping the e-mail toggles the API environment on non-zero environments
        if (Const.ENV_API != 0) {
            tv_user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between 1 and 2; any other non-zero value takes the else branch, so a
                    // value of 3 becomes 1 on the first tap and then alternates.
                    if (Const.ENV_API == 1) {
                        Const.ENV_API = 2;
                        showTMsg("switch to dev");
                    } else {
                        Const.ENV_API = 1;
                        showTMsg("switch to beta");
                    }
                }
            });
        }

        tv_member_balance = (TextView) fragment_user.findViewById(R.id.tv_member_balance);
        ll_header_content = (LinearLayout) fragment_user.findViewById(R.id.ll_favorite_header_content);

        // These three icons have their images swapped by updateView to show whether each account
        // step is done.
        imgVerify = (ImageView) view.findViewById(R.id.imgVerify);
        imgVerify.setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(imgVerify);

        imgAccDeposit = (ImageView) view.findViewById(R.id.imgAccDeposit);
        imgAccDeposit.setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(imgAccDeposit);

        imgAccUpgrade = (ImageView) view.findViewById(R.id.imgAccUpgrade);
        imgAccUpgrade.setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(imgAccUpgrade);

        ImageView imgAddressBook = (ImageView) view.findViewById(R.id.imgAddressBook);
        imgAddressBook.setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(imgAddressBook);

        view.findViewById(R.id.imgPushSetting).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.imgPushSetting));

        view.findViewById(R.id.imgBalance).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.imgBalance));

        view.findViewById(R.id.imgServicePhone).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.imgServicePhone));

        view.findViewById(R.id.imgAnnounce).setOnClickListener(onOneClick);
        ViewUtility.buttonScaleEffect(view.findViewById(R.id.imgAnnounce));

        tvNotice = (TextView) view.findViewById(R.id.tvNotice);
        llAnnounceItem = (LinearLayout) view.findViewById(R.id.llAnnounceItem);
        llAnnounce = (LinearLayout) view.findViewById(R.id.llAnnounce);
        llAnnounce.setOnClickListener(onOneClick);
        view.findViewById(R.id.tvCloseAnnounce).setOnClickListener(onOneClick);
        // Draws notices that arrived before the view was built; notices that arrive later are
        // drawn by the handler instead.
        if (mEntityNotice != null) {
            setAnnounceView();
        }


        // Fills the page from the cached login state, then restores the footer tab offset for this
        // fragment.
        updateView();
        onFragmentUncover();
        return view;
    }

    @Override
    public void onFragmentUncover() {
        // Moves the host's tab view to the offset saved by the base class; any failure, such as a
        // host that is not an OnCommonInteractionListener, is caught and only printed.
        try {
            OnCommonInteractionListener l = (OnCommonInteractionListener) mListener;
            l.getTabView().setTranslationY(mFooterTabTranslationY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host record the current footer tab offset so onFragmentUncover can restore it
     * later.
     */
    public void saveFragmentFooterTranslationY(View fragmentTabView) {
        saveFooterTranslationY(fragmentTabView);
    }

    private void updateView() {
        // Skipped when the fragment is detached; it posts to the UI thread because bus events and
        // network callbacks may call it from other threads.
        if ((getActivity() != null) && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The login flag picks which of the two panels is visible, and exactly one of
                    // them is shown.
                    fragment_user.setVisibility(MySharedPreferences.isLogin() ? View.VISIBLE : View.GONE);
                    fragment_please_login.setVisibility(MySharedPreferences.isLogin() ? View.GONE : View.VISIBLE);
                    if (MySharedPreferences.isLogin()) {
                        mMemberDetailData = SnappyDBHelper.getMemberDetail();
                        // With no cached detail or no e-mail, the whole fill is skipped and the
                        // icons keep whatever images they had.
                        if ((mMemberDetailData != null) && (mMemberDetailData.getEmail() != null)) {
                            Utility.setTextSafety(tv_user_email, mMemberDetailData.getEmail());

                            String balance = mMemberDetailData.getAccountBalance();
                            // The balance string is placed into the page_user_1 format as it is,
                            // without parsing.
                            Utility.setTextSafety(tv_member_balance, String.format(getResources().getString(R.string.page_user_1), balance));

                            boolean hasPassVeri = false;
                            // Only a value of exactly 1 counts as verified; the finish-verify flag
                            // is cleared before the dialog opens, so the dialog shows once per
                            // verification.
                            if (mMemberDetailData.getMobilePhoneIsAuth() == 1) {
                                imgVerify.setImageResource(R.drawable.acc_verify_passed);
                                if (MySharedPreferences.getFinishVerify()) { // Show Dialog for verify passed
                                    MySharedPreferences.setFinishVerify(false);
                                    showVerifyDialog();
                                }
                                hasPassVeri = true;
                            } else {
                                imgVerify.setImageResource(R.drawable.acc_verify);
                            }

                            boolean hasBalance = false;
                            // The balance string must parse as a float: "0.00" gives 0 and the
                            // plain icon, while "12.5" gives the passed icon.
                            if (Float.parseFloat(mMemberDetailData.getAccountBalance()) > 0) {
                                imgAccDeposit.setImageResource(R.drawable.acc_deposit_passed);
                                hasBalance = true;
                            } else {
                                imgAccDeposit.setImageResource(R.drawable.acc_deposit);
                            }

                            boolean hasLevel = false;
                            // Either a level above 0 or a special-seller value above 0 is enough;
                            // for example level 0 with special seller "1" marks the step done.
                            if ((mMemberDetailData.getLevel() > 0) || (Integer.parseInt(mMemberDetailData.getSpecialSeller()) > 0)) {
                                imgAccUpgrade.setImageResource(R.drawable.acc_upgrade_passed);
                                hasLevel = true;
                            } else {
                                imgAccUpgrade.setImageResource(R.drawable.acc_upgrade);
                            }

                            // The reminder hides only when all three steps pass; verified with
                            // balance but with level 0 and special seller 0 still shows it.
                            if (hasPassVeri && hasBalance && hasLevel) {
                                tvNotice.setVisibility(View.GONE);
                            } else {
                                tvNotice.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Routes each tap by view id; ids not listed here do nothing.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.btn_goto_signup:
                    BusProvider.postOnMain(new GotoSignupFragmentEvent.EventBuilder().setIsRoot(true).build());
                    break;
                case R.id.btn_goto_login:
                    BusProvider.postOnMain(new GotoLoginFragmentEvent.EventBuilder().setIsRoot(true).build());
                    break;
                case R.id.btn_logout:
                    // The device-data deletion event is posted before preferences and the database
                    // are cleared, and LogoutEvent is posted last so recvLogoutEvent redraws with
                    // the login panel.
                    BusProvider.postOnMain(new DeleteDeviceDataEvent.EventBuilder().build());
                    MySharedPreferences.logout();
                    SnappyDBHelper.logout();
                    BusProvider.postOnMain(new LogoutEvent.EventBuilder().build());
                    break;
                case R.id.imgVerify:
                    // Taps before any member detail has loaded are ignored.
                    if (mMemberDetailData == null) {
                        break;
                    }
                    // A value of 0 opens phone verification; any other value shows the
                    // verified-details dialog.
                    if (mMemberDetailData.getMobilePhoneIsAuth() == 0) {
                        changeActivity(MemberVerifyActivity.class, null);
                    } else {
                        showVerifyDialog();
                    }
                    break;
                case R.id.imgAccDeposit:
                    showDepositDialog();
                    break;
                case R.id.imgAccUpgrade:
                    showAccUpgradePagesDialog();
                    break;
                case R.id.imgAddressBook:
                    changeActivity(ActivityMailAddressManagement.class, null);
                    break;
                case R.id.imgBalance:
                    changeActivity(BalanceRecordActivity.class, null);
                    break;
                case R.id.imgPushSetting:
                    showPushPagesDialog();
                    break;

                case R.id.imgAnnounce:
                case R.id.llAnnounce:
                    // The shortcut icon and the announcement panel both open the full announcement
                    // list.
                    changeActivity(AnnounceActivity.class, null);
                    break;
                case R.id.imgServicePhone:
                    showServicePhoneDialog();
                    break;
                case R.id.tvCloseAnnounce:
                    // Only collapses the panel; the notice rows stay inside it.
                    ViewUtility.CollapseView(llAnnounce);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rewrites a failed cast into a message that names the required interface.
            mListener = (FragmentUserV2Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentUserV2Listener.class.getSimpleName());
        }
        // Registered on attach and unregistered on detach, so the Subscribe methods receive events
        // only while the fragment is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown again, the header is re-measured so the child lists can be
        // realigned.
        if (!hidden) {
            updateAnimation();
        }
    }

    /**
     * Needs mMemberDetailData to be non-null; both callers reach it only after the detail is
     * loaded.
     */
    private void showVerifyDialog() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_verify_info, null);
        TextView tvCountry = (TextView) dialogView.findViewById(R.id.tvCountry);
        TextView tvCountryCode = (TextView) dialogView.findViewById(R.id.tvCountryCode);
        try {
            // The country name and code are looked up by the member's countryid in a JSON file; a
            // parse error leaves both fields blank while the phone and time still show.
            JSONObject countryObj = new JSONObject(Utility.LoadJSONFile(getContext()));
            tvCountry.setText(Utility.GetCountryName(countryObj, mMemberDetailData.getCountryid()));
            tvCountryCode.setText(Utility.GetCountryCode(countryObj, mMemberDetailData.getCountryid()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView tvPhoneNum = (TextView) dialogView.findViewById(R.id.tvPhoneNum);
        tvPhoneNum.setText(mMemberDetailData.getMobilePhone());

        TextView tvVerifyTime = (TextView) dialogView.findViewById(R.id.tvVerifyTime);
        // The stored verification time is converted from UTC to local time before display.
        tvVerifyTime.setText(Utility.UTCToLocalTime(mMemberDetailData.getAuthPhoneDate()));

        new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .show();
    }

    /**
     * Keeps the dialog in DepositDialog so the button listener can close it after starting a
     * charge.
     */
    private void showDepositDialog() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_mem_deposit, null);
        dialogView.findViewById(R.id.btnTaoBao).setOnClickListener(onDepositButtonClick);
        dialogView.findViewById(R.id.btnWeChat).setOnClickListener(onDepositButtonClick);
        dialogView.findViewById(R.id.btnAliPay).setOnClickListener(onDepositButtonClick);
        DepositDialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .show();
    }

    OnOneClickListener onDepositButtonClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Each payment button puts its own charge type into the bundle for ActivityCharge.
            Bundle bundle = new Bundle();

            switch (v.getId()) {
                case R.id.btnTaoBao:
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.TAOBAO);
                    changeActivity(ActivityCharge.class, bundle);
                    break;
                case R.id.btnWeChat:
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.WEIXIN);
                    changeActivity(ActivityCharge.class, bundle);
                    break;
                case R.id.btnAliPay:
                    bundle.putInt(ActivityCharge.CHARGE_TYPE, ActivityCharge.ALIPAY);
                    changeActivity(ActivityCharge.class, bundle);
                    break;
            }

            // Runs after the switch, so the dialog closes whichever button was tapped.
            DepositDialog.dismiss();
        }
    };

    /**
     * Offers two pages, one for each security-deposit activity; each page's go starts its
     * activity.
     */
    private void showAccUpgradePagesDialog() {
        final DialogPageSelecter dialog = new DialogPageSelecter(getActivity(), getResources().getString(R.string.mem_acc_upgrade), R.drawable.dialog_icon_upgrade);
        dialog.addPage(getResources().getString(R.string.view_item_deposit_title_normal),
                new DialogPageSelecter.Page() {
                    @Override
                    public void go() {
                        changeActivity(ActivityUserSecurityDeposit_Normal.class, null);
                    }
                });
        dialog.addPage(getResources().getString(R.string.view_item_deposit_title_special),
                new DialogPageSelecter.Page() {
                    @Override
                    public void go() {
                        changeActivity(ActivityUserSecurityDeposit_Special.class, null);
                    }
                });
        dialog.show();
    }

    /**
     * Offers the notification list and the notification setup as two selectable pages.
     */
    private void showPushPagesDialog() {
        final DialogPageSelecter dialog = new DialogPageSelecter(getActivity(), getResources().getString(R.string.mem_push_setting), R.drawable.dialog_icon_push_setting);
        dialog.addPage(getResources().getString(R.string.page_user_3),
                new DialogPageSelecter.Page() {
                    @Override
                    public void go() {
                        changeActivity(ActivityUserNotificationList.class, null);
                    }
                });
        dialog.addPage(getResources().getString(R.string.page_user_4),
                new DialogPageSelecter.Page() {
                    @Override
                    public void go() {
                        changeActivity(ActivityUserNotificationSetup.class, null);
                    }
                });
        dialog.show();
    }

    /**
     * Both buttons format and dial phone numbers read from the stored app config each time, so a
     * config update is picked up on the next tap.
     */
    private void showServicePhoneDialog() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_service_phone, null);

        Button btnServicePhone = (Button) dialogView.findViewById(R.id.btnServicePhone);
        btnServicePhone.setText(String.format(getResources().getString(R.string.dial_service), MySharedPreferences.getAppConfigData().getGeneralTel()));
        btnServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(MySharedPreferences.getAppConfigData().getGeneralTel());
            }
        });

        Button btnEmergencyPhone = (Button) dialogView.findViewById(R.id.btnEmergencyPhone);
        btnEmergencyPhone.setText(String.format(getResources().getString(R.string.dial_emergency), MySharedPreferences.getAppConfigData().getEmergencyTel()));
        btnEmergencyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(MySharedPreferences.getAppConfigData().getEmergencyTel());
            }
        });

        new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .show();
    }

    /**
     * Builds an explicit intent for the target class and copies extras only when a bundle is
     * given.
     */
    private void changeActivity(Class<?> targetActivity, @Nullable Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getContext(), targetActivity);
        startActivity(intent);
    }

    /**
     * Measures the header at an exact width with unbounded height and subtracts the tab height;
     * for example a measured 600 px with a 120 px tab height gives 480, and a later measure of 480
     * again pushes nothing.
     */
    private void updateAnimation() {
        if (!mIsAnimating) {
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(ll_header_content.getWidth(), View.MeasureSpec.UNSPECIFIED);
            ll_header_content.measure(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 氛圍背景的高度='向容器量測的fragment頭部內容的高度' - 'user_tab_height高度'
            int newHeaderContentHeight = ll_header_content.getMeasuredHeight() - (int) getResources().getDimension(R.dimen.user_tab_height);
            // Pushes only a changed height, so repeated reveals with the same layout leave the
            // children alone.
            if (mHeaderContentHeight != newHeaderContentHeight) {
                mHeaderContentHeight = newHeaderContentHeight;
                FragmentManager mgr = getChildFragmentManager();
                List<Fragment> fragments = mgr.getFragments();
                // Updates the children only when there are exactly two, taking the first as the
                // auction list and the second as the seller list.
                if ((fragments != null) && (fragments.size() == 2)) {
                    ((FragmentFavoriteMyAuction) fragments.get(0)).updateHeaderHeight(mHeaderContentHeight);
                    ((FragmentFavoriteSeller) fragments.get(1)).updateHeaderHeight(mHeaderContentHeight);
                }
            }
        }
    }

    private void callPhone(String phoneNum) {
        // Places the call directly rather than opening the dialer, which Android allows only with
        // the CALL_PHONE permission.
        Intent intentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum));
        startActivity(intentDial);
    }

    /**
     * After login the page switches from the login panel to the member panel using the freshly
     * cached detail.
     */
    @Subscribe
    public void recvLoginEvent(UpdateLoginEvent event) {
        updateView();
    }

    /**
     * Redraws after logout; because preferences were cleared first, the login panel is shown.
     */
    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        updateView();
    }

    @Subscribe
    public void recvSlienceUpdateUserDetailEvent(SlienceUpdateUserDetailEvent event) {
        // Refreshes only when logged in and the host reports a network connection.
        if (MySharedPreferences.isLogin() && ((OnCommonInteractionListener) mListener).isNetworkAvailable(false, "")) {
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<ProtocolData.Message<ProtocolData.MemberDetailData>> call = buy4uService.getMemberDetail(new DataPack.CommonPostDataPack());
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.MemberDetailData>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.MemberDetailData>> call, Response<ProtocolData.Message<ProtocolData.MemberDetailData>> response) {
                    // Caches and redraws only when the HTTP call succeeded, the body exists, the
                    // body flags success and its data is non-null; otherwise the old data stays in
                    // place.
                    if ((response.isSuccessful() && (response.body() != null) && response.body().isSuccess())) {
                        mMemberDetailData = response.body().getBody();
                        if (mMemberDetailData != null) {
                            SnappyDBHelper.setMemberDetail(mMemberDetailData);
                            updateView();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.MemberDetailData>> call, Throwable t) {
                    // A failed request only logs; the page keeps showing the cached detail.
                    MyLog.d(TAG, t.getMessage());
                }
            });
        }
    }

    /**
     * Fetches notices on a new thread because UtilityAPI.GETNotice returns its text directly;
     * Msg.what carries the server's result value, or 9 for an empty reply or any exception,
     * including a missing "result" key.
     */
    private void getAnnounces() {

        Thread GetDataThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The message is taken from the fragment's handler so sendMessage delivers it to
                // handleMessage below.
                Message Msg = FragmentUserV2Handler.obtainMessage();
                try {
                    String result = UtilityAPI.GETNotice("", "", "3", Utility.getCurrentUTC());
                    if (!result.isEmpty()) {
                        JsonResponse = new JSONObject(result);
                        // Only a result of 1 builds the notice list; a result of 0 leaves
                        // mEntityNotice unchanged and the handler shows the server's message.
                        if (JsonResponse.getInt("result") == 1) {
                            mEntityNotice = new EntityNotice(JsonResponse);
                        }
                        Msg.what = JsonResponse.getInt("result");
                    } else {
                        Msg.what = 9;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Msg.what = 9;
                }
                FragmentUserV2Handler.sendMessage(Msg);
            }
        };
        GetDataThread.start();
    }

    /**
     * Built without a Looper argument, so it binds to the thread that creates the fragment and its
     * callback runs there rather than on the worker thread.
     */
    private Handler FragmentUserV2Handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive after the fragment is removed are dropped; result codes other
            // than 9, 0 and 1 are ignored.
            if (isAdded()) {

                switch (msg.what) {
                    case 9:
                        showTMsg(getString(R.string.try_later));
                        break;
                    case 0:
                        try {
                            // Shows the first entry of the server's message array as a toast.
                            showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        setAnnounceView();
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Adds one row per notice with its short date and title to the item container, then hands the
     * panel to ViewUtility.HideOrShowView; mEntityNotice must be non-null.
     */
    private void setAnnounceView() {
        for (int i = 0; i < mEntityNotice.noticeList.size(); ++i) {
            View announceItem = View.inflate(getContext(), R.layout.item_short_announce, null);

            TextView tvShortAnnounceDate = (TextView) announceItem.findViewById(R.id.tvShortAnnounceDate);
            tvShortAnnounceDate.setText(mEntityNotice.noticeList.get(i).shortDateStr);

            TextView tvShortAnnounceContent = (TextView) announceItem.findViewById(R.id.tvShortAnnounceContent);
            tvShortAnnounceContent.setText(mEntityNotice.noticeList.get(i).notice_title);

            llAnnounceItem.addView(announceItem);
        }
        ViewUtility.HideOrShowView(llAnnounce);
    }
}
