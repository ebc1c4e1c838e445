package com.xl.permission;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * A class that abstracts the request for permissions, and supports continuous call syntax.
 */
public interface Request {

    /**
     * What permissions need to apply.
     *
     * @param permissions one or more permissions.
     * @return { @link #Request}.
     */
    @NonNull
    Request permission(String... permissions);

    /**
     * What permissions need to apply.
     *
     * @param permissions one or more permissions.
     * @return { @link #Request}.
     */
    @NonNull
    Request permission(String[]... permissions);

    /**
     * Set the rationale prompt.
     *
     * @param rationale { @link #Rationale}.
     * @return { @link #Request}.
     */
    @NonNull
    Request rationale(Rationale rationale);

    /**
     * Set the callback executed when the permission is granted.
     *
     * @param action { @link #Action}.
     * @return { @link #Request}.
     */
    @NonNull
    Request onGranted(Action action);

    /**
     * Set the callback executed when the permission is denied.
     *
     * @param action { @link #Action}.
     * @return { @link #Request}.
     */
    @NonNull
    Request onDenied(Action action);
    
    /**
     * 第一次请求权限时是否弹出提示
     * @param firstShowRationale
     */
    @NonNull
    Request setFirstShowRotionale(boolean firstShowRationale);
    
    /**
     * 弹出权限请求提示
     * @param enforcedPermissions
     */
    void showRotionale(@NonNull List<String> enforcedPermissions);

    /**
     * start request permission.
     */
    void start();

    /**
     * 获取权限请求被拒绝之后的信息
     */
    List<String> getDeniedPermissions();
}
