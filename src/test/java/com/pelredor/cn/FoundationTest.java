/*
 * Robolectric checks of the shared plumbing. The first shows that a starter's arguments reach the
 * started screen. The second shows that ApiUtil's appIndex hands the server's reply to onSuccess,
 * and that it hands an error message to onFail when the host cannot be reached.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelredor.cn.activities.WebActivity;
import com.pelredor.cn.activities.WebActivityStarter;
import com.pelredor.cn.utils.ApiUtil;
import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void starterArgumentsReachTheScreenThroughArgExtra() throws Exception {
        tw.com.dalbevik.buy4u.MainActivity main = AppDriver.start();
        WebActivityStarter.start(main, MySharedPreferences.getAPIHost() + "page/help", "說明頁");
        WebActivity web = AppDriver.open(WebActivity.class);
        // The title was passed as the starter's second argument, so seeing it in the toolbar shows
        // it travelled in the intent.
        assertEquals("說明頁", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void apiUtilHandsBackTheServersAnswerOrFails() throws Exception {
        AppDriver.start();
        // Slot 0 takes a success reply and slot 1 a failure message; the anonymous callback can
        // write to them because the array reference itself stays effectively final.
        Object[] answer = new Object[2];
        ApiUtil.Companion.ServerCallback callback = new ApiUtil.Companion.ServerCallback() {
            @Override
            public void execute() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFail(String errMsg) {
                answer[1] = errMsg;
            }
        };
        ApiUtil.Companion.appIndex(callback);
        // The callback arrives asynchronously, so the test waits for it before reading the slot.
        AppDriver.waitFor("the server's answer", () -> answer[0] != null);
        assertEquals(1, ((JSONObject) answer[0]).getInt("result"));

        String host = MySharedPreferences.getAPIHost();
        // Port 1 on the loopback address is expected to refuse the connection, which drives
        // appIndex down its failure path.
        MySharedPreferences.setApiHost("http://127.0.0.1:1/");
        try {
            ApiUtil.Companion.appIndex(callback);
            AppDriver.waitFor("the failure", () -> answer[1] != null);
            assertEquals("网络错误，请稍后再试", answer[1]);
        } finally {
            MySharedPreferences.setApiHost(host);
        }
    }
}
