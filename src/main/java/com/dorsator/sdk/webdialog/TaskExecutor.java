package com.dorsator.sdk.webdialog;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {
    private static Handler uiHandler;

    /**
     * Runs the task on the main thread after the delay; callable from any thread.
     */
    public static synchronized void scheduleTaskOnUiThread(long delayMs, Runnable task) {
        // One main-thread Handler is made lazily under the class lock and serves every caller.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        uiHandler.postDelayed(task, delayMs);
    }
}
