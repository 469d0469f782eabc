/*
 * Hosts the tabbed main screen and routes most navigation and data refreshes for it. Fragments and
 * other code post Otto bus events, and each @Subscribe handler here does one of two things. It may
 * build a fragment with a Bundle of arguments and push it onto the current tab's child back stack
 * through addFragment or addFragmentInstant, or onto the overlay through the base class's
 * addTopFragment. Or it may call the REST service through Retrofit, store the result in
 * SnappyDBHelper and post follow-up events. The activity is registered on the bus only between
 * onStart and onStop. Handlers that pass TAG plus their own name to isNetworkAvailable can be run
 * again by recvRefreshNoNetworkEvent, which matches that same string. onBackPressed unwinds the
 * overlay first, then the current tab's child stack, and finally offers to close the app.
 */
package tw.com.dalbevik.buy4u;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.dalbevik.buy4u.api.Buy4uService;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.DataPack.CreateDeviceData;
import tw.com.dalbevik.buy4u.api.DataPack.CreateSellerlist;
import tw.com.dalbevik.buy4u.api.DataPack.CreateViewHistory;
import tw.com.dalbevik.buy4u.api.DataPack.DeleteDeviceData;
import tw.com.dalbevik.buy4u.api.DataPack.DeleteSellerlist;
import tw.com.dalbevik.buy4u.api.DataPack.GetMyAuctionDetail;
import tw.com.dalbevik.buy4u.api.DataPack.GetSearchcon;
import tw.com.dalbevik.buy4u.api.DataPack.GetSellerList;
import tw.com.dalbevik.buy4u.api.DataPack.LoginMember;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.ProtocolData.CategoryResult;
import tw.com.dalbevik.buy4u.api.ProtocolData.FavoriteSellerData;
import tw.com.dalbevik.buy4u.api.ProtocolData.LoginResultData;
import tw.com.dalbevik.buy4u.api.ProtocolData.MemberDetailData;
import tw.com.dalbevik.buy4u.api.ProtocolData.Message;
import tw.com.dalbevik.buy4u.api.ProtocolData.MyAuctionDetail;
import tw.com.dalbevik.buy4u.api.ProtocolData.NotificationSetupData;
import tw.com.dalbevik.buy4u.api.ProtocolData.SearchConditionData;
import tw.com.dalbevik.buy4u.api.ProtocolData.SellerResult;
import tw.com.dalbevik.buy4u.api.ProtocolData.ShopItemDetail;
import tw.com.dalbevik.buy4u.api.ProtocolData.ShopItemDetail.ImageList;
import tw.com.dalbevik.buy4u.api.ProtocolData.ShopItemDetail.Item;
import tw.com.dalbevik.buy4u.api.RestCallback;
import tw.com.dalbevik.buy4u.busevent.AddSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.AddSearchHistoryEvent;
import tw.com.dalbevik.buy4u.busevent.AuctionWebviewEvent;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CollectFavoriteSellerEvent;
import tw.com.dalbevik.buy4u.busevent.CustomPushNotificationEvent;
import tw.com.dalbevik.buy4u.busevent.DeleteDeviceDataEvent;
import tw.com.dalbevik.buy4u.busevent.DeleteFavoriteMyAuctionEvent;
import tw.com.dalbevik.buy4u.busevent.DeleteFavoriteSellerEvent;
import tw.com.dalbevik.buy4u.busevent.DeleteSearchConditionEvent;
import tw.com.dalbevik.buy4u.busevent.GetListCustomCategoryEvent;
import tw.com.dalbevik.buy4u.busevent.GetMemberDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GetNotificationSetupEvent;
import tw.com.dalbevik.buy4u.busevent.GetShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GotoChooseCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoCustomCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoDeleteFavoriteMyAuctionFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoDeleteFavoriteSellerFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoFavoriteSortFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoLoginFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPlaceBidConfirmEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPlaceBidEvent;
import tw.com.dalbevik.buy4u.busevent.GotoPleaseLoginEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAdvanceFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchAutoCompleteFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchSimilarWordFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchSortFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSearchTemplateFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSellerProductEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDescriptionFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopItemDetailEvent;
import tw.com.dalbevik.buy4u.busevent.GotoShopitemDetailInfoEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSignupFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoTabGavelEvent;
import tw.com.dalbevik.buy4u.busevent.ImagePagerFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.LogoutEvent;
import tw.com.dalbevik.buy4u.busevent.NukeAllFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.OpenBrowserEvent;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadFavoriteMyAuctionListEvent;
import tw.com.dalbevik.buy4u.busevent.ReloadHomeCategoryListEvent;
import tw.com.dalbevik.buy4u.busevent.SignupEvent;
import tw.com.dalbevik.buy4u.busevent.SlienceUpdateUserDetailEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateDeviceDataEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSellerAddDeleteEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSellerListEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateItemWishEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateNotificationSetupEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateNotificationTokenEvent;
import tw.com.dalbevik.buy4u.busevent.UpdatePlaceBidEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchConditionEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.fragment.BaseFragment;
import tw.com.dalbevik.buy4u.fragment.BaseTabFragment;
import tw.com.dalbevik.buy4u.fragment.FragmentAuctionWebview;
import tw.com.dalbevik.buy4u.fragment.FragmentBidLog;
import tw.com.dalbevik.buy4u.fragment.FragmentBiding;
import tw.com.dalbevik.buy4u.fragment.FragmentChooseCategory;
import tw.com.dalbevik.buy4u.fragment.FragmentCustomCategory;
import tw.com.dalbevik.buy4u.fragment.FragmentFavorite;
import tw.com.dalbevik.buy4u.fragment.FragmentFavoriteMyAuction;
import tw.com.dalbevik.buy4u.fragment.FragmentFavoriteMyAuctionDelete;
import tw.com.dalbevik.buy4u.fragment.FragmentFavoriteSeller;
import tw.com.dalbevik.buy4u.fragment.FragmentFavoriteSellerDelete;
import tw.com.dalbevik.buy4u.fragment.FragmentGavel;
import tw.com.dalbevik.buy4u.fragment.FragmentGavelBid;
import tw.com.dalbevik.buy4u.fragment.FragmentGavelShipping;
import tw.com.dalbevik.buy4u.fragment.FragmentGavelV2;
import tw.com.dalbevik.buy4u.fragment.FragmentGavelWin;
import tw.com.dalbevik.buy4u.fragment.FragmentHome;
import tw.com.dalbevik.buy4u.fragment.FragmentHomeShopItem;
import tw.com.dalbevik.buy4u.fragment.FragmentHomeViewLog;
import tw.com.dalbevik.buy4u.fragment.FragmentImagePager;
import tw.com.dalbevik.buy4u.fragment.FragmentLogin;
import tw.com.dalbevik.buy4u.fragment.FragmentPlaceBid;
import tw.com.dalbevik.buy4u.fragment.FragmentPlaceBidConfirm;
import tw.com.dalbevik.buy4u.fragment.FragmentPleaseLogin;
import tw.com.dalbevik.buy4u.fragment.FragmentSearch;
import tw.com.dalbevik.buy4u.fragment.FragmentSearchAdvance;
import tw.com.dalbevik.buy4u.fragment.FragmentSearchAutoComplete;
import tw.com.dalbevik.buy4u.fragment.FragmentSearchResult;
import tw.com.dalbevik.buy4u.fragment.FragmentSearchResultSort;
import tw.com.dalbevik.buy4u.fragment.FragmentSearchSimilar;
import tw.com.dalbevik.buy4u.fragment.FragmentSearchTemplate;
import tw.com.dalbevik.buy4u.fragment.FragmentSellerProduct;
import tw.com.dalbevik.buy4u.fragment.FragmentShopItemDescription;
import tw.com.dalbevik.buy4u.fragment.FragmentShopItemDetail;
import tw.com.dalbevik.buy4u.fragment.FragmentShopItemDetailInfo;
import tw.com.dalbevik.buy4u.fragment.FragmentSignup;
import tw.com.dalbevik.buy4u.fragment.FragmentSortSelect;
import tw.com.dalbevik.buy4u.fragment.FragmentUserNotificationList;
import tw.com.dalbevik.buy4u.fragment.FragmentUserNotificationSetup;
import tw.com.dalbevik.buy4u.fragment.FragmentUserSecurityDeposit;
import tw.com.dalbevik.buy4u.fragment.FragmentUserV2;
import tw.com.dalbevik.buy4u.fragment.MainFragment;
import tw.com.dalbevik.buy4u.utility.BadgeUtils;
import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * @desc 顯示主畫面（底下五個頁籤）
 */
