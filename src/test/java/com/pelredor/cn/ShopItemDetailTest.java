package com.pelredor.cn;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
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

    @Test
    public void detailShowsTheItemAndRelatedItemsAndTogglesTheWish() throws Exception {
        MainActivity app = ShopScreens.cover(AppDriver.signup(ShopScreens.start()));
        ActivityShopItemDetailStarter.start(app, "a10012", true, false, false);
        ActivityShopItemDetail detail = ShopScreens.open(ActivityShopItemDetail.class);
        RecyclerView related = detail.findViewById(R.id.rvList);
        AppDriver.waitFor("related items", () -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);
        assertEquals("iPad 第9世代 64GB Wi-Fi タブレット", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("pc_depot", ((TextView) detail.findViewById(R.id.tvSellerName)).getText().toString());

        AppDriver.click(detail, R.id.btnFavorite);
        AppDriver.waitFor("on the wish list", () -> wishList().contains("\"a10012\""));
        AppDriver.click(detail, R.id.btnFavorite);
        AppDriver.waitFor("off the wish list", () -> !wishList().contains("\"a10012\""));
    }

    /** The member's wish list on the server. */
    private static String wishList() {
        try {
            return ShopScreens.post("v1/auction/GetMyAuctionDetail", new JSONObject().put("member_id", MySharedPreferences.getMemberId())
                    .put("type", 10)).getJSONObject("data").getJSONArray("list").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
