/*
 * Builds the Android Notification shown for an incoming push message from settings held in the
 * push library's PushNotificationBuilder base class, plus four layout resource ids and an optional
 * icon stored here. The constructor fixes the layout and view ids, and the two setters choose the
 * icon either as a drawable resource or as a URI string. construct reads all of these values to
 * produce the notification. writeObject and readObject define a hand-written serialized form, so
 * both must handle the same fields in the same order.
 */
package tw.com.dalbevik.buy4u.baidu;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.PushNotificationBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MyCustomPushNotificationBuilder extends PushNotificationBuilder {

    public MyCustomPushNotificationBuilder(int layoutResID, int iconResID, int titleResID, int textResID) {
        super();
        this.mLayoutId = layoutResID;
        this.mLayoutIconId = iconResID;
        this.mLayoutTitleId = titleResID;
        this.mLayoutTextId = textResID;

        // Zero and the empty string mean that no custom icon is set, and construct tests for
        // exactly these values. The empty string also keeps writeUTF in writeObject from receiving
        // null.
        mLayoutIconDrawable = 0;
        mLayoutIconDrawableFromUri = "";
    }

    @SuppressWarnings("unused")
    public void setLayoutDrawable(int drawableId) {
        // A non-zero drawable id wins over any URI set with setLayoutDrawableFromUri, because
        // construct checks the drawable first.
        this.mLayoutIconDrawable = drawableId;
    }

    @SuppressWarnings("unused")
    public void setLayoutDrawableFromUri(String uri) {
        this.mLayoutIconDrawableFromUri = uri;
    }

    /**
     * 构造notification
     * @param context 应用上下文
     * @return 构造后的notification
     */
    @SuppressWarnings("deprecation")
    @Override
    public Notification construct (Context context) {
        Notification notification = null;

        // Below API 16 nothing is built and the method returns null.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN) {
            @SuppressWarnings("ResourceType")
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            // Each base-class setting is applied only when it differs from its unset value (zero
            // or null), so the builder keeps its own defaults otherwise.
            if (mNotificationDefaults != 0) {
                notificationBuilder.setDefaults(mNotificationDefaults);
            }
            if (mNotificationsound != null) {
                notificationBuilder.setSound(Uri.parse(mNotificationsound));
            }
            if (mVibratePattern != null) {
                notificationBuilder.setVibrate(mVibratePattern);
            }
            if (mStatusbarIcon != 0) {
                notificationBuilder.setSmallIcon(mStatusbarIcon);
            }

            // A non-zero layout id switches to a RemoteViews content view. The title, text and
            // icon go into the view ids given to the constructor instead of the standard content
            // title and text.
            if (mLayoutId != 0) {
                RemoteViews myCustomView = new RemoteViews(context.getPackageName(), mLayoutId);

                // Example: with drawable 0 and a non-empty URI string, the image view gets that
                // URI. With drawable 0 and an empty string, the layout's own image stays.
                if (mLayoutIconDrawable != 0) {
                    myCustomView.setImageViewResource(mLayoutIconId, mLayoutIconDrawable);
                } else if (!TextUtils.isEmpty(mLayoutIconDrawableFromUri)) {
                    myCustomView.setImageViewUri(mLayoutIconId, Uri.parse(mLayoutIconDrawableFromUri));
                }

                if (mNotificationTitle != null) {
                    myCustomView.setTextViewText(mLayoutTitleId, mNotificationTitle);
                }
                if (mNotificationText != null) {
                    myCustomView.setTextViewText(mLayoutTextId, mNotificationText);
                }
                //代码设置自定义notification view
                notificationBuilder.setContent(myCustomView);
            } else {
                notificationBuilder.setContentTitle(mNotificationTitle);
                notificationBuilder.setContentText(mNotificationText);
            }

            notification = notificationBuilder.build();
            // Non-zero flags replace whatever flags build() produced rather than being merged with
            // them. Zero leaves the built flags untouched.
            if (mNotificationFlags != 0) {
                notification.flags = mNotificationFlags;
            }
        }

        return notification;
    }

    /**
     * The order of writes here is the stream format, and readObject must read the same sequence.
     * The sound is preceded by a presence flag, and the vibrate pattern by its length, with 0
     * written for a null pattern.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(mStatusbarIcon);
        out.writeInt(mNotificationFlags);
        out.writeInt(mNotificationDefaults);
        if (mNotificationsound != null) {
            out.writeBoolean(true);
            out.writeObject(mNotificationsound.toString());
        } else {
            out.writeBoolean(false);
        }

        if (mVibratePattern != null) {
            out.writeInt(mVibratePattern.length);

            for (int i = 0; i < mVibratePattern.length; i++) {
                out.writeLong(mVibratePattern[i]);
            }
        } else {
            out.writeInt(0);
        }

        out.writeObject(mNotificationTitle);
        out.writeObject(mNotificationText);
        out.writeInt(mLayoutId);
        out.writeInt(mLayoutIconId);
        out.writeInt(mLayoutTitleId);
        out.writeInt(mLayoutTextId);
        out.writeInt(mLayoutIconDrawable);
        // writeUTF needs a non-null string, so mLayoutIconDrawableFromUri has to stay non-null for
        // serialization to work.
        out.writeUTF(mLayoutIconDrawableFromUri);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        mStatusbarIcon = in.readInt();
        mNotificationFlags = in.readInt();
        mNotificationDefaults = in.readInt();
        boolean hasSound = in.readBoolean();
        if (hasSound) {
            mNotificationsound = (String)in.readObject();
        }
        // A length of 0 yields an empty array, so a pattern that was null when written comes back
        // as an empty, non-null array. construct then passes that array to setVibrate.
        int vibrateLen = in.readInt();
        mVibratePattern = new long[vibrateLen];

        for (int i = 0; i < vibrateLen; i++) {
            mVibratePattern[i] = in.readLong();
        }

        mNotificationTitle = (String) in.readObject();
        mNotificationText = (String) in.readObject();
        mLayoutId = in.readInt();
        mLayoutIconId = in.readInt();
        mLayoutTitleId = in.readInt();
        mLayoutTextId = in.readInt();
        mLayoutIconDrawable = in.readInt();
        mLayoutIconDrawableFromUri = in.readUTF();
    }

    /**
     * Icon URI for the custom layout, used only when mLayoutIconDrawable is 0 and this string is
     * non-empty.
     */
    private String mLayoutIconDrawableFromUri;
    private int mLayoutIconDrawable;
    /**
     * Custom layout resource id; zero selects the standard title and text notification in
     * construct.
     */
    private int mLayoutId;
    private int mLayoutIconId;
    private int mLayoutTextId;
    private int mLayoutTitleId;
}
