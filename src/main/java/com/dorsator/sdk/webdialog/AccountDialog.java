/*
 * Shows the account web page as a full-screen dialog with its close button hidden.
 */
package com.dorsator.sdk.webdialog;

import android.content.Context;
import android.view.View;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.R;

import java.util.ArrayList;

public class AccountDialog extends WebViewDialog {
    public AccountDialog(Context context, String url, String title, Class activityClass, ArrayList<String> margin, WebViewDialogOnCloseListener listener) {
        super(context, url, title, activityClass, margin, listener);
        findViewById(R.id.btnClose).setVisibility(View.GONE);
        setFullScreen(true);
        // Back presses here open GameBegin.showExitDialog().
        setBackEventListener(new BackEventListener() {
            @Override
            public void action() {
                GameBegin.showExitDialog();
            }
        });
    }
}
