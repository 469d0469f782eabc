/*
 * Runs as a sticky started service that keeps restarting Baidu push work on a private background
 * thread and announces each start through a local broadcast. onCreate sets up the HandlerThread,
 * the broadcast manager and the default push notification style, and onStartCommand picks the
 * check interval from an optional frequency extra and schedules onBaiduStateCheck. That runnable
 * stops push work, waits ten seconds, starts it again and schedules itself once more, so the cycle
 * goes on until onDestroy clears the handler and quits its looper.
 */
package tw.com.dalbevik.buy4u;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import tw.com.dalbevik.buy4u.utility.MyLog;

public class BaiduPushUpdateService extends Service {

    /**
     * Action of the local broadcast sent on every onStartCommand; it carries no extras, so
     * listeners learn only that the service was started.
     */
    public static final String ACTION_BAIDU_UPDATE = "ACTION_BAIDU_UPDATE";
    public static final String EXTRA_UPDATE_FREQUENCY = "EXTRA_UPDATE_FREQUENCY";

    private static final String TAG = BaiduPushUpdateService.class.getSimpleName();

    private LocalBroadcastManager mBroadcastManager = null;
    private Handler mHandler = null;
    private IBinder mBinder = new LocationBinder();
    /**
     * Both fields change only in onStartCommand; the interval is one minute until an extra selects
     * a frequency.
     */
    private UPDATE_FREQUENCY mFrequency = UPDATE_FREQUENCY.LOW;
    private long mCheckInterval = 1000 * 60;

    public enum UPDATE_FREQUENCY {
        HIGH, LOW
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread handlerThread = new HandlerThread(BaiduPushUpdateService.class.getName());
        handlerThread.start();
        mHandler = new Handler (handlerThread.getLooper());

        mBroadcastManager = LocalBroadcastManager.getInstance(this);

        setCustomPushNotificationBuilder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.i(TAG, "Received start id " + startId + ": " + intent);

        // A START_STICKY restart can deliver a null intent, and a start without the extra keeps
        // the previous interval.
        if (intent != null && intent.hasExtra(EXTRA_UPDATE_FREQUENCY)) {
            // The extra must be a serialized UPDATE_FREQUENCY; HIGH gives 60000 ms and LOW gives
            // 300000 ms.
            mFrequency = (UPDATE_FREQUENCY)intent.getSerializableExtra(EXTRA_UPDATE_FREQUENCY);
            switch (mFrequency) {
                case HIGH:
                    mCheckInterval = 1000 * 60;
                    break;
                case LOW:
                    mCheckInterval = 1000 * 60 * 5;
                    break;
                default:
                    break;
            }
        }

        // Each start, and so each frequency change, puts the next state check one interval away.
        mHandler.removeCallbacks(onBaiduStateCheck);
        mHandler.postDelayed(onBaiduStateCheck, mCheckInterval);

        broadcastPushChanged();

        return START_STICKY;
    }

    private void broadcastPushChanged() {
        mBroadcastManager.sendBroadcast(new Intent(ACTION_BAIDU_UPDATE));
    }

    @Override
    public void onDestroy() {

        mHandler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely lets messages that are already due run before the thread stops; older
            // platforms only offer quit, which drops them all.
            mHandler.getLooper().quitSafely();
        } else {
            mHandler.getLooper().quit();
        }
        mHandler = null;

        super.onDestroy();
    }

    /**
     * Returned from onBind so that a client in the same process can call getService and get a
     * direct reference.
     */
    public class LocationBinder extends Binder {
        public BaiduPushUpdateService getService() {
            return BaiduPushUpdateService.this;
        }
    }

    private void setCustomPushNotificationBuilder() {
        // Layout and view ids are looked up by name at runtime; getIdentifier returns 0 for a name
        // it cannot find.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getResources().getIdentifier("notification_custom_builder", "layout", getPackageName()),
                getResources().getIdentifier("notification_icon", "id", getPackageName()),
                getResources().getIdentifier("notification_title", "id", getPackageName()),
                getResources().getIdentifier("notification_text", "id", getPackageName()));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(this.getApplicationInfo().icon);
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        PushManager.setDefaultNotificationBuilder(getApplicationContext(), cBuilder);
    }

    Runnable onBaiduStateCheck = new Runnable() {
        @Override
        public void run() {

            // When the check finds push work disabled, it is enabled with location-based service
            // before the stop-and-start below.
            if (!PushManager.isPushEnabled(BaiduPushUpdateService.this.getApplicationContext())) {
                PushManager.enableLbs(BaiduPushUpdateService.this.getApplicationContext());
            }

            mHandler.removeCallbacks(onBaiduStateCheck);

            try {
                PushManager.stopWork(BaiduPushUpdateService.this.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // give 10 seconds to stop PushService
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The Handler created inside run binds to the background thread's looper,
                        // so this runs there too; a failure is only printed, and the next check is
                        // still scheduled.
                        PushManager.startWork(BaiduPushUpdateService.this.getApplicationContext(), 0, "YOUR_BAIDU_API_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The next cycle starts one interval after the restart, so with LOW a full
                    // cycle is 300000 ms plus the 10000 ms pause.
                    mHandler.postDelayed(onBaiduStateCheck, mCheckInterval);
                }
            }, 10000);
        }
    };
}
