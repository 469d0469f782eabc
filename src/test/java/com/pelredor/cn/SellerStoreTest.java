/*
 * Opens a seller's store screen through its starter, waits for the seller's items, and narrows
 * them with the store's price filter. Here the filter is a dialog, not an activity, so it is taken
 * from ShadowDialog and its views are clicked directly; the test then waits until a single item
 * remains.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.pelredor.cn.activities.ActivitySellerStore;
import com.pelredor.cn.activities.ActivitySellerStoreStarter;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.R;

@RunWith(RobolectricTestRunner.class)
public class SellerStoreTest {

    @Test
    public void storeFilteredByBuyNowPriceShowsTheSellersItemsInTheRange() throws Exception {
        ActivitySellerStoreStarter.start(ShopScreens.cover(ShopScreens.start()), "pc_depot", "P0001");
        ActivitySellerStore store = ShopScreens.open(ActivitySellerStore.class);
        RecyclerView list = store.findViewById(R.id.rvList);
        AppDriver.waitFor("the seller's items", () -> titles(list).contains("iPad 第9世代 64GB Wi-Fi タブレット"));

        AppDriver.click(store, R.id.ivFilter);
        // Clicking ivFilter opened this dialog, the newest one.
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tvBidorbuy).performClick();
        ((EditText) filter.findViewById(R.id.etMinPrice)).setText("90000");
        ((EditText) filter.findViewById(R.id.etMaxPrice)).setText("100000");
        filter.findViewById(R.id.btnOk).performClick();
        // Polling until exactly one row, as the list updates after the server answers.
        AppDriver.waitFor("the filtered items", () -> titles(list).size() == 1);
        assertEquals("[ThinkPad X1 Carbon 第9世代 ノートパソコン 新品]", titles(list).toString());
        // The count label must agree with the single row shown.
        assertEquals("共 1 件商品", ((TextView) store.findViewById(R.id.tvItemAmount)).getText().toString());
    }

    private static List<String> titles(RecyclerView list) {
        return ShopScreens.texts(list, R.id.tvItemName);
    }
}
