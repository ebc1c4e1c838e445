package com.xl.lrbattle.yiling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.R;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.URLConnectionHelper;
import com.dorsator.sdk.floatview.FloatUtil;
import com.dorsator.sdk.floatview.FloatView;
import com.dorsator.sdk.webdialog.WebViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gameserver.GameServerStub;

/**
 * Plays the app's hosts under Robolectric for the job tests and the start example: the game server's
 * stand-in (the app's address setting, meta-data GBBaseUrl, points at it), the Unity engine (it
 * launches the launcher activity and reads what the app sends to Unity from the UnityPlayer stand-in's
 * log) and the web pages (a WebView loads nothing here, so a page is fetched from the stand-in as the
 * WebView would, and its calls reach the bridge as its script sends them: prompt(JSON) into
 * InjectedChromeClient).
 */
public class AppHost {
    public final GameServerStub server;
    public final String base;
    public ActivityController<UnityPlayerActivity> controller;
    public UnityPlayerActivity activity;

    public AppHost(GameServerStub server) throws Exception {
        this.server = server;
        // Cleared before the server starts, so nothing left by an earlier test survives.
        resetSdk();
        base = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch, because the app takes its base URL from this meta-data when it
        // starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(SDKUtil.META_BASE_URL, base);
        // on Wi-Fi as a device reports it (Robolectric's default network has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** The SDK keeps its state in statics, which Robolectric keeps from one test to the next: back to their first values. */
    static void resetSdk() {
        // Name and value pairs, read two at a time. A name that is not a GameBegin field makes
        // setStaticField throw.
        Object[] values = {"mInstance", null, "isInitInstance", false, "isFirstInit", true, "context", null,
                "afterLoginListener", null, "afterLogoutListener", null, "loginDialog", null, "chargeDialog", null,
                "chargeDialogListener", null, "webViewDialog", null, "floatDialog", null, "floatView", null,
                "floatViewStorer", null, "floatConfigObj", null, "exitDialog", null, "isLoginOpen", false,
                "autoRegister", false, "hidePayPage", true, "isHorizontal", false, "webViewMargin", null, "serverId", "0",
                "appsFlyerConfig", null, "configTyrantdb", null, "gbConfigFacebook", null, "tracker", null,
                "checkFortumo", false, "isBindEmail", false, "loginDialogIsStore", false, "chargeDialogIsStore", false,
                "floatDialogIsStore", false};
        for (int i = 0; i < values.length; i += 2) {
            ReflectionHelpers.setStaticField(GameBegin.class, (String) values[i], values[i + 1]);
        }
        // These maps hold views of windows from an earlier test.
        ReflectionHelpers.setStaticField(FloatView.class, "floatViewMap", null);
        ReflectionHelpers.setStaticField(FloatView.class, "readInfo", null);
        ReflectionHelpers.setStaticField(FloatUtil.class, "windowManagerMap", null);
        SDKUtil.IS_DEBUG = false;
        SDKUtil.resetFullScreen();
    }

    public UnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Taps the privacy panel's OK (or No) as a user would. */
    public void tapPrivacy(boolean ok) {
        activity.findViewById(ok ? R.id.gb_gamebegin_privacy_ok : R.id.gb_gamebegin_privacy_no).performClick();
        idle();
    }

    /** Launches the app and accepts the privacy panel; returns once the server's configs are applied. */
    public UnityPlayerActivity start() throws Exception {
        launch();
        tapPrivacy(true);
        await("the configs", new Callable<Boolean>() {
            public Boolean call() {
                // resetSdk nulls both fields, so only configs applied in this run can satisfy the
                // wait.
                return GameBegin.webViewMargin != null && GameBegin.floatConfigObj != null;
            }
        });
        return activity;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while the SDK's worker threads talk to the server. */
    public void await(String what, Callable<Boolean> condition) throws Exception {
        // A fixed 10-second deadline, checked after the condition, so a condition met on the last
        // pass still counts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idled before every check, so main-thread work posted by the worker threads has run.
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** What the app sent to Unity so far, each as "GameObject.Method: message". */
    public static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits for the count-th message to Unity's method (from 1) and gives its JSON. */
    public JSONObject awaitUnity(final String method, final int count) throws Exception {
        await("message " + count + " to " + method, new Callable<Boolean>() {
            public Boolean call() {
                return unity(method).size() >= count;
            }
        });
        // Counts start at 1, so count 1 is the first message.
        return new JSONObject(unity(method).get(count - 1));
    }

    public static List<String> unity(String method) {
        List<String> messages = new ArrayList<String>();
        // The prefix is removed: "StarSDK.X: {\"a\":1}" gives {"a":1}.
        String prefix = "StarSDK." + method + ": ";
        for (String message : unity()) {
            if (message.startsWith(prefix)) {
                messages.add(message.substring(prefix.length()));
            }
        }
        return messages;
    }

    /** The server's requests to the path (and with the "action", when given). */
    public List<GameServerStub.Request> requests(String path, String action) {
        List<GameServerStub.Request> found = new ArrayList<GameServerStub.Request>();
        for (GameServerStub.Request request : server.requests()) {
            // A null action matches every action on the path.
            if (request.path.equals(path) && (action == null || action.equals(request.params.get("action")))) {
                found.add(request);
            }
        }
        return found;
    }

    public GameServerStub.Request awaitRequest(final String path, final String action) throws Exception {
        await(path + " " + action, new Callable<Boolean>() {
            public Boolean call() {
                return !requests(path, action).isEmpty();
            }
        });
        List<GameServerStub.Request> found = requests(path, action);
        // The newest matching request.
        return found.get(found.size() - 1);
    }

    /** The open windows (the activity's and those the SDK adds through the WindowManager). */
    public static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    public static int windowsOf(Class<?> type) {
        int count = 0;
        for (View view : windows()) {
            if (type.isInstance(view)) {
                count++;
            }
        }
        return count;
    }

    public static WebView webView(View dialog) {
        return (WebView) dialog.findViewById(R.id.floatWebView);
    }

    /** The dialog's page as its WebView asks the server for it. */
    public String load(WebViewDialog dialog) throws IOException {
        // The WebView loads nothing here, so its last URL is fetched directly.
        return http("GET", shadowOf(webView(dialog)).getLastLoadedUrl());
    }

    /** The login page's guest sign-in as its form posts it; the page that comes back calls setUser. */
    public String signIn(WebViewDialog dialog) throws IOException {
        // The same URL, posted with the guest form body.
        return http("POST", shadowOf(webView(dialog)).getLastLoadedUrl());
    }

    /** A guest sign-in on the login page, made as the page's form posts it: the setUser arguments its answer holds. */
    public Object[] guest() throws IOException {
        String url = SDKUtil.URL_LOGIN + "?" + URLConnectionHelper.makeUrlParam(new HashMap<String, String>());
        return scriptCall(http("POST", url), "GBAccount.setUser");
    }

    /** The page script's call window.&lt;bridge&gt;.method(args), as its prompt reaches InjectedChromeClient; gives the answer. */
    public String page(View dialog, String method, Object... args) throws Exception {
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        for (Object arg : args) {
            // A String becomes "string", a Boolean "boolean", and anything else "number".
            types.put(arg instanceof String ? "string" : arg instanceof Boolean ? "boolean" : "number");
            values.put(arg);
        }
        String message = new JSONObject().put("method", method).put("types", types).put("args", values).toString();
        // An array so the anonymous receiver can write the answer. It stays null if the client
        // never completes the prompt.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                answer[0] = ((JsPromptResult) result).getStringResult();
            }
        });
        WebView webView = webView(dialog);
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        // Work the bridge posts to the main thread runs before the answer is returned.
        idle();
        return answer[0];
    }

