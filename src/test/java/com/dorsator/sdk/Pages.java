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

import java.io.File;
import java.nio.file.Files;

import gameserver.GameServerStub;

/**
 * What the SDK job tests add to AppHost: a page's bridge call that passes a function (it reaches Java as a
 * JsCallback, whose answer is the script the bridge runs on the page), and a game server stand-in with
 * one of its data files changed.
 */
final class Pages {
    /** Stands for the page function a bridge call passes; the bridge answers it as "&lt;bridge&gt;.callback(0, ...)". */
    static final Object FUNCTION = new Object();

    /** The page script's call window.&lt;bridge&gt;.method(args) as its prompt reaches InjectedChromeClient; gives the answer. */
    static JSONObject call(View dialog, String method, Object... args) throws Exception {
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        for (Object arg : args) {
            types.put(arg == FUNCTION ? "function" : arg instanceof String ? "string" : arg instanceof Boolean ? "boolean" : "number");
            values.put(arg == FUNCTION ? 0 : arg);
        }
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                answer[0] = ((JsPromptResult) result).getStringResult();
            }
        });
        WebView webView = AppHost.webView(dialog);
        String message = new JSONObject().put("method", method).put("types", types).put("args", values).toString();
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(answer[0]);
    }

    /** The last script the SDK ran on the dialog's page (a callback's answer). */
    static String answer(View dialog) {
        return shadowOf(AppHost.webView(dialog)).getLastEvaluatedJavascript();
    }

    /** A copy of the game server stand-in's data files, with "from" replaced by "to" in the named one. */
    static File data(String name, String from, String to) throws Exception {
        File data = Files.createTempDirectory("gameserver").toFile();
        for (File file : new File(GameServerStub.DEFAULT_DATA_DIR).listFiles()) {
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            Files.write(new File(data, file.getName()).toPath(), (file.getName().equals(name) ? text.replace(from, to) : text).getBytes("UTF-8"));
        }
        return data;
    }
}
