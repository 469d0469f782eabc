/*
 * Tests the item detail page of a10012 for a newly signed-up member whose favourite sellers
 * include the item's seller. It checks the title, seller and empty star, then adds the item to the
 * wish list and removes it again, reading the wish list from the server each time. The star is
 * checked by the drawable resource it was built from.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelredor.cn.activities.ActivityShopItemDetail;
import com.pelredor.cn.activities.ActivityShopItemDetailStarter;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ShopItemDetailTest {

    /** The item's seller is a favourite, the item is not wished: the star is empty; a wished item's is filled. */
    @Test
    public void detailShowsTheItemAndRelatedItemsAndTogglesTheWish() throws Exception {
        // A new member is signed up, so the wish list starts empty.
        MainActivity app = ShopScreens.cover(AppDriver.signup(ShopScreens.start()));
        ShopScreens.post("v1/Sellerlist/CreateSellerlist", new JSONObject().put("member_id", MySharedPreferences.getMemberId())
                .put("sellerid", "pc_depot"));
        ActivityShopItemDetail detail = detail(app);
        assertEquals("iPad 第9世代 64GB Wi-Fi タブレット", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("pc_depot", ((TextView) detail.findViewById(R.id.tvSellerName)).getText().toString());
        assertEquals(R.drawable.staruncheck, star(detail));

        AppDriver.click(detail, R.id.btnFavorite);
        AppDriver.waitFor("on the wish list", () -> wishList().contains("\"a10012\""));
        // Reopened so the filled star comes from a fresh load of the page.
        ActivityShopItemDetail again = detail(app);
        assertEquals(R.drawable.star, star(again));
        AppDriver.click(again, R.id.btnFavorite);
        AppDriver.waitFor("off the wish list", () -> !wishList().contains("\"a10012\""));
    }

    /** Item a10012's page, once it shows its related items. */
    private static ActivityShopItemDetail detail(MainActivity app) throws Exception {
        ActivityShopItemDetailStarter.start(app, "a10012", true, false, false);
        ActivityShopItemDetail detail = ShopScreens.open(ActivityShopItemDetail.class);
        RecyclerView related = detail.findViewById(R.id.rvList);
        // The adapter is null until it is set, so it is checked before its count is read.
        AppDriver.waitFor("related items", () -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);
        return detail;
    }

    private static int star(ActivityShopItemDetail detail) {
        // Gives the drawable resource id the star was built from, for comparison with R.drawable
        // ids.
        return shadowOf(((ImageView) detail.findViewById(R.id.ivStar)).getDrawable()).getCreatedFromResId();
    }

    /** The member's wish list on the server. */
    private static String wishList() {
        try {
            return ShopScreens.post("v1/auction/GetMyAuctionDetail", new JSONObject().put("member_id", MySharedPreferences.getMemberId())
                    .put("type", 10)).getJSONObject("data").getJSONArray("list").toString();
        } catch (Exception e) {
            // Checked exceptions cannot leave the BooleanSupplier lambdas that call this, so they
            // are rethrown as assertion failures.
            throw new AssertionError(e);
        }
    }
}
