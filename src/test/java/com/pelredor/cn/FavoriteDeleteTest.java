/*
 * Robolectric test that signs up a new member and adds one favourite item, one favourite seller
 * and one custom category straight through the server. It then removes each of the three through
 * the favourite delete screen and reads all three lists back from the server to check they are
 * empty. The delete helper drives the screen for one kind at a time. The member helper adds the
 * signed-up member's id to every request body, so the setup and the read-back act on the same
 * member.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelredor.cn.activities.ActivityFavoriteDelete;
import com.pelredor.cn.activities.ActivityFavoriteDeleteStarter;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDeleteTest {

    @Test
    public void favouriteItemsSellersAndCategoriesAreDeleted() throws Exception {
        // The sign-up has to run before any member call, because member reads the member id from
        // MySharedPreferences at the moment of each call.
        MainActivity app = ShopScreens.cover(AppDriver.signup(ShopScreens.start()));
        member("v1/category/AddWishList", new JSONObject().put("pid", "a10013"));
        member("v1/Sellerlist/CreateSellerlist", new JSONObject().put("sellerid", "golf_pro_jp"));
        member("v1/Customcategory/CreateCustomCategory", new JSONObject().put("customcategory_cid", "601"));

        // Each label is the text the delete list's row is expected to give from toString for the
        // favourite added above; for example, custom category 601 should show as "高爾夫".
        delete(app, ActivityFavoriteDelete.TYPE_DELETE_ITEM, "BEAMS メンズ ジャケット Mサイズ 新品");
        delete(app, ActivityFavoriteDelete.TYPE_DELETE_SELLER, "golf_pro_jp");
        delete(app, ActivityFavoriteDelete.TYPE_DELETE_CATEGORY, "高爾夫");
        // The item is read back through the auction detail call, which nests its list under data;
        // the seller and category calls return a plain data array.
        assertEquals(0, member("v1/auction/GetMyAuctionDetail", new JSONObject().put("type", 10)).getJSONObject("data")
                .getJSONArray("list").length());
        assertEquals(0, member("v1/Sellerlist/GetSellerlist", new JSONObject()).getJSONArray("data").length());
        assertEquals(0, member("v1/Customcategory/ListCustomCategory", new JSONObject()).getJSONArray("data").length());
    }

    /** Opens the delete page of that kind, ticks its one favourite and deletes it. */
    private static void delete(MainActivity app, int type, String label) throws Exception {
        ActivityFavoriteDeleteStarter.start(app, type, "endtime_ASC", "10");
        // The starter only fires the intent; ShopScreens.open then hands back the delete page that
        // the intent created.
        ActivityFavoriteDelete page = ShopScreens.open(ActivityFavoriteDelete.class);
        ListView list = page.findViewById(R.id.lvList);
        // The wait checks both the count and the row text, so it passes only when the list holds
        // exactly the one favourite set up for this kind, not an empty list that is still loading.
        AppDriver.waitFor(label, () -> list.getCount() == 1 && list.getItemAtPosition(0).toString().equals(label));
        // The single row is ticked so the delete button has a selection to act on.
        list.setItemChecked(0, true);
        AppDriver.click(page, R.id.btnDelete);
        // An empty list is the only signal the test uses that the delete has finished; the next
        // kind is not started until then.
        AppDriver.waitFor(label + " deleted", () -> list.getCount() == 0);
    }

    /** The logged-in member's call to the server (to set up the favourites, and to read them back). */
    private static JSONObject member(String path, JSONObject body) throws Exception {
        // put adds member_id to the caller's object and returns that same object, so the request
        // carries it next to the given fields.
        return ShopScreens.post(path, body.put("member_id", MySharedPreferences.getMemberId()));
    }
}
