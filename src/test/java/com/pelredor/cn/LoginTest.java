/*
 * Robolectric test that starts the app with no member and taps like on a seller's store to reach
 * the Kotlin log-in screen. After logging in as "poor", it checks that the Java preferences and
 * the Kotlin member object both hold member 10002. It then opens the Java address management
 * screen and waits for that member's address.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelredor.cn.activities.ActivitySellerStore;
import com.pelredor.cn.activities.ActivitySellerStoreStarter;
import com.pelredor.cn.activities.LoginActivity;
import com.pelredor.cn.entities.EntityMemberLogin;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.mailaddress.ActivityMailAddressManagement;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInFromAKotlinScreenIsSeenByTheJavaScreens() throws Exception {
        MainActivity app = ShopScreens.cover(ShopScreens.start());
        ActivitySellerStoreStarter.start(app, "pc_depot", "P0001");
        ActivitySellerStore store = ShopScreens.open(ActivitySellerStore.class);
        // While no one is logged in, the like tap is what opens LoginActivity, which the next line
        // picks up.
        AppDriver.click(store, R.id.ivLike);
        ShopScreens.logIn(ShopScreens.open(LoginActivity.class), "poor");
        assertEquals("10002", MySharedPreferences.getMemberId());
        // Both stores must hold the same id, because the Java screens read MySharedPreferences and
        // the Kotlin screens read UserInfo.
        assertEquals("10002", EntityMemberLogin.UserInfo.INSTANCE.getMember_id());

        // The screen is started with a plain intent; seeing the member's address shows that it
        // uses the session set by the Kotlin log-in.
        app.startActivity(new android.content.Intent(app, ActivityMailAddressManagement.class));
        ActivityMailAddressManagement addresses = ShopScreens.open(ActivityMailAddressManagement.class);
        AppDriver.waitFor("the member's address", () -> AppDriver.showsText(addresses, "深圳市南山区科技园 8 号"));
    }
}