    /** The arguments of the page script's bridge call "name.method('a', 1, ...)". */
    public static Object[] scriptCall(String page, String call) {
        // The non-greedy group ends at the first ");", so an argument holding ");" cuts the match
        // short.
        Matcher matcher = Pattern.compile(Pattern.quote(call) + "\\((.*?)\\);").matcher(page);
        if (!matcher.find()) {
            throw new AssertionError(call + " not in page: " + page);
        }
        List<Object> args = new ArrayList<Object>();
        // Only single-quoted strings and unsigned integers are taken: "'x&quot;y', 12" gives x"y
        // and 12, and "-5" gives 5.
        Matcher arg = Pattern.compile("'([^']*)'|(\\d+)").matcher(matcher.group(1));
        while (arg.find()) {
            args.add(arg.group(1) != null ? arg.group(1).replace("&quot;", "\"") : (Object) Integer.valueOf(arg.group(2)));
        }
        return args.toArray();
    }

    private static String http(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // Every POST sends guest=1, the only form these helpers post.
            out.write("guest=1".getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream ends, when read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever the response's declared charset.
        return body.toString("UTF-8");
    }

    /** Stops the server and leaves the SDK's statics as a new process has them, for whatever runs next. */
    public void stop() {
        server.stop();
        // Leaves the statics reset for whatever runs next in the same JVM.
        resetSdk();
    }

    /** A copy of the game server stand-in's data files, with "from" replaced by "to" in the named one. */
    public static File data(String name, String from, String to) throws Exception {
        File data = Files.createTempDirectory("gameserver").toFile();
        for (File file : new File(GameServerStub.DEFAULT_DATA_DIR).listFiles()) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            // Every occurrence of "from" is replaced in the named file only; the other files are
            // copied byte for byte.
            Files.write(new File(data, file.getName()).toPath(), file.getName().equals(name) ? new String(bytes, "UTF-8").replace(from, to).getBytes("UTF-8") : bytes);
        }
        return data;
    }
}
