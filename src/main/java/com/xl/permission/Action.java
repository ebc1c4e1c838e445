package com.xl.permission;

import java.util.List;

/**
 * Callback of a permission request: the granted or the denied permissions.
 */
public interface Action {

    /**
     * Receives every permission on grant, or only the ones still denied.
     */
    void onAction(List<String> permissions);
}
