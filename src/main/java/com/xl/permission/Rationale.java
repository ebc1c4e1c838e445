package com.xl.permission;

import android.content.Context;

import java.util.List;

/**
 * Tells the user why the permissions are needed, then goes on or gives up through the executor.
 */
public interface Rationale {

    /**
     * Call executor.execute() or executor.cancel() once the user has chosen.
     */
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
