package com.xl.permission.def;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xl.permission.Rationale;
import com.xl.permission.RequestExecutor;

import java.util.List;

/**
 * Explains the request in a dialog: continue asks the system, cancel gives up.
 */
public class UnityRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // The context must be able to show a window, such as an Activity. Not cancelable, so back
        // or an outside touch cannot close it without going through execute() or cancel().
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("Permission request")
                .setMessage("The game needs these permissions to go on:\n" + TextUtils.join("\n", permissions))
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
