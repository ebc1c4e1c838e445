package com.xl.permission.listener;

/**
 * Implemented by the game (C#); receives the permissions joined by ";".
 */
public interface StarPermissionListener {

    void onGranted(String permissions);

    /**
     * Split the string on ";" to get the individual permission names back.
     */
    void onDenied(String permissions);
}
