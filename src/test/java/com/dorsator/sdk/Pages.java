package com.dorsator.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.xl.lrbattle.yiling.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the SDK job tests add to AppHost: a page's bridge call that passes a function (it reaches Java as a
 * JsCallback, whose answer is the script the bridge runs on the page).
 */
final class Pages {
    /** Stands for the page function a bridge call passes; the bridge answers it as "&lt;bridge&gt;.callback(0, ...)". */
    static final Object FUNCTION = new Object();

    /** The page script's call window.&lt;bridge&gt;.method(args) as its prompt reaches InjectedChromeClient; gives the answer. */
    static JSONObject call(View dialog, String method, Object... args) throws Exception {
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        for (Object arg : args) {
            // Anything that is not the FUNCTION marker, a String or a Boolean is tagged "number",
            // including null.
            types.put(arg == FUNCTION ? "function" : arg instanceof String ? "string" : arg instanceof Boolean ? "boolean" : "number");
            // A function travels as callback index 0, so its answer is always
            // "<bridge>.callback(0, ...)".
            values.put(arg == FUNCTION ? 0 : arg);
        }
        // One-element array so the anonymous receiver can hand the prompt's answer back.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                answer[0] = ((JsPromptResult) result).getStringResult();
            }
        });
        WebView webView = AppHost.webView(dialog);
        String message = new JSONObject().put("method", method).put("types", types).put("args", values).toString();
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        // Runs the work the bridge posted before the answer is read. If the result never
        // completes, answer[0] stays null and parsing it fails.
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(answer[0]);
    }

    /** The last script the SDK ran on the dialog's page (a callback's answer). */
    static String answer(View dialog) {
        // Callback answers come through evaluateJavascript. A script the page passed by name, like
        // "payDone()", shows up as a loaded "javascript:" URL instead.
        return shadowOf(AppHost.webView(dialog)).getLastEvaluatedJavascript();
    }
}
