/*
 * Handles the device side of Baidu push: it installs a custom notification style, and it registers
 * this device on the app's server or removes it. Each server method builds a one-off
 * ApiUtil.ServerCallback. Its execute sends the request with the callback itself as the receiver,
 * and its onSuccess only logs replies whose result is not 1. The class holds no state, so callers
 * create a new instance for each call.
 */
package com.pelredor.cn.baidu

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import com.baidu.android.pushservice.CustomPushNotificationBuilder
import com.baidu.android.pushservice.PushManager
import com.baidu.android.pushservice.PushNotificationBuilder
import com.pelredor.cn.R
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

class BaiduSettings {

    fun setCustomPushNotificationBuilder(context: Context) {
        // The layout and view ids are looked up by name at runtime through getIdentifier, which
        // returns 0 if the package has no resource with that name.
        val cBuilder = CustomPushNotificationBuilder(context.resources.getIdentifier("notification_custom_builder", "layout", context.packageName),
                context.resources.getIdentifier("notification_icon", "id", context.packageName),
                context.resources.getIdentifier("notification_title", "id", context.packageName),
                context.resources.getIdentifier("notification_text", "id", context.packageName)
        )
        cBuilder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置通知栏clearable，即flags为FLAG_AUTO_CANCEL
        cBuilder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置notificationDefaults为DEFAULT_VIBRATE，即只有默认震动提示
        cBuilder.setStatusbarIcon(R.drawable.dialog_icon_push_setting)
        cBuilder.layoutDrawable = R.drawable.dialog_icon_push_setting;  //设置自定义layout的icon资源
        // The sound is passed as the string form of a content URI, built by appending a path
        // segment to the internal audio collection of the media store.
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,"6").toString())

        // The builder becomes the default the SDK uses for the notifications it shows.
        PushManager.setDefaultNotificationBuilder(context, cBuilder as PushNotificationBuilder)
    }


    fun createDevice(context: Context) {
        // The callback runs as soon as it is created, and the server's JSON reply arrives in
        // onSuccess.
        object : ApiUtil.ServerCallback() {
            override fun execute() {
                ApiUtil.createDeviceData(context, this)
            }

            override fun onSuccess(result: JSONObject) {
                // getInt throws JSONException if the reply has no integer "result" field. Any
                // value other than 1 is only logged.
                if(result.getInt("result") != 1){
                    Log.e("createDevice", result.toString())
                }
            }
        }.execute()
    }

    /**
     * Works like createDevice but asks the server to delete this device's data.
     */
    fun deleteDeviceData(context: Context) {
        object : ApiUtil.ServerCallback() {
            override fun execute() {
                ApiUtil.deleteDeviceData(context, this)
            }

            override fun onSuccess(result: JSONObject) {
                if(result.getInt("result") != 1){
                    Log.e("deleteDeviceData", result.toString())
                }
            }
        }.execute()
    }

}
