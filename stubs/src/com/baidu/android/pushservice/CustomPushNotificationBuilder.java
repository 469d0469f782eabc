// Stand-in for Baidu push's CustomPushNotificationBuilder (the SDK is not served): a notification
// shown in a given layout with given icon, title and text view ids.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {
    private final int mLayoutId;
    private final int mLayoutIconId;
    private final int mLayoutTitleId;
    private final int mLayoutTextId;
    private int mLayoutDrawable;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        mLayoutId = layoutId;
        mLayoutIconId = layoutIconId;
        mLayoutTitleId = layoutTitleId;
        mLayoutTextId = layoutTextId;
    }

    public int getLayoutDrawable() {
        return mLayoutDrawable;
    }

    public void setLayoutDrawable(int drawableId) {
        mLayoutDrawable = drawableId;
    }

    @Override
    public Notification construct(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), mLayoutId);
        views.setImageViewResource(mLayoutIconId, mLayoutDrawable);
        views.setTextViewText(mLayoutTitleId, mNotificationTitle);
        views.setTextViewText(mLayoutTextId, mNotificationText);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(mStatusbarIcon)
                .setDefaults(mNotificationDefaults)
                .setContent(views);
        if (mNotificationsound != null) {
            builder.setSound(Uri.parse(mNotificationsound));
        }
        Notification notification = builder.build();
        notification.flags |= mNotificationFlags;
        return notification;
    }
}
