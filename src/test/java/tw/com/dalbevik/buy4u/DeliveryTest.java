/*
 * Walks the delivery screens that the Gavel tab's tiles open, as seeded members. It checks what
 * each stage lists, sends notices to ship, and confirms receipt with a rating. Each tile opens
 * ActivityDelivery. The helpers find rows by their shown text and then climb to a clickable
 * ancestor, since the rows are not found by id. Dialogs are taken as the latest one shown and
 * answered through their positive button, for both AlertDialog classes in use. The first test
 * changes seed orders as it goes, so its later checks depend on the order of its steps.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.dalbevik.buy4u.activities.deliver.ActivityDelivery;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.view.ConfirmReceivedPopupWindow;

/**
 * Delivery management of seed member 10001 from the Gavel tab's tiles. Changes seed ship orders 90033 (stage 6 -> 7,
 * new notice to Taiwan) and 90038 / OOC1004 (stage 10 -> 11, rated); reads 90034, OOC1001, OOC1003 (P3001, 90037),
 * OOC1004 (P4001), OOC1005. Member 10003 sends one notice for its ship orders 90051 and 90052 (stage 6 -> 7).
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    @Test
    public void stagesNoticeToShipBoxItemsAndConfirmReceipt() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        AppDriver.tab(main, Const.TAB_SPEC.GAVEL);

        // Every stage lists the member's ship orders (stage 8 belongs to the second payment).
        ActivityDelivery received = stage(main, R.id.imgOverSeaReceived, "90034");
        assertTrue(AppDriver.showsText(received, "90033"));
        stage(main, R.id.imgDeliverNotified, "OOC1001");
        ActivityDelivery shipped = stage(main, R.id.imgOverSeaDelivered, "OOC1004");
        stage(main, R.id.imgBidingDone, "OOC1005");

        // A shipped package shows its id and tracking link; one ready to go its receiver.
        clickText(shipped.getWindow().getDecorView(), "OOC1004");
        AppDriver.waitFor("shipped package", () -> AppDriver.shown(shipped, R.id.rlProductDetail) != null);
        assertEquals("P4001", ((TextView) AppDriver.shown(shipped, R.id.tvPackageId)).getText().toString());
        assertTrue(AppDriver.shown(shipped, R.id.rlAucshippackageShipmentno) != null);

        // The items of a package, from a ship order that is ready to go.
        ActivityDelivery ready = stage(main, R.id.imgDeliverReady, "OOC1003");
        clickText(ready.getWindow().getDecorView(), "OOC1003");
        AppDriver.waitFor("packages", () -> AppDriver.shown(ready, R.id.rlProductDetail) != null);
        // A package that is ready to go shows its receiver; tapping the package then lists its box
        // items.
        assertEquals("张三", ((TextView) AppDriver.shown(ready, R.id.tvReceiver)).getText().toString());
        AppDriver.click(ready, R.id.rlProductDetail);
        AppDriver.waitFor("box items", () -> AppDriver.showsText(ready, "90037"));

        // Notice to ship for 90033 alone: it leaves the received list for a new notice. Steps 1 and 2 each outlive a
        // re-creation of the screen (rotation, process restore): the orders still show and the notice goes on.
        AppDriver.click(received, R.id.btnToStep01);
        // Starts step 1, then re-creates the screen and checks that the orders are still listed.
        ActivityDelivery step01 = AppDriver.recreate(received);
        AppDriver.waitFor("orders after re-creation", () -> AppDriver.showsText(step01, "90033"));
        // toStep02 copes with step 1, step 2 or the received list, whichever screen the
        // re-creation brought back.
        ActivityDelivery notice = AppDriver.recreate(toStep02(step01, "90033"));
        AppDriver.waitFor("orders after re-creation", () -> AppDriver.showsText(notice, "90033"));
        // Called again after the second re-creation so the destination button is shown before it
        // is tapped.
        toStep02(notice, "90033");
        AppDriver.click(notice, R.id.btnModifyDestination);
        // The destination is picked by its shown text in the dialog's list.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Taiwan, 台灣");
        ((EditText) AppDriver.shown(notice, R.id.etDeliverMemo)).setText("易碎品");
        AppDriver.click(notice, R.id.btnDoInform);
        Dialog confirm = ShadowDialog.getLatestDialog();
        positive(confirm);
        // Waits past both the confirm dialog and the sending spinner to the dialog that reports
        // the result.
        AppDriver.waitFor("notice sent", () -> ShadowDialog.getLatestDialog() != confirm
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)); // past the sending spinner
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Takes the report from the first "OOC" to its end as the new notice id.
        String oocid = message.substring(message.indexOf("OOC"));
        positive(ShadowDialog.getLatestDialog());
        AppDriver.waitFor("new notice listed", () -> AppDriver.showsText(notice, oocid));
        assertTrue(AppDriver.showsText(notice, "PK9033"));
        clickText(notice.getWindow().getDecorView(), oocid);
        AppDriver.waitFor("notice detail", () -> AppDriver.showsText(notice, "易碎品"));
        assertEquals("台灣", ((TextView) AppDriver.shown(notice, R.id.tvDeliverNoticedDestination)).getText().toString());
        // Reopening the received tile shows 90033 gone, since the notice moved it to the next
        // stage.
        ActivityDelivery receivedAgain = stage(main, R.id.imgOverSeaReceived, "90034");
        assertFalse(AppDriver.showsText(receivedAgain, "90033"));

        // Confirm receipt of OOC1004; the rating is asked for before it is sent.
        ActivityDelivery delivered = stage(main, R.id.imgOverSeaDelivered, "OOC1004");
        AppDriver.click(delivered, R.id.btnConfirmReceived);
        positive(ShadowDialog.getLatestDialog());
        AppDriver.waitFor("rating", () -> ShadowDialog.getLatestDialog() instanceof ConfirmReceivedPopupWindow);
        Dialog rating = ShadowDialog.getLatestDialog();
        // Confirming before a level is chosen is refused with a toast asking for a rating first.
        rating.findViewById(R.id.confirm_received_confirm).performClick();
        AppDriver.idle();
        assertEquals("請先選擇評分", ShadowToast.getTextOfLatestToast());
        rating.findViewById(R.id.confirm_received_lv4).performClick();
        ((EditText) rating.findViewById(R.id.confirm_received_edit)).setText("包裝很好");
        // Lets 300 ms pass on the main looper before the next tap on the confirm button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        rating.findViewById(R.id.confirm_received_confirm).performClick();
        TextView button = (TextView) rating.findViewById(R.id.confirm_received_confirm);
        // After sending, the confirm button's label changes to the exit text; the same button then
        // closes the dialog.
        AppDriver.waitFor("rating sent", () -> button.getText().toString().equals("離開"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        button.performClick();
        AppDriver.waitFor("closed list", () -> AppDriver.shown(delivered, R.id.rvCaseClosedList) != null
                && AppDriver.showsText(delivered, "OOC1004"));
        // Checks the server directly: OOC1004 must be in stage 11 with is_customerposint set to
        // "1".
        JSONArray closed = new JSONObject(UtilityAPI.GetMyShipOrderList("10001", "11", "receivetime_DESC",
                Utility.getCurrentUTC())).getJSONObject("data").getJSONArray("list");
        boolean rated = false;
        for (int i = 0; i < closed.length(); i++) {
            JSONObject row = closed.getJSONObject(i);
            // Ors over all rows, so any one matching row makes rated true.
            rated |= row.getString("aucshiporder_oocid").equals("OOC1004") && row.getString("is_customerposint").equals("1");
        }
        assertTrue(rated);
    }

    @Test
    public void aNoticeOfTwoShipOrdersCountsOnceOnItsBadge() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "kotlin@example.com", AppDriver.PASSWORD);
        AppDriver.tab(main, Const.TAB_SPEC.GAVEL);
        ActivityDelivery received = stage(main, R.id.imgOverSeaReceived, "90051");
        // Covers the main screen while the delivery screen is driven and uncovers it afterwards.
        AppDriver.cover(main);
        AppDriver.click(received, R.id.btnToStep01);
        // Selects the blocks of both ship orders so that one notice covers the two of them.
        clickBlockOf(received, "90051");
        clickBlockOf(received, "90052");
        AppDriver.click(received, R.id.btnToStep02);
        AppDriver.waitFor("destination", () -> AppDriver.shown(received, R.id.btnModifyDestination) != null);
        AppDriver.click(received, R.id.btnModifyDestination);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "China, 中國");
        AppDriver.click(received, R.id.btnDoInform);
        Dialog confirm = ShadowDialog.getLatestDialog();
        positive(confirm);
        AppDriver.waitFor("notice sent", () -> ShadowDialog.getLatestDialog() != confirm
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)); // past the sending spinner
        positive(ShadowDialog.getLatestDialog());
        received.finish();
        AppDriver.uncover(main);

        AppDriver.waitFor("notice badge", () -> AppDriver.shown(main, R.id.tvDeliverNotified) != null);
        String badge = ((TextView) AppDriver.shown(main, R.id.tvDeliverNotified)).getText().toString();
        ActivityDelivery noticed = stage(main, R.id.imgDeliverNotified, "OOC");
        // The badge must equal the number of notice rows. One notice of two ship orders counts as
        // one, not two.
        assertEquals(String.valueOf(((RecyclerView) AppDriver.shown(noticed, R.id.rvNoticedShipList)).getAdapter().getItemCount()), badge);
    }

    /** Taps a delivery tile of the Gavel tab and waits until its list shows the text. */
    private static ActivityDelivery stage(MainActivity main, int tile, String text) throws Exception {
        AppDriver.click(main, tile);
        ActivityDelivery delivery = AppDriver.open(ActivityDelivery.class);
        // Passes once the text is anywhere on the delivery screen.
        AppDriver.waitFor(text + " listed", () -> AppDriver.showsText(delivery, text));
        return delivery;
    }

    /**
     * Goes on to step 2 of the notice for the ship order, from step 2, step 1 or the received list (which ActivityDelivery
     * puts back over the restored step when it is re-created).
     */
    private static ActivityDelivery toStep02(ActivityDelivery delivery, String shipOrder) throws Exception {
        // If the destination button shows, the screen is already at step 2 and nothing is tapped.
        if (AppDriver.shown(delivery, R.id.btnModifyDestination) == null) {
            // Without a step-2 button the screen is the received list, so step 1 is started first.
            if (AppDriver.shown(delivery, R.id.btnToStep02) == null) {
                AppDriver.click(delivery, R.id.btnToStep01);
            }
            clickBlockOf(delivery, shipOrder);
            AppDriver.click(delivery, R.id.btnToStep02);
            AppDriver.waitFor("destination", () -> AppDriver.shown(delivery, R.id.btnModifyDestination) != null);
        }
        return delivery;
    }

    /** Selects the received-package block that holds the ship order. */
    private static void clickBlockOf(Activity activity, String shipOrder) {
        for (View block : AppDriver.views(activity, v -> v.getId() == R.id.rvDeliverBlock)) {
            // The order id sits beside the block rather than inside it, so the search runs over
            // the block's parent.
            if (!find((View) block.getParent(), shipOrder).isEmpty()) {
                block.performClick();
                AppDriver.idle();
                return;
            }
        }
        // Reached only when no block's parent shows the order id.
        throw new AssertionError("no block of " + shipOrder);
    }

    private static void clickText(View root, String text) {
        List<View> found = find(root, text);
        // Fails with the searched text as the message when nothing matches. Otherwise the first
        // match in depth-first order is tapped.
        assertFalse(text, found.isEmpty());
        found.get(0).performClick();
        AppDriver.idle();
    }

    /** For each shown TextView under the root with exactly that text: itself or its nearest clickable ancestor. */
    private static List<View> find(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<View> found) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            View v = view;
            // Stops at the first clickable view, or at the root once the parent is no longer a
            // View.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            found.add(v);
        }
        // Searches every child depth-first, so one call can collect several matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static void positive(Dialog dialog) {
        // Tells the platform AlertDialog apart from the support-library one. Any other dialog type
        // fails the cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idles so the button's handler has run before the caller goes on.
        AppDriver.idle();
    }
}
