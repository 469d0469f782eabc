/*
 * Runs getAppConfig on ActivitySplash only once write access to external storage is granted, and
 * asks for that permission first when it is missing. The answer comes back under request code 0,
 * and the activity has to hand it to onRequestPermissionsResult. That method calls getAppConfig if
 * the permission was granted and otherwise does nothing.
 */
package com.pelredor.cn.activities;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivitySplashPermissionsDispatcher {
    private static final int REQUEST_GETAPPCONFIG = 0;

    private static final String[] PERMISSION_GETAPPCONFIG = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ActivitySplashPermissionsDispatcher() {
    }

    static void getAppConfigWithCheck(@NonNull ActivitySplash target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETAPPCONFIG)) {
            target.getAppConfig();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETAPPCONFIG, REQUEST_GETAPPCONFIG);
        }
    }

    static void onRequestPermissionsResult(@NonNull ActivitySplash target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETAPPCONFIG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getAppConfig();
                }
                break;
            default:
                break;
        }
    }
}
