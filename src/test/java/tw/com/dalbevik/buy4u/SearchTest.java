/*
 * Checks the Search tab under Robolectric: keyword search with related words, sorting, paging and
 * history; a saved search condition that is listed, opened, edited and deleted; the category tree
 * and the advanced form; and the refusal of an empty keyword. The private helpers read the screen
 * as a user sees it. resultListOrNull finds the shown grid or list with a result id, results turns
 * its adapter's product items into titles, and clickText taps a shown text through its clickable
 * ancestor or its list row. Results are checked through results, which gives an empty list while
 * no result list is shown, so waiting on its size does not throw before the page is built.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The seed holds 22 live "トミカ ミニカー No.n" items priced 300, 350, ... 1350 in category 公仔. */
    @Test
    public void keywordSearchSortsPagesAndKeepsHistory() throws Exception {
        // A fresh start with no login: keyword search needs no member.
        MainActivity main = AppDriver.start();
        AppDriver.tab(main, Const.TAB_SPEC.SEARCH);
        // The search box answers a touch, not a click, by opening the auto-complete page.
        touch(AppDriver.shown(main, R.id.et_looking_for));
        AppDriver.waitFor("auto-complete page", () -> AppDriver.shown(main, R.id.btn_tab_related) != null);
        EditText box = (EditText) AppDriver.shown(main, R.id.et_looking_for);
        // A partial word brings related words from the server, one of which must contain the full
        // word.
        box.setText("ミニ");
        AppDriver.waitFor("related words", () -> AppDriver.showsText(main, "ミニカー"));

        box.setText("トミカ");
        // Fires the keyboard's search action on the box to run the search for the typed word.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 20 of the 22 matches come on the first page, leaving two for paging.
        AppDriver.waitFor("first page", () -> results(main).size() == 20);

        AppDriver.click(main, R.id.btn_sort);
        AppDriver.waitFor("sort choices", () -> AppDriver.showsText(main, "目前價格 高→低"));
        clickText(main, "目前價格 高→低");
        // With the highest price first, No.22 must lead: 300 + 21 × 50 = 1350 is the top price.
        AppDriver.waitFor("price order", () -> results(main).size() == 20 && results(main).get(0).equals("トミカ ミニカー No.22"));
        AbsListView list = resultList(main);
        // Selecting the last row acts as scrolling to the end, which loads the next page: 20 + 2
        // gives 22.
        list.setSelection(list.getCount() - 1);
        AppDriver.waitFor("next page", () -> results(main).size() == 22);
        // No.1 at 300 is the cheapest, so it ends the list at index 21.
        assertEquals("トミカ ミニカー No.1", results(main).get(21));

        // Two backs leave the results and the auto-complete page, and the Search tab's home then
        // shows the keyword in its history.
        main.onBackPressed();
        main.onBackPressed();
        AppDriver.waitFor("history", () -> AppDriver.showsText(main, "トミカ") && AppDriver.shown(main, R.id.ll_saved_search) != null);
    }

    @Test
    public void savedSearchIsListedOpenedEditedAndDeleted() throws Exception {
        // Saving a search needs a member, hence the sign-up.
        MainActivity main = AppDriver.signup(AppDriver.start());
        AppDriver.search(main, "トミカ");
        AppDriver.waitFor("results", () -> results(main).size() == 20);
        // Kept so that opening the saved condition later can be compared with this first page.
        List<String> first = results(main);
        AppDriver.click(main, R.id.btn_favorite);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search_condition)).setText("小車");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_save).performClick();
        // The count check keeps getLatestToast from being null when toast() reads it.
        AppDriver.waitFor("saved", () -> ShadowToast.shownToastCount() > 0 && toast().equals(main.getString(R.string.page_search_template_message_ok)));

        main.onBackPressed();
        main.onBackPressed();
        AppDriver.click(main, R.id.ll_saved_search);
        AppDriver.waitFor("saved list", () -> AppDriver.showsText(main, "小車"));
        // The saved condition's row reruns its search, which must give the same titles in the same
        // order.
        AppDriver.click(main, R.id.real_area);
        AppDriver.waitFor("same results", () -> results(main).equals(first));

        main.onBackPressed();
        AppDriver.click(main, R.id.rl_edit);
        AppDriver.waitFor("edit page", () -> AppDriver.shown(main, R.id.btn_update_template) != null);
        ((EditText) AppDriver.shown(main, R.id.editText_price_max)).setText("500");
        AppDriver.click(main, R.id.btn_update_template);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search_condition)).setText("便宜小車");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_save).performClick();
        // get(0) is the single saved condition, so its name must be the new one.
        AppDriver.waitFor("edited", () -> SnappyDBHelper.getSearchConditionList().get(0).getName().equals("便宜小車")
                && AppDriver.showsText(main, "便宜小車"));

        AppDriver.click(main, R.id.rl_edit);
        AppDriver.waitFor("edit page", () -> AppDriver.shown(main, R.id.btn_delete_template) != null);
        AppDriver.click(main, R.id.btn_delete_template);
        // Deleting must empty the local list and remove the row from the screen.
        AppDriver.waitFor("deleted", () -> SnappyDBHelper.getSearchConditionList().isEmpty() && !AppDriver.showsText(main, "便宜小車"));
    }

    @Test
    public void advancedSearchAndCategoryTreeNarrowResults() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.tab(main, Const.TAB_SPEC.SEARCH);
        AppDriver.click(main, R.id.ll_category_search);
        AppDriver.waitFor("top categories", () -> AppDriver.showsText(main, "玩具、遊戲"));
        clickText(main, "玩具、遊戲");
        AppDriver.waitFor("sub categories", () -> AppDriver.showsText(main, "公仔")
                && ((TextView) AppDriver.shown(main, R.id.tv_search_breadcrumb)).getText().toString().contains("玩具、遊戲"));
        AppDriver.click(main, R.id.btn_search);
        AppDriver.waitFor("the top category's items", () -> results(main).size() == 20
                && ((TextView) AppDriver.shown(main, R.id.tv_number)).getText().toString().endsWith("/ 27 件"));
        main.onBackPressed();
        // Back must close the results and show the sub categories again, with no result list
        // shown.
        AppDriver.waitFor("sub categories", () -> AppDriver.showsText(main, "公仔") && resultListOrNull(main) == null);
        clickText(main, "公仔");
        AppDriver.waitFor("breadcrumb", () -> ((TextView) AppDriver.shown(main, R.id.tv_search_breadcrumb)).getText().toString().contains("公仔"));
        AppDriver.click(main, R.id.btn_search);
        // 公仔 holds 24 items, the 22 toy cars among them.
        AppDriver.waitFor("category items", () -> results(main).size() == 20
                && ((TextView) AppDriver.shown(main, R.id.tv_number)).getText().toString().endsWith("/ 24 件"));

        main.onBackPressed();
        main.onBackPressed();
        AppDriver.click(main, R.id.ll_advance_search);
        AppDriver.waitFor("advanced page", () -> AppDriver.shown(main, R.id.editText_keyword) != null);
        ((EditText) AppDriver.shown(main, R.id.editText_keyword)).setText("トミカ");
        ((EditText) AppDriver.shown(main, R.id.editText_price_min)).setText("500");
        ((EditText) AppDriver.shown(main, R.id.editText_price_max)).setText("800");
        // The advanced form picks its category through the same tree, which btn_select closes.
        AppDriver.click(main, R.id.tv_category_breadcrumb);
        AppDriver.waitFor("categories", () -> AppDriver.showsText(main, "玩具、遊戲"));
        clickText(main, "玩具、遊戲");
        AppDriver.waitFor("sub categories", () -> AppDriver.showsText(main, "公仔"));
        clickText(main, "公仔");
        AppDriver.waitFor("breadcrumb", () -> ((TextView) AppDriver.shown(main, R.id.tv_search_breadcrumb)).getText().toString().contains("公仔"));
        AppDriver.click(main, R.id.btn_select);
        AppDriver.waitFor("chosen category", () -> ((TextView) AppDriver.shown(main, R.id.tv_category_breadcrumb)).getText().toString().contains("公仔"));
        AppDriver.click(main, R.id.btn_search);
        // Prices 500 to 800 span No.5 (300 + 4 × 50) to No.11 (300 + 10 × 50), both ends included:
        // 7 items, while No.12 at 850 is out.
        AppDriver.waitFor("narrowed", () -> results(main).size() == 7);
        assertTrue(results(main).contains("トミカ ミニカー No.5"));
        assertFalse(results(main).contains("トミカ ミニカー No.12"));
    }

    @Test
    public void emptyKeywordAsksForOne() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.tab(main, Const.TAB_SPEC.SEARCH);
        // Searches with the box still empty.
        AppDriver.click(main, R.id.btn_search);
        assertEquals(main.getString(R.string.page_search_error_no_keyword), toast());
        // No result list appears after the refusal.
        assertNull(resultListOrNull(main));
    }

    private static String toast() {
        // The app's toasts use their own view, so the text comes from its tv_text; this throws
        // when no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString();
    }

    private static void touch(View view) {
        // A single ACTION_DOWN at (0, 0) with no ACTION_UP is all the box's touch handling needs
        // here; the looper is then run so the page can open.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppDriver.idle();
    }

    private static AbsListView resultListOrNull(MainActivity main) {
        List<View> lists = AppDriver.views(main, v -> v instanceof AbsListView && v.isShown()
                && (v.getId() == R.id.grid_view || v.getId() == R.id.list_view));
        // When several result lists are shown, the last one found is used; null means no results
        // page is up.
        return lists.isEmpty() ? null : (AbsListView) lists.get(lists.size() - 1);
    }

    private static AbsListView resultList(MainActivity main) {
        AbsListView list = resultListOrNull(main);
        if (list == null) {
            // Fails with the screen's texts, showing where the flow stood.
            throw new AssertionError("no result list on " + AppDriver.texts(main));
        }
        return list;
    }

    /** The titles of the shown result list, in order. */
    private static List<String> results(MainActivity main) {
        List<String> titles = new ArrayList<>();
        AbsListView list = resultListOrNull(main);
        if (list != null) {
            Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Only product items count, so other adapter entries add no title.
                if (adapter.getItem(i) instanceof ProtocolData.YahooProduct.ItemData) {
                    titles.add(((ProtocolData.YahooProduct.ItemData) adapter.getItem(i)).getTitle());
                }
            }
        }
        return titles;
    }

    private static void clickText(MainActivity main, String text) {
        List<View> views = AppDriver.views(main, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
        // Takes the last shown match.
        View row = views.get(views.size() - 1);
        // Climbs to a clickable ancestor but stops at a list's child, since a row inside an
        // AbsListView is tapped through performItemClick rather than a listener.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            // Reached only when row is a direct child of the list; the list gives its adapter
            // position, which performItemClick needs along with the row's id.
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        AppDriver.idle();
    }
}
