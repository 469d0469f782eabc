/*
 * Robolectric tests of the balance screen against seeded members: the ledger filtered by dates,
 * order-id and transfer deposits, deposit changes when the member level moves, and how empty and
 * unknown order ids are handled. Each test starts the screen through ActivityBalanceStarter from a
 * logged-in or newly signed-up context, then drives it with AppDriver and reads it back through
 * the helpers text, rows, alert and pickDate. The starter's boolean is false in the ledger and
 * level tests and true in the tests that use the deposit pages.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.pelredor.cn.activities.ActivityBalance;
import com.pelredor.cn.activities.ActivityBalanceRecordInfo;
import com.pelredor.cn.activities.ActivityBalanceStarter;
import tw.com.dalbevik.buy4u.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    /** Member 10001's seed ledger has rows 90, 60 and 30 days ago; 100 to 45 days ago holds the first two. */
    @Test
    public void balanceAndItsRecordsBetweenTwoDates() throws Exception {
        ActivityBalanceStarter.start(MemberScreens.logIn("test@example.com"), false);
        ActivityBalance balance = AppDriver.open(ActivityBalance.class);
        // The text must be a currency sign followed by digits and dots, which holds only once an
        // amount has been filled in; text returns an empty string while the view is missing.
        AppDriver.waitFor("balance", () -> text(balance, R.id.tvBalanceAmount).matches("¥[0-9.]+"));

        shadowOf(balance).clickMenuItem(R.id.action_balance_record);
        // rows gives -1 while the list or its adapter is absent, so this condition stays false
        // until records are loaded. It asks only for at least three, not an exact count.
        AppDriver.waitFor("this year's records", () -> rows(balance) >= 3);
        AppDriver.click(balance, R.id.btnChooseDate);
        Dialog dates = ShadowDialog.getLatestDialog();
        // A start 100 days back and an end 45 days back keep the rows from 90 and 60 days ago and
        // drop the one from 30 days ago, so exactly two rows must remain.
        pickDate(dates.findViewById(R.id.tvStartDate), -100);
        pickDate(dates.findViewById(R.id.tvEndDate), -45);
        dates.findViewById(R.id.btnSearch).performClick();
        AppDriver.waitFor("two records", () -> rows(balance) == 2);
        // Both amounts are looked for anywhere on the screen, not tied to a particular row.
        assertTrue(AppDriver.showsText(balance, "60000.00"));
        assertTrue(AppDriver.showsText(balance, "8000.00"));

        RecyclerView list = (RecyclerView) AppDriver.shown(balance, R.id.rvBalanceList);
        // The top row shown must be the 8000.00 outgoing payment, so the list order puts that
        // record first.
        list.getChildAt(0).performClick();
        ActivityBalanceRecordInfo info = AppDriver.open(ActivityBalanceRecordInfo.class);
        assertEquals("得标商品付款", text(info, R.id.tvBalanceAbstract));
        assertEquals("8000.00", text(info, R.id.tvBalanceOut));
    }

    /** A fresh member: Taobao order TB1003 (88.00) charged in two steps, then an Alipay transfer sent for review. */
    @Test
    public void taobaoAndAlipayDepositsRecorded() throws Exception {
        Context start = MemberScreens.signUp();
        ActivityBalanceStarter.start(start, true);
        ActivityBalance balance = AppDriver.open(ActivityBalance.class);
        AppDriver.waitFor("both deposit pages", () -> AppDriver.shown(balance, R.id.btnAliPayCommit) != null);

        ((EditText) AppDriver.shown(balance, R.id.etTaoBaoOrderStep2)).setText("TB1003");
        // Step 2 sends the order id. The wait matches the latest alert's message against the
        // taobao_done_content string through the alert helper.
        AppDriver.click(balance, R.id.btnCommitTaoBaoOrderStep2);
        AppDriver.waitFor("order id taken", () -> alert(R.string.taobao_done_content));
        ((EditText) AppDriver.shown(balance, R.id.etTaoBaoOrderStep4)).setText("TB1003");
        AppDriver.click(balance, R.id.btnCommitTaoBaoOrderStep4);
        // The main looper is moved 16 seconds ahead, so delayed work posted after step 4 runs with
        // no real waiting. The message must then show 88.00 as the balance after charging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppDriver.waitFor("charged", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .contains("充值後：88.00"));

        ((EditText) AppDriver.shown(balance, R.id.etAliPayName)).setText("张三");
        ((EditText) AppDriver.shown(balance, R.id.etAliPayAcc)).setText("pay@example.com");
        ((EditText) AppDriver.shown(balance, R.id.etAliPayMoney)).setText("500");
        ((EditText) AppDriver.shown(balance, R.id.etAliPayDate)).setText("2024/05/01 10:00:00");
        AppDriver.click(balance, R.id.btnAliPayCommit);
        // Confirming the alipay_done dialog closes the screen, which isFinishing checks next.
        MemberScreens.confirm(R.string.alipay_done);
        assertTrue(balance.isFinishing());

        // Reopening from the same context must show the record block, since the transfer is still
        // under review.
        ActivityBalanceStarter.start(start, true);
        ActivityBalance again = AppDriver.open(ActivityBalance.class);
        AppDriver.waitFor("the transfer under review", () -> AppDriver.shown(again, R.id.llHasRecord) != null);
    }

    /** Member 10001 (level 1) goes to level 2, whose deposit the balance pays, then back, which refunds it. */
    @Test
    public void upgradeTakesTheDepositFromTheBalance() throws Exception {
        ActivityBalanceStarter.start(MemberScreens.logIn("test@example.com"), false);
        ActivityBalance balance = AppDriver.open(ActivityBalance.class);
        AppDriver.waitFor("balance", () -> text(balance, R.id.tvBalanceAmount).matches("¥[0-9.]+"));
        // The leading currency sign is cut off before parsing, so a text such as ¥5000.00 gives
        // 5000.0 as the starting balance.
        double before = Double.parseDouble(text(balance, R.id.tvBalanceAmount).substring(1));

        upgrade(balance, "金卡会员");
        // Going up one level takes 2000 from the balance while the normal deposit shows 3000. From
        // a start of 5000.00 the amount must read ¥3000.00, formatted with two decimals to match
        // the screen.
        AppDriver.waitFor("3000 in deposit", () -> text(balance, R.id.tvBalanceAmount).equals(String.format("¥%.2f", before - 2000))
                && text(balance, R.id.tvNormalBalance).equals("¥3000.00"));
        upgrade(balance, "银卡会员");
        // Going back refunds the 2000, so the balance returns to its start and the normal deposit
        // returns to 1000.
        AppDriver.waitFor("1000 in deposit", () -> text(balance, R.id.tvBalanceAmount).equals(String.format("¥%.2f", before))
                && text(balance, R.id.tvNormalBalance).equals("¥1000.00"));
        // The special deposit is paid from the balance too, and the normal-deposit box still shows the normal deposit alone.
        upgrade(balance, R.id.llSpecialBlock, "特殊卖家出价");
        // The special level takes 5000 from the balance, measured against the starting value, and
        // leaves the normal deposit box unchanged.
        AppDriver.waitFor("special deposit paid", () -> text(balance, R.id.tvBalanceAmount).equals(String.format("¥%.2f", before - 5000)));
        assertEquals("¥1000.00", text(balance, R.id.tvNormalBalance));
        upgrade(balance, R.id.llSpecialBlock, "不开通");
        AppDriver.waitFor("special deposit back", () -> text(balance, R.id.tvBalanceAmount).equals(String.format("¥%.2f", before)));
    }

    /** A Taobao order id left empty is refused on the spot; nothing is sent. */
    @Test
    public void emptyTaobaoOrderIdIsRefusedOnTheSpot() throws Exception {
        ActivityBalanceStarter.start(MemberScreens.logIn("poor@example.com"), true);
        ActivityBalance balance = AppDriver.open(ActivityBalance.class);
        AppDriver.waitFor("Taobao page", () -> AppDriver.shown(balance, R.id.btnCommitTaoBaoOrderStep2) != null);
        AppDriver.click(balance, R.id.btnCommitTaoBaoOrderStep2);
        TextInputLayout input = (TextInputLayout) AppDriver.shown(balance, R.id.til_et_input_step_2);
        // The refusal is the error of the TextInputLayout around the field. String.valueOf turns a
        // missing error into the text null, so the comparison fails instead of throwing.
        assertEquals(balance.getString(R.string.err_msg_taobao_id), String.valueOf(input.getError()));
        // A short real sleep and an idle give any request that was still sent the chance to open a
        // dialog; the assertion requires that none appears.
        Thread.sleep(300);
        AppDriver.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A Taobao order id the server does not know: its message shows as text. */
    @Test
    public void unknownTaobaoOrderIdShowsTheServersMessage() throws Exception {
        ActivityBalanceStarter.start(MemberScreens.logIn("poor@example.com"), true);
        ActivityBalance balance = AppDriver.open(ActivityBalance.class);
        AppDriver.waitFor("Taobao page", () -> AppDriver.shown(balance, R.id.btnCommitTaoBaoOrderStep2) != null);
        ((EditText) AppDriver.shown(balance, R.id.etTaoBaoOrderStep2)).setText("TB9999");
        AppDriver.click(balance, R.id.btnCommitTaoBaoOrderStep2);
        // The wait checks that the latest dialog is the support AlertDialog before its message
        // view is read.
        AppDriver.waitFor("the message", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("淘宝订单号不存在",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** From the balance page: the normal levels, the one whose description starts so, upgrade, OK. */
    private static void upgrade(ActivityBalance balance, String level) throws Exception {
        upgrade(balance, R.id.llNormalBlock, level);
    }

    /** The same from the normal or the special deposit block. */
    private static void upgrade(ActivityBalance balance, int block, String level) throws Exception {
        AppDriver.click(balance, block);
        // Levels are matched by the start of their text, and only buttons on screen count.
        AppDriver.waitFor("levels", () -> !AppDriver.views(balance, v -> v instanceof RadioButton && v.isShown()
                && ((RadioButton) v).getText().toString().startsWith(level)).isEmpty());
        View radio = AppDriver.views(balance, v -> v instanceof RadioButton && v.isShown()
                && ((RadioButton) v).getText().toString().startsWith(level)).get(0);
        // The upgrade button is found two parents above the chosen radio button, so it belongs to
        // that level's entry. The page_user_25 confirmation is then accepted.
        radio.performClick();
        ((View) radio.getParent().getParent()).findViewById(R.id.btnUpgrade).performClick();
        MemberScreens.confirm(R.string.page_user_25);
    }

    private static boolean alert(int message) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A missing dialog gives false. The shadow's message goes through String.valueOf, so a
        // dialog with no message never equals a real string.
        return dialog != null && RuntimeEnvironment.getApplication().getString(message)
                .equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** Taps the date field, sets the picker days from today and confirms. */
    private static void pickDate(android.view.View field, int days) {
        field.performClick();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so any day offset gives a valid date. The
        // picker takes the same zero-based month that Calendar returns.
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date to the field, and idle then runs the pending work.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static int rows(ActivityBalance balance) {
        RecyclerView list = (RecyclerView) AppDriver.shown(balance, R.id.rvBalanceList);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String text(android.app.Activity activity, int id) {
        TextView view = (TextView) AppDriver.shown(activity, id);
        // A missing view gives an empty string, so wait conditions can call matches or equals with
        // no null check.
        return view == null ? "" : view.getText().toString();
    }
}
