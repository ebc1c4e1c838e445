package com.dorsator.sdk.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorsator.sdk.SDKUtil;

import java.util.ArrayList;
import java.util.List;

public class GBPermissionUtils {
    public static final int CODE_PAY_PERMISSION = 100;
    /**
     * Both must be held before the pay grant fires.
     */
    private static final String[] PAY_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS};

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Grants at once when the pay permissions are held, else asks for the missing ones; the answer
     * comes back through requestPermissionsResult.
     */
    public static void requestPayPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        // Below API 23 permissions come with the install, so nothing is ever missing there.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : PAY_PERMISSIONS) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_PAY_PERMISSION);
        } else {
            // Only the missing ones are asked for, under CODE_PAY_PERMISSION.
            activity.requestPermissions(missing.toArray(new String[0]), CODE_PAY_PERMISSION);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant grant) {
        // Other request codes and an empty answer, as from a cancelled request, are ignored, and
        // grant is not called.
        if (requestCode != CODE_PAY_PERMISSION || grantResults == null || grantResults.length == 0) {
            return;
        }
        // One refusal ends it; grant fires only when every asked permission was granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                SDKUtil.log("pay permissions refused");
                return;
            }
        }
        grant.onPermissionGranted(CODE_PAY_PERMISSION);
    }
}
