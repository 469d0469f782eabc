/*
 * Calls callPhone on FragmentServicePhone with a phone number once the call permission is granted.
 * When the permission is missing, callPhoneWithCheck stores the number in a static pending request
 * before asking. onRequestPermissionsResult, under request code 2, then either replays that
 * request through grant or drops it.
 */
package com.pelredor.cn.fragments;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class FragmentServicePhonePermissionsDispatcher {
    private static final int REQUEST_CALLPHONE = 2;

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Holds at most one pending call, shared by all fragment instances; a second check made before
     * the first result arrives replaces the earlier number.
     */
    private static GrantableRequest PENDING_CALLPHONE;

    private FragmentServicePhonePermissionsDispatcher() {
    }

    static void callPhoneWithCheck(@NonNull FragmentServicePhone target,
                                   String phoneNum) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
            target.callPhone(phoneNum);
        } else {
            PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phoneNum);
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }
    }

    static void onRequestPermissionsResult(@NonNull FragmentServicePhone target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }
                }
                // Cleared after every result for this code, granted or denied, so a later grant
                // cannot dial an old number.
                PENDING_CALLPHONE = null;
                break;
            default:
                break;
        }
    }

    private static final class CallPhonePermissionRequest implements GrantableRequest {
        /**
         * A weak reference, so the pending request does not keep the fragment reachable; if the
         * fragment has been collected, grant and proceed return without acting.
         */
        private final WeakReference<FragmentServicePhone> weakTarget;

        private final String phoneNum;

        private CallPhonePermissionRequest(@NonNull FragmentServicePhone target,
                                           String phoneNum) {
            this.weakTarget = new WeakReference<>(target);
            this.phoneNum = phoneNum;
        }

        @Override
        public void proceed() {
            FragmentServicePhone target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void grant() {
            FragmentServicePhone target = weakTarget.get();
            if (target == null) return;
            target.callPhone(phoneNum);
        }

        @Override
        public void cancel() {
        }
    }
}
