// Stand-in for Baidu push's PushNotificationBuilder (the SDK is not served): holds the
// notification settings that subclasses read when they construct a notification.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;

import java.io.Serializable;

public abstract class PushNotificationBuilder implements Serializable {
    protected int mStatusbarIcon;
    protected int mNotificationFlags;
    protected int mNotificationDefaults;
    protected String mNotificationsound;
    protected long[] mVibratePattern;
    protected String mNotificationTitle;
    protected String mNotificationText;

    public abstract Notification construct(Context context);

    public int getNotificationFlags() {
        return mNotificationFlags;
    }

    public void setNotificationFlags(int flags) {
        mNotificationFlags = flags;
    }

    public int getNotificationDefaults() {
        return mNotificationDefaults;
    }

    public void setNotificationDefaults(int defaults) {
        mNotificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        mStatusbarIcon = icon;
    }

    public void setNotificationSound(String sound) {
        mNotificationsound = sound;
    }
}
