/*
 * Checks runtime permissions the Android 6.0 way, requiring both the permission grant and, where
 * one exists, an allowed app-op.
 */
package com.xl.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 根据Android 6.0（API 23）的运行时权限管理行为进行判断
 */
public final class StandardChecker implements PermissionChecker {

    /**
     * 验证是否有运行时权限 Android 23+ ,安卓6以后
     * @param context Context.
     * @param permissions permission.
     * @return Have permission is true, not permission is false.
     */
    @Override
    public boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // Wraps the varargs in a list and delegates to the list overload.
        return hasPermission(context, Arrays.asList(permissions));
    }

    /**
    * 验证是否拥有该权限(权限组)
     * @param context
     * @param permissions
     */
    @Override
    public boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions) {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking; an empty list also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
            	//获取权限请求返回值
                int result = context.checkPermission(permission, Process.myPid(), Process.myUid());
                if (result == PackageManager.PERMISSION_DENIED)
                    return false;

                String op = AppOpsManager.permissionToOp(permission); 
                if (TextUtils.isEmpty(op))//如果当权限没有定义对应的权限常量，就检查下一个权限
                    continue;
                
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                // noteProxyOp records the op and returns its mode; anything other than
                // MODE_ALLOWED, such as MODE_IGNORED, fails the check even though the permission
                // itself was granted.
                int mode = appOpsManager.noteProxyOp(op, context.getPackageName());
                if (mode != AppOpsManager.MODE_ALLOWED)
                    return false;
            }
        }
        return true;
    }

}
