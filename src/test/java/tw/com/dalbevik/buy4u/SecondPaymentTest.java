/*
 * Drives the second payment of ship orders, the member's address book and the shipped list under
 * Robolectric, and checks screens against server data read back through UtilityAPI. toStep01 opens
 * an order's step 1 from the gavel tab. chooseAddressAndShipment picks an address and a shipment
 * in the two dialogs that step offers, and addAddress fills and saves the address form. find,
 * clickText and receivers locate views by text or id. Payments and deletions change the server's
 * data, so each test depends on the member and order it names and on the order of its steps.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.dalbevik.buy4u.activities.charge.ActivityCharge;
import tw.com.dalbevik.buy4u.activities.deliver.ActivityDelivery;
import tw.com.dalbevik.buy4u.activities.mailaddress.ActivityMailAddressManagement;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.view.ResultDialog;

/**
 * Second payment of seed ship orders OOC1002 (member 10001, paid: stage 8 -> 9, adds an address to 10001's book)
 * and OOC2001 (member 10002, short balance, then charged with TB1001 to exactly the amount due); the address book
 * of a fresh sign-up member; 10001's shipped OOC1004 / P4001 after its address A101 is deleted (deletes A101).
 */
@RunWith(RobolectricTestRunner.class)
public class SecondPaymentTest {

    @Test
    public void paysThroughThreeStepsFromTheBalance() throws Exception {
        // Member 10001 pays OOC1002 from the balance.
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        ActivityDelivery delivery = toStep01(main, "OOC1002");

        // The items of the box, then back to step 1.
        AppDriver.click(delivery, R.id.rlItemArea);
        // A value from the box's items must show before going back, proving that the items page
        // loaded.
        AppDriver.waitFor("box items", () -> AppDriver.showsText(delivery, "90036"));
        delivery.onBackPressed();
        AppDriver.idle();

        // Step 1 offers the address book and leads to it: an address added there is offered on the next try.
        AppDriver.click(delivery, R.id.btnChooseAddress);
        // The dialog counts as the address list once it has the subtitle that leads to the book.
        AppDriver.waitFor("addresses", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvSubtitle) != null);
        Dialog addresses = ShadowDialog.getLatestDialog();
        addresses.findViewById(R.id.tvSubtitle).performClick();
        ActivityMailAddressManagement book = AppDriver.open(ActivityMailAddressManagement.class);
        addAddress(book, "王小明");
        // The book is closed and the stale list dismissed, so chooseAddressAndShipment opens a
        // fresh list that must now offer 王小明.
        book.finish();
        addresses.dismiss();
        chooseAddressAndShipment(delivery, "王小明", true);

        // Step 2: the customs value of the item is set by hand, then insurance and customs go to the server.
        AppDriver.click(delivery, R.id.btnToSecondPayStep02);
        AppDriver.waitFor("step 2", () -> AppDriver.shown(delivery, R.id.btnUpdateAmount) != null);
        AppDriver.click(delivery, R.id.btnUpdateAmount);
        AppDriver.waitFor("customs page", () -> AppDriver.shown(delivery, R.id.edCustomsFee) != null);
        ((EditText) AppDriver.shown(delivery, R.id.edCustomsFee)).setText("12345678901"); // the field takes 9 digits
        // Eleven typed digits keep the first nine, and the total mirrors the field.
        assertEquals("123456789", ((TextView) AppDriver.shown(delivery, R.id.tvTotalCustomsFee)).getText().toString());
        ((EditText) AppDriver.shown(delivery, R.id.edCustomsFee)).setText("3000");
        AppDriver.click(delivery, R.id.btnSaveCustomsFee);
        AppDriver.waitFor("back on step 2", () -> AppDriver.shown(delivery, R.id.tvItemCustomsAmount) != null);
        // Step 2 shows the saved customs value on the item.
        assertEquals("3000", ((TextView) AppDriver.shown(delivery, R.id.tvItemCustomsAmount)).getText().toString());
        AppDriver.click(delivery, R.id.btnToSecondPayStep03);

