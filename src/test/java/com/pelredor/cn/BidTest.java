/*
 * Robolectric tests of bidding on one item as a newly signed-up member. bidPage follows the path
 * the app requires before a first bid. The first tap on the bid button leads through a dialog to
 * phone verification. The test reads the code from a server test endpoint and enters it. Only
 * after the member record shows the phone as verified does the same button open the bid page. The
 * tests then submit the preset price and a price below it.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.pelredor.cn.activities.ActivityAccVerify;
import com.pelredor.cn.activities.ActivityBiding;
import com.pelredor.cn.activities.ActivityShopItemDetail;
import com.pelredor.cn.activities.ActivityShopItemDetailStarter;
import com.pelredor.cn.entities.EntityGetMember;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class BidTest {

    /** A new member on an item's page: the bid button first asks for the phone, verified here; then it opens the bid page. */
    private static ActivityBiding bidPage() throws Exception {
        MainActivity app = ShopScreens.cover(AppDriver.signup(ShopScreens.start()));
        ActivityShopItemDetailStarter.start(app, "a10020", true, false, false);
        ActivityShopItemDetail detail = ShopScreens.open(ActivityShopItemDetail.class);
        AppDriver.waitFor("the item", () -> ((TextView) detail.findViewById(R.id.tvTitle)).getText().length() > 0);
        // The first tap does not open the bid page. The positive button of its dialog leads to the
        // verification screen.
        AppDriver.click(detail, R.id.btnBid);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ActivityAccVerify verify = ShopScreens.open(ActivityAccVerify.class);
        AppDriver.waitFor("the phone", () -> verify.findViewById(R.id.tvCountryCode).isShown());
        ((EditText) verify.findViewById(R.id.edPassword)).setText(AppDriver.PASSWORD);
        AppDriver.click(verify, R.id.btnSendSMS);
        AppDriver.waitFor("code entry", () -> verify.findViewById(R.id.llInput).isShown());
        // The code is read back from the server by member id rather than from a received message.
        String code = new JSONObject(ShopScreens.get("_test/phone_code?member_id=" + MySharedPreferences.getMemberId())).getString("code");
        ((EditText) verify.findViewById(R.id.etInputVali)).setText(code);
        AppDriver.click(verify, R.id.btnVerify);
        // The wait reads the verified flag on the shared member record. Once it is set, the second
        // tap on the bid button opens the bid page.
        AppDriver.waitFor("verified", EntityGetMember.MemberData.INSTANCE::getMember_mphoneisauth);

        AppDriver.click(detail, R.id.btnBid);
        return ShopScreens.open(ActivityBiding.class);
    }

    @Test
    public void bidAtTheMinimumIsPlaced() throws Exception {
        ActivityBiding bid = bidPage();
        AppDriver.click(bid, R.id.btnConfirm);
        AppDriver.waitFor("bid placed", bid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bid).getResultCode());
        JSONObject bids = ShopScreens.post("v1/auction/GetMyAuctionDetail", new JSONObject()
                .put("member_id", MySharedPreferences.getMemberId()).put("type", 2));
        // The member's auction list, fetched with type 2, must hold the item id as a JSON field.
        assertTrue(bids.toString().contains("\"aucorder_itemid\":\"a10020\""));
    }

    @Test
    public void bidUnderTheMinimumShowsTheServersRefusal() throws Exception {
        ActivityBiding bid = bidPage();
        EditText price = bid.findViewById(R.id.etPrice);
        // The price field starts at the minimum. With a minimum of 1000, 990 is sent, the refusal
        // must name 1000 and the page must stay open.
        int minimum = Integer.parseInt(price.getText().toString());
        price.setText(String.valueOf(minimum - 10));
        AppDriver.click(bid, R.id.btnConfirm);
        String refusal = "出价不得低于最低出价 " + minimum + " 日元";
        AppDriver.waitFor(refusal, () -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().equals(refusal);
        });
        assertFalse(bid.isFinishing());
    }
}
