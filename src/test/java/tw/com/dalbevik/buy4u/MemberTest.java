/*
 * Robolectric tests that drive the real MainActivity through AppDriver against the local
 * TestServer to check member flows: sign-up with SMS phone verification, the member header with
 * notices and the service-phone dialog, logout and login again, refused logins, a login retried
 * after the network returns and the screen is rebuilt, and sign-up with a chosen messenger type.
 * Each test reads shared login state through MySharedPreferences and, where the screen alone
 * cannot prove it, asks the server directly through a helper. Most clicks that must register go
 * after pause(), so the page's repeated-click guard lets them through.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.dalbevik.buy4u.activities.announce.AnnounceActivity;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Signs up a new member, then changes the phone. The SMS code is fetched from the server's
     * test endpoint and delivered as a real SMS broadcast, not typed in; the pass condition is the
     * verified dialog showing the exact number entered.
     */
    @Test
    public void newMemberSignsUpAndVerifiesAChangedPhone() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        String email = MySharedPreferences.getLoginResultData().getMemberEmail();
        AppDriver.waitFor("header", () -> AppDriver.showsText(main, email) && AppDriver.showsText(main, "餘額 ¥0.00"));

        AppDriver.click(main, R.id.imgVerify);
        MemberVerifyActivity verify = AppDriver.open(MemberVerifyActivity.class);
        AppDriver.waitFor("country code", () -> verify.findViewById(R.id.tvCountryCode).isShown());
        // Built as "137" plus email characters 1 to 8 (the end index is exclusive), eleven
        // characters in all; the dialog check at the end compares against this same string.
        String phone = "137" + email.substring(1, 9);
        ((EditText) verify.findViewById(R.id.edPhoneNum)).setText(phone);
        ((EditText) verify.findViewById(R.id.edPassword)).setText(AppDriver.PASSWORD);
        AppDriver.click(verify, R.id.btnSendSMS);
        AppDriver.waitFor("code entry", () -> verify.findViewById(R.id.llInput).isShown());
        // smsArrives idles the main looper after the broadcast, so whatever the app does with the
        // incoming SMS has run before btnVerify is clicked.
        smsArrives("【代購】您的驗證碼 {" + phoneCode(MySharedPreferences.getMemberId()) + "}");
        AppDriver.click(verify, R.id.btnVerify);
        // getLatestDialog can be null, or can be a dialog without tvPhoneNum, while earlier
        // dialogs are still the latest; both count as "not yet" rather than failing the test.
        AppDriver.waitFor("verified dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView number = d == null ? null : d.findViewById(R.id.tvPhoneNum);
            return number != null && number.getText().toString().equals(phone);
        });
    }

    @Test
    public void memberPageShowsServerDataAndLogsOutAndInAgain() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        assertEquals("10001", MySharedPreferences.getMemberId());
        AppDriver.waitFor("header", () -> AppDriver.showsText(main, "test@example.com") && AppDriver.showsText(main, "餘額 ¥50000.00"));

        AppDriver.click(main, R.id.imgAnnounce);
        AnnounceActivity announce = AppDriver.open(AnnounceActivity.class);
        AppDriver.waitFor("notices", () -> AppDriver.showsText(announce, "系统维护公告") && AppDriver.showsText(announce, "春节物流安排"));

        AppDriver.click(main, R.id.imgServicePhone);
        // Taken straight after the click with no wait, so it relies on the dialog being shown
        // synchronously by the click.
        Dialog phones = ShadowDialog.getLatestDialog();
        assertEquals("客服電話 400-000-0000", ((TextView) phones.findViewById(R.id.btnServicePhone)).getText().toString());
        phones.findViewById(R.id.btnEmergencyPhone).performClick();
        // The emergency button is expected to start an ACTION_CALL activity; the next started
        // intent is read from the application's shadow.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:138-0000-0000", call.getDataString());
        phones.dismiss();

        // Needed because the logout click follows the earlier dialog clicks closely enough to fall
        // inside the click guard.
        pause();
        AppDriver.click(main, R.id.btn_logout);
        assertFalse(MySharedPreferences.isLogin());
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        AppDriver.waitFor("header again", () -> AppDriver.showsText(main, "test@example.com"));
    }

    @Test
    public void logInRefusesAnEmptyPasswordAndAWrongOne() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.fillLogin(main, "test@example.com", "");
        // The count is taken before the click: a request would raise a progress dialog, and the
        // size comparison below catches it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppDriver.click(main, R.id.btn_login);
        assertEquals(main.getString(R.string.ic_times), ((TextView) AppDriver.shown(main, R.id.tv_password_check)).getText().toString());
        assertEquals("no request (it would show the progress dialog)", dialogs, ShadowDialog.getShownDialogs().size());

        ((EditText) AppDriver.shown(main, R.id.et_password)).setText("wrong123");
        // Without this wait, the second login click lands inside the guard window of the first and
        // is swallowed.
        pause();
        AppDriver.click(main, R.id.btn_login);
        AppDriver.waitFor("server's refusal", () -> "账号或密码错误".equals(toastText()));
        assertFalse(MySharedPreferences.isLogin());
    }

    @Test
    public void logInIsRetriedFromTheNoNetworkDialogAfterARotation() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.fillLogin(main, "test@example.com", AppDriver.PASSWORD);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline click.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is how the app is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        pause();
        AppDriver.click(main, R.id.btn_login);
        assertNotNull("no-network dialog", ShadowDialog.getLatestDialog().findViewById(R.id.rl_refresh));

        // The network comes back and the screen is re-created (a rotation) under the dialog; the member taps refresh.
        shadowOf(cm).setActiveNetworkInfo(network);
        MainActivity again = AppDriver.recreate(main);
        Dialog restored = ShadowDialog.getLatestDialog();
        // The owner check rules out a dialog still bound to the destroyed activity, whose refresh
        // click would act on a dead screen.
        assertTrue("the re-created dialog shows", restored.isShowing() && restored.getOwnerActivity() == again);
        pause();
        restored.findViewById(R.id.rl_refresh).performClick();
        AppDriver.waitFor("logged in", MySharedPreferences::isLogin);
        assertEquals("10001", MySharedPreferences.getMemberId());
    }

    @Test
    public void newMemberChoosingWangwangIsCreatedWithIt() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.tab(main, Const.TAB_SPEC.USER);
        AppDriver.click(main, R.id.btn_goto_signup);
        AppDriver.waitFor("sign-up page", () -> AppDriver.shown(main, R.id.et_email) != null);
        AppDriver.click(main, R.id.rl_qq_spinner);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_wangwang_choose).performClick();
        AppDriver.idle();
        assertEquals("旺旺", ((TextView) AppDriver.shown(main, R.id.tv_msn)).getText().toString());
        // Eight digits when nanoTime is not negative: for example 123456789012 % 90000000 =
        // 66789012, plus 10000000 gives 76789012, so each run gets fresh account, email, mobile
        // and messenger values.
        String n = String.valueOf(10000000 + System.nanoTime() % 90000000L);
        ((EditText) AppDriver.shown(main, R.id.et_account)).setText("w" + n);
        ((EditText) AppDriver.shown(main, R.id.et_password1)).setText(AppDriver.PASSWORD);
        ((EditText) AppDriver.shown(main, R.id.et_password2)).setText(AppDriver.PASSWORD);
        ((EditText) AppDriver.shown(main, R.id.et_username)).setText("w" + n.substring(0, 7));
        ((EditText) AppDriver.shown(main, R.id.et_email)).setText("w" + n + "@example.com");
        ((EditText) AppDriver.shown(main, R.id.et_mobile)).setText("136" + n);
        ((EditText) AppDriver.shown(main, R.id.et_qq)).setText("ww" + n);
        pause();
        AppDriver.click(main, R.id.btn_signup);
        AppDriver.waitFor("logged in", MySharedPreferences::isLogin);
        // The screen cannot show the stored messenger type, so it is read from the server's member
        // record by id.
        assertEquals("wangwang", serverMember(MySharedPreferences.getMemberId()).getString("member_messengertype"));
    }

    /** Lets the click guard of the page's OnOneClickListener (230 ms) pass. */
    private static void pause() {
        // Advances the main looper's clock as well as running due tasks, so delayed posts within
        // that window also fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The SMS code the server sent (test-only endpoint). */
    private static String phoneCode(String memberId) throws Exception {
        try (InputStream in = new URL(TestServer.start() + "_test/phone_code?member_id=" + memberId).openStream()) {
            // The "\A" delimiter makes the whole response one token; an empty body makes next()
            // throw rather than return an empty string.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("code");
        }
    }

    /** The member as the server stored it (the Member/get call, read straight from the server). */
    private static JSONObject serverMember(String memberId) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.start() + "v1/Member/get").openConnection();
        // Turning on output makes HttpURLConnection send a POST; the request stream is written but
        // not closed before the response is read.
        conn.setDoOutput(true);
        conn.getOutputStream().write(("{\"member_id\":\"" + memberId + "\"}").getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** Delivers an SMS to the phone as the system does (SMS_RECEIVED broadcast with its PDU). */
    private static void smsArrives(String text) {
        SmsMessage.SubmitPdu submit = SmsMessage.getSubmitPdu(null, "10690000", text, false);
        // getSubmitPdu returns the message without the leading service-centre length octet that
        // the 3gpp parser expects; the new array's first byte stays 0, which reads as a
        // zero-length address.
        byte[] pdu = new byte[1 + submit.encodedMessage.length]; // no service centre address
        System.arraycopy(submit.encodedMessage, 0, pdu, 1, submit.encodedMessage.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu});
        // Names the PDU format for receivers that parse with SmsMessage.createFromPdu(pdu,
        // format).
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        AppDriver.idle();
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null while no toast has been shown; otherwise the text comes from the app's own tv_text
        // view inside the toast, not from a plain toast message.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_text)).getText().toString();
    }
}
