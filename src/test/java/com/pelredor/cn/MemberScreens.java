package com.pelredor.cn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.chibatching.kotpref.KotprefModel;
import com.chibatching.kotpref.KotprefPreferences;
import com.pelredor.cn.activities.LoginActivity;
import com.pelredor.cn.entities.EntityGetMember;
import com.pelredor.cn.entities.EntityMemberLogin;
import com.pelredor.cn.utils.ToolsUtil;

import kotlin.LazyKt;

import tw.com.dalbevik.buy4u.AppDriver;
import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

/** Starts the member screens' tests: a logged-in session, and the context the screens are started from. */
final class MemberScreens {
    private MemberScreens() {
    }

    /** The app started from its launcher, logged in on the Kotlin screens' log-in; the screens are started from it. */
    static Context logIn(String account) throws Exception {
        freshPreferences();
        MainActivity main = AppDriver.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppDriver.PASSWORD);
        AppDriver.idle();
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitFor("logged in", login::isFinishing);
        return main;
    }

    /** The app started from its launcher with a fresh member signed up (and logged in) on its sign-up page. */
    static Context signUp() throws Exception {
        freshPreferences();
        return AppDriver.signup(AppDriver.start());
    }

    /** Waits for the dialog showing that message and presses its OK button. */
    static void confirm(int message) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(message);
        AppDriver.waitFor(text, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /**
     * MySharedPreferences and the Kotpref objects keep the preferences of the first app they saw; every test has a
     * new app, as a new process would, so they are pointed at its preferences.
     */
    private static void freshPreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Field java = MySharedPreferences.class.getDeclaredField("sharedPreferences");
        java.setAccessible(true);
        java.set(null, app.getSharedPreferences("BUY4U_SHARE_INFO", Context.MODE_PRIVATE));
        Method name = KotprefModel.class.getDeclaredMethod("getKotprefName");
        name.setAccessible(true);
        for (KotprefModel model : new KotprefModel[]{EntityMemberLogin.UserInfo.INSTANCE,
                EntityGetMember.MemberData.INSTANCE, ToolsUtil.ChannelIdInfo.INSTANCE}) {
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
}
