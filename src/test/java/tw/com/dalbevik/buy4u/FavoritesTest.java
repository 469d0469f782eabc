/*
 * Drives the favourites tab under Robolectric. One test signs in, reorders the wish list with
 * three sort choices, deletes a wish, then reorders and deletes a favourite seller; the other test
 * opens the tab while signed out. Every step goes through AppDriver calls and the helpers below,
 * and most checks wait on a condition instead of asserting at once. sort and clickText open the
 * sort page and pick a choice, touch builds list-relative touches for dragging a handle, and
 * firstOf reports which of two texts comes first among the texts AppDriver reads.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tw.com.dalbevik.buy4u.database.SnappyDBHelper;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void wishListSortsAndDeletesAndFavouriteSellersDelete() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        AppDriver.tab(main, Const.TAB_SPEC.FAVORITE);
        // Both wishes must be on screen before sorting, or firstOf could return an empty string
        // and the order checks below would not mean anything.
        AppDriver.waitFor("wish list", () -> AppDriver.showsText(main, "SONY") && AppDriver.showsText(main, "SEIKO"));

        // SONY ends first and was added first, SEIKO costs more and was added later
        sort(main, "目前價格 高→低");
        AppDriver.waitFor("price order", () -> firstOf(main, "SONY", "SEIKO").equals("SEIKO"));
        sort(main, "加入時間 舊→新");
        AppDriver.waitFor("first added first", () -> firstOf(main, "SONY", "SEIKO").equals("SONY"));
        // picked just before the app goes to the background: the page closes once it is back
        AppDriver.click(main, R.id.btn_sort);
        AppDriver.waitFor("sort choices", () -> AppDriver.showsText(main, "加入時間 新→舊"));
        clickText(main, "加入時間 新→舊");
        // The choice is clicked, then the activity is covered and the main looper runs a second of
        // posted work before it is uncovered, so the sort page's closing falls around the return
        // to the foreground.
        AppDriver.cover(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.uncover(main);
        AppDriver.waitFor("sort page closed", () -> !AppDriver.showsText(main, "加入時間 新→舊"));
        AppDriver.waitFor("last added first", () -> firstOf(main, "SONY", "SEIKO").equals("SEIKO"));
        // the sort page has closed itself: back asks before leaving the app
        main.onBackPressed();
        // Back must not finish the activity but show the leave dialog, whose negative button keeps
        // the app open for the rest of the test.
        assertFalse("back left the app", main.isFinishing());
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("確定要離開嗎？", ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        AppDriver.click(main, R.id.btn_trashcan);
        AppDriver.waitFor("delete page", () -> AppDriver.shown(main, R.id.btn_delete) != null);
        AppDriver.click(main, R.id.btn_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        AppDriver.click(main, R.id.btn_done);
        // The two booleans differ exactly when one wish is left, so this holds whichever of the
        // two the delete page removed.
        AppDriver.waitFor("deleted wish leaves the list", () -> AppDriver.showsText(main, "SONY") != AppDriver.showsText(main, "SEIKO"));

        AppDriver.click(main, R.id.btn_tab_seller);
        AppDriver.waitFor("favourite sellers", () -> firstOf(main, "osaka_games", "camera_shop_tokyo").equals("camera_shop_tokyo") && AppDriver.showsText(main, "osaka_games"));
        // drag the second seller by its handle onto the first, twice: each time the app's fresh fetch shows the server keeps it
        for (String first : new String[] {"osaka_games", "camera_shop_tokyo"}) {
            List<View> handles = AppDriver.views(main, v -> v.getId() == R.id.drag_bar_icon && v.isShown());
            // Each handle sits three parents below its ListView, and the touches go to that list
            // rather than to the handle.
            ListView list = (ListView) handles.get(0).getParent().getParent().getParent();
            touch(list, MotionEvent.ACTION_DOWN, handles.get(1));
            touch(list, MotionEvent.ACTION_MOVE, handles.get(0));
            touch(list, MotionEvent.ACTION_UP, handles.get(0));
            // The check reads the first favourite seller from the local database, so it passes
            // only once the new order is stored there; the first pass expects one seller first and
            // the second pass the other.
            AppDriver.waitFor(first + " first", () -> SnappyDBHelper.getFavoriteSellerList().get(0).getSellerListSellerId().equals(first));
        }
        AppDriver.click(main, R.id.btn_trashcan);
        AppDriver.waitFor("seller delete page", () -> AppDriver.shown(main, R.id.btn_delete) != null);
        AppDriver.click(main, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.click(main, R.id.btn_done);
        // As with the wishes, exactly one of the two sellers must still show.
        AppDriver.waitFor("deleted seller leaves the list", () -> AppDriver.showsText(main, "osaka_games") != AppDriver.showsText(main, "camera_shop_tokyo"));
    }

    @Test
    public void loggedOutFavoritesTabShowsNoItems() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.tab(main, Const.TAB_SPEC.FAVORITE);
        // Signed out, the tab shows its empty-list text and none of the signed-in member's wishes.
        AppDriver.waitFor("the empty list", () -> AppDriver.showsText(main, "暫無資料"));
        assertFalse(AppDriver.showsText(main, "SONY"));
    }

    /** Picks the wish list's sort; the sort page closes itself. */
    private static void sort(MainActivity main, String choice) throws Exception {
        AppDriver.click(main, R.id.btn_sort);
        AppDriver.waitFor("sort choices", () -> AppDriver.showsText(main, choice));
        clickText(main, choice);
        // Waiting for the choice to vanish confirms the sort page closed by itself before the
        // caller checks the order.
        AppDriver.waitFor("sort page closed", () -> !AppDriver.showsText(main, choice));
    }

    private static void clickText(MainActivity main, String text) {
        // Only shown TextViews whose whole text equals the argument match, and the last match in
        // the returned list is the one clicked.
        List<View> views = AppDriver.views(main, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
        View row = views.get(views.size() - 1);
        // The text view itself may have no click listener, so this climbs to the nearest ancestor
        // that has one, such as its row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.idle();
    }

    private static void touch(ListView list, int action, View on) {
        int[] at = new int[2];
        int[] listAt = new int[2];
        on.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The event lands at the centre of the target relative to the list: a 20 by 50 view at
        // (40, 300) in the window, with the list at (0, 200), gives (50, 125). Down time, event
        // time and meta state are all zero.
        MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] - listAt[0] + on.getWidth() / 2f, at[1] - listAt[1] + on.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        // dispatchTouchEvent runs synchronously, so the event can go back to the pool straight
        // after.
        event.recycle();
    }

    private static String firstOf(MainActivity main, String a, String b) {
        // Returns whichever of a and b is contained in an earlier text, with a winning when one
        // text holds both. With neither present it returns an empty string, so every equals check
        // above stays false.
        for (String text : AppDriver.texts(main)) {
            if (text.contains(a)) {
                return a;
            }
            if (text.contains(b)) {
                return b;
            }
        }
        return "";
    }
}
