/*
 * Calls downLoadQR on FragmentDepositAliPay only with write access to external storage, and
 * requests that permission through the fragment when it is missing. The check reads the permission
 * through the fragment's activity, so the fragment needs to be attached. The answer returns with
 * request code 1 and triggers downLoadQR only when onRequestPermissionsResult sees it granted.
 */
package com.pelredor.cn.fragments;

import android.support.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class FragmentDepositAliPayPermissionsDispatcher {
    private static final int REQUEST_DOWNLOADQR = 1;

    private static final String[] PERMISSION_DOWNLOADQR = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private FragmentDepositAliPayPermissionsDispatcher() {
    }

    static void downLoadQRWithCheck(@NonNull FragmentDepositAliPay target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DOWNLOADQR)) {
            target.downLoadQR();
        } else {
            target.requestPermissions(PERMISSION_DOWNLOADQR, REQUEST_DOWNLOADQR);
        }
    }

    static void onRequestPermissionsResult(@NonNull FragmentDepositAliPay target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOADQR:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.downLoadQR();
                }
                break;
            default:
                break;
        }
    }
}
