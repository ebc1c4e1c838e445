package com.dorsator.sdk.webdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InjectedChromeClientTest {

    /** Stands for GBAccount/GBCharge/GBFloat: what a page may call. */
    public static class Bridge {
        static JsCallback callback;
        static WebView calledWith;

        public static String echo(WebView webView, String text, int number, boolean flag) {
            calledWith = webView;
            return text + number + flag;
        }

        public static void keep(WebView webView, String info, JsCallback callback) {
            Bridge.callback = callback;
        }

        public static void fail(WebView webView) {
            throw new IllegalStateException("broken");
        }

        public static void notExposed(String text) {
        }

        static void notPublic(WebView webView) {
        }
    }

    private WebView webView;
    private String answer;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        Bridge.callback = null;
        Bridge.calledWith = null;
        answer = null;
    }

    private boolean prompt(InjectedChromeClient client, String message) {
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answer = ((JsPromptResult) result).getStringResult();
            }
        });
        return client.onJsPrompt(webView, "http://127.0.0.1/page.html", message, "", result);
    }

    @Test
    public void injectsOneFunctionPerWebViewMethodOncePerPage() {
        InjectedChromeClient client = new InjectedChromeClient("GBTest", Bridge.class);
        client.onProgressChanged(webView, 10);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        client.onProgressChanged(webView, 30);
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:"));
        assertTrue(script.contains("window.GBTest=b"));
        assertTrue(script.contains("b.echo=") && script.contains("b.keep=") && script.contains("b.fail="));
        assertFalse(script.contains("notExposed") || script.contains("notPublic"));

        webView.loadUrl("http://127.0.0.1/page.html");
        client.onProgressChanged(webView, 100);
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView).getLastLoadedUrl());
        client.onProgressChanged(webView, 5);
        client.onProgressChanged(webView, 60);
        assertEquals(script, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void promptCallsTheMethodWithTheWebViewAndConfirmsItsResult() throws Exception {
        InjectedChromeClient client = new InjectedChromeClient("GBTest", Bridge.class);
        assertTrue(prompt(client, "{\"method\":\"echo\",\"types\":[\"string\",\"number\",\"boolean\"],\"args\":[\"a\\\"b\",3,true]}"));
        JSONObject reply = new JSONObject(answer);
        assertEquals(200, reply.getInt("code"));
        assertEquals("a\"b3true", reply.getString("result"));
        assertEquals(webView, Bridge.calledWith);

        prompt(client, "{\"method\":\"echo\",\"types\":[\"number\",\"number\",\"boolean\"],\"args\":[1,3,true]}");
        assertEquals("13true", new JSONObject(answer).getString("result"));
        prompt(client, "{\"method\":\"echo\",\"types\":[\"string\",\"string\",\"boolean\"],\"args\":[\"a\",\"3\",true]}");
        assertEquals(500, new JSONObject(answer).getInt("code"));
        prompt(client, "{\"method\":\"missing\",\"types\":[],\"args\":[]}");
        assertEquals(500, new JSONObject(answer).getInt("code"));
        prompt(client, "{\"method\":\"fail\",\"types\":[],\"args\":[]}");
        JSONObject failed = new JSONObject(answer);
        assertEquals(500, failed.getInt("code"));
        assertTrue(failed.getString("result").contains("broken"));
    }

    @Test
    public void callbackCallsThePagesFunctionEachTimeWithJsValues() throws Exception {
        InjectedChromeClient client = new InjectedChromeClient("GBTest", Bridge.class);
        prompt(client, "{\"method\":\"keep\",\"types\":[\"string\",\"function\"],\"args\":[\"info\",2]}");
        assertEquals(200, new JSONObject(answer).getInt("code"));
        Bridge.callback.apply(100, "{id:'a\"b'}\n");
        assertEquals("GBTest.callback(2,100,\"{id:'a\\\"b'}\\n\")", shadowOf(webView).getLastEvaluatedJavascript());
        Bridge.callback.apply("1", null, true);
        assertEquals("GBTest.callback(2,\"1\",null,true)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void nullNameInjectsNothingAndLeavesPromptsAlone() {
        InjectedChromeClient client = new InjectedChromeClient(null, Object.class);
        client.onProgressChanged(webView, 80);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertFalse(prompt(client, "{\"method\":\"echo\",\"types\":[],\"args\":[]}"));
        assertNull(answer);
    }
}
