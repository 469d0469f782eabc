/*
 * Splash step that loads the app configuration before the app moves on. onCreate schedules
 * doLoadAppConfigInfo 100 ms later; that method checks the network through the host, shows a
 * progress dialog, points the service at Const.getAPIHost() and calls the config endpoint chosen
 * by Const.ENV_API. On success the config is stored, the API host is switched to the URL it
 * carries and the service is initialised again. Then either an update dialog appears or an
 * ImageSplashEvent is posted once the splash has shown for at least two seconds. A failed network
 * check is retried when a RefreshNoNetworkEvent naming this callback arrives. The host must also
 * implement BusyInterface, OnCommonInteractionListener and AlertDialogInterface, because mListener
 * is cast to each.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.OnCommonInteractionListener;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.ImageSplashEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.RetrieveOnlineStatusTask;

public class FragmentSplashEmpty extends Fragment {
    /**
     * Besides logging, TAG forms the callback name TAG + "doLoadAppConfigInfo" that links a
     * network check to its retry event.
     */
    private static final String TAG = FragmentSplashEmpty.class.getSimpleName();
    private FragmentSplashEmptyListener mListener;
    /**
     * Moment the view was created; goNextFragment measures how long the splash has shown from it.
     */
    private long mCurrMillis;
    public FragmentSplashEmpty() {
        // Required empty public constructor
    }

    public static FragmentSplashEmpty newInstance(Bundle bundle) {
        FragmentSplashEmpty fragment = new FragmentSplashEmpty();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a Handler on the main thread, so the load runs 100 ms after onCreate returns;
        // mListener is already set because onAttach runs before onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doLoadAppConfigInfo();
            }
        }, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_empty_splash, container, false);
        mCurrMillis = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (FragmentSplashEmptyListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentSplashEmptyListener.class.getSimpleName());
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        ((BusyInterface) mListener).dismissProgressDialog(0);
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    private void retrievePublicIP() {
        MySharedPreferences.setPublicIP("");
        new RetrieveOnlineStatusTask().execute();
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // Only events whose callback name equals the name passed to isNetworkAvailable trigger a
        // retry; events meant for other screens are ignored.
        if ((TAG + "doLoadAppConfigInfo").equals(event.getCallbackFuncName())) {
            doLoadAppConfigInfo();
        }
    }

    private void doLoadAppConfigInfo() {
        // When the check fails, nothing is sent; the retry comes later through
        // recvRefreshNoNetworkEvent.
        if (((OnCommonInteractionListener) mListener).isNetworkAvailable(true, TAG + "doLoadAppConfigInfo")) {
            ((BusyInterface) mListener).showProgressDialog("", getResources().getString(R.string.requesting));

            // The stored host is set to the built-in one and the provider is initialised before
            // the service is fetched; the same two steps run again with the config's URL after a
            // successful response.
            MySharedPreferences.setApiHost(Const.getAPIHost());
            Buy4uServiceProvider.getInstance().init();
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            // Production is the default, so an ENV_API value other than 0, 1 or 2 keeps the
            // production call.
            Call<ProtocolData.Message<ProtocolData.AppConfigData>> call = buy4uService.getAppConfigProduction(new DataPack.AppInitial());

            // Pick the config endpoint matching the API environment
            switch (Const.ENV_API) {
                case 0:
                    call = buy4uService.getAppConfigProduction(new DataPack.AppInitial());
                    break;
                case 1:
                    call = buy4uService.getAppConfigBeta(new DataPack.AppInitial());
                    break;
                case 2:
                    call = buy4uService.getAppConfigDevelopment(new DataPack.AppInitial());
                    break;
            }
            call.enqueue(new RestCallback<ProtocolData.Message<ProtocolData.AppConfigData>>() {
                @Override
                public void onResponse(Call<ProtocolData.Message<ProtocolData.AppConfigData>> call, Response<ProtocolData.Message<ProtocolData.AppConfigData>> response) {
                    // An HTTP failure dismisses the dialog first; the isAdded check guards
                    // getContext and getResources, and an IOException while reading the error body
                    // is only printed.
                    if (!response.isSuccessful()) {
                        ((BusyInterface) mListener).dismissProgressDialog(0);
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
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                    // The HTTP call succeeded; isSuccess is the protocol-level result inside the
                    // body, and a failure there has each server message shown as a toast.
                    if (response.body().isSuccess()) {
                        ProtocolData.AppConfigData appConfigData = response.body().getBody();
                        if (appConfigData != null) {
                            MySharedPreferences.setAppConfigData(appConfigData);
                            // Later requests go to the host named by the config, so the provider
                            // is initialised again right after.
                            MySharedPreferences.setApiHost(appConfigData.getApiOriginalUrl());
                            Buy4uServiceProvider.getInstance().init();
                            if (hasUpdate()) {
                                showUpdateDialog();
                            } else {
                                goNextFragment();
                            }
                        } else {
                            ((AlertDialogInterface) mListener).showAlertToast(R.string.api_fail);
                        }
                    } else {
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            ((AlertDialogInterface) mListener).showAlertToast(msg);
                        }
                    }

                }

                @Override
                public void onFailure(Call<ProtocolData.Message<ProtocolData.AppConfigData>> call, Throwable t) {
                    // Logs the failure, shows an error only while the fragment is added, and
                    // always dismisses the dialog.
                    MyLog.d(TAG, t.getMessage());
                    if (isAdded()) {
                        toastErrorMessage(getContext(), t, getResources().getString(R.string.api_fail));
                    }
                    ((BusyInterface) mListener).dismissProgressDialog(0);
                }
            });
        }
    }

    /**
     * Compares versions as integers made by removing the dots: local "1.2.3" gives 123 and server
     * "1.2.4" gives 124, so an update is reported. A server version containing characters other
     * than digits and dots makes parseInt throw NumberFormatException, which is not caught here.
     */
    private boolean hasUpdate() {
        int localVer = getVersionName();
        int serverVer = Integer.parseInt(MySharedPreferences.getAppConfigData().getAppInfo().getAndroidInfo().getVersion().replace(".", ""));
        return localVer < serverVer;
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(String.format(getResources().getString(R.string.update_msg),
                MySharedPreferences.getAppConfigData().getAppInfo().getAndroidInfo().getVersion()))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the store page through the market scheme; if no activity
                            // handles it, the config's installation URL opens instead, and the
                            // activity finishes in both cases.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MySharedPreferences.getAppConfigData().getAppInfo().getAndroidInfo().getInstallationUrl())));
                        }
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.update_next_time, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A positive upgrade value makes declining close the app; zero or below
                        // continues to the next screen.
                        if (MySharedPreferences.getAppConfigData().getAppInfo().getAndroidInfo().getUpgrade() > 0) {
                            getActivity().finish();
                        } else {
                            goNextFragment();
                        }
                    }
                });
        builder.show();
    }

    private void goNextFragment() {
        // Waits until two seconds after view creation, but never less than 500 ms. A response at
        // 600 ms gives 1400; one at 1800 ms gives 200, which becomes 500; one at 3000 ms gives
        // -1000, which also becomes 500.
        long delay = 2000L - (System.currentTimeMillis() - mCurrMillis);
        delay = delay < 500 ? 500 : delay;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusProvider.postOnMain(new ImageSplashEvent.EventBuilder().build());
            }
        }, delay);
    }

    /**
     * Returns the dot-free integer form of versionName, or 0 if the package lookup fails, in which
     * case any positive server version counts as an update.
     */
    private int getVersionName() {
        int i = 0;
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            i = Integer.parseInt(packageInfo.versionName.replace(".", ""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Marker interface with no methods; the host activity must implement it or onAttach throws.
     */
    public interface FragmentSplashEmptyListener {

    }
}
