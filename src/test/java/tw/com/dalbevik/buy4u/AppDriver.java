package tw.com.dalbevik.buy4u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tw.com.dalbevik.buy4u.database.SnappyDBProvider;
import tw.com.dalbevik.buy4u.fragment.MainFragment;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

/** Drives the app as a person would: from its launcher, against the replacement server. */
public final class AppDriver {
    public static final String PASSWORD = "test1234";

    private AppDriver() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts the server, launches SplashActivity and runs the main looper until MainActivity shows. */
    public static MainActivity start() throws Exception {
        TestServer.start();
        newProcess();
        Activity splash = track(Robolectric.buildActivity(SplashActivity.class)).setup().get();
        Intent[] next = new Intent[1];
        waitFor("MainActivity started", () -> (next[0] = startedActivity(MainActivity.class)) != null);
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class, next[0])).setup().get();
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
        T activity = track(Robolectric.buildActivity(cls, next[0])).setup().get();
        idle();
        return activity;
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's static fields: stop the activities of the
     * test before (so they leave the event bus) and open the stores again on this test's Application, as a new
     * process would.
     */
    private static void newProcess() throws Exception {
        // Let the answers to the test before's calls arrive first, while its screens still stand.
        for (int i = 0; i < 30 && !OPENED.isEmpty(); i++) {
            try {
                idle();
            } catch (Throwable ignored) {
                // that test is over
            }
            Thread.sleep(50);
        }
        for (ActivityController<?> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (Throwable ignored) {
                // it may have finished already
            }
        }
        OPENED.clear();
        for (Class<?> store : new Class<?>[] {MySharedPreferences.class, SnappyDBProvider.class}) {
            for (Field field : store.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        MySharedPreferences.init(RuntimeEnvironment.getApplication());
        SnappyDBProvider.getInstance().initDatabase(RuntimeEnvironment.getApplication());
    }

    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** Another screen comes on top of this (tracked) one: it is paused and stopped, so it leaves the event bus. */
    public static void cover(Activity activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause().stop();
            }
        }
    }

    /**
     * Another screen has opened on top of this (tracked) one: under a translucent window it is only paused, so it
     * stays on the event bus; under an opaque one it is stopped (cover).
     */
    public static void under(Activity top, Activity activity) {
        TypedArray window = top.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        boolean translucent = window.getBoolean(0, false);
        window.recycle();
        if (!translucent) {
            cover(activity);
            return;
        }
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause();
            }
        }
    }

    /** The screen on top of this (tracked) one has finished: it is resumed (restarted first if it was stopped). */
    public static void uncover(Activity activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.restart().resume().postResume(); // restart does nothing unless it was stopped
            }
        }
        idle();
    }

    /** The (tracked) screen is re-created, as on rotation or a process restore: returns the new one, run a little. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not a screen this test opened: " + activity);
    }

    /** Runs the main looper (and its delayed work) a little. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper while the app's network calls go on, until the condition holds (30 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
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
        fillLogin(main, account, password);
        click(main, R.id.btn_login);
        // The log-in page closes half a second after the log-in, uncovering the tabs again.
        waitFor("logged in", () -> MySharedPreferences.isLogin() && shown(main, R.id.et_account) == null);
    }

    /** Opens the User tab's log-in page and fills in its two fields. */
    public static void fillLogin(MainActivity main, String account, String password) throws Exception {
        tab(main, Const.TAB_SPEC.USER);
        click(main, R.id.btn_goto_login);
        waitFor("log-in page", () -> shown(main, R.id.et_account) != null);
        ((EditText) shown(main, R.id.et_account)).setText(account);
        ((EditText) shown(main, R.id.et_password)).setText(password);
    }

    /**
     * Signs up a new member (account "m<n>", e-mail "m<n>@example.com", mobile "135<n>") through the User
     * tab; the app logs it in and restarts MainActivity, which is returned showing the User tab.
     */
    public static MainActivity signup(MainActivity main) throws Exception {
        MainActivity restarted = signup(main, Const.TAB_SPEC.USER);
        ((TabWidget) restarted.findViewById(android.R.id.tabs)).getChildTabViewAt(Const.TAB_SPEC.USER.ordinal()).performClick();
        idle();
        return restarted;
    }

    /** Signs up as above through the log-in gate of that tab; returns the restarted MainActivity as it opens. */
    public static MainActivity signup(MainActivity main, Const.TAB_SPEC from) throws Exception {
        tab(main, from);
        click(main, R.id.btn_goto_signup);
        waitFor("sign-up page", () -> shown(main, R.id.et_email) != null);
        String n = String.valueOf(10000000 + System.nanoTime() % 90000000L);
        ((EditText) shown(main, R.id.et_account)).setText("m" + n);
        ((EditText) shown(main, R.id.et_password1)).setText(PASSWORD);
        ((EditText) shown(main, R.id.et_password2)).setText(PASSWORD);
        ((EditText) shown(main, R.id.et_username)).setText("m" + n.substring(0, 7));
        ((EditText) shown(main, R.id.et_email)).setText("m" + n + "@example.com");
        ((EditText) shown(main, R.id.et_mobile)).setText("135" + n);
        click(main, R.id.btn_signup);
        waitFor("logged in", MySharedPreferences::isLogin);
        MainActivity restarted = open(MainActivity.class);
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == main && main.isFinishing()) {
                controller.pause().stop().destroy(); // as the system would: the old one leaves the event bus
            }
        }
        return restarted;
    }

    /** Searches as a member does: a touch on the Search tab's box opens the search page, whose box takes the typing. */
    public static void search(MainActivity main, String keyword) throws Exception {
        tab(main, Const.TAB_SPEC.SEARCH);
        shown(main, R.id.et_looking_for).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor("search page", () -> shown(main, R.id.btn_tab_related) != null);
        ((EditText) shown(main, R.id.et_looking_for)).setText(keyword);
        click(main, R.id.btn_search);
    }

    /** Clicks the shown view with that id. */
    public static void click(Activity activity, int id) {
        View view = shown(activity, id);
        if (view == null) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id) + " on " + texts(activity));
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
