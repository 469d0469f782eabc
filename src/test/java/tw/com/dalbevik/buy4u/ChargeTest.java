/*
 * Signs up a new member in each test, opens the charge screen through the User tab's deposit
 * dialog, and follows a charge to its result. The results checked are the result dialog, the
 * balance records, the transfer-form audit page and the account level. The order-id channel takes
 * the order id in two input bars. The second bar waits out a 15-second countdown, which the test
 * skips by advancing the main looper's clock. Results are checked from dialog titles, shown texts
 * and the member level kept by SnappyDBHelper.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tw.com.dalbevik.buy4u.activities.balance.BalanceRecordActivity;
import tw.com.dalbevik.buy4u.activities.charge.ActivityCharge;
import tw.com.dalbevik.buy4u.activities.charge.widgets.ActivityTransferForm;
import tw.com.dalbevik.buy4u.activities.deposit.ActivityUserSecurityDeposit_Normal;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.view.ResultDialog;

/**
 * Charging the balance, the account upgrade and the balance records, from the User tab.
 * Each test signs up a fresh member; the Taobao orders TB1001 and TB1002 are used here only.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @Test
    public void taobaoChargeCreditsTheBalanceAndShowsInTheRecords() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        // Order TB1001 credits 500 to the new member, so both the deposit and the subtotal read
        // 500.00 afterwards.
        ResultDialog result = taobaoCharge(openCharge(main, R.id.btnTaoBao), "TB1001");
        // A successful charge uses the first entry of the chargesuccessful_dialog array as the
        // dialog title.
        assertEquals(main.getResources().getStringArray(R.array.chargesuccessful_dialog)[0],
                text(result, R.id.dialog_result_title));
        ((ViewGroup) result.findViewById(R.id.dialog_result_buttonlayout)).getChildAt(1).performClick();
        BalanceRecordActivity records = AppDriver.open(BalanceRecordActivity.class);
        AppDriver.waitFor("balance records", () -> AppDriver.shown(records, R.id.tvSubtotal) != null);
        assertEquals("500.00", ((TextView) AppDriver.shown(records, R.id.tvDeposit)).getText().toString());
        assertEquals("500.00", ((TextView) AppDriver.shown(records, R.id.tvSubtotal)).getText().toString());
    }

    @Test
    public void weixinTransferFormIsRecordedAndShownForAudit() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        ActivityCharge charge = openCharge(main, R.id.btnWeChat);
        // The third chargestep_action on the transfer channel's screen opens the transfer form.
        AppDriver.views(charge, v -> v.getId() == R.id.chargestep_action).get(2).performClick();
        ActivityTransferForm form = AppDriver.open(ActivityTransferForm.class);
        ((EditText) AppDriver.shown(form, R.id.et_transfer_account)).setText("wx_li4");
        ((EditText) AppDriver.shown(form, R.id.et_transfer_money)).setText("300");
        ((EditText) AppDriver.shown(form, R.id.et_transfer_date)).setText("2026-01-05");
        ((EditText) AppDriver.shown(form, R.id.et_transfer_time)).setText("09:15");
        AppDriver.click(form, R.id.btn_transfer_submit);
        // The form finishes itself once the submission has gone through.
        AppDriver.waitFor("form sent", form::isFinishing);

        // Reopening the channel now shows the audit page with the submitted values. The date and
        // time appear joined by one space.
        ActivityCharge again = openCharge(main, R.id.btnWeChat);
        AppDriver.waitFor("audit page", () -> AppDriver.shown(again, R.id.audit_title) != null);
        assertEquals("wx_li4", text(again, R.id.audit_account_content));
        assertEquals("300", text(again, R.id.audit_money_content));
        assertEquals("2026-01-05 09:15", text(again, R.id.audit_time_content));
    }

    @Test
    public void upgradeChangesTheMembersLevel() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        // Order TB1002 funds the member for the upgrade; its result dialog is just dismissed.
        taobaoCharge(openCharge(main, R.id.btnTaoBao), "TB1002").dismiss();
        AppDriver.click(main, R.id.imgAccUpgrade);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ActivityUserSecurityDeposit_Normal deposit = AppDriver.open(ActivityUserSecurityDeposit_Normal.class);
        AppDriver.waitFor("deposit options", () -> AppDriver.shown(deposit, R.id.view_item_deposit_selected) != null);
        // the option of level 1 (deposit 1000)
        AppDriver.views(deposit, v -> v.getId() == R.id.view_item_deposit_selected).get(1).performClick();
        // Lets the selection settle on the main looper before saving.
        AppDriver.idle();
        AppDriver.click(deposit, R.id.btn_save);
        // The new level is read from the locally stored member detail, not from the screen.
        AppDriver.waitFor("level 1", () -> SnappyDBHelper.getMemberDetail().getLevel() == 1);
    }

    @Test
    public void chargeWithAnEmptyOrderIdIsRefused() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        // An empty order id goes straight to the confirm bar, and the dialog title must be the
        // first entry of chargefail_dialog.
        ResultDialog result = confirmCharge(openCharge(main, R.id.btnTaoBao), "");
        assertEquals(main.getResources().getStringArray(R.array.chargefail_dialog)[0],
                text(result, R.id.dialog_result_title));
    }

    /** Taps the deposit icon of the User tab and the channel's button in the deposit dialog. */
    private static ActivityCharge openCharge(MainActivity main, int channelButton) throws Exception {
        AppDriver.click(main, R.id.imgAccDeposit);
        ShadowDialog.getLatestDialog().findViewById(channelButton).performClick();
        // Takes the started ActivityCharge as the screen that the channel button opened.
        return AppDriver.open(ActivityCharge.class);
    }

    /** Enters the order id in Taobao steps 2 and 4; returns the result dialog. */
    private static ResultDialog taobaoCharge(ActivityCharge charge, String orderId) throws Exception {
        enterOrderId(charge, 0, orderId);
        // Sending the id in the first bar answers with a platform AlertDialog. It is dismissed so
        // the next wait sees only the result dialog.
        AppDriver.waitFor("order id sent", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        return confirmCharge(charge, orderId);
    }

    /** Enters the order id in Taobao step 4; returns the result dialog shown after the wait. */
    private static ResultDialog confirmCharge(ActivityCharge charge, String orderId) throws Exception {
        enterOrderId(charge, 1, orderId);
        // the waiting dialog counts down 15 seconds before it asks the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Once the countdown has run, the result comes as a ResultDialog, whichever way the charge
        // went.
        AppDriver.waitFor("charge result", () -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        return (ResultDialog) ShadowDialog.getLatestDialog();
    }

    private static void enterOrderId(ActivityCharge charge, int bar, String orderId) {
        ((EditText) AppDriver.views(charge, v -> v.getId() == R.id.editbar_input).get(bar)).setText(orderId);
        AppDriver.views(charge, v -> v.getId() == R.id.editbar_submit).get(bar).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(ActivityCharge activity, int id) {
        return ((TextView) AppDriver.shown(activity, id)).getText().toString();
    }
}
