/*
 * Robolectric tests of the Gavel tab for the seeded member: badge counts, the bidding lists for
 * each status, sorting, the dated bid log, turning a won item into a paid ship order (surviving
 * re-creation and leaving the app), and the notification log opening the won and ship pages. Each
 * test logs in through gavelTab, reads what the screen shows from its adapters or views, and
 * compares it with the same data fetched from the TestServer through post, which always sends the
 * seeded member's id. serverList turns a server reply into an id list, optionally filtered by
 * order status, and waitFor polls until the screen catches up, since the lists load
 * asynchronously. Lists are sorted before comparing unless order is the point of the test.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tw.com.dalbevik.buy4u.activities.auction.AuctionActivity;
import tw.com.dalbevik.buy4u.activities.setup.ActivityUserNotificationList;
import tw.com.dalbevik.buy4u.api.EntityAuctionDetail_Biding;
import tw.com.dalbevik.buy4u.api.EntityBidLog;
import tw.com.dalbevik.buy4u.api.ProtocolData;

/** My auctions (tab Gavel) for seed member 10001, compared with what the replacement server holds. */
@RunWith(RobolectricTestRunner.class)
public class MyAuctionsTest {
    /**
     * Added as member_id to every body sent by post, so the direct server reads see the same
     * member the app is logged in as.
     */
    private static final String MEMBER = "10001";

    @Test
    public void countsAndEachBiddingListMatchTheServer() throws Exception {
        MainActivity main = gavelTab();
        // The counts are a single object at data[0].
        JSONObject counts = post("v2/auctionorder/GetMyOrderCount", "{}").getJSONArray("data").getJSONObject(0);
        // A non-empty total badge is the sign that counts have arrived; reading the badges earlier
        // would compare against blank text.
        AppDriver.waitFor("counts", () -> AppDriver.shown(main, R.id.tvCountAll) != null
                && ((TextView) AppDriver.shown(main, R.id.tvCountAll)).length() > 0);
        // Parallel to keys below: index i pairs a badge with its server count, so a reorder in
        // either array breaks the match.
        int[] badges = {R.id.tvCountAll, R.id.tvCountWaitBiding, R.id.tvOverBiding, R.id.tvGreatestBiding,
                R.id.tvCreateShipOrder, R.id.tvSellerContacted, R.id.tvSellerDelivered, R.id.tvOverSeaReceived,
                R.id.tvDeliverNotified, R.id.tvSecondPayment, R.id.tvDeliverReady, R.id.tvOverSeaDelivered, R.id.tvBidingDone};
        String[] keys = {"biddingcnt", "waitbidcnt", "lowbidcnt", "highbidcnt", "won_not_fill", "won_fillcnt", "seller_sendcnt",
                "receivecnt", "informcnt", "secpaycnt", "readycnt", "shipcnt", "finichcnt"};
        for (int i = 0; i < badges.length; i++) {
            String n = counts.getString(keys[i]);
            TextView badge = (TextView) main.findViewById(badges[i]);
            // A hidden badge counts as "0", so the screen may hide zero counts instead of showing
            // them.
            assertEquals(keys[i], n, badge.isShown() ? badge.getText().toString() : "0");
        }
        // The lose count is only checked as part of the button label, since the label carries
        // other text around the number.
        assertTrue(((TextView) AppDriver.shown(main, R.id.btnLoseBiding)).getText().toString().contains(counts.getString("losecnt")));

        int[] tiles = {R.id.imgGavelAll, R.id.imgWaitBiding, R.id.imgOverBiding, R.id.imgGreatestBiding, R.id.btnLoseBiding};
        // Parallel to tiles and titles; "" means no status filter. For i = 2 the test clicks
        // imgOverBiding, asks the server with type "2", keeps rows whose aucorder_status is "3",
        // and expects the matching title.
        String[] status = {"", "1", "3", "2", "71"};
        String[] titles = {"競標中：全部", "競標中：等待出價", "競標中：被超越", "競標中：最高出價", "未得標"};
        for (int i = 0; i < tiles.length; i++) {
            AppDriver.click(main, tiles[i]);
            // Only the last tile asks for type "4"; the four bidding tiles share type "2" and
            // differ only in the status filter.
            List<String> expected = serverList("v1/auction/GetMyAuctionDetail", "{\"type\":\"" + (i == 4 ? "4" : "2") + "\"}",
                    "aucorder_itemid", status[i]);
            // An empty list has no rows to count, so the empty view stands in as the sign that
            // loading has finished.
            AppDriver.waitFor("list " + status[i], () -> expected.isEmpty() ? AppDriver.shown(main, R.id.iv_empty_view) != null
                    : biddingRows(main).size() == expected.size());
            List<String> shown = biddingRows(main);
            // Order is not under test here; sorting both sides leaves only membership and count to
            // compare.
            Collections.sort(expected);
            Collections.sort(shown);
            assertEquals("status " + status[i], expected, shown);
            assertEquals(titles[i], ((TextView) AppDriver.shown(main, R.id.tvStatusTitle)).getText().toString());
            // Clicked after each list, before the next tile is clicked on main.
            AppDriver.click(main, R.id.btn_reply);
        }
    }

