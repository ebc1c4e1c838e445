package com.xl.permission;

import android.app.Activity;

/**
 * Starts permission requests and hands the system's answer to the pending one.
 */
public class AndPermission {

    private static PermissionRequest sPendingRequest;

    public static Request with(Activity activity) {
        // Only one request is pending, and a new with() replaces an earlier unanswered one.
        sPendingRequest = new PermissionRequest(activity);
        return sPendingRequest;
    }

    /** Called by the activity with every permission result; other request codes are not ours. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PermissionRequest.REQUEST_CODE || sPendingRequest == null)
            return;
        PermissionRequest request = sPendingRequest;
        // Cleared before the callback, so a repeated answer is handled once and the callback may
        // start a new request.
        sPendingRequest = null;
        request.onRequestPermissionsResult();
    }
}
