/*
 * Starts BaiduPushUpdateService for every broadcast received, without a frequency extra, so the
 * service keeps its current check interval.
 */
package tw.com.dalbevik.buy4u;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent baiduPushIntent = new Intent(context, BaiduPushUpdateService.class);
        context.startService(baiduPushIntent);
    }

}
