// Stand-in for Baidu statistics' StatService (the SDK is not served): nothing is sent anywhere;
// it counts events and keeps the pages open, so the calls have a visible effect.
package com.baidu.mobstat;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatService {
    private static boolean sDebugOn;
    private static final Map<String, Integer> sEventCounts = new HashMap<>();
    private static final Set<String> sOpenPages = new HashSet<>();

    public static synchronized void setDebugOn(boolean debugOn) {
        sDebugOn = debugOn;
    }

    public static synchronized void onEvent(Context context, String eventId, String label, int count) {
        String key = eventId + "/" + label;
        Integer old = sEventCounts.get(key);
        sEventCounts.put(key, (old == null ? 0 : old) + count);
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        sOpenPages.add(pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        sOpenPages.remove(pageName);
    }
}
