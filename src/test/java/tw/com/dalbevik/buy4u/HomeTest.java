/*
 * Checks the home tab under Robolectric. It covers the category pages and tab row, the banners,
 * view history and popular items, a page built from a saved search, and how adding, deleting,
 * unticking and dragging custom categories changes the home tabs. tabTitles turns the tab row into
 * one pipe-joined string, so most tests check the order and count of pages in one comparison.
 * addCategory and touch drive the custom-category page, where rows are added from the category
 * chooser and reordered by dragging a handle. Two tests sign up a fresh member so the row starts
 * with only the home page; the others log in as a member who already has category pages.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoCustomCategoryFragmentEvent;
import tw.com.dalbevik.buy4u.database.SnappyDBHelper;
import tw.com.dalbevik.buy4u.view.MySlidingTabLayout;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The first titles of the home tab row, one per page. */
    private static String tabTitles(MainActivity main) {
        ViewPager pager = (ViewPager) AppDriver.shown(main, R.id.view_pager);
        ViewGroup strip = (ViewGroup) ((MySlidingTabLayout) AppDriver.shown(main, R.id.sliding_tab_layout)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        // Reads one tab per pager page from child i of the tab strip and ends each title with a
        // bar, so pages titled X and Y give "X|Y|". The adapter is checked on each pass, so with
        // no adapter set the result is an empty string.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.append(((TextView) strip.getChildAt(i).findViewById(R.id.text_view_tab)).getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void homeShowsBannersAndOnePagePerShownCategory() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        AppDriver.tab(main, Const.TAB_SPEC.HOME);
        // The logged-in member's row must be exactly the home page and two category pages, in this
        // order.
        AppDriver.waitFor("category pages", () -> tabTitles(main).equals("首頁|相機|電視遊戲|"));
        ViewGroup strip = (ViewGroup) ((MySlidingTabLayout) AppDriver.shown(main, R.id.sliding_tab_layout)).getChildAt(0);
        // selectedTabs lists the selected strip children by index, so "0" means the first tab
        // alone is selected.
        assertEquals("one set of tabs fits the row, the home page's selected", "0", selectedTabs(strip));
        assertTrue(AppDriver.shown(main, R.id.banner_slider) != null);
        // the home page shows the thumbnails of the three items this member viewed, and the popular items
        AppDriver.waitFor("viewed and popular items", () -> AppDriver.shown(main, R.id.twv_viewlog) != null
                && ((ViewGroup) AppDriver.shown(main, R.id.twv_viewlog)).getChildCount() == 3
                && AppDriver.showsText(main, "ポケモンカード 未開封 BOX"));
        // choosing the tab of page 1 loads it and its neighbours: categories 201 and 401 list the server's items
        strip.getChildAt(1).performClick();
        AppDriver.waitFor("items of 201 and 401", () -> AppDriver.showsText(main, "Canon EF 50mm F1.8")
                && AppDriver.showsText(main, "Nintendo Switch 本体"));
    }

    /** Shown on the home tab, a page made from a saved keyword search shows the wished Walkman's heart filled. */
    @Test
    public void savedSearchPageShowsWishedHearts() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.login(main, "test@example.com", AppDriver.PASSWORD);
        AppDriver.tab(main, Const.TAB_SPEC.HOME);
        AppDriver.waitFor("category pages", () -> tabTitles(main).equals("首頁|相機|電視遊戲|"));
        AppDriver.click(main, R.id.btn_option);
        AppDriver.waitFor("custom categories", () -> AppDriver.shown(main, R.id.btn_category_add) != null
                && AppDriver.showsText(main, "SONY 相机"));
        // Picks the shown row whose title equals the saved search and clicks its real_area; after
        // saving, that search shows as a fourth page.
        AppDriver.views(main, v -> v.getId() == R.id.real_area && v.isShown()
                && ((TextView) v.findViewById(R.id.tv_category_title)).getText().toString().equals("SONY 相机")).get(0).performClick();
        AppDriver.waitFor("save", () -> AppDriver.shown(main, R.id.btn_save) != null);
        AppDriver.click(main, R.id.btn_save);
        AppDriver.waitFor("saved search page", () -> tabTitles(main).equals("首頁|相機|電視遊戲|SONY 相机|"));
        ((ViewGroup) ((MySlidingTabLayout) AppDriver.shown(main, R.id.sliding_tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        String walkman = "SONY ウォークマン NW-A105 16GB ブラック";
        AppDriver.waitFor("the Walkman", () -> AppDriver.showsText(main, walkman));
        // The item can show more than once, so every shown title with that text is checked, and at
        // least one must exist.
        java.util.List<android.view.View> titles = AppDriver.views(main, v -> v.getId() == R.id.tv_title && v.isShown()
                && ((TextView) v).getText().toString().equals(walkman));
        assertTrue(!titles.isEmpty());
        for (android.view.View title : titles) {
            // The heart is looked up in the title's parent, so each check reads the heart of the
            // same card; its text colour must equal color_f1673d.
            TextView heart = ((android.view.View) title.getParent()).findViewById(R.id.tv_favorite_icon);
            assertEquals(main.getResources().getColor(R.color.color_f1673d), heart.getCurrentTextColor());
        }
    }

    /** The indexes of the row's selected tabs. */
    private static String selectedTabs(ViewGroup strip) {
        StringBuilder selected = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Appends each selected index, with a comma before all but the first: children 0 and 2
            // selected give "0,2", and none selected gives an empty string.
            selected.append(strip.getChildAt(i).isSelected() ? (selected.length() > 0 ? "," : "") + i : "");
        }
        return selected.toString();
    }

    /** Adds the root category of that row through FragmentChooseCategory; returns its name. */
    private static String addCategory(MainActivity main, int row) throws Exception {
        AppDriver.click(main, R.id.btn_category_add);
        // The list must hold more than row + 1 children before the click: row 2 waits for at least
        // four children and then clicks child 3.
        AppDriver.waitFor("categories", () -> AppDriver.shown(main, R.id.list_search_category) != null
                && ((ListView) AppDriver.shown(main, R.id.list_search_category)).getChildCount() > row + 1);
        ListView list = (ListView) AppDriver.shown(main, R.id.list_search_category);
        // row 0 is the go-back entry
        String name = ((TextView) list.getChildAt(row + 1).findViewById(R.id.tv_category_name)).getText().toString();
        list.getChildAt(row + 1).performClick();
        // Clicking a root category opens it, so its name leaving the rows shows the list has moved
        // into it before select is pressed.
        AppDriver.waitFor("in " + name, () -> !rowNames(list).contains(name));
        AppDriver.click(main, R.id.btn_select);
        // The chooser list closing and the name showing on the custom-category page together
        // confirm the add.
        AppDriver.waitFor("added " + name, () -> AppDriver.shown(main, R.id.list_search_category) == null
                && AppDriver.showsText(main, name));
        return name;
    }

    private static java.util.List<String> rowNames(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Reads tv_category_name from every child currently laid out, and a ListView lays out only
        // its visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_category_name)).getText().toString());
        }
        return names;
    }

    private static ListView categoryList(MainActivity main) {
        return (ListView) AppDriver.shown(main, R.id.list_view);
    }

    private static void touch(ListView list, int action, android.view.View on) {
        int[] at = new int[2];
        int[] listAt = new int[2];
        on.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // As in FavoritesTest's touch, the point is the target's window position minus the list's,
        // plus half the target's size.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action,
                at[0] - listAt[0] + on.getWidth() / 2f, at[1] - listAt[1] + on.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addDeleteAndMoveShowOnHome() throws Exception {
        // A newly signed-up member has no categories, so home starts with only its own page.
        MainActivity main = AppDriver.signup(AppDriver.start());
        AppDriver.tab(main, Const.TAB_SPEC.HOME);
        AppDriver.waitFor("home", () -> tabTitles(main).equals("首頁|"));
        // Opens the custom-category page by posting an event on the bus instead of pressing the
        // option button.
        BusProvider.postOnMain(new GotoCustomCategoryFragmentEvent.EventBuilder().build());
        AppDriver.waitFor("custom categories", () -> AppDriver.shown(main, R.id.btn_category_add) != null);
        String a = addCategory(main, 0);
        String b = addCategory(main, 1);
        String c = addCategory(main, 2);
        // delete the first through its confirm dialog
        ListView list = categoryList(main);
        // Trash on the first row opens a confirm dialog held by the fragment tagged
        // CustomCategoryAdapter, and its ok button carries out the delete.
        list.getChildAt(0).findViewById(R.id.rl_trash).performClick();
        AppDriver.idle();
        main.getSupportFragmentManager().findFragmentByTag("CustomCategoryAdapter").getView().findViewById(R.id.btn_ok).performClick();
        // More than one row must remain so the drag below has two rows to work on; the list is
        // then fetched again before its rows are read.
        AppDriver.waitFor("deleted " + a, () -> !AppDriver.showsText(main, a) && categoryList(main).getChildCount() > 1);
        // drag the last row (c) by its handle onto the first (b)
        list = categoryList(main);
        touch(list, android.view.MotionEvent.ACTION_DOWN, list.getChildAt(1).findViewById(R.id.drag_bar_icon));
        touch(list, android.view.MotionEvent.ACTION_MOVE, list.getChildAt(0).findViewById(R.id.drag_bar_icon));
        touch(list, android.view.MotionEvent.ACTION_UP, list.getChildAt(0).findViewById(R.id.drag_bar_icon));
        AppDriver.idle();
        AppDriver.click(main, R.id.btn_back);
        // Leaving the page updates the home row to the dragged order, c before b.
        AppDriver.waitFor("home shows " + c + ", " + b, () -> tabTitles(main).equals("首頁|" + c + "|" + b + "|"));
    }

    /** A row unticked and then dragged stays unticked: saving leaves it off the home tabs. */
    @Test
    public void untickThenDragKeepsTheSelection() throws Exception {
        MainActivity main = AppDriver.signup(AppDriver.start());
        AppDriver.tab(main, Const.TAB_SPEC.HOME);
        AppDriver.waitFor("home", () -> tabTitles(main).equals("首頁|"));
        AppDriver.click(main, R.id.btn_option);
        AppDriver.waitFor("custom categories", () -> AppDriver.shown(main, R.id.btn_category_add) != null);
        // Adds the first three root categories in the chooser's order.
        String[] n = {addCategory(main, 0), addCategory(main, 1), addCategory(main, 2)};
        AppDriver.click(main, R.id.btn_back);
        // String.join gives n[0]|n[1]|n[2], which with tabTitles' trailing bar must match the row
        // exactly.
        AppDriver.waitFor("home shows them", () -> tabTitles(main).equals("首頁|" + String.join("|", n) + "|"));
        // open the page again, untick the third and drag the second by its handle onto the first
        AppDriver.click(main, R.id.btn_option);
        AppDriver.waitFor("custom categories again", () -> categoryList(main) != null && categoryList(main).getChildCount() > 3);
        ListView list = categoryList(main);
        // Child 2 is the third category added; clicking its real_area unticks it before any drag.
        list.getChildAt(2).findViewById(R.id.real_area).performClick();
        AppDriver.idle();
        touch(list, android.view.MotionEvent.ACTION_DOWN, list.getChildAt(1).findViewById(R.id.drag_bar_icon));
        touch(list, android.view.MotionEvent.ACTION_MOVE, list.getChildAt(0).findViewById(R.id.drag_bar_icon));
        touch(list, android.view.MotionEvent.ACTION_UP, list.getChildAt(0).findViewById(R.id.drag_bar_icon));
        // The drag is confirmed in the local database: the first stored custom category must now
        // be the second one added.
        AppDriver.waitFor("new order kept", () -> SnappyDBHelper.getCustomCategoryResultList().get(0).getUITitle().equals(n[1]));
        AppDriver.click(main, R.id.btn_save);
        // After saving, home lists n[1] then n[0], and the unticked n[2] stays off the row even
        // though the rows moved after it was unticked.
        AppDriver.waitFor("home shows " + n[1] + ", " + n[0], () -> tabTitles(main).equals("首頁|" + n[1] + "|" + n[0] + "|"));
    }
}
