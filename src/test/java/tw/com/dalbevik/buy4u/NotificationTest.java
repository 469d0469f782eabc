/*
 * Drives the app under Robolectric to check its push-notification features: the member's
 * notification log, whose rows open pages in MainActivity; the settings page, whose switches the
 * server keeps; the receiver that turns a push message into PushDialogActivity; and the boot
 * receiver that starts BaiduPushUpdateService. The tests share AppDriver for starting, logging in,
 * clicking and waiting. pushPage and tapRow wrap the User tab's push-setting dialog and the log's
 * rows. The log and settings flows put a logged-in or signed-up member in MainActivity before
 * pushPage is called, and they wait for server answers before asserting.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tw.com.dalbevik.buy4u.activities.setup.ActivityUserNotificationList;
import tw.com.dalbevik.buy4u.activities.setup.ActivityUserNotificationSetup;
import tw.com.dalbevik.buy4u.baidu.PushDialogActivity;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

/** Notification log and settings (User tab, push-setting pages), the push receiver and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Opens page 0 (log) or 1 (settings) of the User tab's push-setting dialog. */
    private static <T extends Activity> T pushPage(MainActivity main, int page, Class<T> cls) throws Exception {
        // The push-setting icon opens an AlertDialog whose list items are the pages, so clicking
        // item page, with position and id both set to page, stands for the user's choice.
        AppDriver.click(main, R.id.imgPushSetting);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, page, page);
        // The chosen item starts an activity of class cls, and the caller drives what is returned.
        return AppDriver.open(cls);
    }

    /** Taps the log's row of that title; the log gives way to MainActivity, which comes back to the front. */
    private static void tapRow(MainActivity main, ActivityUserNotificationList log, String title) {
        // Takes the first TextView whose text equals the title; get(0) throws when no such row is
        // shown, which fails the test.
        View row = AppDriver.views(log, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(title)).get(0);
        // The listener sits on a row container rather than on the text, so this climbs parents
        // until one has a listener; if none has, the climb runs past the view tree and throws
        // instead of ending.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Checked before uncover: the row's handler is expected to finish the log and hand over to
        // MainActivity.
        assertTrue("the log finishes", log.isFinishing());
        // MainActivity must be back in front before its pages can be checked.
        AppDriver.uncover(main);
    }

    @Test
    public void logListsTheMembersNotificationsAndARowOpensItsPageInMainActivity() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        ActivityUserNotificationList log = pushPage(main, 0, ActivityUserNotificationList.class);
        AppDriver.under(log, main); // as the manifest's window leaves it: paused under a translucent log, else stopped
        // The log's rows come from the server, so the test waits for one known title before
        // checking the other two at once.
        AppDriver.waitFor("the log", () -> AppDriver.showsText(log, "商品已入库"));
        assertTrue(AppDriver.showsText(log, "恭喜得标") && AppDriver.showsText(log, "收藏商品价格变动"));

        tapRow(main, log, "商品已入库"); // type 4: the gavel pager on its to-ship page
        // The to-ship tab button being selected shows that the gavel pager opened on that page,
        // not on its first one.
        AppDriver.waitFor("to-ship page", () -> AppDriver.shown(main, R.id.btn_tab_ship) != null && AppDriver.shown(main, R.id.btn_tab_ship).isSelected());

        // The row left MainActivity on the gavel tab, so the User tab is chosen again before its
        // push-setting icon can be clicked.
        AppDriver.tab(main, Const.TAB_SPEC.USER);
        ActivityUserNotificationList again = pushPage(main, 0, ActivityUserNotificationList.class);
        AppDriver.under(again, main);
        AppDriver.waitFor("the log", () -> AppDriver.showsText(again, "收藏商品价格变动"));
        tapRow(main, again, "收藏商品价格变动"); // type 1: the item's detail
        // The detail page's extra button shows that the item page is up; the title check then ties
        // the page to item a10004.
        AppDriver.waitFor("item a10004", () -> AppDriver.shown(main, R.id.btn_detail_more2) != null);
        assertEquals("SONY ウォークマン NW-A105 16GB ブラック", ((TextView) AppDriver.shown(main, R.id.tv_title)).getText().toString());
    }

    @Test
    public void switchedOffSettingIsKeptByTheServerAcrossARestart() throws Exception {
        // A signed-up member is needed, since the switches are stored on the server for that
        // member.
        MainActivity main = AppDriver.signup(AppDriver.start());
        ActivityUserNotificationSetup setup = pushPage(main, 1, ActivityUserNotificationSetup.class);
        AppDriver.click(setup, R.id.rl_switch_2);
        // Switching sends the setting behind a dialog, and the dialog closing marks the request as
        // done.
        AppDriver.waitFor("sent", () -> !ShadowDialog.getLatestDialog().isShowing());

        MySharedPreferences.setNotification(31); // as on a new install: all on until the server answers
        MainActivity again = AppDriver.start();
        ((TabWidget) again.findViewById(android.R.id.tabs)).getChildTabViewAt(Const.TAB_SPEC.USER.ordinal()).performClick();
        AppDriver.idle();
        ActivityUserNotificationSetup restarted = pushPage(again, 1, ActivityUserNotificationSetup.class);
        // Since the local value was reset to 31, switch 2 can only show off if the restarted app
        // read the setting from the server.
        AppDriver.waitFor("switch 2 off", () -> AppDriver.shown(restarted, R.id.rl_switch_2).findViewById(R.id.rl_switch_off).isShown());
        assertTrue(AppDriver.shown(restarted, R.id.rl_switch_1).findViewById(R.id.rl_switch_on).isShown());
        // 31 has its five low bits set; 31 & ~2 is 29, so only the bit of value 2 is cleared, and
        // the server's answer replaced the local 31.
        assertEquals(31 & ~2, MySharedPreferences.getNotification());
    }

    @Test
    public void pushMessageShowsTheDialogWhoseButtonStartsTheApp() throws Exception {
        MainActivity.mIsAlive = false; // the app is not running (a statics-keeping test JVM may say otherwise)
        // Sends the push service's message action with method onMessage and a JSON message whose
        // title and description the dialog must show.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .putExtra("method", "onMessage").putExtra("message", "{\"title\":\"恭喜得标\",\"description\":\"您已得标。\"}"));
        PushDialogActivity dialog = AppDriver.open(PushDialogActivity.class);
        assertEquals("恭喜得标", ((TextView) dialog.findViewById(R.id.tvPushTitle)).getText().toString());
        assertEquals("您已得标。", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // With mIsAlive false, the launch button must start SplashActivity and finish the dialog.
        AppDriver.click(dialog, R.id.btnLaunchApp);
        assertNotNull(AppDriver.startedActivity(SplashActivity.class));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void bootBroadcastStartsThePushServiceWhoseCheckRestartsPushEachInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle();
        // The started service is read from the shadow application; if none was started this is
        // null and getComponent fails the test.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BaiduPushUpdateService.class.getName(), intent.getComponent().getClassName());

        List<Intent> updates = new ArrayList<>();
        // Collects each local broadcast of the update action so the test can count them.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent update) {
                updates.add(update);
            }
        }, new IntentFilter(BaiduPushUpdateService.ACTION_BAIDU_UPDATE));
        // Robolectric only records a started service, so the service is built by hand from the
        // receiver's intent; startCommand with flags 0 and start id 1 runs its start command.
        ServiceController<BaiduPushUpdateService> service = Robolectric.buildService(BaiduPushUpdateService.class, intent).create().startCommand(0, 1);
        AppDriver.idle();
        // Starting the service sends exactly one update broadcast.
        assertEquals(1, updates.size());

        // mHandler is private, so reflection reads it to reach the looper that the checks run on;
        // renaming the field breaks this test.
        Field handler = BaiduPushUpdateService.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ShadowLooper checks = shadowOf(((Handler) handler.get(service.get())).getLooper());
        for (int i = 0; i < 2; i++) { // the first check, then the one it schedules
            PushManager.stopWork(app); // push has died since
            // 59 seconds on the main looper is one short of the interval, so the check has not yet
            // restarted push.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            checks.idle();
            assertFalse(PushManager.isPushEnabled(app));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the interval (a minute until a frequency is given) is up
            checks.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the check's pause before the restart
            checks.idle();
            assertTrue(PushManager.isPushEnabled(app));
        }
        // Ends the service once both rounds have passed.
        service.destroy();
    }
}
