package tw.com.dalbevik.buy4u.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count some launchers draw on the app icon.
 */
public class BadgeUtils {

    /**
     * Asks the launcher to set the count on the app icon to 0.
     */
    public static void clearBadge(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = (launchIntent != null) ? launchIntent.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
