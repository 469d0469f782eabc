// Stand-in for Baidu push's PushMessageReceiver (the SDK is not served; no push arrives from
// outside). onReceive hands a broadcast to the callback its extras name:
//   "method": one of onBind, onUnbind, onSetTags, onDelTags, onListTags, onMessage,
//             onNotificationClicked, onNotificationArrived;
//   "error_code" (int), "request_id", "app_id", "user_id", "channel_id",
//   "success_tags", "fail_tags", "tags" (string array lists),
//   "message", "title", "description", "custom_content".
// A broadcast without a known "method" is ignored.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        int errorCode = intent.getIntExtra("error_code", 0);
        String requestId = intent.getStringExtra("request_id");
        String customContent = intent.getStringExtra("custom_content");
        if ("onBind".equals(method)) {
            onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), requestId);
        } else if ("onUnbind".equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if ("onSetTags".equals(method)) {
            onSetTags(context, errorCode, intent.getStringArrayListExtra("success_tags"),
                    intent.getStringArrayListExtra("fail_tags"), requestId);
        } else if ("onDelTags".equals(method)) {
            onDelTags(context, errorCode, intent.getStringArrayListExtra("success_tags"),
                    intent.getStringArrayListExtra("fail_tags"), requestId);
        } else if ("onListTags".equals(method)) {
            onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
        } else if ("onMessage".equals(method)) {
            onMessage(context, intent.getStringExtra("message"), customContent);
        } else if ("onNotificationClicked".equals(method)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), customContent);
        } else if ("onNotificationArrived".equals(method)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), customContent);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
}