    @Test
    public void pickingASortReordersTheBiddingList() throws Exception {
        MainActivity main = gavelTab();
        AppDriver.click(main, R.id.imgGavelAll);
        AppDriver.waitFor("bidding list", () -> biddingRows(main).size() > 1);
        // The order the list must take after the price low-to-high sort is picked.
        List<String> expected = serverList("v1/auction/GetMyAuctionDetail", "{\"type\":\"2\",\"sort\":\"currentprice_ASC\"}",
                "aucorder_itemid", "");
        // Proves the default order differs, so the later equality shows the sort changed the list
        // rather than matching by chance.
        assertNotEquals("shown by end time, the list is in another order", expected, biddingRows(main));
        AppDriver.click(main, R.id.btn_sort_alpha_asc);
        AppDriver.waitFor("sort list", () -> AppDriver.shown(main, R.id.listView) != null);
        ListView sorts = (ListView) AppDriver.shown(main, R.id.listView);
        // Relies on the price ascending option being the third child of the sort list.
        sorts.getChildAt(2).performClick(); // price low to high
        // Exact order this time, with no sorting of either side.
        AppDriver.waitFor("sorted list", () -> biddingRows(main).equals(expected));
    }

    @Test
    public void bidLogListsTheMembersBidsInTheChosenDates() throws Exception {
        MainActivity main = gavelTab();
        AppDriver.click(main, R.id.btnBidingRecord);
        // Waits for the unfiltered log first, so the search dialog is opened over a loaded list.
        AppDriver.waitFor("bid log", () -> !items(main, R.id.lvBidLogList).isEmpty());
        AppDriver.click(main, R.id.tvBidLogSearch);
        Dialog dates = ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        // The window runs from seven days ago to today, both as plain dates.
        from.add(Calendar.DATE, -7);
        pickDate(dates.findViewById(R.id.tvSearchSDate), from);
        pickDate(dates.findViewById(R.id.tvSearchEDate), Calendar.getInstance());
        dates.findViewById(R.id.btnSearchBalance).performClick();

        // The date format the request body uses for startdate and enddate.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<String> expected = serverList("v1/auction/GetMyAuctionPrice", "{\"startdate\":\"" + day.format(from.getTime())
                + "\",\"enddate\":\"" + day.format(Calendar.getInstance().getTime()) + "\"}", "aucbidhistory_id", "");
        List<String> shown = new ArrayList<>();
        List<String> items = new ArrayList<>();
        List<String> words = new ArrayList<>();
        // The three lists are cleared on every poll because waitFor reruns the lambda until it
        // passes; afterwards they hold the snapshot that matched.
        AppDriver.waitFor("bids of the week", () -> {
            shown.clear();
            items.clear();
            words.clear();
            for (Object o : items(main, R.id.lvBidLogList)) {
                // The ids must equal the server's list in the same order, newest first.
                shown.add(((EntityBidLog.ListItem) o).aucbidhistory_id);
                items.add(((EntityBidLog.ListItem) o).aucbidhistory_itemid);
                words.add(((EntityBidLog.ListItem) o).aucbidhistory_itemid + " " + ((EntityBidLog.ListItem) o).aucbidhistory_bidstatus);
            }
            return shown.equals(expected);
        });
        // Depends on the seed having bids at these ages: one inside the seven-day window and one
        // outside it.
        assertTrue(items.contains("a10030"));      // bid 2 days ago
        assertFalse(items.contains("a10033"));     // bid 10 days ago
        // Each row names what happened (newest first): won and lost at the end, placed or waiting before.
        assertEquals(List.of("a10030 已得標", "a10003 等待出價", "a10040 未得標", "a10040 出價成功", "a10030 出價成功"),
                words.stream().filter(w -> w.matches("a100(30|40|03) .*")).collect(Collectors.toList()));
    }

    @Test
    public void wonItemBecomesAShipOrderThatTheShipListsShow() throws Exception {
        MainActivity main = gavelTab();
        AppDriver.click(main, R.id.imgCreateShipOrder);
        AuctionActivity won = AppDriver.open(AuctionActivity.class);
        AppDriver.waitFor("won list", () -> AppDriver.showsText(won, "SONY RX100 VII"));
        View row = wonRow(won, "SONY RX100 VII");
        // The price check is repeated on the form and after re-creation, so the amount is carried
        // through each step.
        assertTrue(((TextView) row.findViewById(R.id.tvWonBidPrice)).getText().toString().contains("86000"));
        row.findViewById(R.id.btnCreateShipOrder).performClick();
        AppDriver.waitFor("ship order form", () -> AppDriver.shown(won, R.id.btnPay) != null);
        assertTrue(((TextView) AppDriver.shown(won, R.id.tvWonBidPrice)).getText().toString().contains("86000"));
        // Re-created (rotation, process restore), the screen still shows the order row and the order goes on.
        AuctionActivity form = AppDriver.recreate(won);
        AppDriver.waitFor("row after re-creation", () -> AppDriver.showsText(form, "SONY RX100 VII"));
        // After re-creation either the restored form or the won list may be showing; in the second
        // case the order is opened again from the same row.
        if (AppDriver.shown(form, R.id.btnPay) == null) { // AuctionActivity puts its won list back over the restored form
            wonRow(form, "SONY RX100 VII").findViewById(R.id.btnCreateShipOrder).performClick();
            AppDriver.waitFor("ship order form", () -> AppDriver.shown(form, R.id.btnPay) != null);
        }
        assertTrue(((TextView) AppDriver.shown(form, R.id.tvWonBidPrice)).getText().toString().contains("86000"));
        // Chosen before leaving the app; the reload below must clear this choice.
        tapService(form, "开箱检查");
        AppDriver.click(form, R.id.edBonus);
        Editable bonus = ((EditText) AppDriver.shown(form, R.id.edBonus)).getText();
        // Erases up to the decimal point, then everything after its first character: "120.00"
        // becomes ".00" and then ".".
        bonus.delete(0, bonus.toString().indexOf('.'));
        bonus.delete(1, bonus.length()); // erased down to "." : the form takes it
        AppDriver.cover(form); // the member leaves the app and comes back: the form reloads, nothing chosen
        AppDriver.uncover(form);
        // The form counts as reloaded only when no service button is still selected.
        AppDriver.waitFor("form reloaded", () -> AppDriver.views(form, v -> v.getId() == R.id.btnServiceName && v.isSelected()).isEmpty());
        tapService(form, "商品拍照");
        // The balance before paying, read from the server, so the charge can be checked exactly.
        BigDecimal before = new BigDecimal(balance());
        AppDriver.click(form, R.id.btnPay);
        // The confirm message is the ship_order_do_pay string followed by the amount; stripping
        // the prefix leaves the quoted amount for BigDecimal.
        String quote = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .substring(form.getString(R.string.ship_order_do_pay).length());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("done dialog", () -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The order is found through the won item's auction id, and the first listed order is
        // taken.
        JSONObject ship = post("v1/auctionorder/GetMyShipOrder", "{\"auctionid\":\"a10030\"}").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        String packing = ship.getString("aucshiporder_packingid");
        // Only the service chosen after the reload may be stored, not the one chosen before
        // leaving.
        assertEquals("only the service shown chosen", "1", ship.getString("aucshiporder_servicetype"));
        // BigDecimal avoids rounding: a balance of 50000.00 with a quote of 120.50 must leave
        // 49879.50 on the server.
        assertEquals("the quoted amount is charged", 0, before.subtract(new BigDecimal(quote)).compareTo(new BigDecimal(balance())));
        // The done dialog must name the packing id the server assigned.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains(packing));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Confirming the done dialog must close the ship order screen.
        assertTrue(form.isFinishing());

        AppDriver.click(main, R.id.imgSellerContacted);
        AuctionActivity contacted = AppDriver.open(AuctionActivity.class);
        AppDriver.waitFor("contacted list", () -> wonRow(contacted, "SONY RX100 VII") != null);
        // The same packing id must appear on the row in the seller-contacted list.
        assertEquals(packing, ((TextView) wonRow(contacted, "SONY RX100 VII").findViewById(R.id.tvShipOrderNum)).getText().toString());
        wonRow(contacted, "SONY RX100 VII").performClick();
        AppDriver.waitFor("ship order", () -> AppDriver.shown(contacted, R.id.tvServiceStatus) != null);
        TextView service = (TextView) AppDriver.shown(contacted, R.id.tvServiceStatus);
        assertEquals("处理中", service.getText().toString());
        // With no pictures yet, the service status must not be clickable.
        assertFalse("no pictures to open yet", service.hasOnClickListeners());
    }

    @Test
    public void notificationLogOpensTheWinPageOfTheGavelPager() throws Exception {
        MainActivity main = gavelTab();
        AppDriver.tab(main, Const.TAB_SPEC.USER);
        AppDriver.click(main, R.id.imgPushSetting);
        ListView pages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first entry of the push-setting dialog opens the notification log.
        pages.performItemClick(pages.getChildAt(0), 0, 0);
        ActivityUserNotificationList log = AppDriver.open(ActivityUserNotificationList.class);
        // Marks main as covered by the log, so the uncover after the click matches the log
        // finishing.
        AppDriver.under(log, main);
        AppDriver.waitFor("notification log", () -> AppDriver.showsText(log, "恭喜得标"));
        View row = AppDriver.views(log, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("恭喜得标")).get(0);
        // The matched view is the text inside a row; climbing to the ListView's direct child makes
        // the click land on the row itself.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.uncover(main); // the log has finished
        // type is sent as a number here, unlike the quoted types in the bidding lists.
        List<String> expected = serverList("v1/auction/GetMyAuctionDetail", "{\"type\":3}", "aucorder_itemid", "");
        AppDriver.waitFor("won page", () -> AppDriver.shown(main, R.id.btn_tab_win) != null && AppDriver.shown(main, R.id.btn_tab_win).isSelected());
        AppDriver.waitFor("won items", () -> {
            List<String> shown = new ArrayList<>();
            for (Object o : items(main, R.id.list_view)) {
                shown.add(((ProtocolData.MyAuctionDetail.MyAuctionData) o).getAucOrderItemId());
            }
            // Exact server order, with no sorting.
            return shown.equals(expected);
        });

        AppDriver.click(main, R.id.btn_tab_ship);
        List<String> ships = serverList("v1/auctionorder/GetMyShipOrderList", "{\"type\":-1}", "aucshiporder_id", "");
        Collections.sort(ships);
        AppDriver.waitFor("ship orders", () -> {
            List<String> shown = new ArrayList<>();
            for (Object o : items(main, R.id.list_view)) {
                shown.add(((ProtocolData.MyAuctionShipDetail.MyAuctionShipData) o).getAucShipOrderId());
            }
            Collections.sort(shown);
            // The non-empty guard keeps an empty server list from passing against a list that has
            // not loaded.
            return shown.equals(ships) && !ships.isEmpty();
        });
    }

    /** Logs 10001 in from the start and opens the Gavel tab. */
    private static MainActivity gavelTab() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        AppDriver.tab(main, Const.TAB_SPEC.GAVEL);
        AppDriver.waitFor("gavel tab", () -> AppDriver.shown(main, R.id.imgGavelAll) != null);
        return main;
    }

    private static void pickDate(View field, Calendar date) {
        field.performClick();
        AppDriver.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the value passes through
        // unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The items of the shown list with that id, or none. */
    private static List<Object> items(Activity activity, int listId) {
        List<Object> items = new ArrayList<>();
        View list = AppDriver.shown(activity, listId);
        if (list != null) {
            Adapter adapter = ((ListView) list).getAdapter();
            // A missing view or adapter yields an empty list rather than an error; null items are
            // skipped.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) != null) {
                    items.add(adapter.getItem(i));
                }
            }
        }
        return items;
    }

    /** The items of the shown bidding list (none while it reloads, hidden). */
    private static List<String> biddingRows(MainActivity main) {
        List<String> ids = new ArrayList<>();
        // The cast fails if the list holds items of any other type.
        for (Object o : items(main, R.id.rvList)) {
            ids.add(((EntityAuctionDetail_Biding.ListItem) o).aucorder_itemid);
        }
        return ids;
    }

    /** Taps the shown special-service button of that name on the ship order form. */
    private static void tapService(Activity activity, String name) {
        // Every shown button with that name is clicked, not just the first.
        for (View service : AppDriver.views(activity, v -> v.getId() == R.id.btnServiceName && v.isShown())) {
            if (((TextView) service).getText().toString().equals(name)) {
                service.performClick();
            }
        }
    }

    /** The shown row of the won list whose title starts with the given text. */
    private static View wonRow(Activity activity, String title) {
        // Only containers whose parent is the RecyclerView count, so other views reusing the id
        // are skipped.
        for (View v : AppDriver.views(activity, v -> v.getId() == R.id.llContainer && v.isShown()
                && v.getParent() instanceof RecyclerView)) {
            // startsWith, because the row's title may carry more text after the item name.
            if (((TextView) v.findViewById(R.id.tvOrderItem)).getText().toString().startsWith(title)) {
                return v;
            }
        }
        return null;
    }

    /** The key of each row of the server's data.list (rows of that aucorder_status only, unless status is ""). */
    private static List<String> serverList(String path, String body, String key, String status) throws Exception {
        List<String> values = new ArrayList<>();
        JSONArray rows = post(path, body).getJSONObject("data").getJSONArray("list");
        for (int r = 0; r < rows.length(); r++) {
            // Only rows with that aucorder_status are kept; a row without the field makes
            // getString throw.
            if (status.isEmpty() || rows.getJSONObject(r).getString("aucorder_status").equals(status)) {
                values.add(rows.getJSONObject(r).getString(key));
            }
        }
        return values;
    }

    /** Member 10001's balance on the server. */
    private static String balance() throws Exception {
        // The balance is read from the common block of the ship order reply for a10030; no
        // separate balance call is used.
        return post("v1/auctionorder/GetMyShipOrder", "{\"auctionid\":\"a10030\"}").getJSONObject("data").getJSONObject("common")
                .getString("member_accountbalance");
    }

    /** A call to the replacement server as member 10001, to read the state the screens must show. */
    private static JSONObject post(String path, String body) throws Exception {
        // put replaces any member_id already in the body, so each call speaks for MEMBER.
        JSONObject json = new JSONObject(body).put("member_id", MEMBER);
        HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The whole body is read as one token through the "\A" delimiter and parsed as a
            // single JSON object.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
