/*
 * Shows five notification switches whose on/off states are read from MySharedPreferences by index
 * 0 to 4, and sends each change to the server. A tap toggles the stored value, redraws that row at
 * once, records the index in mLastSwitch and calls updateNotificationSetting. If the call fails at
 * any stage, apiFailRestore toggles the same index back. Between onAttach and onDetach the
 * fragment listens on the Otto bus: an UpdateNotificationSetupEvent redraws all rows, and a
 * RefreshNoNetworkEvent carrying this class's retry key resends the request.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.io.IOException;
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
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateNotificationSetupEvent;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

/**
 * A fragment responsible for the user's notification switches
 */
public class FragmentUserNotificationSetup extends BaseFragment {

    /**
     * Besides logging, TAG forms the retry key TAG + "doUpdateNotificationSetup", here
     * "FragmentUserNotificationSetupdoUpdateNotificationSetup". It is passed to isNetworkAvailable
     * and compared in recvRefreshNoNetworkEvent, so both places must build the same string.
     */
    private static final String TAG = FragmentUserNotificationSetup.class.getSimpleName();

    /**
     * Holds the host activity. doUpdateNotificationSetup also casts it to
     * OnCommonInteractionListener, BusyInterface and AlertDialogInterface, so the activity must
     * implement those too or a request throws ClassCastException.
     */
    private FragmentUserNotificationSetupListener mListener; // Interface to communicate with main activity
    /**
     * Set through setFragmentLink. If it is never set it stays null, and onFragmentUncover then
     * does nothing.
     */
    private FragmentUserV2 fragmentLink;
    /**
     * Row views for the five switches; rl_switch_N maps to preference index N-1. Each row holds an
     * rl_switch_on and an rl_switch_off child that switchOnOff shows or hides.
     */
    private View rl_switch_1, rl_switch_2, rl_switch_3, rl_switch_4, rl_switch_5;

    /**
     * The bundle goes in as fragment arguments, so the framework keeps it when it re-creates the
     * fragment through the empty constructor.
     */
    public static FragmentUserNotificationSetup newInstance(Bundle bundle) {
        FragmentUserNotificationSetup mFragment = new FragmentUserNotificationSetup();

        // Supply the bundle as arguments.
        mFragment.setArguments(bundle);

        return mFragment;
    }

    public void setFragmentLink(FragmentUserV2 fragUser) {
        fragmentLink = fragUser;
    }

    // Container Activity must implement this interface
    public interface FragmentUserNotificationSetupListener {
    }

    /**
     * mandatory empty constructor for the fragment manager to instantiate the fragment.
     * For example, when the screen orientation changes, android preserves the fragments instance state.
     */
    public FragmentUserNotificationSetup() { /* Required empty public constructor */ }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A freshly built view has nothing pending, so a rollback can't hit a switch tapped on an
        // earlier view.
        mLastSwitch = -1;
        View view = inflater.inflate(R.layout.fragment_user_notificatio_setup, container, false);

        rl_switch_1 = view.findViewById(R.id.rl_switch_1);
        rl_switch_2 = view.findViewById(R.id.rl_switch_2);
        rl_switch_3 = view.findViewById(R.id.rl_switch_3);
        rl_switch_4 = view.findViewById(R.id.rl_switch_4);
        rl_switch_5 = view.findViewById(R.id.rl_switch_5);

        rl_switch_1.setOnClickListener(onOneClick);
        rl_switch_2.setOnClickListener(onOneClick);
        rl_switch_3.setOnClickListener(onOneClick);
        rl_switch_4.setOnClickListener(onOneClick);
        rl_switch_5.setOnClickListener(onOneClick);

        // Draws every row from the stored preferences. The fragment is added at this point, so the
        // guard in updateAllSwitch passes.
        updateAllSwitch();

