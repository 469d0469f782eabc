// Stand-in for Baidu push's PushManager (the SDK is not served). Nothing connects to a push
// server and no push ever arrives: the calls only keep the state they set.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    private static boolean sWorking;
    private static boolean sLbsEnabled;
    private static String sApiKey;
    private static PushNotificationBuilder sDefaultBuilder;
    private static final Map<Integer, PushNotificationBuilder> sBuilders = new HashMap<>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        sWorking = true;
    }

    public static synchronized void stopWork(Context context) {
        sWorking = false;
    }

    public static synchronized boolean isPushEnabled(Context context) {
        return sWorking;
    }

    public static synchronized void enableLbs(Context context) {
        sLbsEnabled = true;
    }

    public static synchronized void setNotificationBuilder(Context context, int id, PushNotificationBuilder builder) {
        sBuilders.put(id, builder);
    }

    public static synchronized void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
        sDefaultBuilder = builder;
    }
}
