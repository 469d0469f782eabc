/*
 * Tests the search result screen: a keyword search narrowed by the filter screen's price range and
 * then sorted, an empty keyword whose item count must match the server's total, and a drag on the
 * filter's price range bar. Each test starts the app afresh, opens ActivitySearchResult through
 * its starter with MainActivity covered, and polls the list's row titles until the expected state
 * arrives. titles relies on ShopScreens.texts laying the list out large enough to create all rows.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelredor.cn.activities.ActivityFilter;
import com.pelredor.cn.activities.ActivitySearchResult;
import com.pelredor.cn.activities.ActivitySearchResultStarter;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static ActivitySearchResult search(String keyword) throws Exception {
        // cover stops MainActivity first, so the search screen opens over it as on a device.
        ActivitySearchResultStarter.start(ShopScreens.cover(ShopScreens.start()), keyword, 0);
        return ShopScreens.open(ActivitySearchResult.class);
    }

    @Test
    public void keywordSearchFilteredByBuyNowPriceAndSortedByIt() throws Exception {
        ActivitySearchResult search = search("新品");
        RecyclerView list = search.findViewById(R.id.rvItemList);
        // The wait ends only once this known item is among the results.
        AppDriver.waitFor("results", () -> titles(list).contains("ゴルフボール 3ダース セット 新品"));

        AppDriver.click(search, R.id.ivFilter);
        ActivityFilter filter = ShopScreens.open(ActivityFilter.class);
        AppDriver.click(filter, R.id.tvBuyNow);
        ((EditText) filter.findViewById(R.id.etMinPrice)).setText("5000");
        ((EditText) filter.findViewById(R.id.etMaxPrice)).setText("50000");
        AppDriver.click(filter, R.id.btnDoFilter);
        // Robolectric does not pass the finished filter's result back by itself, so its result
        // intent is delivered to the search screen here with RESULT_OK.
        shadowOf(search).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Two items fall within 5000 to 50000 with the buy-now option set.
        AppDriver.waitFor("filtered", () -> titles(list).size() == 2);

        AppDriver.click(search, R.id.llSort);
        // The sort menu is a popup window; the newest popup's content view is searched for its
        // list.
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 3 is the order whose label is checked at the end.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        // The order is only known to be applied once BEAMS comes first.
        AppDriver.waitFor("sorted", () -> titles(list).size() == 2 && titles(list).get(0).startsWith("BEAMS"));
        assertEquals(Arrays.asList("BEAMS メンズ ジャケット Mサイズ 新品", "SEIKO プレザージュ 自動巻き 腕時計 新品"), titles(list));
        // visible reads rows that the titles call just before has laid out.
        assertEquals("only the newly listed item has the badge", Arrays.asList(true, false), ShopScreens.visible(list, R.id.tvNew));
        assertEquals("直購價 低→高", ((TextView) search.findViewById(R.id.tvSort)).getText().toString());
    }

    @Test
    public void emptyKeywordListsEveryLiveItem() throws Exception {
        ActivitySearchResult search = search("");
        // The server's own total for an empty query, so no count is written into the test.
        int total = ShopScreens.post("v2/Yproduct/SearchYProduct", new JSONObject().put("q", "")).getJSONObject("data").getInt("total");
        TextView amount = search.findViewById(R.id.tvItemAmount);
        AppDriver.waitFor("every item", () -> amount.getText().toString().equals("共 " + total + " 件商品"));
    }

    /** The right pin, taken at the right end and dragged fast past the middle, stays the right pin. */
    @Test
    public void theDraggedPinIsTheOneTakenAtTouchDown() throws Exception {
        ActivitySearchResult search = search("");
        AppDriver.click(search, R.id.ivFilter);
        ActivityFilter filter = ShopScreens.open(ActivityFilter.class);
        View bar = filter.findViewById(R.id.sbPriceRange);
        // right is the inner right end, padding excluded; x is 30% of the width. With a width of
        // 1000 and padding of 20: right 980, x 300, so the drag crosses the middle.
        float right = bar.getWidth() - bar.getPaddingRight(), x = bar.getWidth() * 0.3f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the bar's change reach the two price fields.
        AppDriver.idle();
        // The minimum staying "1" shows the left pin did not move.
        assertEquals("1", ((EditText) filter.findViewById(R.id.etMinPrice)).getText().toString());
        int max = Integer.parseInt(((EditText) filter.findViewById(R.id.etMaxPrice)).getText().toString());
        assertTrue(String.valueOf(max), max > 200000 && max < 400000);
    }

    private static List<String> titles(RecyclerView list) {
        return ShopScreens.texts(list, R.id.tvItemName);
    }

    /** The list of the sort menu's popup. */
    private static ListView find(View view) {
        // Depth-first: the first ListView found wins, and null comes back when there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
