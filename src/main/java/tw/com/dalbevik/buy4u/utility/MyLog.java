/*
 * Filters log calls on Const.DEBUG and formats the message only when logging is on.
 */
package tw.com.dalbevik.buy4u.utility;

import android.util.Log;

import tw.com.dalbevik.buy4u.Const;

/**
 * Logcat output that shows only when Const.DEBUG is on. With arguments, the message is a
 * String.format pattern.
 */
public class MyLog {

    public static void v(String tag, String msg, Object... args) {
        // The flag is checked first, so no formatting work happens while DEBUG is off.
        if (Const.DEBUG) {
            Log.v(tag, format(msg, args));
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (Const.DEBUG) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (Const.DEBUG) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (Const.DEBUG) {
            Log.e(tag, format(msg, args));
        }
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // Without arguments, the message is logged as it is, so text like "50%" is not read as a
        // format pattern; a null message is logged as "null".
        return (args.length > 0) ? String.format(msg, args) : msg;
    }
}