        return view;
    }

    @Override
    public void onFragmentUncover() {
        if (fragmentLink != null) {
            fragmentLink.onFragmentUncover();
        }
    }

    /**
     * Bus events can arrive after onAttach but before onCreateView has found the rows. These
     * checks skip drawing then, with rl_switch_1 standing in for all five rows having been found.
     */
    private void updateAllSwitch() {
        if (getActivity() != null
                && isAdded()
                && rl_switch_1 != null) {
            switchOnOff(rl_switch_1, MySharedPreferences.isNotificationOn(0));
            switchOnOff(rl_switch_2, MySharedPreferences.isNotificationOn(1));
            switchOnOff(rl_switch_3, MySharedPreferences.isNotificationOn(2));
            switchOnOff(rl_switch_4, MySharedPreferences.isNotificationOn(3));
            switchOnOff(rl_switch_5, MySharedPreferences.isNotificationOn(4));
        }
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Each case sets mLastSwitch before toggling and sending, so a failed request knows
            // which index to undo. Example: tapping rl_switch_3 sets mLastSwitch to 2, calls
            // switchNotification(2), redraws rl_switch_3 from the new value and starts the
            // request. Other ids match no case and do nothing.
            switch (v.getId()) {
                case R.id.rl_switch_1:
                    mLastSwitch = 0;
                    MySharedPreferences.switchNotification(0);
                    switchOnOff(rl_switch_1, MySharedPreferences.isNotificationOn(0));

                    doUpdateNotificationSetup();
                    break;
                case R.id.rl_switch_2:
                    mLastSwitch = 1;
                    MySharedPreferences.switchNotification(1);
                    switchOnOff(rl_switch_2, MySharedPreferences.isNotificationOn(1));

                    doUpdateNotificationSetup();
                    break;
                case R.id.rl_switch_3:
                    mLastSwitch = 2;
                    MySharedPreferences.switchNotification(2);
                    switchOnOff(rl_switch_3, MySharedPreferences.isNotificationOn(2));

                    doUpdateNotificationSetup();
                    break;
                case R.id.rl_switch_4:
                    mLastSwitch = 3;
                    MySharedPreferences.switchNotification(3);
                    switchOnOff(rl_switch_4, MySharedPreferences.isNotificationOn(3));

                    doUpdateNotificationSetup();
                    break;
                case R.id.rl_switch_5:
                    mLastSwitch = 4;
                    MySharedPreferences.switchNotification(4);
                    switchOnOff(rl_switch_5, MySharedPreferences.isNotificationOn(4));

                    doUpdateNotificationSetup();
                    break;
            }
        }
    };

    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented the callback interface.
        // If not, it throws an exception
        try {
            mListener = (FragmentUserNotificationSetupListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentUserNotificationSetupListener.class.getSimpleName());
        }

        // Registration comes after the cast, so a host that fails the cast is never registered.
        // From here until onDetach the @Subscribe methods receive events.
        BusProvider.getInstance().register(this);
    }

    public void onDetach() {
        // Unregistering before super.onDetach stops bus events from reaching the fragment once it
        // has lost its host.
        BusProvider.getInstance().unregister(this);

        super.onDetach();
    }

    /**
     * Index 0 to 4 of the switch whose change awaits the server, or -1 when none does. It is
     * cleared by a successful reply and by apiFailRestore.
     */
    private int mLastSwitch;
    private void apiFailRestore() {
        // Out-of-range values, chiefly -1, turn the call into a no-op. A second restore for the
        // same request, or one after success, changes nothing.
        if (mLastSwitch < 0 || mLastSwitch >= 5) return;

        View[] viewSwitchList = {rl_switch_1, rl_switch_2, rl_switch_3, rl_switch_4, rl_switch_5};
        // The rollback uses the same switchNotification call as the tap, on the recorded index,
        // then redraws that row from the stored value. Example: with mLastSwitch at 2 it calls
        // switchNotification(2), redraws viewSwitchList[2] (rl_switch_3) and resets to -1.
        MySharedPreferences.switchNotification(mLastSwitch);
        switchOnOff(viewSwitchList[mLastSwitch], MySharedPreferences.isNotificationOn(mLastSwitch));
        mLastSwitch = -1;
    }

    /**
     * Exactly one child is VISIBLE. GONE also removes the other child from layout, so the row
     * keeps no space for the hidden state.
     */
    private void switchOnOff(View switchView, boolean onOff) {
        switchView.findViewById(R.id.rl_switch_on).setVisibility(onOff ? View.VISIBLE : View.GONE);
        switchView.findViewById(R.id.rl_switch_off).setVisibility(!onOff ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void recvUpdateNotificationSetupEvent(UpdateNotificationSetupEvent event) {
        updateAllSwitch();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        String eventString = event.getCallbackFuncName();
        // Only the key this class passed to isNetworkAvailable triggers a resend, so events
        // carrying other keys are ignored.
        if ((TAG + "doUpdateNotificationSetup").equals(eventString)) {
            doUpdateNotificationSetup();
        }
    }

    /**
     * Handles the update notification setting.
     */
    private void doUpdateNotificationSetup() {
        // With no network it returns before any dialog or call. The tap's stored toggle and
        // mLastSwitch stay as they are, and the request is resent if a RefreshNoNetworkEvent with
        // the same key arrives.
        if (!((OnCommonInteractionListener)mListener).isNetworkAvailable(true, TAG + "doUpdateNotificationSetup", null, null)) {
            return;
        }

        ((BusyInterface)mListener).showProgressDialog("", getResources().getString(R.string.requesting));

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<ProtocolData.Message> call = buy4uService.updateNotificationSetting(new DataPack.UpdateNotificationSetup());
        call.enqueue(new RestCallback<ProtocolData.Message>() {
            @Override
            public void onResponse(Call<ProtocolData.Message> call, Response<ProtocolData.Message> response) {
                // A non-2xx HTTP reply. The dialog is closed and the toggle is rolled back even if
                // the fragment is no longer added. Only the toast is guarded by isAdded, since
                // getResources needs an attached fragment.
                if (!response.isSuccessful()) {  // API return fail
                    ((BusyInterface)mListener).dismissProgressDialog(0);
                    apiFailRestore();   // fail, restore
                    if (!isAdded()) {
                        return;
                    }
                    // Reading the error body can throw IOException. That exception is printed and
                    // no toast is shown.
                    try {
                        toastErrorMessage(getContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    ((BusyInterface)mListener).dismissProgressDialog(0);
                    // A 2xx reply still carries its own success flag. On success, clearing
                    // mLastSwitch keeps the new state. Otherwise the toggle is undone and each
                    // server message is shown as its own toast.
                    if (response.body().isSuccess()) {
                        mLastSwitch = -1;
                    }
                    else {  // if failed
                        apiFailRestore();

                        if (getActivity() != null) {
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                ((AlertDialogInterface) mListener).showAlertToast(msg);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProtocolData.Message> call, Throwable t) {  // if failure
                // Reached when no usable reply arrived. The toast appears only while the fragment
                // is added, but the dialog is closed and the rollback runs in every case.
                MyLog.d(TAG, t.getMessage());
                if (isAdded()) {
                    toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                }
                ((BusyInterface)mListener).dismissProgressDialog(0);
                apiFailRestore();   // fail, restore
            }
        });
    }
}
