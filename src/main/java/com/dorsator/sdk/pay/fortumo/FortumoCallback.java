package com.dorsator.sdk.pay.fortumo;

import android.webkit.WebView;

import com.dorsator.sdk.webdialog.TaskExecutor;

/**
 * Runs the pay page's script on its WebView once the Fortumo payment screen has closed.
 */
public class FortumoCallback {
    private WebView webView;
    private String callbackJs;

    public FortumoCallback(WebView webView, String callbackJs) {
        this.webView = webView;
        this.callbackJs = callbackJs;
    }

    public void call() {
        // A null or empty script does nothing, so the WebView never loads a bare "javascript:"
        // URL.
        if (callbackJs == null || callbackJs.equals("")) {
            return;
        }
        // WebView work belongs on the UI thread, so this posts there with no delay.
        TaskExecutor.scheduleTaskOnUiThread(0, new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + callbackJs);
            }
        });
    }
}
