package com.dorsator.sdk.webdialog;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A function the page passed to a bridge call. apply may be called any number of times, on the UI
 * thread, as long as the page's WebView lives.
 */
public class JsCallback {
    private final WeakReference<WebView> webViewReference;
    private final String injectedName;
    private final int index;

    public JsCallback(WebView webView, String injectedName, int index) {
        // Weak, so a kept callback does not hold a closed page's WebView alive.
        this.webViewReference = new WeakReference<>(webView);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void apply(Object... args) throws JsCallbackException {
        WebView webView = webViewReference.get();
        if (webView == null) {
            throw new JsCallbackException("the WebView of callback " + injectedName + "#" + index + " is gone");
        }
        // For example, apply("a", 3) on index 2 of bridge "B" runs B.callback(2,"a",3) in the
        // page.
        StringBuilder script = new StringBuilder(injectedName).append(".callback(").append(index);
        for (Object arg : args) {
            script.append(",");
            // Strings are quoted and escaped. Anything else goes in as its String.valueOf text, so
            // it must already read as JS.
            script.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        script.append(")");
        webView.evaluateJavascript(script.toString(), null);
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String msg) {
            super(msg);
        }
    }
}
