/*
 * Wraps a click listener so that rapid repeat clicks reach onOneClick at most once per 230 ms for
 * each listener instance.
 */
package tw.com.dalbevik.buy4u.utility;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

public abstract class OnOneClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 230;

    private long lastClickTime = 0;

    public abstract void onOneClick(View view);

    @Override
    public final void onClick(final View v) {
        // The view is disabled at once and re-enabled 100 ms later on the current thread's looper,
        // whether or not the click was accepted.
        v.setEnabled(false);
        long currentTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentTime - lastClickTime;

        // A rejected click does not update lastClickTime, so the 230 ms window is measured from
        // the last accepted click.
        if (elapsedTime > MIN_CLICK_INTERVAL) {
            lastClickTime = currentTime;
            onOneClick(v);
        }

        // Recover click state
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 100);
    }
}
