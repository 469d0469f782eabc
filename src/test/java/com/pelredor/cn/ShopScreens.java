package com.pelredor.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.chibatching.kotpref.KotprefModel;
import com.chibatching.kotpref.KotprefPreferences;
import com.pelredor.cn.activities.LoginActivity;
import com.pelredor.cn.entities.EntityGetMember;
import com.pelredor.cn.entities.EntityMemberLogin;
import com.pelredor.cn.utils.FilterUtil;
import com.pelredor.cn.utils.ToolsUtil;

import kotlin.LazyKt;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.TestServer;

/**
 * Drives the Kotlin shopping screens: the app is started from its launcher, then each screen is started the way its
 * callers start it (its Starter), against the replacement server.
 */
final class ShopScreens {

    private ShopScreens() {
    }

    /** The app started from its launcher (MainActivity shows). */
    static MainActivity start() throws Exception {
        freshPreferences();
        FilterUtil.INSTANCE.clearData();
        return AppDriver.start();
    }

    /** The app's main screen goes under the Kotlin screens opened from it. */
    static MainActivity cover(MainActivity main) {
        AppDriver.cover(main);
        return main;
    }

    /**
     * The Kotpref objects (FilterUtil its values) keep the preferences of the first app they saw; every test has a
     * new app, as a new process would, so they are pointed at its preferences.
     */
    private static void freshPreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Method name = KotprefModel.class.getDeclaredMethod("getKotprefName");
        name.setAccessible(true);
        for (KotprefModel model : new KotprefModel[] {EntityMemberLogin.UserInfo.INSTANCE, EntityGetMember.MemberData.INSTANCE,
                ToolsUtil.CustomCategoryChangedInfo.INSTANCE, ToolsUtil.HasViewItemInfo.INSTANCE}) {
            SharedPreferences preferences = app.getSharedPreferences((String) name.invoke(model), Context.MODE_PRIVATE);
            set(model, "context$delegate", LazyKt.lazy(() -> app));
            set(model, "kotprefPreference$delegate", LazyKt.lazy(() -> new KotprefPreferences(preferences)));
        }
    }

    private static void set(Object target, String field, Object value) throws Exception {
        Field f = KotprefModel.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** The activity of that class the app last asked for, built and shown. */
    static <T extends Activity> T open(Class<T> cls) throws Exception {
        return AppDriver.open(cls);
    }

    /** Logs in on the log-in screen the Kotlin screens open. */
    static void logIn(LoginActivity login, String account) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppDriver.PASSWORD);
        // The page takes no click in its first moments (OnOneClickListener).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitFor("logged in and back", login::isFinishing);
    }

    static void logIn(String account) throws Exception {
        logIn(AppDriver.track(Robolectric.buildActivity(LoginActivity.class)).setup().get(), account);
    }

    /** A call to the server as the app makes it, for what a test sets up or reads back. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        JSONObject answer = new JSONObject(read(conn));
        if (answer.getInt("result") != 1) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer;
    }

    static String get(String path) throws Exception {
        return read((HttpURLConnection) new URL(TestServer.start() + path).openConnection());
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Clicks the row (or the view) that shows exactly that text. */
    static void clickText(Activity activity, String text) {
        AppDriver.idle();
        View view = AppDriver.views(activity, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals(text)).get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }

    /** The texts of that view in each row of a list. */
    static List<String> texts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Whether that view shows in each row of a list laid out by texts. */
    static List<Boolean> visible(RecyclerView list, int id) {
        List<Boolean> visible = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            visible.add(list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE);
        }
        return visible;
    }
}
