package com.xl.permission.checker;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Permission checker interface.
 */
public interface PermissionChecker {

    /**
     * 是否拥有权限(单一权限)
     * @param context Context.
     * @param permissions permission.
     * @return Have permission is true, not permission is false.
     */
    boolean hasPermission(@NonNull Context context, @NonNull String... permissions);

    /**
     * 是否拥有权限（权限组）
     * @param context
     * @param permissions
     */
    boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions);

}
