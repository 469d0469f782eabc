/*
 * Drives the app under Robolectric and checks both the screens and what the server stored. It
 * covers placing, raising and cancelling a bid, the bid log, the log-in gate and the wish heart on
 * the list and detail pages. Screen steps go through AppDriver. The bid and wishes helpers post to
 * TestServer's my-auction endpoint over HTTP, so a test can check the server's rows against what
 * the screen shows. Those helpers read the member id from the saved log-in data, so they work only
 * after a sign-up or log-in. Each test starts its own activity.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.dalbevik.buy4u.api.EntityAuctionDetail_Biding;
import tw.com.dalbevik.buy4u.api.EntityBidLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

/** Placing, raising and cancelling a bid, the log-in gate and the wish heart, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BidTest {
    /**
     * Keypad button ids indexed by digit, so KEYS[c - '0'] in type maps the character '7' to
     * R.id.button7.
     */
    private static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    @Test
    public void placeRaiseAndCancelABid() throws Exception {
        // Signs up a new member, so the gavel count and the bid log start with no rows for this
        // member.
        MainActivity main = AppDriver.signup(AppDriver.start());
        openItem(main, "ゴルフボール");
        AppDriver.click(main, R.id.btn_bidorbuy);
        AppDriver.waitFor("bid page", () -> AppDriver.shown(main, R.id.btn_bid_review) != null);
        // The bid page opens with the price already filled in and shown with a thousands
        // separator; the server stores the same amount as 3000.
        assertEquals("3,000", text(main, R.id.tv_price));
        AppDriver.click(main, R.id.tv_method);
        // The method picker is whichever dialog was shown last after tapping tv_method.
        Dialog times = ShadowDialog.getLatestDialog();
        assertEquals("the last-minute default is checked", main.getString(R.string.ic_check_circle),
                ((TextView) times.findViewById(R.id.tv_last_check)).getText().toString());
        // Keeps the last-minute method; the server records it as status 1, checked in
        // bid("a10016") below.
        times.findViewById(R.id.rl_last_choose).performClick();
        AppDriver.idle(); // the page takes one click in 230 ms
        // Idles a second time so the 230 ms window has fully passed before the review tap.
        AppDriver.idle();
        AppDriver.click(main, R.id.btn_bid_review);
        AppDriver.waitFor("confirm page", () -> AppDriver.shown(main, R.id.btn_bid_confirm) != null);
        AppDriver.click(main, R.id.btn_bid_confirm);
        // bid returns "maxbid/status" from the server, so this passes once the first bid is stored
        // at 3000 with the last-minute status 1.
        AppDriver.waitFor("bid recorded", () -> "3000/1".equals(bid("a10016")));

        // The gavel tab's counter must show this one bid before its list is opened.
        AppDriver.waitFor("count on the gavel tab", () -> "1".equals(text(main, R.id.tvCountAll)));
        AppDriver.click(main, R.id.imgGavelAll);
        AppDriver.waitFor("bidding list", () -> biddingRows(main).contains("a10016"));
        // ivAction opens the row's action menu, and btnActionBidAgain leads to the rebid page,
        // which again starts at 3,000.
        AppDriver.click(main, R.id.ivAction);
        AppDriver.click(main, R.id.btnActionBidAgain);
        AppDriver.waitFor("rebid page", () -> AppDriver.shown(main, R.id.btn_bid_rebid) != null);
        assertEquals("3,000", text(main, R.id.tv_price));
        type(main, "3500");
        AppDriver.click(main, R.id.tv_method);
        // Switches the method to placing the bid now, which the server records as status 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_now_choose).performClick();
        AppDriver.idle();
        AppDriver.idle();
        AppDriver.click(main, R.id.btn_bid_rebid);
        AppDriver.waitFor("confirm page", () -> AppDriver.shown(main, R.id.btn_bid_confirm) != null);
        AppDriver.click(main, R.id.btn_bid_confirm);
        // The first server row for the item must carry both the raised price and the new status.
        AppDriver.waitFor("raised bid placed now", () -> "3500/2".equals(bid("a10016")));

        AppDriver.waitFor("bidding list again", () -> biddingRows(main).contains("a10016"));
        // Tapping the row container opens the item page, where the bid button now leads to a
        // cancel button.
        AppDriver.click(main, R.id.llContainer);
        AppDriver.waitFor("item page", () -> AppDriver.shown(main, R.id.btn_detail_more2) != null);
        AppDriver.click(main, R.id.btn_bidorbuy);
        AppDriver.waitFor("cancel button", () -> AppDriver.shown(main, R.id.btn_bid_cancel) != null);
        AppDriver.click(main, R.id.btn_bid_cancel);
        // Cancelling removes the item's row from the server's list, so bid returns null.
        AppDriver.waitFor("bid cancelled", () -> bid("a10016") == null);
        AppDriver.waitFor("cancel told", () -> main.getString(R.string.page_gavel_message_bid_cancel_success).equals(toast()));

        // The bid log names each step, newest first.
        AppDriver.tab(main, Const.TAB_SPEC.GAVEL);
        // Backs out screen by screen until the bid-record button shows, stopping after five tries
        // whether or not it has appeared.
        for (int i = 0; i < 5 && AppDriver.shown(main, R.id.btnBidingRecord) == null; i++) {
            main.onBackPressed();
            AppDriver.idle();
        }
        AppDriver.click(main, R.id.btnBidingRecord);
        List<String> words = new ArrayList<>();
        // Rebuilds the word list on every poll and keeps only rows of this item. It passes once
        // exactly three statuses are listed, one each for the cancel, the raised bid and the first
        // bid.
        AppDriver.waitFor("bid log", () -> {
            words.clear();
            View list = AppDriver.shown(main, R.id.lvBidLogList);
            Adapter adapter = list == null ? null : ((ListView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                EntityBidLog.ListItem row = (EntityBidLog.ListItem) adapter.getItem(i);
                if (row != null && row.aucbidhistory_itemid.equals("a10016")) {
                    words.add(row.aucbidhistory_bidstatus);
                }
            }
            return words.size() == 3;
        });
        // Newest first: the cancellation, then the raised bid placed now, then the first
        // last-minute bid still waiting.
        assertEquals(List.of("已取消", "出價成功", "等待出價"), words);
    }

    @Test
    public void bidBelowTheMinimumIsRefused() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        openItem(main, "BEAMS");
        AppDriver.click(main, R.id.btn_bidorbuy);
        AppDriver.waitFor("bid page", () -> AppDriver.shown(main, R.id.btn_bid_review) != null);
        // With the price cleared, the app refuses the review itself with the minimum-price toast
        // and no confirm page opens.
        AppDriver.click(main, R.id.button_clear);
        AppDriver.click(main, R.id.btn_bid_review);
        assertEquals(main.getString(R.string.page_gavel_error_price_min), toast());
        assertNull(AppDriver.shown(main, R.id.btn_bid_confirm));

        // 4990 passes the app's own check and reaches the confirm page, but the server refuses it.
        type(main, "4990");
        AppDriver.click(main, R.id.btn_bid_review);
        AppDriver.waitFor("confirm page", () -> AppDriver.shown(main, R.id.btn_bid_confirm) != null);
        AppDriver.click(main, R.id.btn_bid_confirm);
        // The toast shows the server's own refusal text, which names the 5000 minimum. No bid row
        // is stored, and the confirm page stays open.
        AppDriver.waitFor("server refusal shown", () -> "出价不得低于最低出价 5000 日元".equals(toast()));
        assertNull(bid("a10013"));
        assertTrue(AppDriver.shown(main, R.id.btn_bid_confirm) != null);
    }

    @Test
    public void loggedOutBidGoesToTheLogInGate() throws Exception {
        MainActivity main = AppDriver.start();
        openItem(main, "BEAMS");
        AppDriver.click(main, R.id.btn_bidorbuy);
        // A logged-out tap on the bid button shows the gate with its sign-up and log-in buttons,
        // not the bid page.
        AppDriver.waitFor("log-in gate", () -> AppDriver.shown(main, R.id.btn_goto_signup) != null);
        assertNull(AppDriver.shown(main, R.id.btn_bid_review));
        AppDriver.click(main, R.id.btn_goto_login);
        AppDriver.waitFor("log-in page", () -> AppDriver.shown(main, R.id.et_account) != null);
        ((EditText) AppDriver.shown(main, R.id.et_account)).setText("poor@example.com");
        ((EditText) AppDriver.shown(main, R.id.et_password)).setText(AppDriver.PASSWORD);
        AppDriver.click(main, R.id.btn_login);
        // After log-in the app must come back to the item itself. The gate is gone and the bid
        // button is shown again.
        AppDriver.waitFor("back on the item", () -> MySharedPreferences.isLogin() && AppDriver.shown(main, R.id.btn_goto_signup) == null
                && AppDriver.shown(main, R.id.btn_bidorbuy) != null);
    }

    @Test
    public void wishHeartStaysInStepAcrossScreens() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        openItemList(main, "ヴィンテージ");
        // The heart on the search row adds a10014 to the server's wish list (type "10").
        AppDriver.click(main, R.id.tv_favorite_icon);
        AppDriver.waitFor("wish saved", () -> wishes().contains("a10014"));
        AppDriver.tab(main, Const.TAB_SPEC.FAVORITE);
        AppDriver.waitFor("on the wish list tab", () -> AppDriver.showsText(main, "ヴィンテージ ワンピース"));

        AppDriver.tab(main, Const.TAB_SPEC.SEARCH);
        ((ViewGroup) AppDriver.shown(main, R.id.list_view)).getChildAt(0).performClick();
        AppDriver.waitFor("item page", () -> AppDriver.shown(main, R.id.btn_detail_more2) != null);
        // The detail page's favourite button removes the same wish that the list heart added.
        AppDriver.click(main, R.id.btn_favorite);
        AppDriver.waitFor("wish dropped", () -> !wishes().contains("a10014"));
        AppDriver.click(main, R.id.btn_back);
        // Back on the list, the row heart must have turned grey, so the list picks up the change
        // made on the detail page.
        AppDriver.waitFor("list heart grey", () -> ((TextView) AppDriver.shown(main, R.id.tv_favorite_icon)).getCurrentTextColor()
                == main.getResources().getColor(R.color.color_989898));
        AppDriver.tab(main, Const.TAB_SPEC.FAVORITE);
        AppDriver.waitFor("off the wish list tab", () -> !AppDriver.showsText(main, "ヴィンテージ ワンピース"));
    }

    @Test
    public void bidFromHomeAfterSigningUpOnTheGavelTabGoesToTheGavelTab() throws Exception {
        // Signs up from the Gavel tab, and this test checks that the bid flow ends on that tab.
        MainActivity main = AppDriver.signup(AppDriver.start(), Const.TAB_SPEC.GAVEL);
        AppDriver.waitFor("popular items on the home page", () -> AppDriver.showsText(main, "ポケモンカード 未開封 BOX"));
        // Finds the item by its shown title on the home page; the title text itself is not the
        // clickable view.
        View row = AppDriver.views(main, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals("ポケモンカード 未開封 BOX")).get(0);
        // Climbs to the nearest ancestor with a click listener, which is the view that opens the
        // item.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.waitFor("item detail", () -> AppDriver.shown(main, R.id.btn_detail_more2) != null);
        AppDriver.click(main, R.id.btn_bidorbuy);
        AppDriver.waitFor("bid page", () -> AppDriver.shown(main, R.id.btn_bid_review) != null);
        AppDriver.idle(); // the page takes one click in 230 ms
        AppDriver.idle();
        AppDriver.click(main, R.id.btn_bid_review);
        AppDriver.waitFor("confirm page", () -> AppDriver.shown(main, R.id.btn_bid_confirm) != null);
        AppDriver.click(main, R.id.btn_bid_confirm);
        // Any stored row for a10019 counts; its price and status are not checked.
        AppDriver.waitFor("bid recorded", () -> bid("a10019") != null);
        // The count on the Gavel tab shows the app ended up on that tab.
        AppDriver.waitFor("on the Gavel tab", () -> "1".equals(text(main, R.id.tvCountAll)));
    }

    @Test
    public void searchResultHeartShowsAWishAndTakesItOff() throws Exception {
        MainActivity main = AppDriver.start();
        // Logs in as the seed member, whose wish list already holds a10004.
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        openItemList(main, "ウォークマン");
        TextView heart = (TextView) AppDriver.shown(main, R.id.tv_favorite_icon);
        // A red heart marks an item already on the wish list, so the first tap takes it off.
        assertEquals("red: on the wish list", main.getResources().getColor(R.color.color_f1673d), heart.getCurrentTextColor());
        heart.performClick();
        AppDriver.waitFor("wish dropped", () -> !wishes().contains("a10004"));
    }

    private static void openItemList(MainActivity main, String keyword) throws Exception {
        AppDriver.search(main, keyword);
        // Waits until the list view exists and holds at least one row.
        AppDriver.waitFor("results", () -> AppDriver.shown(main, R.id.list_view) != null
                && ((ViewGroup) AppDriver.shown(main, R.id.list_view)).getChildCount() > 0);
    }

    /**
     * Opens the first search result, so the keyword must put the wanted item first.
     */
    private static void openItem(MainActivity main, String keyword) throws Exception {
        openItemList(main, keyword);
        ((ViewGroup) AppDriver.shown(main, R.id.list_view)).getChildAt(0).performClick();
        AppDriver.waitFor("item detail", () -> AppDriver.shown(main, R.id.btn_detail_more2) != null);
    }

    /** Taps the price, clears it and types the digits on the bid page's keypad. */
    private static void type(MainActivity main, String digits) {
        AppDriver.idle(); // the page takes one click in 230 ms
        AppDriver.idle();
        // Tapping the price puts the keypad to work on it, and clear empties it before the digits
        // go in.
        AppDriver.click(main, R.id.tv_price);
        AppDriver.click(main, R.id.button_clear);
        for (char c : digits.toCharArray()) {
            // For "3500" this taps button3, button5, button0 and button0 in turn.
            AppDriver.click(main, KEYS[c - '0']);
        }
    }

    private static String text(MainActivity main, int id) {
        View view = AppDriver.shown(main, id);
        // Gives null when the view is not shown, so a waitFor condition can simply compare it with
        // the expected text.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static String toast() {
        // Reads tv_text from the app's own toast layout. It gives null before any toast has been
        // shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString();
    }

    private static List<String> biddingRows(MainActivity main) {
        List<String> ids = new ArrayList<>();
        View list = AppDriver.shown(main, R.id.rvList);
        Adapter adapter = list == null ? null : ((ListView) list).getAdapter();
        // Only bidding items are collected; adapter entries of any other type are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof EntityAuctionDetail_Biding.ListItem) {
                ids.add(((EntityAuctionDetail_Biding.ListItem) adapter.getItem(i)).aucorder_itemid);
            }
        }
        return ids;
    }

    /** The member's bid on the item as "maxbid/status" on the server, or null. */
    private static String bid(String item) {
        // List type "2" holds the member's bids. The first row whose item id matches decides the
        // result.
        JSONArray rows = rows("2");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (item.equals(row.optString("aucorder_itemid"))) {
                // optString and optInt give "" and 0 for missing fields, so a row without them
                // reads "/0".
                return row.optString("aucorder_maxbid") + "/" + row.optInt("aucorder_status");
            }
        }
        return null;
    }

    private static String wishes() {
        // Returns the whole JSON text of list type "10", so a contains check matches the id
        // anywhere in that text.
        return rows("10").toString();
    }

    /** The member's rows of a my-auctions list type on the server. */
    private static JSONArray rows(String type) {
        try {
            // Throws if no member is logged in, and the catch turns that into an AssertionError.
            String member = MySharedPreferences.getLoginResultData().getMemberId();
            HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.start() + "v1/auction/GetMyAuctionDetail").openConnection();
            // Because setDoOutput is true, HttpURLConnection sends the request as a POST. The body
            // is JSON built by string concatenation.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("{\"member_id\":\"" + member + "\",\"type\":\"" + type + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                // The "\\A" delimiter makes the Scanner return the whole response as one token.
                // The rows are taken from data.list.
                return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("list");
            }
        } catch (Exception e) {
            // Any I/O or parse failure fails the calling test, so waitFor callers do not have to
            // declare exceptions.
            throw new AssertionError(e);
        }
    }
}
