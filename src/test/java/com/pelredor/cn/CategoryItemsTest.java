/*
 * Robolectric test of browsing categories. From a tree opened at a top category, choosing a
 * sub-category extends the breadcrumb. Showing its items opens a list titled with that
 * sub-category, and the list's rows and new-item badges must match the seeded data.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelredor.cn.activities.ActivityShowCategoryItem;
import com.pelredor.cn.activities.ActivityShowItemsByCategory;
import com.pelredor.cn.activities.ActivityShowItemsByCategoryStarter;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryItemsTest {

    @Test
    public void subCategoryChosenFromTheTreeShowsItsItems() throws Exception {
        ActivityShowItemsByCategoryStarter.start(ShopScreens.cover(ShopScreens.start()), "100", "電腦", "P0001");
        ActivityShowItemsByCategory tree = ShopScreens.open(ActivityShowItemsByCategory.class);
        RecyclerView children = tree.findViewById(R.id.rvCategory);
        AppDriver.waitFor("sub-categories", () -> names(children).equals(Arrays.asList("筆記型電腦", "平板電腦")));
        // The tap goes to the first row's name view, not the row itself, and moves the tree into
        // that sub-category.
        children.getChildAt(0).findViewById(R.id.tvCategoryName).performClick();
        AppDriver.waitFor("the path", () -> names(tree.findViewById(R.id.rvBreadcrumb)).equals(Arrays.asList("電腦", "筆記型電腦")));

        AppDriver.click(tree, R.id.btnShowItems);
        ActivityShowCategoryItem items = ShopScreens.open(ActivityShowCategoryItem.class);
        RecyclerView list = items.findViewById(R.id.rvList);
        AppDriver.waitFor("the category's items", () -> !ShopScreens.texts(list, R.id.tvItemName).isEmpty());
        assertEquals(Arrays.asList("ThinkPad X1 Carbon 第9世代 ノートパソコン 新品", "MacBook Air M1 8GB 256GB ノートパソコン"),
                ShopScreens.texts(list, R.id.tvItemName));
        // visible gives one flag per row in list order, so only the first item may carry the
        // badge.
        assertEquals("only the newly listed item has the badge", Arrays.asList(true, false), ShopScreens.visible(list, R.id.tvNew));
        assertEquals("筆記型電腦", ((TextView) items.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /**
     * Names are read from each row's name view, for the sub-category list as well as the
     * breadcrumb.
     */
    private static List<String> names(RecyclerView list) {
        return ShopScreens.texts(list, R.id.tvCategoryName);
    }
}
