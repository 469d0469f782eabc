/*
 * Robolectric tests of the Kotlin order screens. They cover turning a won item into a ship order,
 * sending a notice to ship with a new destination, a three-step second payment from the balance,
 * an order's detail before and after being re-created, confirming receipt with a rating, and the
 * next button staying off with nothing chosen. Each test logs in through logIn, which calls the
 * log-in service directly and stores the session, and opens the delivery management list at a
 * stage index. Screens that return results in a chain have them passed back by hand, innermost
 * first, with receiveResult. The helpers find shown text and climb from it to its RecyclerView
 * row.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelredor.cn.activities.ActivityChooseCountry2;
import com.pelredor.cn.activities.ActivityCreateShipOrder;
import com.pelredor.cn.activities.ActivityCreateShipOrderDetail;
import com.pelredor.cn.activities.ActivityDeliverManagement;
import com.pelredor.cn.activities.ActivityDeliverManagementStarter;
import com.pelredor.cn.activities.ActivityDeliverNoticedStep1;
import com.pelredor.cn.activities.ActivityDeliverNoticedStep2;
import com.pelredor.cn.activities.ActivityOrderDetail;
import com.pelredor.cn.activities.ActivitySecondPaymentStep1;
import com.pelredor.cn.activities.ActivitySecondPaymentStep2;
import com.pelredor.cn.activities.ActivitySecondPaymentStep3;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.TestServer;
import tw.com.dalbevik.buy4u.api.Buy4uServiceProvider;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * The order jobs of the Kotlin screens. Member "kotlin" (10003) owns the seed objects these tests
 * change: a10050 (won), 90051/90052 (received, only 90052 is noticed, to Taiwan), OOC3001 (second payment),
 * OOC3002 (shipped). The details are read from member 10001's paid OOC1003, which nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void aWonItemBecomesAShipOrder() throws Exception {
        logIn("kotlin@example.com");
        // The screen is built directly with Robolectric instead of being reached through the app's
        // navigation.
        ActivityCreateShipOrder list = Robolectric.buildActivity(ActivityCreateShipOrder.class).setup().get();
        AppDriver.waitFor("the won item", () -> AppDriver.showsText(list, "Canon EOS Kiss X10"));
        AppDriver.click(list, R.id.btnCreateShipOrder);
        ActivityCreateShipOrderDetail form = AppDriver.open(ActivityCreateShipOrderDetail.class);
        AppDriver.waitFor("the payment", () -> form.findViewById(R.id.btnPay).isShown());
        AppDriver.click(form, R.id.btnPay);
        AppDriver.waitFor("the done dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The done message is expected to include a packing number, which contains "PK".
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().contains("PK"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the form closed", form::isFinishing);

        // A new instance loads the list again; the no-data view being shown means the won item
        // became the ship order.
        ActivityCreateShipOrder after = Robolectric.buildActivity(ActivityCreateShipOrder.class).setup().get();
        AppDriver.waitFor("no item left", () -> after.findViewById(R.id.rlNoDataRoot).isShown());
    }

    @Test
    public void aNoticeToShipIsSent() throws Exception {
        logIn("kotlin@example.com");
        ActivityDeliverNoticedStep1 started = noticeStep1();
        AppDriver.waitFor("the packings", () -> ((RecyclerView) started.findViewById(R.id.rvList)).getAdapter().getItemCount() == 2);
        // Re-created (a rotation): the restored list is still shown.
        ActivityDeliverNoticedStep1 step1 = AppDriver.recreate(started);
        // After re-creation, the list is looked up on the new activity, because views of the old
        // one are no longer shown.
        RecyclerView packings = step1.findViewById(R.id.rvList);
        AppDriver.waitFor("the packings again", () -> packings.getAdapter().getItemCount() == 2);
        // The list is scrolled so the second row is laid out and shown; text only finds shown
        // views.
        packings.scrollToPosition(1);
        AppDriver.idle();
        // Tapping the row holding PK9052 chooses that packing, which enables next.
        itemOf(text(step1, "PK9052")).performClick();
        AppDriver.click(step1, R.id.btnNext);
        ActivityDeliverNoticedStep2 step2 = AppDriver.open(ActivityDeliverNoticedStep2.class);
        // The transport ways are added as child views once they have loaded; the destination is
        // changed only after that.
        AppDriver.waitFor("the ways", () -> ((ViewGroup) step2.findViewById(R.id.llTransportWays)).getChildCount() > 0);
        AppDriver.click(step2, R.id.tvModifyDestination);
        ActivityChooseCountry2 countries = AppDriver.open(ActivityChooseCountry2.class);
        AppDriver.waitFor("the countries", () -> text(countries, "台湾") != null);
        ListView list = countries.findViewById(R.id.lvCountry);
        int taiwan = list.getPositionForView(text(countries, "台湾"));
        // getChildAt counts only the laid-out rows, so the first visible position is subtracted
        // from the adapter position: for example, Taiwan at position 12 with position 10 first on
        // screen is child 2.
        list.performItemClick(list.getChildAt(taiwan - list.getFirstVisiblePosition()), taiwan, list.getItemIdAtPosition(taiwan));
        // The country picker's result is passed to step 2 by hand, so step 2 has the new
        // destination before the notice is sent.
        shadowOf(step2).receiveResult(countries.getIntent(), shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        AppDriver.click(step2, R.id.btnDoInform);
        AppDriver.waitFor("noticed", step2::isFinishing);
        assertEquals("已通知出貨", ShadowToast.getTextOfLatestToast());
        // Step 2's result goes back to step 1, which then finishes.
        shadowOf(step1).receiveResult(step2.getIntent(), shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        AppDriver.waitFor("the first step closed", step1::isFinishing);

        ActivityDeliverManagement received = deliverManagement(0);
        AppDriver.waitFor("the other item only", () -> AppDriver.showsText(received, "90051"));
        // 90052 was in the notice, so it must have left the received list, while 90051 stays.
        assertFalse(AppDriver.showsText(received, "90052"));
        // Exactly one notice button is shown, the one for the remaining item.
        assertEquals(1, AppDriver.views(received, v -> v instanceof Button && v.isShown()
                && ((Button) v).getText().toString().equals("通知出貨")).size());

        // The notice's row tells its packing and item count; its detail, the destination.
        ActivityDeliverManagement noticed = deliverManagement(1);
        AppDriver.waitFor("the notice", () -> text(noticed, "PK9052") != null);
        View row = itemOf(text(noticed, "PK9052"));
        assertEquals("共 1 件商品", ((TextView) row.findViewById(R.id.tvTotal)).getText().toString());
        row.performClick();
        ActivityOrderDetail detail = AppDriver.open(ActivityOrderDetail.class);
        AppDriver.waitFor("the detail", () -> AppDriver.shown(detail, R.id.tvModifyDestination) != null);
        // The detail shows the destination as 台灣, although the picker row read 台湾.
        assertEquals("台灣", ((TextView) AppDriver.shown(detail, R.id.tvModifyDestination)).getText().toString());
    }

    @Test
    public void aSecondPaymentIsMadeInThreeStepsFromTheBalance() throws Exception {
        logIn("kotlin@example.com");
        ActivityDeliverManagement orders = deliverManagement(2);
        AppDriver.waitFor("the order to pay", () -> AppDriver.showsText(orders, "OOC3001"));
        AppDriver.click(orders, R.id.btnDoSecondPayment);
        ActivitySecondPaymentStep1 step1 = AppDriver.open(ActivitySecondPaymentStep1.class);
        AppDriver.waitFor("the box", () -> step1.findViewById(R.id.btnSelectAddress) != null);
        AppDriver.click(step1, R.id.btnSelectAddress);
        Dialog addresses = dialogWith(R.id.rvAddress);
        // The address dialog is expected to list two addresses, and the first one's root row is
        // tapped to choose it.
        AppDriver.waitFor("the addresses", () -> ((RecyclerView) addresses.findViewById(R.id.rvAddress)).getChildCount() == 2);
        ((RecyclerView) addresses.findViewById(R.id.rvAddress)).getChildAt(0).findViewById(R.id.llRoot).performClick();
        addresses.findViewById(R.id.btnConfirmAddress).performClick();
        Dialog ways = dialogWith(R.id.llDeliverArea);
        ((ViewGroup) ways.findViewById(R.id.llDeliverArea)).getChildAt(0).performClick();
        ways.findViewById(R.id.btnConfirmDeliver).performClick();
        AppDriver.click(step1, R.id.btnNext);
        ActivitySecondPaymentStep2 step2 = AppDriver.open(ActivitySecondPaymentStep2.class);
        AppDriver.click(step2, R.id.btnToSecondPayStep03);
        ActivitySecondPaymentStep3 step3 = AppDriver.open(ActivitySecondPaymentStep3.class);
        // The pay button being shown means the balance can cover the payment.
        AppDriver.waitFor("payable from the balance", () -> step3.findViewById(R.id.btnPay).isShown());
        AppDriver.click(step3, R.id.btnPay);
        AppDriver.waitFor("paid", step3::isFinishing);
        // The results go back innermost first: step 3's to step 2, and only after step 2 finishes,
        // step 2's to step 1.
        shadowOf(step2).receiveResult(step3.getIntent(), shadowOf(step3).getResultCode(), shadowOf(step3).getResultIntent());
        AppDriver.waitFor("the second step closed", step2::isFinishing);
        shadowOf(step1).receiveResult(step2.getIntent(), shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        AppDriver.waitFor("the first step closed", step1::isFinishing);

        ActivityDeliverManagement after = deliverManagement(2);
        // The stage 2 list now shows its empty text, while OOC3001 is still shown.
        AppDriver.waitFor("nothing left to pay, the order ready to ship",
                () -> AppDriver.showsText(after, "目前沒有商品") && AppDriver.showsText(after, "OOC3001"));
    }

    @Test
    public void anOrdersAndItsBoxesDetailsAreShown() throws Exception {
        // This test reads member 10001's paid order, so it logs in as that member and not as
        // kotlin.
        logIn("test@example.com");
        ActivityDeliverManagement ready = deliverManagement(3);
        AppDriver.waitFor("the paid order", () -> AppDriver.showsText(ready, "OOC1003"));
        itemOf(text(ready, "OOC1003")).performClick();
        ActivityOrderDetail detail = AppDriver.open(ActivityOrderDetail.class);
        AppDriver.waitFor("the order and its second payment",
                () -> AppDriver.showsText(detail, "中國") && AppDriver.showsText(detail, "Canon EF 70-200mm F4L USM"));
        AppDriver.waitFor("the box", () -> AppDriver.showsText(detail, "第一箱") && AppDriver.showsText(detail, "张三"));

        // Re-created (a rotation): the order and one second-payment detail, filled again.
        ActivityOrderDetail again = AppDriver.recreate(detail);
        AppDriver.waitFor("the order and its second payment again",
                () -> AppDriver.showsText(again, "中國") && AppDriver.showsText(again, "Canon EF 70-200mm F4L USM"));
        List<View> totals = AppDriver.views(again, v -> v.getId() == R.id.tvStep2Total);
        // Exactly one second-payment total after re-creation means the detail was filled once and
        // not added a second time.
        assertEquals(1, totals.size());
        assertTrue(totals.get(0).isShown() && ((TextView) totals.get(0)).getText().length() > 0);
    }

    @Test
    public void aReceiptIsConfirmedWithARating() throws Exception {
        logIn("kotlin@example.com");
        ActivityDeliverManagement shipped = deliverManagement(4);
        AppDriver.waitFor("the shipped order", () -> AppDriver.showsText(shipped, "EJ000000003JP"));
        AppDriver.click(shipped, R.id.btnConfirmReceived);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // The rating button's text showing up is the sign that the receipt was confirmed.
        AppDriver.waitFor("closed", () -> AppDriver.showsText(shipped, "評價"));
        assertEquals("已確認收貨", ShadowToast.getTextOfLatestToast());
        AppDriver.click(shipped, R.id.btnEvaluation);
        // The rating dialog is taken once the latest dialog holds its confirm button.
        Dialog rating = dialogWith(R.id.confirm_received_confirm);
        // One star, the lowest the server takes.
        rating.findViewById(R.id.confirm_received_lv1).performClick();
        ((EditText) rating.findViewById(R.id.confirm_received_edit)).setText("很好");
        rating.findViewById(R.id.confirm_received_confirm).performClick();
        AppDriver.waitFor("rated", () -> !rating.isShowing());
        assertEquals("已結案", ShadowToast.getTextOfLatestToast());
        // Once rated, the order has no rating button left.
        AppDriver.waitFor("no rating left to give", () -> !AppDriver.showsText(shipped, "評價"));
    }

    @Test
    public void nextStaysOffWhileNoPackingIsChosen() throws Exception {
        logIn("kotlin@example.com");
        ActivityDeliverNoticedStep1 step1 = noticeStep1();
        TextView tip = step1.findViewById(R.id.tvDeliverNoticedTip);
        assertFalse(step1.findViewById(R.id.btnNext).isClickable());
        // Nothing is chosen yet, so the tip counts zero packings and zero items.
        assertTrue(tip.getText().toString().contains("0 組、0 件"));
    }

    /** Logs in as the app's log-in page does: the same call, the session stored the same way. */
    private static void logIn(String account) throws Exception {
        // The test server is started and the service provider initialised before the first call
        // goes through them.
        TestServer.start();
        Buy4uServiceProvider.getInstance().init();
        // The password is encrypted twice: once with the plain account, and once with the
        // account's UTF-8 bytes in Base64 without line breaks.
        String encrypted = Utility.encryptPassword(account, AppDriver.PASSWORD);
        String encryptedBase64 = Utility.encryptPassword(Base64.encodeToString(account.getBytes("UTF-8"), Base64.NO_WRAP),
                AppDriver.PASSWORD);
        ProtocolData.LoginResultData data = Buy4uServiceProvider.getBuy4uService()
                .loginMember(new DataPack.LoginMember(account, encrypted, encryptedBase64)).execute().body().getBody().get(0);
        // The encrypted passwords are added to the stored data so the session holds the same
        // values as after the app's own log-in.
        data.setEncryptPassword(encrypted);
        data.setEncryptPasswordBase64(encryptedBase64);
        MySharedPreferences.setLoginResultData(data);
    }

    private static ActivityDeliverManagement deliverManagement(int stage) throws Exception {
        // The screen is started from the application context and not from an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        ActivityDeliverManagementStarter.startWithFlags(RuntimeEnvironment.getApplication(), stage, Intent.FLAG_ACTIVITY_NEW_TASK);
        return AppDriver.open(ActivityDeliverManagement.class);
    }

    private static ActivityDeliverNoticedStep1 noticeStep1() throws Exception {
        ActivityDeliverManagement received = deliverManagement(0);
        // The notice button is tapped only after the received items have loaded.
        AppDriver.waitFor("the received items", () -> AppDriver.showsText(received, "90051"));
        AppDriver.click(received, R.id.btnDeliverNoticed);
        return AppDriver.open(ActivityDeliverNoticedStep1.class);
    }

    /** The latest dialog once it holds the view. */
    private static Dialog dialogWith(int id) throws Exception {
        // The wait also requires the view, because an earlier dialog may still be the latest one
        // until the new one is shown.
        AppDriver.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A shown text view holding the text. */
    private static View text(Activity activity, String text) {
        // The match uses contains and not equals, so a view whose text includes the given text
        // also counts.
        Predicate<View> holds = v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text);
        // The first match is returned, or null when no shown view holds the text.
        return AppDriver.views(activity, holds).stream().findFirst().orElse(null);
    }

    /** The list row the view sits in. */
    private static View itemOf(View view) {
        // The climb stops at the view whose parent is the RecyclerView, which is the row's item
        // view; it expects the view to sit inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
