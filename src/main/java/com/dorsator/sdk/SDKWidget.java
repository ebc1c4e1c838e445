package com.dorsator.sdk;

import android.app.ProgressDialog;
import android.content.Context;

public class SDKWidget {

    /**
     * Shows a modal loading dialog; the caller dismisses it.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        // Indeterminate and not cancelable, so Back cannot close it.
        return ProgressDialog.show(context, null, message, true, false);
    }
}
