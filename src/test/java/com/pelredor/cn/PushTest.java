/*
 * Checks the push screen and the push service's bind broadcast against the server, with record
 * putting a loopback pass-through between the app and its API host. The pass-through forwards each
 * call to the host that was set before it and appends "path body answer" to a list shared with the
 * test thread. Each test waits on that list with AppDriver.waitFor and stops the recorder once the
 * call it needs is in. After stopping, the app's host still names the dead port, so any later call
 * needs the host set again, as the first test does.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelredor.cn.activities.PushActivity;
import com.pelredor.cn.utils.ToolsUtil;
import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Member 10001 turns the second switch off (the server keeps it), back on, then reads the push log. */
    @Test
    public void pushSettingsSwitchedAndLogListed() throws Exception {
        Context start = MemberScreens.logIn("test@example.com");
        // Written by the recorder's handler thread while waitFor reads it on the test thread,
        // hence a copy-on-write list.
        List<String> calls = new CopyOnWriteArrayList<>();
        // Set up after logging in, so the log-in calls are not recorded and the recorder forwards
        // to the host in use by then.
        HttpServer recorder = record(calls);
        PushActivity push = openPush(start);
        AppDriver.click(push, R.id.rl_switch_2);
        // Every entry starts with the path and a space, so this prefix matches the settings call
        // itself.
        AppDriver.waitFor("sent", () -> calls.stream().anyMatch(c -> c.startsWith("/v1/PushNotification/UpdateSettings ")));
        // The app still points at this stopped recorder; the next line points it back at the
        // server named by the buy4u.api system property.
        recorder.stop(0);
        MySharedPreferences.setApiHost(System.getProperty("buy4u.api"));
        // Overwrites the locally kept notification value, so the off switch the next screen must
        // show can only come from what the server kept.
        MySharedPreferences.setNotification(31);
        PushActivity again = openPush(start);
        AppDriver.waitFor("the server's switches", () -> AppDriver.shown(again, R.id.rl_switch_2).findViewById(R.id.rl_switch_off).isShown());
        AppDriver.click(again, R.id.rl_switch_2);
        AppDriver.waitFor("on again", () -> AppDriver.shown(again, R.id.rl_switch_2).findViewById(R.id.rl_switch_on).isShown());

        shadowOf(again).clickMenuItem(R.id.action_push_log);
        // shown returns null until the log list is on screen, so it is checked before its adapter
        // is read.
        AppDriver.waitFor("the log", () -> AppDriver.shown(again, R.id.lvPushLog) != null
                && ((ListView) AppDriver.shown(again, R.id.lvPushLog)).getAdapter().getCount() == 3);
        assertTrue(AppDriver.showsText(again, "恭喜得标"));
    }

    /** The push service's bind broadcast: the receiver keeps the channel id and registers the device with it. */
    @Test
    public void receiverGivenTheBindBroadcastRegistersTheDevice() throws Exception {
        MemberScreens.signUp();
        List<String> calls = new CopyOnWriteArrayList<>();
        HttpServer recorder = record(calls);
        // Mimics the push service's bind callback with a zero error code and the channel id the
        // assertions look for.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE")
                .putExtra("method", "onBind").putExtra("error_code", 0).putExtra("app_id", "app1")
                .putExtra("user_id", "user1").putExtra("channel_id", "channel-4711").putExtra("request_id", "r1"));
        // Any first call ends the wait; the assertions below then require that call to be the
        // device registration.
        AppDriver.waitFor("device registered", () -> !calls.isEmpty());
        recorder.stop(0);
        assertEquals("channel-4711", ToolsUtil.Companion.readChannelId());
        String call = calls.get(0);
        assertTrue(call, call.startsWith("/v1/Member/create_device_data "));
        assertTrue(call, call.contains("\"device_id\":\"channel-4711\"") && call.contains("\"member_id\":\"" + MySharedPreferences.getMemberId() + "\""));
        // The server's answer is the last part of an entry, so this checks the registration
        // succeeded.
        assertTrue(call, call.endsWith("{\"result\":1,\"status_code\":[\"200\"],\"message\":[],\"data\":null}"));
    }

    /**
     * Starts PushActivity the way the app does, builds the activity from the intent it asked for,
     * and returns once the second switch row shows, so callers can click it right away.
     */
    private static PushActivity openPush(Context from) throws Exception {
        ToolsUtil.Companion.ChangeActivity(from, PushActivity.class, null);
        PushActivity push = AppDriver.open(PushActivity.class);
        AppDriver.waitFor("switches", () -> AppDriver.shown(push, R.id.rl_switch_2) != null);
        return push;
    }

    /** Points the app's API host at a pass-through to the server that notes each call: path, body, answer. */
    private static HttpServer record(List<String> calls) throws Exception {
        // Read before setApiHost below replaces it, so every forward goes to the earlier host.
        String server = MySharedPreferences.getAPIHost();
        // Port 0 lets the system pick a free port, which is read back when the host is set.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            HttpURLConnection to = (HttpURLConnection) new URL(server + path.substring(1)).openConnection();
            // Each call is forwarded as a POST with the body the app sent.
            to.setRequestMethod("POST");
            to.setDoOutput(true);
            try (OutputStream out = to.getOutputStream()) {
                out.write(body);
            }
            byte[] answer;
            try (InputStream in = to.getInputStream()) {
                answer = in.readAllBytes();
            }
            // The entry is added before the reply goes back, so a waiting test can see the call
            // before the app has its answer.
            calls.add(path + " " + new String(body, StandardCharsets.UTF_8) + " " + new String(answer, StandardCharsets.UTF_8));
            // The server's status and body length are passed back to the app unchanged.
            exchange.sendResponseHeaders(to.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        recorder.start();
        MySharedPreferences.setApiHost("http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
        return recorder;
    }
}
