/*
 * Opens the system chooser to share plain text, using the app name as the subject.
 */
package tw.com.dalbevik.buy4u.social;

import android.app.Activity;
import android.content.Intent;

import tw.com.dalbevik.buy4u.R;

/**
 * Shares through the platform's own share sheet: an ACTION_SEND chooser.
 */
public class BuildInShareHelper {

    public static void shareText(Activity activity, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with share_to and always asks the user to pick an app.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_to)));
    }
}
