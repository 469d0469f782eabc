package tw.com.dalbevik.buy4u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tw.com.dalbevik.buy4u.fragment.MainFragment;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

/** Drives the app as a person would: from its launcher, against the replacement server. */
public final class AppDriver {
    public static final String PASSWORD = "test1234";

    private AppDriver() {
    }

    /** Starts the server, launches SplashActivity and runs the main looper until MainActivity shows. */
    public static MainActivity start() throws Exception {
        TestServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor("MainActivity started", () -> (next[0] = startedActivity(MainActivity.class)) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idle();
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash did not finish");
        }
        return main;
    }

    /** The next activity started of the given class, or null; other started activities are skipped. */
    public static Intent startedActivity(Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Starts the activity that the app last asked for, of the given class. */
    public static <T extends Activity> T open(Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> (next[0] = startedActivity(cls)) != null);
        T activity = Robolectric.buildActivity(cls, next[0]).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper (and its delayed work) a little. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper while the app's network calls go on, until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Switches MainActivity's tab bar to the tab. */
    public static void tab(MainActivity main, Const.TAB_SPEC tab) {
        MainFragment mainFragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        mainFragment.changeTab(tab.ordinal());
        idle();
    }

    /** Logs in through the User tab's log-in page, as a member would. */
    public static void login(MainActivity main, String account, String password) throws Exception {
        tab(main, Const.TAB_SPEC.USER);
        click(main, R.id.btn_goto_login);
        waitFor("log-in page", () -> shown(main, R.id.et_account) != null);
        ((EditText) shown(main, R.id.et_account)).setText(account);
        ((EditText) shown(main, R.id.et_password)).setText(password);
        click(main, R.id.btn_login);
        waitFor("logged in", MySharedPreferences::isLogin);
    }

    /** Clicks the shown view with that id. */
    public static void click(Activity activity, int id) {
        View view = shown(activity, id);
        if (view == null) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /** The last view with that id that is shown on the screen, or null. */
    public static View shown(Activity activity, int id) {
        List<View> views = views(activity, v -> v.getId() == id && v.isShown());
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /** The texts of the shown TextViews on the screen, in drawing order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View v : views(activity, v -> v instanceof TextView && v.isShown())) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** Whether some shown text on the screen contains the given text. */
    public static boolean showsText(Activity activity, String text) {
        for (String s : texts(activity)) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static List<View> views(Activity activity, Predicate<View> filter) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), filter, found);
        return found;
    }

    private static void collect(View view, Predicate<View> filter, List<View> found) {
        if (filter.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), filter, found);
            }
        }
    }
}
