package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tw.com.dalbevik.buy4u.activities.setup.ActivityUserNotificationList;
import tw.com.dalbevik.buy4u.activities.setup.ActivityUserNotificationSetup;
import tw.com.dalbevik.buy4u.baidu.PushDialogActivity;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

/** Notification log and settings (User tab, push-setting pages), the push receiver and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Opens page 0 (log) or 1 (settings) of the User tab's push-setting dialog. */
    private static <T extends Activity> T pushPage(MainActivity main, int page, Class<T> cls) throws Exception {
        AppDriver.click(main, R.id.imgPushSetting);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, page, page);
        return AppDriver.open(cls);
    }

    @Test
    public void logListsTheMembersNotificationsAndAnEntryOpensItsItem() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        ActivityUserNotificationList log = pushPage(main, 0, ActivityUserNotificationList.class);
        AppDriver.waitFor("the log", () -> AppDriver.showsText(log, "商品已入库"));
        assertTrue(AppDriver.showsText(log, "恭喜得标") && AppDriver.showsText(log, "收藏商品价格变动"));

        View row = AppDriver.views(log, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("收藏商品价格变动")).get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.waitFor("item a10004", () -> AppDriver.shown(main, R.id.btn_detail_more2) != null);
        assertEquals("SONY ウォークマン NW-A105 16GB ブラック", ((TextView) AppDriver.shown(main, R.id.tv_title)).getText().toString());
    }

    @Test
    public void switchedOffSettingIsKeptByTheServerAcrossARestart() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        ActivityUserNotificationSetup setup = pushPage(main, 1, ActivityUserNotificationSetup.class);
        AppDriver.click(setup, R.id.rl_switch_2);
        AppDriver.waitFor("sent", () -> !ShadowDialog.getLatestDialog().isShowing());

        MySharedPreferences.setNotification(31); // as on a new install: all on until the server answers
        MainActivity again = AppDriver.start();
        ((TabWidget) again.findViewById(android.R.id.tabs)).getChildTabViewAt(Const.TAB_SPEC.USER.ordinal()).performClick();
        AppDriver.idle();
        ActivityUserNotificationSetup restarted = pushPage(again, 1, ActivityUserNotificationSetup.class);
        AppDriver.waitFor("switch 2 off", () -> AppDriver.shown(restarted, R.id.rl_switch_2).findViewById(R.id.rl_switch_off).isShown());
        assertTrue(AppDriver.shown(restarted, R.id.rl_switch_1).findViewById(R.id.rl_switch_on).isShown());
        assertEquals(31 & ~2, MySharedPreferences.getNotification());
    }

    @Test
    public void pushMessageShowsTheDialogWhoseButtonStartsTheApp() throws Exception {
        MainActivity.mIsAlive = false; // the app is not running (a statics-keeping test JVM may say otherwise)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .putExtra("method", "onMessage").putExtra("message", "{\"title\":\"恭喜得标\",\"description\":\"您已得标。\"}"));
        PushDialogActivity dialog = AppDriver.open(PushDialogActivity.class);
        assertEquals("恭喜得标", ((TextView) dialog.findViewById(R.id.tvPushTitle)).getText().toString());
        assertEquals("您已得标。", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        AppDriver.click(dialog, R.id.btnLaunchApp);
        assertNotNull(AppDriver.startedActivity(SplashActivity.class));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void bootBroadcastStartsThePushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BaiduPushUpdateService.class.getName(), service.getComponent().getClassName());
    }
}