        // Step 3: the server's fees, paid from the balance.
        AppDriver.waitFor("step 3", () -> AppDriver.shown(delivery, R.id.btnPay) != null
                && ((TextView) delivery.findViewById(R.id.tvSecPay02Total)).length() > 0);
        // Step 3 repeats the customs total chosen on step 2.
        assertEquals("3000", ((TextView) delivery.findViewById(R.id.tvTotalCustomsFee)).getText().toString());
        // The item rows (one has 开箱检查 chosen, which the second payment charges) add up to 商品小計.
        ViewGroup items = (ViewGroup) delivery.findViewById(R.id.llItemContainer);
        // BigDecimal keeps the sum exact for decimal prices, and compareTo ignores scale, so 10.0
        // and 10.00 count as equal.
        BigDecimal rows = BigDecimal.ZERO;
        for (int i = 0; i < items.getChildCount(); i++) {
            rows = rows.add(new BigDecimal(((TextView) items.getChildAt(i).findViewById(R.id.tvPrice)).getText().toString()));
        }
        assertEquals(0, rows.compareTo(new BigDecimal(((TextView) delivery.findViewById(R.id.tvItemSubtotal)).getText().toString())));
        BigDecimal before = new BigDecimal(((TextView) AppDriver.shown(delivery, R.id.tvCanPayAccountBalance)).getText().toString());
        BigDecimal fee = new BigDecimal(((TextView) delivery.findViewById(R.id.tvSecPay02Total)).getText().toString());
        // A positive fee makes the balance check below meaningful.
        assertTrue(fee.signum() > 0);
        AppDriver.click(delivery, R.id.btnPay);
        // Kept so that the wait can tell the result dialog from the confirm dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        positive(confirm);
        AppDriver.waitFor("paid", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Accepts the result dialog, which leads back to the ready list.
        positive(ShadowDialog.getLatestDialog());
        AppDriver.waitFor("ready list", () -> AppDriver.showsText(delivery, "OOC1002"));

        // Reads the order back from the server with the member's id and the order number.
        EntitySecondPayStep01 after = new EntitySecondPayStep01(new JSONObject(
                UtilityAPI.GetMyShipOrder("10001", "", "", "OOC1002", "", Utility.getCurrentUTC())));
        // The new balance must be the old one less the fee shown, e.g. 1000.00 − 250.50 = 749.50.
        assertEquals(0, before.subtract(fee).compareTo(new BigDecimal(after.member_accountbalance)));
    }

    @Test
    public void shortBalanceLeadsToCharge() throws Exception {
        MainActivity main = AppDriver.start();
        // Member 10002's balance is short of OOC2001's amount due.
        AppDriver.login(main, "poor@example.com", AppDriver.PASSWORD);
        ActivityDelivery delivery = toStep01(main, "OOC2001");
        AppDriver.click(delivery, R.id.btnChooseAddress);
        AppDriver.waitFor("addresses", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvAddress) != null);
        // null takes the first address without reopening the list, which is already showing; no
        // insurance this time.
        chooseAddressAndShipment(delivery, null, false);
        AppDriver.click(delivery, R.id.btnToSecondPayStep02);
        AppDriver.waitFor("step 2", () -> AppDriver.shown(delivery, R.id.btnToSecondPayStep03) != null);
        AppDriver.click(delivery, R.id.btnToSecondPayStep03);

        AppDriver.waitFor("step 3", () -> AppDriver.shown(delivery, R.id.btnDeposit) != null
                && ((TextView) delivery.findViewById(R.id.tvSecPay02Total)).length() > 0);
        // The shortfall is shown as 10.00.
        assertEquals("10.00", ((TextView) AppDriver.shown(delivery, R.id.tvNotEnoughAccountBalance)).getText().toString());
        AppDriver.click(delivery, R.id.btnDeposit);
        // Choosing Alipay starts ActivityCharge; only its CHARGE_TYPE extra is checked and no
        // charge is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAliPay).performClick();
        AppDriver.idle();
        assertEquals(ActivityCharge.ALIPAY, AppDriver.startedActivity(ActivityCharge.class).getExtras().getInt(ActivityCharge.CHARGE_TYPE));