public class MainActivity extends BaseActivity
        implements FragmentSortSelect.FragmentSortSelectListener
        , FragmentBiding.OnFragmentInteractionListener
        , FragmentBidLog.OnFragmentInteractionListener
        , FragmentGavelV2.OnFragmentInteractionListener
        , MainFragment.MainFragmentListener
        , FragmentHome.FragmentHomeListener
        , FragmentSearch.FragmentSearchListener
        , FragmentSearchTemplate.FragmentSearchTemplateListener
        , FragmentSearchAdvance.FragmentSearchAdvanceListener
        , FragmentChooseCategory.FragmentChooseCategoryListener
        , FragmentSearchAutoComplete.FragmentSearchAutoCompleteListener
        , FragmentSearchResult.FragmentSearchResultListener
        , FragmentSearchResultSort.FragmentSearchResultSortListener
        , FragmentFavorite.FragmentFavoriteListener
        , FragmentGavel.FragmentGavelListener
        , FragmentGavelBid.FragmentGavelBidListener
        , FragmentGavelWin.FragmentGavelWinListener
        , FragmentGavelShipping.FragmentGavelShippingListener
        , FragmentPlaceBid.FragmentPlaceBidListener
        , FragmentPlaceBidConfirm.FragmentPlaceBidConfirmListener
        , FragmentFavoriteMyAuction.FragmentFavoriteMyAuctionListener
        , FragmentFavoriteSeller.FragmentFavoriteSellerListener
        , FragmentFavoriteSellerDelete.FragmentFavoriteSellerDeleteListener
        , FragmentLogin.FragmentLoginListener
        , FragmentSignup.FragmentSignupListener
        , FragmentUserNotificationList.FragmentUserNotificationListListener
        , FragmentUserNotificationSetup.FragmentUserNotificationSetupListener
        , FragmentUserSecurityDeposit.FragmentUserSecurityDepositListener
        , FragmentSearchSimilar.FragmentSearchSimilarListener
        , FragmentHomeShopItem.FragmentHomeShopItemListener
        , FragmentHomeViewLog.FragmentHomeViewLogListener
        , FragmentShopItemDetail.FragmentHomeDetailListener
        , FragmentSellerProduct.FragmentSellerProductListener
        , FragmentPleaseLogin.FragmentPleaseLoginListener
        , FragmentShopItemDetailInfo.FragmentShopItemDetailInfoListener
        , FragmentFavoriteMyAuctionDelete.FragmentFavoriteMyAuctionDeleteListener
        , FragmentCustomCategory.FragmentCustomCategoryListener
        , FragmentUserV2.FragmentUserV2Listener
        , BaseTabFragment.FragmentTabListener
{
    // Besides logging, TAG is the prefix of every callback name handed to isNetworkAvailable and
    // compared in recvRefreshNoNetworkEvent, so both sides must build the name the same way.
    private static final String TAG = MainActivity.class.getSimpleName();
    // True while any instance is between onCreate and onDestroy; static, so every instance shares one flag.
    public static boolean mIsAlive = false;
    // Counts instances between onCreate and onDestroy. recvNukeAllFragmentEvent starts a new
    // MainActivity before finishing the old one, so two can overlap: the new onCreate raises the
    // count to 2, the old onDestroy lowers it to 1, and mIsAlive stays true.
    private static int sAliveCount = 0;
    // The tab-host fragment, assigned in onCreate and used by nearly every navigation method, so
    // none of them may run before onCreate has set it.
    private MainFragment mainFragment = null;
    // Created in onCreate, registered with LocalBroadcastManager in onStart and unregistered in
    // onStop; it only logs what it receives.
    private BroadcastReceiver mBaiduPushBroadcastReceiver = null;
    // Holds the icon loaded by the background half of recvCustomPushNotificationEvent until
    // onPostExecute writes it to a file; it is then recycled and set back to null.
    private Bitmap theBitmap = null;
    // Filled once by getSystemMetricsInfo during onCreate and handed out by getDisplayMetrics; it
    // is null before that call.
    private DisplayMetrics mMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter is raised before any other setup, so mIsAlive reads true for the whole of
        // onCreate.
        sAliveCount++;
        mIsAlive = true;

        // Starts the push service with the application context rather than the activity.
        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_API_KEY");

        // Applied before setContentView so the layout inflates under the saved locale.
        // mainFragment is still null at this point, so the reAttach branch of
        // updateDefaultLanguage does nothing here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            updateDefaultLanguage(MySharedPreferences.getDefaultLanguageLocale(), true);
        }

        // The layout must supply R.id.fragment_main, which holds the MainFragment, and
        // R.id.top_realtabcontent, the overlay container that onBackPressed and isAnyFragmentOnTop
        // inspect.
        setContentView(R.layout.activity_main);

        /**
         * 設定Activity的狀態列顏色
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // setStatusBarColor only takes effect while the window draws its own system bar
            // backgrounds, hence the flag comes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.BLACK);
        }

        // Each creation of the screen clears the launcher badge count.
        BadgeUtils.clearBadge(this);

        // On a fresh start the fragment is found by its layout id. After recreation it is taken as
        // the first fragment the support manager holds, so the MainFragment must remain at index 0
        // or the cast fails.
        if (savedInstanceState == null) {
            mainFragment = (MainFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_main);
        } else {
            mainFragment = (MainFragment) getSupportFragmentManager().getFragments().get(0);
        }

        // Tabs stay disabled until the runnable posted below runs after onCreate returns, by which
        // time the tab fragments have been built.
        mainFragment.allTabClickable(false);

        // Captured here so getDisplayMetrics has values for any fragment that asks after creation.
        getSystemMetricsInfo();

        // A single receiver instance is kept so that the same object can be unregistered in
        // onStop.
        mBaiduPushBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyLog.d(TAG, "received baidu push broadcast");
            }
        };

        // The Handler is bound to the main looper because onCreate runs on the UI thread. The
        // posted work therefore runs after the current lifecycle step has finished, when every tab
        // exists.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Tabs become clickable only now, in step with the disable call made earlier in
                // onCreate.
                mainFragment.allTabClickable(true);

                /**
                 *待所有Tab頁都建立finish後, 重新設定本機推播設定, 讓通知Tab使用該設定
                 */
                BusProvider.postOnMain(new GetNotificationSetupEvent.EventBuilder()
                        .build());

                /**
                 * 待所有Tab頁都建立finish後，確認是否重新取得會員資料
                 */
                BusProvider.postOnMain(new GetMemberDetailEvent.EventBuilder().build());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so this activity's @Subscribe
        // handlers only receive events while it is started; Otto does not queue events for an
        // unregistered subscriber.
        BusProvider.getInstance().register(this);

        // The action string must match exactly what the sender broadcasts, or the receiver never
        // fires.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mBaiduPushBroadcastReceiver, new IntentFilter("ACTION_BAIDU_UPDATE"));

        // Each onStart sends the update service a new intent asking for HIGH frequency, and onStop
        // sends LOW. startService on a service that is already running delivers the intent to the
        // existing instance.
        Intent baiduPushIntent = new Intent(getApplicationContext(), BaiduPushUpdateService.class);
        baiduPushIntent.putExtra("EXTRA_UPDATE_FREQUENCY", BaiduPushUpdateService.UPDATE_FREQUENCY.HIGH);
        startService(baiduPushIntent);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, mirroring the order used in onStart.
        BusProvider.getInstance().unregister(this);

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mBaiduPushBroadcastReceiver);

        Intent baiduPushIntent = new Intent(getApplicationContext(), BaiduPushUpdateService.class);
        baiduPushIntent.putExtra("EXTRA_UPDATE_FREQUENCY", BaiduPushUpdateService.UPDATE_FREQUENCY.LOW);
        // Switching to LOW frequency rather than stopping the service keeps updates going while
        // the screen is not visible.
        startService(baiduPushIntent);

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog left open by the item-detail requests, so none lingers over
        // the screen while it is paused.
        dismissProgressDialog(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Decremented on every destroy. mIsAlive becomes false only when no instance remains, for
        // example count 2 to 1 keeps it true and 1 to 0 clears it.
        sAliveCount--;
        mIsAlive = sAliveCount > 0;
    }

    /**
     * @note Get system metrics info
     */
    private void getSystemMetricsInfo() {
        // Reads the default display's metrics into a fresh DisplayMetrics object.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mMetrics);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Returns the object captured in onCreate, not a fresh reading.
        return mMetrics;
    }

    @Subscribe
    public void recvCustomPushNotificationEvent(CustomPushNotificationEvent event) {
        // Copied into a final local so the anonymous task below can use it on its worker thread.
        final String iconImageUrl = event.getImageUrl();
        // The download happens in doInBackground on a worker thread, and the file write plus
        // builder setup happen in onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Looper.prepare throws if the thread already has a looper, and AsyncTask worker
                // threads are reused, so it is only called when none is present.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                try {
                    // Glide's future get() blocks until the 100 by 100 bitmap is decoded, which is
                    // why this must run in doInBackground and never on the main thread.
                    theBitmap = Glide.with(MainActivity.this)
                            .load(iconImageUrl)
                            .asBitmap()
                            .into(100, 100)
                            .get();
                } catch (ExecutionException | InterruptedException e) {
                    // A failed or interrupted load is only logged. onPostExecute then checks
                    // theBitmap and skips the notification setup when it is null.
                    MyLog.e(TAG, e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void dummy) {
                if (null != theBitmap) {
                    MyLog.d(TAG, "Image loaded");

                    FileOutputStream imageStream = null;
                    try {
                        // Utility.createImageFile decides where the PNG is written; any exception
                        // from here on is caught below, and the builder is then not installed.
                        File imageFile = Utility.createImageFile();

                        imageStream = new FileOutputStream(imageFile);
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        theBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageStream);

                        // The custom builder is installed only after the image file has been
                        // written successfully.
                        setCustomPushNotificationBuilder(imageFile.toURI().toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Recycling sits in finally so the bitmap's memory is released even when
                        // file creation or compression fails; resetting the field lets the next
                        // event start from null.
                        theBitmap.recycle();
                        theBitmap = null;
                        try {
                            // The stream stays null when the file could not be opened, so it is
                            // only closed if it was created.
                            if (imageStream != null) {
                                imageStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.execute();
    }

    private void setCustomPushNotificationBuilder(String imageUri) {
        // The layout and icon come from R constants, while the title and text view ids are looked
        // up by name with getIdentifier, which returns 0 when no resource of that name exists in
        // the package.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                R.layout.notification_custom_builder,
                R.mipmap.ic_notification_large,
                getResources().getIdentifier("notification_title", "id", getPackageName()),
                getResources().getIdentifier("notification_text", "id", getPackageName())
        );

        // FLAG_AUTO_CANCEL removes the notification once the user taps it, and DEFAULT_VIBRATE
        // uses the system vibration pattern.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(R.mipmap.ic_notification_large);
        cBuilder.setLayoutDrawable(getResources().getIdentifier("simple_notification_icon",
                "drawable", getPackageName()));
        // The sound is a content URI built by appending an id to the internal audio media
        // collection.
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());

        // Registers the builder with the push SDK under id 1.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    @Subscribe
    public void recvLoginEvent(UpdateLoginEvent event) {
        // UpdateLoginEvent is also posted by recvGetMemberDetailEvent, so every successful member
        // refresh runs preloadAfterLogin again, not only a fresh login.
        preloadAfterLogin();
    }

    @Subscribe
    public void recvLogoutEvent(LogoutEvent event) {
        // Home categories are reloaded first so the home tab reflects the logged-out state.
        BusProvider.postOnMain(new ReloadHomeCategoryListEvent.EventBuilder().build());

        // Do not remove fragment of start tab
        int tabSkipFragmentCount[] = {0, 0, 2, 3, 3};

        // tabSkipFragmentCount gives, for each of the five tabs, how many leading child fragments
        // survive logout. For example, a tab entry of 3 with five child fragments keeps indices 0
        // to 2 and detaches 3 and 4, while tabs 0 and 1 lose every child fragment. The loop bound
        // must match the array length.
        for (int i = 0; i < 5; i++) {
            // A tab whose parent fragment has not been created yet returns null and is skipped.
            Fragment tabParentFragment = mainFragment.getTabHostParentFragment(i);

            if (tabParentFragment != null) {
                FragmentManager fragManager = tabParentFragment.getChildFragmentManager();

                if (fragManager != null) {
                    // One transaction per tab collects all its hide and detach steps, so each tab
                    // changes in a single commit.
                    FragmentTransaction ft = fragManager.beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                    // The support library can return null here or a list with null slots, hence
                    // both checks.
                    final List<Fragment> fragments = fragManager.getFragments();
                    if (fragments != null) {
                        for (int f = tabSkipFragmentCount[i]; f < fragments.size(); f++) {
                            Fragment fragment = fragments.get(f);
                            if (fragment != null) {
                                // Fragments that are already detached are skipped so they are not
                                // hidden and detached a second time.
                                if (!fragment.isDetached()) {
                                    ft.hide(fragment);
                                    ft.detach(fragment);
                                }
                            }
                        }
                    }
                    // commit is asynchronous; the detaches take effect when the fragment manager
                    // next executes pending transactions.
                    ft.commit();
                }
            }
        }

        // popBackStackImmediate runs synchronously, so the count drops on every pass; the loop
        // stops with one entry left on the activity-level stack.
        while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Subscribe
    public void recvBackFragmentEvent(BackFragmentEvent event) {
        // Calls onBackPressed once per requested level, for example a count of 2 goes back twice,
        // while 0 or less does nothing. Each call can reach the close-app dialog if the stacks are
        // already empty.
        int backStackCount = event.getBackStackCount();

        while (backStackCount > 0) {
            backStackCount--;
            onBackPressed();
        }
    }

    /**
     * 將 Fragment 添加到目前頁籤並加入返回堆疊
     *
     * @param fragment Fragment to add
     */
    private void addFragment(final Fragment fragment, final Const.FRAGMENT_ANIM_MODE animMode, int fromTab, final int toTab) {
        // Hiding the keyboard before the switch keeps it from staying over the new page.
        hideSoftKeyboard();

        // Only BaseFragment subclasses record their origin and target tab and trigger the tab
        // switch. onBackPressed later reads that origin to switch back; other fragments are added
        // to whichever tab is current.
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFrag = (BaseFragment) fragment;
            baseFrag.setFragmentTabFromTo(fromTab, toTab);

            mainFragment.changeTab(toTab);
        }

        // Posted to the main looper, so the transaction is built after changeTab has been
        // processed and getLastTabHostParentFragment is read then rather than now, giving the
        // target tab's parent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FragmentManager childFragmentManager = mainFragment.getLastTabHostParentFragment().getChildFragmentManager();
                FragmentTransaction ft = childFragmentManager.beginTransaction();

                // The four ids are enter, exit, pop-enter and pop-exit animations, so going back
                // plays the reverse slide. Any other mode, such as ANIM_NONE, gets no custom
                // animation, only the fade.
                if (animMode == Const.FRAGMENT_ANIM_MODE.ANIM_LEFT_RIGHT) {
                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                }
                else if (animMode == Const.FRAGMENT_ANIM_MODE.ANIM_TOP_BOTTOM) {
                    ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_top);
                }
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // The tag is the child back-stack size before the add: with two entries on the
                // stack the new fragment is tagged "2". Tags can repeat after pops, so they do not
                // identify a fragment uniquely.
                ft.add(R.id.realtabcontent, fragment, Integer.toString(childFragmentManager.getBackStackEntryCount()));
                // Adding to the child back stack is what lets onBackPressed remove this fragment
                // with popBackStack on the same child manager.
                ft.addToBackStack(null);

                // A plain commit throws IllegalStateException if it runs after the activity has
                // saved its state.
                ft.commit();
            }
        });
    }

    /**
     * 將 Fragment 添加到目前頁籤並加入返回堆疊
     * 瞬間換頁
     *
     * @param fragment Fragment to add
     */
    private void addFragmentInstant(final Fragment fragment, final Const.FRAGMENT_ANIM_MODE animMode, int fromTab, final int toTab) {
        // Behaves like addFragment except that it never applies slide animations, only the fade,
        // so tab jumps such as the gavel and search redirects appear at once.
        hideSoftKeyboard();

        if (fragment instanceof BaseFragment) {
            BaseFragment baseFrag = (BaseFragment) fragment;
            baseFrag.setFragmentTabFromTo(fromTab, toTab);

            mainFragment.changeTab(toTab);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The child manager is read inside the posted runnable, after changeTab, so the
                // fragment lands in the target tab.
                FragmentManager childFragmentManager = mainFragment.getLastTabHostParentFragment().getChildFragmentManager();
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.add(R.id.realtabcontent, fragment, Integer.toString(childFragmentManager.getBackStackEntryCount()));
                ft.addToBackStack(null);

                ft.commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden on every back press, before any branch is chosen.
        hideSoftKeyboard();

        // When the overlay container is visible, back acts on the activity-level stack first. Tab
        // child stacks are only touched once the overlay is hidden.
        if (findViewById(R.id.top_realtabcontent).isShown()) {
            super.onBackPressed();

            // Checked after the current message so that the count reflects the pop just made.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // With no activity-level entries left, the tab host is shown again and the
                    // overlay hidden; as long as one entry remains the overlay stays up.
                    if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                        findViewById(R.id.fragment_main).setVisibility(View.VISIBLE);
                        findViewById(R.id.top_realtabcontent).setVisibility(View.GONE);
                    }
                }
            });

            return;
        }


        // From here on, back works on the child stack of the tab that is currently shown.
        FragmentManager childFragmentManager = mainFragment.getLastTabHostParentFragment().getChildFragmentManager();
        int childBackCount = childFragmentManager.getBackStackEntryCount();

        // At the root of a tab, a dialog asks whether to leave. The string array must hold at
        // least four items: title, message, confirm label and cancel label.
        if (childBackCount <= 0) {
            final String[] txt = getResources().getStringArray(R.array.closeapp_dialog);
            new AlertDialog.Builder(this)
                    .setTitle(txt[0])
                    .setMessage(txt[1])
                    .setPositiveButton(txt[2], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button finishes the activity; the cancel button
                            // simply closes the dialog.
                            finish();
                        }
                    })
                    .setNegativeButton(txt[3], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            return;
        }

        // A snapshot taken before the pop: the topmost added fragment and Utility.getListRealCount
        // of the list. Both are compared after the pop to find which fragment was uncovered.
        final List<Fragment> fragmentList = childFragmentManager.getFragments();
        final Fragment lastFrag = getLastNotNullFragment(fragmentList);
        final int fragmentListCount = Utility.getListRealCount(fragmentList);

        // Returns without popping when the top fragment is missing or not added.
        if (lastFrag != null) {
            if (!lastFrag.isAdded()) {
                return;
            }
        }
        else {
            return;
        }

        if (lastFrag instanceof BaseFragment) {
            BaseFragment baseFrag = (BaseFragment) lastFrag;
            // The origin tab recorded by addFragment; the switch back is posted so it happens
            // after this back press has been handled.
            final int fromTab = baseFrag.getFragmentTabFrom();

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mainFragment.changeTab(fromTab);
                }
            });
        }

        // A fragment implementing FragmentOnBackClickInterface can consume the press by returning
        // true from onBackClick, and is then left on the stack. Any other fragment is popped.
        if (!(lastFrag instanceof FragmentOnBackClickInterface)) {
            childFragmentManager.popBackStack();
            childBackCount--;
        }
        else if (!((FragmentOnBackClickInterface) lastFrag).onBackClick()) {
            childFragmentManager.popBackStack();
            childBackCount--;
        }

        // popBackStack only queues the pop, so the list is usually unchanged here and the counts
        // match, which sends control into the fallback branch.
        List<Fragment> fragmentList2 = childFragmentManager.getFragments();
        Fragment oldFrag = getLastNotNullFragment(fragmentList2);
        int fragmentListCount2 = Utility.getListRealCount(fragmentList2);

        // If the list did change, the topmost remaining added fragment is the one now uncovered
        // and is told so.
        if (fragmentListCount != fragmentListCount2 && oldFrag != null && oldFrag.isAdded()) {
            if (oldFrag instanceof BaseFragment) {
                ((BaseFragment) oldFrag).onFragmentUncover();
            }
        }
        else {
            Fragment oldFrag1;

            // With the pop still pending, the uncovered fragment is the one below the top. For
            // example, a real count of 3 picks index 1, which receives onFragmentUncover. With a
            // count of 1 or less, or an index outside the list, the tab's parent fragment is used
            // instead.
            if (fragmentListCount2 > 1) {
                if (((fragmentListCount2 - 2) < fragmentList2.size()) && (fragmentListCount2 - 2) >= 0) {
                    oldFrag1 = fragmentList2.get(fragmentListCount2 - 2);
                }
                else {
                    oldFrag1 = mainFragment.getLastTabHostParentFragment();
                }
            }
            else {
                oldFrag1 = mainFragment.getLastTabHostParentFragment();
            }

            // onFragmentUncover is only sent to an added BaseFragment; anything else is ignored.
            if (oldFrag1 != null && oldFrag1.isAdded() && oldFrag1 instanceof BaseFragment) {
                ((BaseFragment) oldFrag1).onFragmentUncover();
            }
        }
    }

    // Scans from the end and returns the last entry that is non-null and added, skipping null
    // slots and removed fragments; an empty list gives null.
    private Fragment getLastNotNullFragment(List<Fragment> fragmentList) {
        Fragment fragment;

        for (int i = (fragmentList.size() - 1); i >= 0; i--) {
            fragment = fragmentList.get(i);
            if (fragment != null && fragment.isAdded()) {
                return fragment;
            }
        }

        return null;
    }

    // Reports whether the overlay container is visible. Any exception is swallowed and treated as
    // false.
    public boolean isAnyFragmentOnTop() {
        boolean yn = false;

        try {
            // isShown also requires every ancestor to be visible and the view to be attached to a
            // window, so it is stricter than checking the view's own visibility.
            yn = findViewById(R.id.top_realtabcontent) != null && findViewById(R.id.top_realtabcontent).isShown();
        }
        catch (Exception e) {
            // do nothing
        }

        return yn;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Every tab change hides the keyboard.
        hideSoftKeyboard();

        // tabId must parse as a decimal integer; a non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
        if (Integer.valueOf(tabId) == MainFragment.TAB_USER) {
            // Entering the user tab triggers a refresh of member details.
            BusProvider.postOnMain(new SlienceUpdateUserDetailEvent.EventBuilder().build());
        }
    }

    @Override
    public View getTabView() {
        // Passes the request through to the tab host.
        return mainFragment.getTabView();
    }

    @Subscribe
    public void recvOpenBrowserEvent(OpenBrowserEvent event) {
        String url = event.getUrl();

        // An empty URL, or one rejected by Utility.checkURL, is ignored without any message;
        // otherwise an implicit VIEW intent hands it to another app.
        if (!TextUtils.isEmpty(url) && Utility.checkURL(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Replaces the default activity transition with a fade.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // only the lower 4 digits are our requestCode
        String hex = Integer.toHexString(requestCode);
        hex = hex.substring(hex.length() - 4);
        requestCode = Integer.valueOf(hex, 16);

        // The decoded code goes to every non-detached child fragment of the current tab, so each
        // fragment must check the request code and ignore codes that are not its own.
        FragmentManager mFM = mainFragment.getLastTabHostParentFragment().getChildFragmentManager();
        List<Fragment> fragments = mFM.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    if (!fragment.isDetached()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateDefaultLanguage(Locale locale, boolean reAttach) {
        // A null locale leaves the configuration unchanged.
        if (locale != null) {
            Locale.setDefault(locale);
            Resources resources = getBaseContext().getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());

            if (reAttach) {
                if (mainFragment != null) {
                    mainFragment.updateDefaultLanguage();
                }
            }
        }
    }

    @Subscribe
    public void recvRefreshNoNetworkEvent(RefreshNoNetworkEvent event) {
        // The lock is the application context, shared with any other code that synchronizes on it.
        // The no-network dialog from the base class is closed and cleared before the retry.
        synchronized (getApplicationContext()) {
            if (mNoNetworkDialogFragment != null) {
                mNoNetworkDialogFragment.dismiss();
                mNoNetworkDialogFragment = null;
            }
        }

        // Dispatches to the handler whose TAG-prefixed name was given to isNetworkAvailable and
        // casts the stored event back to that handler's type. Every handler here that passes a
        // callback name has a branch; a new one needs its own, and unknown names are ignored.
        if ((TAG + "recvGetListCustomCategoryEvent").equals(event.getCallbackFuncName())) {
            recvGetListCustomCategoryEvent((GetListCustomCategoryEvent) event.getCallbackEvent());
        }
        else if ((TAG + "recvGetNotificationSetupEvent").equals(event.getCallbackFuncName())) {
            recvGetNotificationSetupEvent((GetNotificationSetupEvent) event.getCallbackEvent());
        }
        else if ((TAG + "recvGotoShopItemDetailEvent").equals(event.getCallbackFuncName())) {
            recvGotoShopItemDetailEvent((GotoShopItemDetailEvent) event.getCallbackEvent());
        }
        else if ((TAG + "recvGetShopItemDetailEvent").equals(event.getCallbackFuncName())) {
            recvGetShopItemDetailEvent((GetShopItemDetailEvent) event.getCallbackEvent());
        }
        else if ((TAG + "recvUpdateFavoriteSellerListEvent").equals(event.getCallbackFuncName())) {
            recvUpdateFavoriteSellerListEvent((UpdateFavoriteSellerListEvent) event.getCallbackEvent());
        }
        else if ((TAG + "recvDeleteFavoriteSellerEvent").equals(event.getCallbackFuncName())) {
            recvDeleteFavoriteSellerEvent((DeleteFavoriteSellerEvent) event.getCallbackEvent());
        }
        else if ((TAG + "recvDeleteFavoriteMyAuctionEvent").equals(event.getCallbackFuncName())) {
            recvDeleteFavoriteMyAuctionEvent((DeleteFavoriteMyAuctionEvent) event.getCallbackEvent());
        }
    }

    //============================================================
    @Subscribe
    public void recvGotoPleaseLoginEvent(GotoPleaseLoginEvent event) {
        // The please-login screen opens in the overlay, not in a tab.
        Bundle bundle = new Bundle();
        FragmentPleaseLogin fragment = FragmentPleaseLogin.newInstance(bundle);
        addTopFragment(fragment, event.getFragAnimMode());
    }

    //============================================================
    @Subscribe
    public void recvGotoLoginFragmentEvent(GotoLoginFragmentEvent event) {
        Bundle bundle = new Bundle();
        // The fragment reads these keys by name, so they must stay in step with it.
        bundle.putBoolean("mIsNewUser", event.isNewUser());
        bundle.putBoolean("mIsRoot", event.isRoot());
        FragmentLogin fragment = FragmentLogin.newInstance(bundle);
        addTopFragment(fragment, event.getFragAnimMode());
    }

    //============================================================
    @Subscribe
    public void recvGotoSignupFragmentEvent(GotoSignupFragmentEvent event) {
        Bundle bundle = new Bundle();
        // The id of the fragment that requested signup is passed on under mLoginFragmentId.
        bundle.putString("mLoginFragmentId", event.getTargetFragmentId());
        bundle.putBoolean("mIsRoot", event.isRoot());
        FragmentSignup fragment = FragmentSignup.newInstance(bundle);
        addTopFragment(fragment, event.getFragAnimMode());
    }

    //============================================================
    @Subscribe
    public void recvSignupEvent(SignupEvent event) {

    }

    //============================================================
    @Subscribe
    public void recvNukeAllFragmentEvent(NukeAllFragmentEvent event) {
        // Restarts the screen: a new MainActivity is launched before this one finishes, dropping
        // every fragment stack. sAliveCount keeps mIsAlive true across the overlap.
        Intent main = new Intent(this, MainActivity.class);
        // NO_ANIMATION suppresses the system transition, and overridePendingTransition then
        // applies a fade.
        main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(main);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    //============================================================
    @Subscribe
    public void recvGetListCustomCategoryEvent(GetListCustomCategoryEvent event) {
        // Logged-out users make no request and get no retry.
        if (!MySharedPreferences.isLogin()) {
            return;
        }

        // Passing the handler name and event lets recvRefreshNoNetworkEvent call this handler
        // again once the network is back.
        if (isNetworkAvailable(true, TAG + "recvGetListCustomCategoryEvent", event, null)) {
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<Message<List<ProtocolData.CategoryResult>>> call = buy4uService.ListCustomCategory(new DataPack.ListCustomCategory(1, 30));
            call.enqueue(new RestCallback<Message<List<ProtocolData.CategoryResult>>>() {
                @Override
                public void onResponse(Call<Message<List<ProtocolData.CategoryResult>>> call, Response<Message<List<ProtocolData.CategoryResult>>> response) {
                    // On an HTTP error the raw error body text goes to toastErrorMessage, with
                    // api_fail as the fallback message.
                    if (!response.isSuccessful()) {
                        try {
                            toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // isSuccess is the server's own result flag inside a 2xx response; when it
                        // is false, each server message is shown as its own toast.
                        if (response.body().isSuccess()) {
                            List<ProtocolData.CategoryResult> customCategoryList = response.body().getBody();
                            if (customCategoryList != null) {
                                // The cache is cleared before saving, so categories removed on the
                                // server also disappear locally; an empty list clears everything
                                // and still triggers a home reload, while a null body leaves the
                                // cache untouched.
                                SnappyDBHelper.clearAllCustomCategoryResultData();
                                for (CategoryResult categoryResult : customCategoryList) {
                                    SnappyDBHelper.saveCustomCategoryResult(categoryResult);
                                }
                                
                                // The home tab reloads only after every category has been saved.
                                BusProvider.postOnMain(new ReloadHomeCategoryListEvent.EventBuilder().build());
                            }
                        } else {
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<List<ProtocolData.CategoryResult>>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    // A transport failure is logged and shown with the api_fail fallback.
                    toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    //============================================================
    @Subscribe
    public void recvGetNotificationSetupEvent(GetNotificationSetupEvent event) {
        // Skipped when logged out; the notification setting is then neither fetched nor changed.
        if (!MySharedPreferences.isLogin()) {
            return;
        }
        if (isNetworkAvailable(true, TAG + "recvGetNotificationSetupEvent", event, null)) {
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<Message<ProtocolData.NotificationSetupData>> call = buy4uService.getNotificationSetting(new DataPack.CommonPostDataPack());
            call.enqueue(new RestCallback<Message<ProtocolData.NotificationSetupData>>() {
                @Override
                public void onResponse(Call<Message<ProtocolData.NotificationSetupData>> call, Response<Message<ProtocolData.NotificationSetupData>> response) {
                    if (!response.isSuccessful()) {
                        try {
                            toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        if (response.body().isSuccess()) {
                            NotificationSetupData notificationSetupData = response.body().getBody();
                            if (notificationSetupData != null) {
                                // The server's PNSettingStatus is saved to preferences before
                                // UpdateNotificationSetupEvent is posted, so listeners read the
                                // new value.
                                MySharedPreferences.setNotification(notificationSetupData.getPNSettingStatus());

                                BusProvider.postOnMain(new UpdateNotificationSetupEvent.EventBuilder()
                                        .build());
                            } else {
                                // A successful response without a body is shown as a generic
                                // failure.
                                showAlertToast(R.string.api_fail);
                            }

                        } else {
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<ProtocolData.NotificationSetupData>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    //============================================================
    @Subscribe
    public void recvUpdateNotificationTokenEvent(UpdateNotificationTokenEvent event) {
        // Refreshes the server side by logging in again with stored credentials. The false flag
        // and empty name mean no retry is arranged when offline.
        if (!MySharedPreferences.isLogin() || !isNetworkAvailable(false, "")) {
            return;
        }

        // No stored login data means no request.
        LoginResultData loginResultData = MySharedPreferences.getLoginResultData();
        if (loginResultData != null) {
            // Built from the stored email and both forms of the stored encrypted password.
            LoginMember loginMember = new LoginMember(
                    loginResultData.getMemberEmail(),
                    loginResultData.getEncryptPassword(),
                    loginResultData.getEncryptPasswordBase64()
            );

            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<Message<List<LoginResultData>>> call = buy4uService.loginMember(loginMember);
            // Only HTTP errors are surfaced; a successful response and its body are ignored, and
            // transport failures are only logged.
            call.enqueue(new RestCallback<Message<List<LoginResultData>>>() {
                @Override
                public void onResponse(Call<Message<List<LoginResultData>>> call, Response<Message<List<LoginResultData>>> response) {
                    if (!response.isSuccessful()) {
                        dismissProgressDialog(0);
                        try {
                            toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<Message<List<LoginResultData>>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                }
            });
        }
    }

    //============================================================
    /**
     * 更新會員資料
     */
    @Subscribe
    public void recvGetMemberDetailEvent(GetMemberDetailEvent event) {
        // Returns quietly when logged out or offline; there is no retry for this handler.
        if (!MySharedPreferences.isLogin() || !isNetworkAvailable(false, "")) {
            return;
        }

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<Message<MemberDetailData>> call = buy4uService.getMemberDetail(new DataPack.CommonPostDataPack());
        call.enqueue(new RestCallback<Message<MemberDetailData>>() {
            @Override
            public void onResponse(Call<Message<MemberDetailData>> call, Response<Message<MemberDetailData>> response) {
                if (!response.isSuccessful()) {
                    try {
                        toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        MemberDetailData memberDetailData = response.body().getBody();
                        if (memberDetailData != null) {
                            // Saving the member detail and then posting UpdateLoginEvent runs
                            // preloadAfterLogin through recvLoginEvent.
                            // UpdateFavoriteSellerListEvent refetches favorite sellers, so one
                            // member refresh fans out into three more requests.
                            SnappyDBHelper.setMemberDetail(memberDetailData);

                            BusProvider.postOnMain(new UpdateLoginEvent.EventBuilder().build());

                            BusProvider.postOnMain(new UpdateFavoriteSellerListEvent.EventBuilder().build());
                        } else {
                            showAlertToast(R.string.api_fail);
                        }

                    } else {
                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            showAlertToast(msg);
                        }
                    }

                } else if (response.errorBody() != null) {
                }
            }

            @Override
            public void onFailure(Call<Message<MemberDetailData>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
                toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
            }
        });
    }

    //============================================================
    @Subscribe
    public void recvGotoSearchSimilarWordFragmentEvent(GotoSearchSimilarWordFragmentEvent event) {
        Bundle bundle = new Bundle();
        FragmentSearch fragment = FragmentSearch.newInstance(bundle);

        // Jumps to the search tab and stacks FragmentSearch then FragmentSearchAutoComplete on it.
        // Both adds are posted to the main looper in this order, so the autocomplete page ends up
        // on top.
        addFragmentInstant(fragment, event.getFragAnimMode(), MySharedPreferences.getCurrentTab(), MainFragment.TAB_SEARCH);

        Bundle bundle2 = new Bundle();
        FragmentSearchAutoComplete fragment2 = FragmentSearchAutoComplete.newInstance(bundle2);
        addFragmentInstant(fragment2, event.getFragAnimMode(), MySharedPreferences.getCurrentTab(), MainFragment.TAB_SEARCH);
    }

    //============================================================
    @Subscribe
    public void recvGotoShopItemDetailEvent(GotoShopItemDetailEvent event) {
        // When offline the request is skipped and can be replayed through
        // recvRefreshNoNetworkEvent.
        if (!isNetworkAvailable(true, TAG + "recvGotoShopItemDetailEvent", event, null)) {
            return;
        }

        // The progress dialog opened here is dismissed on every path below.
        showProgressDialog("", getResources().getString(R.string.requesting));

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<Message<ShopItemDetail>> call = buy4uService.getItemDetail(new DataPack.getAuctionItem(event.getAuctionID()));
        call.enqueue(new RestCallback<Message<ShopItemDetail>>() {
            @Override
            public void onResponse(Call<Message<ShopItemDetail>> call, Response<Message<ShopItemDetail>> response) {
                if (!response.isSuccessful()) {
                    dismissProgressDialog(0);
                    try {
                        toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (response.body().isSuccess()) {
                        ShopItemDetail shopItemDetail = response.body().getBody();
                        if (shopItemDetail != null) {
                            // The detail must be cached first because doCreateViewHistory reads it
                            // back from SnappyDBHelper by auction id.
                            SnappyDBHelper.saveAuctionDetailData(shopItemDetail);

                            doCreateViewHistory(event.getAuctionID());

                            Bundle bundle = new Bundle();
                            // Only the id goes into the Bundle; the full detail has just been
                            // cached.
                            bundle.putString("AUCTION_ID", event.getAuctionID());
                            FragmentShopItemDetail fragment = FragmentShopItemDetail.newInstance(bundle);
                            // The detail page opens in the tab the user is already on.
                            addFragment(fragment,
                                    event.getFragAnimMode(),
                                    MySharedPreferences.getCurrentTab(),
                                    MySharedPreferences.getCurrentTab());
                        }

                        // Success dismisses with 200L while errors use 0. A null detail still
                        // dismisses the dialog but opens nothing.
                        dismissProgressDialog(200L);

                    } else {
                        dismissProgressDialog(0);

                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            showAlertToast(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Message<ShopItemDetail>> call, Throwable t) {
                dismissProgressDialog(0);
                MyLog.d(TAG, t.getMessage());
                toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
            }
        });
    }

    //============================================================
    @Subscribe
    public void recvGetShopItemDetailEvent(GetShopItemDetailEvent event) {
        // Makes the same detail request as recvGotoShopItemDetailEvent but sends the result to the
        // place-bid screen instead of the detail page.
        if (!isNetworkAvailable(true, TAG + "recvGetShopItemDetailEvent", event, null)) {
            return;
        }

        showProgressDialog("", getResources().getString(R.string.requesting));

        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        Call<Message<ShopItemDetail>> call = buy4uService.getItemDetail(new DataPack.getAuctionItem(event.getAuctionID()));
        call.enqueue(new RestCallback<Message<ShopItemDetail>>() {
            @Override
            public void onResponse(Call<Message<ShopItemDetail>> call, Response<Message<ShopItemDetail>> response) {
                if (!response.isSuccessful()) {
                    dismissProgressDialog(0);
                    try {
                        toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (response.body().isSuccess()) {
                        ShopItemDetail shopItemDetail = response.body().getBody();
                        if (shopItemDetail != null) {
                            SnappyDBHelper.saveAuctionDetailData(shopItemDetail);

                            // Carries the old bid price and the FragmentBiding reference from the
                            // request event through to recvGotoPlaceBidEvent; getItem() must be
                            // non-null here.
                            BusProvider.postOnMain(new GotoPlaceBidEvent.EventBuilder()
                                    .setAuctionID(shopItemDetail.getItem().getAuctionID())
                                    .setShopItemDetail(shopItemDetail)
                                    .setOldBidPrice(event.getOldBidPrice())
                                    .setFragmnetBiding(event.getFragmentBiding())
                                    .build());
                        }

                        dismissProgressDialog(200L);

                    } else {
                        dismissProgressDialog(0);

                        List<String> msgList = response.body().getMessage();
                        for (String msg : msgList) {
                            showAlertToast(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Message<ShopItemDetail>> call, Throwable t) {
                dismissProgressDialog(0);
                MyLog.d(TAG, t.getMessage());
                toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
            }
        });
    }

    //============================================================
    private void doCreateViewHistory(String auctionID) {
        // Recorded only when logged in and online, with no retry.
        if (!MySharedPreferences.isLogin() || !isNetworkAvailable(false, "")) {
            return;
        }

        // Reads back the record cached a moment earlier by recvGotoShopItemDetailEvent; if it is
        // absent, nothing is sent.
        ShopItemDetail shopItemDetail = SnappyDBHelper.getAuctionDetailData(auctionID);

        if (shopItemDetail != null) {
            Item item = shopItemDetail.getItem();

            if (item != null) {
                ImageList itemImages = item.getImg();
                // The first image URL is sent when present; otherwise an empty string.
                String s = "";
                if (itemImages != null && itemImages.getImage1() != null) {
                    s = itemImages.getImage1();
                }
                CreateViewHistory dp = new DataPack.CreateViewHistory(item.getAuctionID(), item.getTitle(), s, item.getCategoryID(), item.getEndTime());
                Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
                Call<Message> call = buy4uService.CreateHistoryViewProduct(dp);
                // Both outcomes are ignored; the history entry is sent without any feedback to the
                // user.
                call.enqueue(new RestCallback<ProtocolData.Message>() {
                    @Override
                    public void onResponse(Call<Message> call, Response<Message> response) {
                    }

                    @Override
                    public void onFailure(Call<Message> call, Throwable t) {
                    }
                });
            }
        }
    }

    //============================================================
    @Subscribe
    public void recvAddSearchHistoryEvent(AddSearchHistoryEvent event) {
        // Stored locally only; no request is made.
        SnappyDBHelper.addSearchHistory(event.getSearchHistoryData());
    }

    //============================================================
    @Subscribe
    public void recvGotoSearchAdvanceFragmentEvent(GotoSearchAdvanceFragmentEvent event) {
        Bundle bundle = new Bundle();
        // Objects are turned into JSON strings with ProtocolData's Gson so they fit in the Bundle.
        // PAGE_OPTION is stored as an enum ordinal, so reordering that enum's constants changes
        // what saved values mean.
        bundle.putString("SEARCH_QUERY", ProtocolData.getGson().toJson(event.getSearchQuery()));
        bundle.putInt("PAGE_OPTION", event.getPageOption().ordinal());
        bundle.putString("TEMPLATE_NAME", event.getTemplateName());
        bundle.putString("TEMPLATE_ID", event.getTemplateId());
        bundle.putString("TARGET_FRAGMENT_ID", event.getTargetFragmentId());
        bundle.putString("CATEGORY", ProtocolData.getGson().toJson(event.getCategories()));
        FragmentSearchAdvance fragment = FragmentSearchAdvance.newInstance(bundle);
        // The advanced search page opens on top of the current tab.
        addFragment(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MySharedPreferences.getCurrentTab());
    }

    //============================================================
    @Subscribe
    public void recvGotoChooseCategoryFragmentEvent(GotoChooseCategoryFragmentEvent event) {
        // The arguments go to newInstance directly rather than through a Bundle built here.
        FragmentChooseCategory fragment = FragmentChooseCategory.newInstance(
                event.getCategories(),
                event.getPageOption(),
                event.getRefSearchAdvanceId());
        addFragment(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MySharedPreferences.getCurrentTab());
    }

    //============================================================
    @Subscribe
    public void recvGotoSearchAutoCompleteFragmentEvent(GotoSearchAutoCompleteFragmentEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("QUERY", event.getQuery());
        FragmentSearchAutoComplete fragment = FragmentSearchAutoComplete.newInstance(bundle);

        // Opens from the current tab but targets TAB_SEARCH, so addFragment switches to the search
        // tab first.
        addFragment(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MainFragment.TAB_SEARCH);
    }

    //============================================================
    @Subscribe
    public void recvGotoSearchResultFragmentEvent(GotoSearchResultFragmentEvent event) {
        FragmentSearchResult fragment = FragmentSearchResult.newInstance(
                event.getCategories(),
                event.getSearchQuery(),
                event.isFromHistory()
                );

        addFragment(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MySharedPreferences.getCurrentTab());
    }

    //============================================================
    @Subscribe
    public void recvGotoSearchSortFragmentEvent(GotoSearchSortFragmentEvent event) {
        Bundle bundle = new Bundle();
        // The sort option travels as an enum ordinal, so the enum's order must stay stable.
        bundle.putInt("CURRENT_SORT", event.getSearchSortOption().ordinal());
        bundle.putString("FROM_FRAGMENT_ID", event.getTargetFragmentId());
        FragmentSearchResultSort fragment = FragmentSearchResultSort.newInstance(bundle);

        addTopFragment(fragment, event.getFragAnimMode(), false);
    }

    //============================================================
    @Subscribe
    public void recvGotoSearchTemplateFragmentEvent(GotoSearchTemplateFragmentEvent event) {
        Bundle bundle = new Bundle();
        FragmentSearchTemplate fragment = FragmentSearchTemplate.newInstance(bundle);

        // When a reset is requested and the user is on the search tab, every child entry is popped
        // synchronously; popBackStackImmediate returns false once nothing is left, which ends the
        // loop before the template page is added.
        if (event.isResetHistory()) {
            FragmentManager childFragmentManager = mainFragment.getLastTabHostParentFragment().getChildFragmentManager();
            if (mainFragment != null && MySharedPreferences.getCurrentTab() == MainFragment.TAB_SEARCH) {
                while (childFragmentManager.popBackStackImmediate()) {}
            }
        }

        // Set as a field after newInstance, not carried in the Bundle.
        fragment.isForCustomCategory = event.isForCustomCategory();
        addFragment(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MySharedPreferences.getCurrentTab());
    }

    //============================================================
    @Subscribe
    public void recvDeleteSearchConditionEvent(DeleteSearchConditionEvent event) {
        // Deleting a search condition goes back one level through recvBackFragmentEvent.
        BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
    }

    //============================================================
    @Subscribe
    public void recvUpdateSearchConditionEvent(UpdateSearchConditionEvent event) {
        // Updating a condition likewise goes back one level.
        BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
    }

    //============================================================
    @Subscribe
    public void recvAddSearchConditionEvent(AddSearchConditionEvent event) {

    }

    //============================================================
    @Subscribe
    public void recvGotoPlaceBidEvent(GotoPlaceBidEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("AUCTION_ID", event.getAuctionID());
        // Auction data and item detail are passed as JSON strings; DATA_SOURCE is an enum ordinal.
        bundle.putString("AUCTION_DATA", ProtocolData.getGson().toJson(event.getAuctionData()));
        bundle.putString("SHOP_ITEM_DETAIL", ProtocolData.getGson().toJson(event.getShopItemDetail()));
        bundle.putString("OLD_BID_PRICE", event.getOldBidPrice());
        bundle.putInt("DATA_SOURCE", event.getDataSource().ordinal());
        // The FragmentBiding is handed over as a live object, not through the Bundle, so that
        // recvUpdatePlaceBidEvent can later call doGetAuctions on it.
        FragmentPlaceBid fragment = FragmentPlaceBid.newInstance(bundle, event.getFragmentBiding());

        addTopFragment(fragment, event.getFragAnimMode());
    }

    //============================================================
    @Subscribe
    public void recvGotoPlaceBidConfirmEvent(GotoPlaceBidConfirmEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("AUCTION_ID", event.getAuctionID());
        bundle.putString("AUCTION_DATA", ProtocolData.getGson().toJson(event.getAuctionData()));
        bundle.putString("SHOP_ITEM_DETAIL", ProtocolData.getGson().toJson(event.getShopItemDetail()));
        bundle.putString("NEW_PRICE", event.getNewPrice());
        bundle.putString("NEW_AMOUNT", event.getNewAmount());
        bundle.putInt("DATA_SOURCE", event.getDataSource().ordinal());
        System.out.println("LOG::" + event.getFragmentBiding());
        // Price, amount, bid time and the FragmentBiding are also passed directly to newInstance,
        // alongside the Bundle.
        FragmentPlaceBidConfirm fragment = FragmentPlaceBidConfirm.newInstance(bundle, event.getNewPrice(), event.getNewAmount(), event.getBidTime(), event.getFragmentBiding());

        addTopFragment(fragment, event.getFragAnimMode());
    }


    //============================================================
    @Subscribe
    public void recvUpdatePlaceBidEvent(UpdatePlaceBidEvent event) {
        // Any open progress dialog is closed first, whatever the bid method.
        dismissProgressDialog(0);

        // A first bid or rebid backs out two levels, matching the place-bid and confirmation
        // screens pushed by the two Goto handlers above, then shows the gavel tab.
        if (event.getBidMethod() == ConstAPI.BID_METHOD.FIRST || event.getBidMethod() == ConstAPI.BID_METHOD.REBID) {
            BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
            BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());

            mainFragment.changeTab(MainFragment.TAB_GAVEL);
        }

        // A cancel backs out one level, then shows the gavel tab.
        if (event.getBidMethod() == ConstAPI.BID_METHOD.CANCEL) {
            BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());

            mainFragment.changeTab(MainFragment.TAB_GAVEL);
        }

        System.out.println("LOG::" + event.getFragmentBiding());

        //Refresh Fragment Biding
        if (event.getFragmentBiding() != null)
            event.getFragmentBiding().doGetAuctions();

        //Update Wait Bid Data
        getMyAuctionList();

        // After refreshing the bidding list and the cached auction list, the favorite auction list
        // is told to reload.
        BusProvider.postOnMain(new ReloadFavoriteMyAuctionListEvent.EventBuilder().build());
    }

    //============================================================
    @Subscribe
    public void recvAuctionWebviewEvent(AuctionWebviewEvent event) {
        Bundle bundle = new Bundle();

        // URL and title go to the web view page, which opens in the overlay.
        bundle.putString("WEB_URL", event.getUrl());
        bundle.putString("VIEW_TITLE", event.getTitle());

        FragmentAuctionWebview fragment = FragmentAuctionWebview.newInstance(bundle);

        addTopFragment(fragment, event.getFragAnimMode()
                , false);
    }

    //============================================================
    @Subscribe
    public void recvGotoSellerProductEvent(GotoSellerProductEvent event) {
        Bundle bundle = new Bundle();

        // The seller page opens on the current tab.
        bundle.putString("SELLER_ID", event.getSellerId());
        FragmentSellerProduct fragment = FragmentSellerProduct.newInstance(bundle);

        addFragment(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MySharedPreferences.getCurrentTab());
    }

    //============================================================
    @Subscribe
    public void recvCollectFavoriteSellerEvent(CollectFavoriteSellerEvent event) {
        // A seller already in the local cache is not sent to the server; the user only sees the
        // exists toast.
        FavoriteSellerData favoriteSellerData = SnappyDBHelper.getFavoriteSeller(event.getSellerId());

        if (favoriteSellerData != null) {
            showAlertToast(R.string.favorite_seller_exist);
        }
        else {
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            // The request carries a fixed "CN" value together with the seller id.
            Call<Message<SellerResult>> call = buy4uService.CreateSellerlist(new CreateSellerlist("CN", event.getSellerId()));
            call.enqueue(new RestCallback<Message<SellerResult>>() {
                @Override
                public void onResponse(Call<Message<SellerResult>> call,
                                       Response<Message<SellerResult>> response) {
                    if (!response.isSuccessful()) {
                        try {
                            toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        if (response.body().isSuccess()) {
                            SellerResult createFavoriteSellerResult = response.body().getBody();

                            if (createFavoriteSellerResult != null) {
                                // On success the list is refetched through
                                // recvUpdateFavoriteSellerListEvent, which saves it and notifies
                                // listeners. A success without a body shows nothing.
                                BusProvider.postOnMain(new UpdateFavoriteSellerListEvent.EventBuilder().build());
                                showAlertToast(R.string.favorite_seller_add);
                            }
                        } else {
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<SellerResult>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    //============================================================
    @Subscribe
    public void recvUpdateFavoriteSellerListEvent(UpdateFavoriteSellerListEvent event) {
        // Logged-out users make no request.
        if (!MySharedPreferences.isLogin()) {
            return;
        }
        if (isNetworkAvailable(true, TAG + "recvUpdateFavoriteSellerListEvent", event, null)) {
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            Call<Message<List<FavoriteSellerData>>> call = buy4uService.GetSellerList(new GetSellerList());
            call.enqueue(new RestCallback<Message<List<FavoriteSellerData>>>() {
                @Override
                public void onResponse(Call<Message<List<FavoriteSellerData>>> call,
                                       Response<Message<List<FavoriteSellerData>>> response) {
                    if (!response.isSuccessful()) {
                        // An HTTP error also closes any progress dialog before showing the error.
                        dismissProgressDialog(0);
                        try {
                            toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        if (response.body().isSuccess()) {
                            List<FavoriteSellerData> favoriteSellerDataList = response.body().getBody();

                            // Each returned seller is saved without clearing the cache first. A
                            // null or empty list changes nothing and posts no event.
                            if (favoriteSellerDataList != null && !favoriteSellerDataList.isEmpty()) {
                                for (FavoriteSellerData sellerData : favoriteSellerDataList) {
                                    SnappyDBHelper.saveFavoriteSellerData(sellerData);
                                }

                                // Listeners are told only after every seller has been saved.
                                BusProvider.postOnMain(new UpdateFavoriteSellerAddDeleteEvent.EventBuilder().build());
                            }
                        } else {
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<List<FavoriteSellerData>>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    //============================================================
    @Subscribe
    public void recvGotoShopitemDetailInfoEvent(GotoShopitemDetailInfoEvent event) {
        Bundle bundle = new Bundle();
        // The whole item detail is passed as JSON under SHOPITEM_DETAIL.
        bundle.putString("SHOPITEM_DETAIL",
                ProtocolData.getGson().toJson(event.getShopItemDetail()));

        FragmentShopItemDetailInfo fragment = FragmentShopItemDetailInfo.newInstance(bundle);

        addTopFragment(fragment, event.getFragAnimMode(), false);
    }

    //============================================================
    @Subscribe
    public void recvGotoDeleteFavoriteSellerFragmentEvent(GotoDeleteFavoriteSellerFragmentEvent event) {
        Bundle bundle = new Bundle();
        // The delete-favorite-sellers page opens in the overlay.
        FragmentFavoriteSellerDelete fragment = FragmentFavoriteSellerDelete.newInstance(bundle);
        addTopFragment(fragment, event.getFragAnimMode(), false);
    }

    //============================================================
    @Subscribe
    public void recvDeleteFavoriteSellerEvent(DeleteFavoriteSellerEvent event) {
        // When offline the deletion is skipped and can be replayed via recvRefreshNoNetworkEvent.
        if (isNetworkAvailable(true, TAG + "recvDeleteFavoriteSellerEvent", event, null)) {
            Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
            // The server request uses event.getSellerId(), while the local cache entry is removed
            // by a second id carried on the event.
            Call<Message<SellerResult>> call = buy4uService.DeleteSellerlist(
                    new DeleteSellerlist(event.getSellerId()));
            call.enqueue(new RestCallback<Message<SellerResult>>() {
                @Override
                public void onResponse(Call<Message<SellerResult>> call,
                                       Response<Message<SellerResult>> response) {
                    if (!response.isSuccessful()) {
                        try {
                            toastErrorMessage(getApplicationContext(), response.errorBody().string(), getResources().getString(R.string.api_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        if (response.body().isSuccess()) {
                            SellerResult deleteResult = response.body().getBody();

                            // The local entry is removed only after the server reports success,
                            // then listeners are notified.
                            SnappyDBHelper.deleteFavoriteSellerData(event.getYahooSellerId());

                            BusProvider.postOnMain(new UpdateFavoriteSellerAddDeleteEvent.EventBuilder().build());
                        } else {
                            List<String> msgList = response.body().getMessage();
                            for (String msg : msgList) {
                                showAlertToast(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message<SellerResult>> call, Throwable t) {
                    MyLog.d(TAG, t.getMessage());
                    toastErrorMessage(getApplicationContext(), t, getResources().getString(R.string.api_fail));
                }
            });
        }
    }

    //============================================================
    @Subscribe
    public void recvGotoDeleteFavoriteMyAuctionFragmentEvent(
            GotoDeleteFavoriteMyAuctionFragmentEvent event) {
        Bundle bundle = new Bundle();
        FragmentFavoriteMyAuctionDelete fragment = FragmentFavoriteMyAuctionDelete.newInstance(bundle);
        addTopFragment(fragment, event.getFragAnimMode(), false);
    }

    //============================================================
    @Subscribe
    public void recvDeleteFavoriteMyAuctionEvent(DeleteFavoriteMyAuctionEvent event) {
        // Only the network check is made here; the change itself is purely local.
        if (isNetworkAvailable(true, TAG + "recvDeleteFavoriteMyAuctionEvent", event, null)) {
            // The wishlist flag is cleared in the cache before listeners hear about it.
            SnappyDBHelper.updateFavoriteInWishlist(event.getAucOrderItemId(), false);

            SnappyDBHelper.deleteFavoriteSellerData(event.getAucOrderItemId());

            // Listeners receive the item id as PID and a false wishlist status, so they can update
            // that single item.
            BusProvider.postOnMain(new UpdateItemWishEvent.EventBuilder()
                    .setPID(event.getAucOrderItemId())
                    .setWishlistStatus(false)
                    .build());
        }
    }

    //============================================================
    @Subscribe
    public void recvGotoShopItemDescriptionFragmentEvent(GotoShopItemDescriptionFragmentEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("AUCTION_ID", event.getAuctionID());
        // The description text and its URL are passed to the description page.
        bundle.putString("DESCRIPTION_JAPAN", event.getDescription());
        bundle.putString("DESCRIPTION_URL_JAPAN", event.getDescriptionUrl());
        FragmentShopItemDescription fragment = FragmentShopItemDescription.newInstance(bundle);

        addTopFragment(fragment, event.getFragAnimMode(), false);
    }

    //============================================================
    @Subscribe
    public void recvGotoFavoriteSortFragmentEvent(GotoFavoriteSortFragmentEvent event) {
        Bundle bundle = new Bundle();
        // The current sort is passed as an index from FAVORITE_SORT_OPTION.getIndexBySortType
        // rather than as an ordinal.
        bundle.putInt("CURRENT_SORT",
                ConstAPI.FAVORITE_SORT_OPTION.getIndexBySortType(event.getSortOption()));
        FragmentSortSelect fragment = FragmentSortSelect.newInstance(bundle);

        // This overload places the sort page into R.id.fragment_container instead of taking an
        // animation mode.
        addTopFragment(fragment, R.id.fragment_container);
    }

    //============================================================
    @Subscribe
    public void recvImagePagerFragmentEvent(ImagePagerFragmentEvent event) {
        Bundle bundle = new Bundle();
        // The starting position and the image list as JSON are given to the pager.
        bundle.putInt("CURRENT_POSITION", event.getCurrentPosition());
        bundle.putString("IMAGE_LIST", ProtocolData.getGson().toJson(event.getImageList()));
        FragmentImagePager fragment = FragmentImagePager.newInstance(bundle);

        addTopFragment(fragment, event.getFragAnimMode(), false);
    }

    //============================================================
    @Subscribe
    public void recvGotoCustomCategoryFragmentEvent(GotoCustomCategoryFragmentEvent event) {
        Bundle bundle = new Bundle();
        // The custom category page opens on the current tab.
        FragmentCustomCategory fragment = FragmentCustomCategory.newInstance(bundle);

        addFragment(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MySharedPreferences.getCurrentTab());
    }

    //============================================================
    @Subscribe
    public void recvGotoTabGavelEvent(GotoTabGavelEvent event) {
        Bundle bundle = new Bundle();
        // The gavel sub-tab is passed as an enum ordinal.
        bundle.putInt("mTab", event.getGavelTab().ordinal());

        FragmentGavel fragment = FragmentGavel.newInstance(bundle);

        // Jumps at once to TAB_GAVEL with no slide animation.
        addFragmentInstant(fragment,
                event.getFragAnimMode(),
                MySharedPreferences.getCurrentTab(),
                MainFragment.TAB_GAVEL);
    }

    @Override
    public void toFragment(Fragment fragment) {
        // Called by fragments through the listener interfaces; pushes onto the current tab without
        // any custom animation.
        addFragment(fragment,
                Const.FRAGMENT_ANIM_MODE.ANIM_NONE,
                MySharedPreferences.getCurrentTab(),
                MySharedPreferences.getCurrentTab());
    }

    public void preloadAfterLogin() {
        // When logged out or offline, neither the search conditions nor the auction list are
        // fetched.
        if (!MySharedPreferences.isLogin() || !isNetworkAvailable(false, "")) {
            return;
        }

        //撈取遠端搜尋條件
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        GetSearchcon query = new GetSearchcon();
        // The verification code is computed on the query before it is handed to the service.
        query.calcVerificationCode();

        Call<Message<List<SearchConditionData>>> call = buy4uService.GetSearchcon(query);
        call.enqueue(new RestCallback<Message<List<SearchConditionData>>>() {
            @Override
            public void onResponse(Call<Message<List<SearchConditionData>>> call, Response<Message<List<SearchConditionData>>> response) {
                // Only an HTTP success with a successful server result replaces the stored
                // conditions. Clearing happens before the body is checked, so a null body leaves
                // no conditions cached.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        //登入後要刷新 index
                        SnappyDBHelper.clearAllSearchConditionData();

                        List<SearchConditionData> myCon = response.body().getBody();
                        if (myCon != null) {
                            for (int i = 0; i < myCon.size(); i++) {
                                SnappyDBHelper.addSearchCondition(myCon.get(i));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Message<List<SearchConditionData>>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
            }
        });

        // The auction list request starts right after the conditions request is queued, without
        // waiting for its result.
        getMyAuctionList();
    }

    private void getMyAuctionList() {
        System.out.println("LOG:: getMyAuctionList");
        Buy4uService buy4uService2 = Buy4uServiceProvider.getBuy4uService();
        // Requests the auction list sorted by end time descending.
        GetMyAuctionDetail getMyAuctionDetail = new DataPack.GetMyAuctionDetail(2, "endtime_DESC",
                1, 20);
        Call<Message<MyAuctionDetail>> call2 = buy4uService2.GetMyAuctionDetail(getMyAuctionDetail);
        call2.enqueue(new RestCallback<Message<MyAuctionDetail>>() {
            @Override
            public void onResponse(Call<Message<MyAuctionDetail>> call, Response<Message<MyAuctionDetail>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        MyAuctionDetail myAuctionDetail = response.body().getBody();
                        if (myAuctionDetail != null) {
                            // Cached bids are cleared only when a body arrives; an empty list then
                            // leaves the cache empty.
                            SnappyDBHelper.clearAllMyAuctionItemBidData();
                            List<MyAuctionDetail.MyAuctionData> myAuctionDataList = myAuctionDetail.getMyAuctionDataList();
                            if (myAuctionDataList != null && !myAuctionDataList.isEmpty()) {
                                for (MyAuctionDetail.MyAuctionData auctionData : myAuctionDetail.getMyAuctionDataList()) {
                                    SnappyDBHelper.saveMyAuctionItemBid(auctionData);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Message<MyAuctionDetail>> call, Throwable t) {
                MyLog.d(TAG, t.getMessage());
            }
        });
    }

    //============================================================
    @Subscribe
    public void recvUpdateDeviceDataEvent(UpdateDeviceDataEvent event) {
        if (!MySharedPreferences.isLogin() || !isNetworkAvailable(false, "")) {
            return;
        }
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        // Registers this device with the server when logged in and online; both outcomes are
        // ignored.
        Call<Message> call = buy4uService.createDeviceData(new CreateDeviceData());
        call.enqueue(new RestCallback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
            }
            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }

    //============================================================
    @Subscribe
    public void recvDeleteDeviceDataEvent(DeleteDeviceDataEvent event) {
        // Unlike recvUpdateDeviceDataEvent, this handler does not check the login state, only the
        // network.
        if (!isNetworkAvailable(false, "")) {
            return;
        }
        Buy4uService buy4uService = Buy4uServiceProvider.getBuy4uService();
        // The deletion is sent and its result ignored.
        Call<Message> call = buy4uService.deleteDeviceData(new DeleteDeviceData());
        call.enqueue(new RestCallback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
            }
            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }

}
