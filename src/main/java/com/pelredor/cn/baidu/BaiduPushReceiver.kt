/*
 * Receives callbacks from the Baidu push service and links them to the app. A successful bind
 * stores the channel id and passes it on to device registration, to local preferences and to the
 * event bus. A pass-through message is turned into a dialog screen. Each callback runs on its own
 * when the SDK calls it, and the channel id from onBind is the only value passed on to other parts
 * of the app.
 */
package com.pelredor.cn.baidu

import android.content.Context
import android.content.Intent
import android.util.Log

import com.baidu.android.pushservice.PushMessageReceiver
import com.pelredor.cn.utils.ToolsUtil
import org.json.JSONObject
import tw.com.dalbevik.buy4u.baidu.PushDialogActivity
import tw.com.dalbevik.buy4u.busevent.BusProvider
import tw.com.dalbevik.buy4u.busevent.UpdateNotificationTokenEvent
import tw.com.dalbevik.buy4u.utility.MySharedPreferences

/**
 * A message (JSON with "title" and "description", or plain text) opens the Java program's
 * PushDialogActivity; notification events are only logged. The tag callbacks and onUnbind do nothing.
 */
class BaiduPushReceiver: PushMessageReceiver()  {
    override fun onMessage(context: Context?, message: String?, customContentString: String?) {
        Log.i("onMessage", "透传消息 message=\"" + message + "\" customContentString=" + customContentString)
        // Text that does not parse as JSON is caught and wrapped as the description alone, so the
        // dialog then gets a blank title.
        val push = try { JSONObject(message) } catch (e: Exception) { JSONObject().put("description", message) }
        // FLAG_ACTIVITY_NEW_TASK is required because the context here belongs to a receiver and
        // not to an Activity; context!! throws if the SDK passes null.
        context!!.startActivity(Intent(context, PushDialogActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", push.optString("title")).putExtra("description", push.optString("description")))
    }

    /**
     * Only logs, so tapping a notification starts nothing from this receiver.
     */
    override fun onNotificationClicked(context: Context?, title: String?, description: String?, customContentString: String?) {
        Log.i("onNotificationClicked", "通知点击 title=\"" + title + "\" description=\"" + description
                + "\" customContent=" + customContentString)
    }

    override fun onNotificationArrived(context: Context?, title: String?, description: String?, customContentString: String?) {
        Log.i("onNotificationArrived", "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent=" + customContentString)
    }

    override fun onListTags(context: Context?, errorCode: Int, tags: MutableList<String>?, requestId: String?) {

    }

    override fun onUnbind(context: Context?, errorCode: Int, requestId: String?) {

    }

    override fun onSetTags(context: Context?, errorCode: Int, successTags: MutableList<String>?, failTags: MutableList<String>?, requestId: String?) {

    }

    override fun onDelTags(context: Context?, errorCode: Int, successTags: MutableList<String>?, failTags: MutableList<String>?, requestId: String?) {

    }

    /**
     * The values in this log line come straight from the SDK; nothing is stored or sent unless
     * errorCode is 0.
     */
    override fun onBind(context: Context?, errorCode: Int, appid: String?, userId: String?, channelId: String?, requestId: String?) {
        var responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId
        Log.i("onBind responseString", responseString).toString()
        if (errorCode == 0) { // 绑定成功
            // channelId!! throws if success is reported without a channel id. The id is saved
            // through ToolsUtil and MySharedPreferences before it is posted as the push token.
            ToolsUtil.saveChannelId(channelId!!)
            // Each line builds a new BaiduSettings. createDevice starts the server registration
            // and setCustomPushNotificationBuilder installs the notification style.
            BaiduSettings().createDevice(context!!)
            BaiduSettings().setCustomPushNotificationBuilder(context!!);
            MySharedPreferences.setDeviceID(channelId)
            // Subscribers to UpdateNotificationTokenEvent receive channelId as the push token.
            BusProvider.postOnMain(UpdateNotificationTokenEvent.EventBuilder().setPushToken(channelId).build())
        }
    }
}
