/*
 * Robolectric test of a member's home categories. A new member starts with an empty list, adds a
 * category picked in the chooser, then deselects it and saves. The chooser's result is handed back
 * to the list page by hand, and the saved state is checked on the server through selected.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelredor.cn.activities.ActivityChooseCategory;
import com.pelredor.cn.activities.ActivityCustomCategory;
import com.pelredor.cn.utils.ToolsUtil;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class CustomCategoryTest {

    @Test
    public void categoryAddedFromTheTreeThenTakenOffTheHomePage() throws Exception {
        MainActivity app = ShopScreens.cover(AppDriver.signup(ShopScreens.start()));
        ToolsUtil.Companion.ChangeActivity(app, ActivityCustomCategory.class, null);
        ActivityCustomCategory page = ShopScreens.open(ActivityCustomCategory.class);
        ListView list = page.findViewById(R.id.list_view);
        AppDriver.waitFor("the empty list", () -> page.findViewById(R.id.iv_empty_view).isShown());

        AppDriver.click(page, R.id.btn_category_add);
        ActivityChooseCategory tree = ShopScreens.open(ActivityChooseCategory.class);
        AppDriver.waitFor("the top categories", () -> AppDriver.showsText(tree, "玩具、遊戲"));
        ShopScreens.clickText(tree, "玩具、遊戲");
        AppDriver.waitFor("its sub-categories", () -> AppDriver.showsText(tree, "公仔"));
        AppDriver.click(tree, R.id.btn_select);
        AppDriver.waitFor("added", tree::isFinishing);
        // The finished chooser's result code and intent are passed to the list page through its
        // shadow, which is how the new category reaches it here.
        shadowOf(page).receiveResult(tree.getIntent(), shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        AppDriver.waitFor("the new category", () -> list.getCount() == 1 && AppDriver.showsText(page, "玩具、遊戲"));
        // The counter shows the selected count over a limit of 10; one chosen category reads 1.
        assertEquals("已選 1 / 10", ((TextView) page.findViewById(R.id.tv_category_title)).getText().toString());

        // Tapping the row area turns the only category off before saving, so the server must keep
        // one entry whose selected flag is 0.
        AppDriver.click(page, R.id.real_area);
        AppDriver.click(page, R.id.btn_save);
        AppDriver.waitFor("saved", () -> selected().equals("[0]"));
        assertEquals("已選 0 / 10", ((TextView) page.findViewById(R.id.tv_category_title)).getText().toString());
    }

    /** The selected flags the server keeps for the member's home categories. */
    private static String selected() {
        try {
            JSONArray data = ShopScreens.post("v1/Customcategory/ListCustomCategory", new JSONObject()
                    .put("member_id", MySharedPreferences.getMemberId())).getJSONArray("data");
            JSONArray flags = new JSONArray();
            // Flags are collected in the server's order, so one deselected category gives the text
            // [0].
            for (int i = 0; i < data.length(); i++) {
                flags.put(data.getJSONObject(i).getInt("customcategory_selected"));
            }
            return flags.toString();
        } catch (Exception e) {
            // Checked JSON and request failures are rethrown as an AssertionError, so selected can
            // be used where no checked exception may be thrown.
            throw new AssertionError(e);
        }
    }
}