        // Charged with Taobao order TB1001 (500), the balance is 510.00: exactly the amount due for EMS (5000 + 500 JPY)
        // with insurance on a customs value of 170820 (5125 JPY), 10625 JPY x 0.048. Step 3 lets it pay, down to 0.
        AppDriver.click(delivery, R.id.btnDeposit);
        AppDriver.idle(); // the dialog's buttons take one tap in 230 ms
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTaoBao).performClick();
        ActivityCharge charge = AppDriver.open(ActivityCharge.class);
        for (int bar = 0; bar < 2; bar++) { // Taobao steps 2 and 4; step 4 counts down 15 s before it asks the server
            ((EditText) AppDriver.views(charge, v -> v.getId() == R.id.editbar_input).get(bar)).setText("TB1001");
            AppDriver.views(charge, v -> v.getId() == R.id.editbar_submit).get(bar).performClick();
            // Step 2 answers with a framework AlertDialog and step 4 with ResultDialog, so the
            // wait checks for the expected type before dismissing it.
            Class<?> answer = bar == 0 ? android.app.AlertDialog.class : ResultDialog.class;
            AppDriver.waitFor("charge step " + bar, () -> answer.isInstance(ShadowDialog.getLatestDialog()));
            ShadowDialog.getLatestDialog().dismiss();
        }
        charge.finish();
        delivery.finish();
        // Both activities are closed and step 1 is reopened, so the page reads the new balance.
        ActivityDelivery again = toStep01(main, "OOC2001");
        AppDriver.click(again, R.id.btnChooseAddress);
        AppDriver.waitFor("addresses", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvAddress) != null);
        // Insurance is chosen now, which brings the amount due up to 510.00.
        chooseAddressAndShipment(again, null, true);
        AppDriver.click(again, R.id.btnToSecondPayStep02);
        AppDriver.waitFor("step 2", () -> AppDriver.shown(again, R.id.btnUpdateAmount) != null);
        AppDriver.click(again, R.id.btnUpdateAmount);
        AppDriver.waitFor("customs page", () -> AppDriver.shown(again, R.id.edCustomsFee) != null);
        ((EditText) AppDriver.shown(again, R.id.edCustomsFee)).setText("170820");
        AppDriver.click(again, R.id.btnSaveCustomsFee);
        AppDriver.waitFor("back on step 2", () -> AppDriver.shown(again, R.id.tvItemCustomsAmount) != null);
        AppDriver.click(again, R.id.btnToSecondPayStep03);
        AppDriver.waitFor("step 3", () -> again.findViewById(R.id.tvSecPay02Total) != null
                && ((TextView) again.findViewById(R.id.tvSecPay02Total)).length() > 0);
        // The amount due equals the balance: 510.00.
        assertEquals("510.00", ((TextView) again.findViewById(R.id.tvSecPay02Total)).getText().toString());
        assertNotNull("the can-pay panel for a balance equal to the amount due", AppDriver.shown(again, R.id.rvCanPay));
        assertEquals("510.00", ((TextView) AppDriver.shown(again, R.id.tvCanPayAccountBalance)).getText().toString());
        AppDriver.click(again, R.id.btnPay);
        Dialog confirm = ShadowDialog.getLatestDialog();
        positive(confirm);
        AppDriver.waitFor("paid", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Paying the whole amount leaves the server's balance at 0.00.
        assertEquals("0.00", new EntitySecondPayStep01(new JSONObject(UtilityAPI.GetMyShipOrder("10002", "", "", "OOC2001", "",
                Utility.getCurrentUTC()))).member_accountbalance);
    }

    @Test
    public void addressBookAddsEditsMakesDefaultAndDeletes() throws Exception {
        // A fresh member starts with an empty book.
        MainActivity main = AppDriver.signup(AppDriver.start());
        AppDriver.click(main, R.id.imgAddressBook);
        ActivityMailAddressManagement book = AppDriver.open(ActivityMailAddressManagement.class);
        addAddress(book, "張三");
        addAddress(book, "李四");
        // The list keeps the order in which addresses were added.
        assertEquals("[張三, 李四]", receivers(book).toString());

        // Editing 李四 keeps the form's rank 1: it becomes the default (first).
        clickText(book, "李四");
        // The form is ready once the trash button shows and the receiver has been filled in from
        // the entry.
        AppDriver.waitFor("edit form", () -> AppDriver.shown(book, R.id.btn_trash_o) != null
                && ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_receiver)).getText().length() > 0);
        ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_address)).setText("朝陽路8號");
        AppDriver.click(book, R.id.btn_save);
        AppDriver.waitFor("list after edit", () -> receivers(book).toString().equals("[李四, 張三]"));
        // The server's first row must be the edited entry, with its new address.
        JSONArray rows = new JSONObject(UtilityAPI.GetAllAddressbook(MySharedPreferences.getMemberId(), Utility.getCurrentUTC()))
                .getJSONArray("data");
        assertEquals("朝陽路8號", rows.getJSONObject(0).getString("address_address"));

        // Delete 張三.
        clickText(book, "張三");
        AppDriver.waitFor("edit form", () -> AppDriver.shown(book, R.id.btn_trash_o) != null);
        AppDriver.click(book, R.id.btn_trash_o);
        AppDriver.waitFor("list after delete", () -> receivers(book).toString().equals("[李四]"));

        // An empty required field is refused before anything is sent.
        AppDriver.click(book, R.id.tv_mailaddress_new);
        AppDriver.waitFor("form", () -> AppDriver.shown(book, R.id.btn_save) != null);
        ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_receiver)).setText("王五");
        AppDriver.click(book, R.id.btn_save);
        // Only the receiver is filled, so the form refuses with this toast and stays open.
        assertEquals("請填寫完整", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppDriver.shown(book, R.id.btn_save));

        // A receiver of spaces passes that check, but the server refuses it: the form stays open with the entry.
        book.onBackPressed();
        AppDriver.waitFor("list", () -> AppDriver.showsText(book, "李四"));
        clickText(book, "李四");
        AppDriver.waitFor("edit form", () -> AppDriver.shown(book, R.id.btn_trash_o) != null
                && ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_receiver)).getText().length() > 0);
        ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_receiver)).setText(" ");
        AppDriver.click(book, R.id.btn_save);
        // The latest toast may still be the earlier text toast, whose view can be null, so that is
        // checked before the text is read.
        AppDriver.waitFor("refusal", () -> {
            View toast = ShadowToast.getLatestToast().getView();
            return toast != null && "請稍後再試".equals(((TextView) toast.findViewById(R.id.tv_text)).getText().toString());
        });
        // The form keeps the refused entry as typed.
        assertEquals(" ", ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_receiver)).getText().toString());
    }

    @Test
    public void aShippedPackageKeepsItsTrackingLinkWhenItsAddressIsDeleted() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        // The member page must be up before the address book icon can be clicked.
        AppDriver.waitFor("member page", () -> AppDriver.shown(main, R.id.imgAddressBook) != null);
        AppDriver.click(main, R.id.imgAddressBook);
        ActivityMailAddressManagement book = AppDriver.open(ActivityMailAddressManagement.class);
        // MainActivity stays under the book until uncover brings it back.
        AppDriver.under(book, main);
        // Delete A101, the address that package P4001 of OOC1004 was shipped to.
        String a101 = "北京市朝阳区建国路 1 号";
        AppDriver.waitFor("list", () -> AppDriver.showsText(book, a101));
        clickText(book, a101);
        AppDriver.waitFor("edit form", () -> AppDriver.shown(book, R.id.btn_trash_o) != null);
        AppDriver.click(book, R.id.btn_trash_o);
        // The list is back when the new-address link shows, and A101 must be gone from it.
        AppDriver.waitFor("list after delete", () -> AppDriver.shown(book, R.id.tv_mailaddress_new) != null
                && !AppDriver.showsText(book, a101));
        book.finish();
        AppDriver.uncover(main);

        // The shipped list still shows the package, and its truck opens the tracking page.
        AppDriver.tab(main, Const.TAB_SPEC.GAVEL);
        // The delivered tile opens the shipped list.
        AppDriver.click(main, R.id.imgOverSeaDelivered);
        ActivityDelivery delivered = AppDriver.open(ActivityDelivery.class);
        AppDriver.waitFor("P4001 listed", () -> AppDriver.showsText(delivered, "P4001"));
        AppDriver.click(delivered, R.id.btnTruck);
        // The truck starts an activity for a link, which must end in the tracking path with the
        // package's number.
        Intent web = shadowOf(delivered).getNextStartedActivity();
        assertNotNull("no tracking page opened", web);
        assertTrue(web.getDataString(), web.getDataString().endsWith("page/tracking/EJ000000001JP"));
    }

    /** Gavel tab, second-payment tile, the order's row: step 1 with its boxes. */
    private static ActivityDelivery toStep01(MainActivity main, String oocid) throws Exception {
        AppDriver.tab(main, Const.TAB_SPEC.GAVEL);
        AppDriver.click(main, R.id.imgSecondPayment);
        ActivityDelivery delivery = AppDriver.open(ActivityDelivery.class);
        AppDriver.waitFor(oocid + " listed", () -> AppDriver.showsText(delivery, oocid));
        AppDriver.click(delivery, R.id.btnDoSecondPayment);
        // Step 1 is ready once its choose-address button shows.
        AppDriver.waitFor("step 1", () -> AppDriver.shown(delivery, R.id.btnChooseAddress) != null);
        return delivery;
    }

    /** Opens the address list of the box, picks the receiver (or the first), the first shipment, insurance if asked. */
    private static void chooseAddressAndShipment(ActivityDelivery delivery, String receiver, boolean insurance) throws Exception {
        // With a receiver, the list is opened and searched here; with null, the caller has already
        // opened it.
        if (receiver != null) {
            AppDriver.click(delivery, R.id.btnChooseAddress);
            AppDriver.waitFor(receiver + " offered", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                // A closed dialog, or one without the address recycler, is not the list yet, so
                // the wait goes on.
                RecyclerView rv = d.isShowing() ? (RecyclerView) d.findViewById(R.id.rvAddress) : null;
                if (rv == null) {
                    return false;
                }
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1); // the newest address is last
                AppDriver.idle();
                // Only shown views are searched, so the scroll above must come first.
                return !find(d.getWindow().getDecorView(), receiver, null).isEmpty();
            });
        }
        Dialog addresses = ShadowDialog.getLatestDialog();
        // null takes the first row's root; a receiver takes the clickable ancestor that find
        // returned.
        View row = receiver == null ? addresses.findViewById(R.id.llAddressRoot)
                : find(addresses.getWindow().getDecorView(), receiver, null).get(0);
        row.performClick();
        // The shipments dialog replaces the address list; checking that it is a different dialog
        // avoids reading the old one.
        AppDriver.waitFor("shipments", () -> ShadowDialog.getLatestDialog() != addresses
                && ShadowDialog.getLatestDialog().findViewById(R.id.llDeliverInfo) != null);
        Dialog shipments = ShadowDialog.getLatestDialog();
        // An address in China must be offered sea freight.
        assertTrue("sea freight to a province of China", !find(shipments.getWindow().getDecorView(), "海运", null).isEmpty());
        shipments.findViewById(R.id.llDeliverInfo).performClick();
        if (insurance) {
            shipments.findViewById(R.id.llEnhance).performClick();
        }
        shipments.findViewById(R.id.btnConfirmDeliver).performClick();
        AppDriver.idle();
        // Step 2's button must be enabled once an address and a shipment are confirmed.
        assertTrue(AppDriver.shown(delivery, R.id.btnToSecondPayStep02).isEnabled());
    }

    /** Adds an address in China / Beijing through the form and waits until the list shows it. */
    private static void addAddress(ActivityMailAddressManagement book, String receiver) throws Exception {
        AppDriver.waitFor("list", () -> AppDriver.shown(book, R.id.tv_mailaddress_new) != null);
        AppDriver.click(book, R.id.tv_mailaddress_new);
        // The form is ready when the country button has text and no loading dialog is showing.
        AppDriver.waitFor("form", () -> AppDriver.shown(book, R.id.btnCountry) != null
                && !"".equals(((TextView) AppDriver.shown(book, R.id.btnCountry)).getText().toString())
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())); // the countries loaded
        AppDriver.click(book, R.id.btnCountry);
        AppDriver.waitFor("countries", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog countries = ShadowDialog.getLatestDialog();
        // get(0) fails the test if the country is not offered.
        find(countries.getWindow().getDecorView(), "China, 中國", null).get(0).performClick();
        AppDriver.idle();
        AppDriver.waitFor("regions", () -> AppDriver.shown(book, R.id.btn_mailaddressform_area) != null);
        AppDriver.click(book, R.id.btn_mailaddressform_area);
        AppDriver.waitFor("region list", () -> ShadowDialog.getLatestDialog() != countries && ShadowDialog.getLatestDialog().isShowing());
        // Regions are matched by containing the text, not by equal text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null, "Beijing").get(0).performClick();
        AppDriver.idle();
        ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_receiver)).setText(receiver);
        ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_address)).setText("長安街1號");
        ((EditText) AppDriver.shown(book, R.id.et_mailaddressform_zipcode)).setText("100000");
        ((EditText) AppDriver.shown(book, R.id.edPhoneNum_mphone)).setText("13512345678");
        ((EditText) AppDriver.shown(book, R.id.etPhoneNum_phone)).setText("01012345678");
        AppDriver.click(book, R.id.btn_save);
        // Saving succeeded once the list shows the receiver.
        AppDriver.waitFor(receiver + " listed", () -> receivers(book).contains(receiver));
    }

    /**
     * Receiver texts of the shown rows, in view order; the tests compare both their order and
     * their content.
     */
    private static java.util.List<String> receivers(Activity activity) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View v : AppDriver.views(activity, v -> v.getId() == R.id.mailaddress_receiver)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Taps the address-list row that shows the receiver. */
    private static void clickText(Activity activity, String text) {
        // Only the children the list has laid out are searched, so a row scrolled out of view is
        // not found.
        ListView list = (ListView) AppDriver.shown(activity, R.id.dsl_mailaddress_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!find(list.getChildAt(i), text, null).isEmpty()) {
                // The child index plus the first visible position gives the adapter position, e.g.
                // first visible 3 and child 2 give position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Shown TextViews equal to (or containing) the text: each as itself or its nearest clickable ancestor. */
    private static java.util.List<View> find(View view, String equal, String contains) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            String t = ((TextView) view).getText().toString();
            // equal may be null: t.equals(null) is false, so contains alone decides; with both
            // null nothing matches.
            if (t.equals(equal) || (contains != null && t.contains(contains))) {
                View v = view;
                // Climbs to the nearest clickable view so that performClick reaches its handler;
                // if none is clickable, the climb stops at the top View.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                found.add(v);
            }
        }
        // Recurses into every child; the isShown check above drops hidden texts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), equal, contains));
            }
        }
        return found;
    }

    private static void positive(Dialog dialog) {
        // The app shows both framework and support AlertDialogs, whose getButton methods are on
        // different types, so each is cast to its own.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the looper so that the button's handler and its requests take effect.
        AppDriver.idle();
    }
}
