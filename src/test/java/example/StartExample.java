package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.webdialog.WebViewDialog;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.yiling.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import gameserver.GameServerStub;
import unnamed.PayManager;
import unnamed.server.PaymentServerStub;

/**
 * The app's start, run by the README's start command (not a test: the normal test run leaves it out).
 * It starts the game server's stand-in, points the app's address setting at it and launches the
 * launcher activity under Robolectric; then it does the hosts' part: Unity's (tap the privacy panel's
 * OK, call StarSDK as the game's C# side does) and the web pages' (fetch each page from the server as
 * the WebView would, send its bridge calls as its script does). It prints each message the app sends
 * to Unity and saves a PNG of the screen after each step under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    private AppHost host;
    /**
     * How many Unity messages are already printed, carried across steps so each is printed once.
     */
    private int printed;
    /**
     * Numbers both the printed steps and the screenshot files.
     */
    private int step;

    @Test
    public void start() throws Exception {
        host = new AppHost(new GameServerStub());
        System.out.println("Game server stand-in at " + host.base);
        // the installer's part: the manifest's normal permissions, granted at install; the payment
        // server's stand-in, with Java's proxy setting aimed at it (the payment library's fixed addresses reach it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        final PaymentServerStub payments = new PaymentServerStub(PayManager.getSdkKey());
        // These properties apply to the whole JVM: plain-http connections without a proxy of their
        // own go to the payment server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + payments.getPort());
        System.out.println("Payment server stand-in at " + payments.getBaseUrl() + " (http.proxyHost/http.proxyPort)");
        host.launch();
        step("launch: the privacy panel");

        host.tapPrivacy(true);
        host.await("the configs", new Callable<Boolean>() {
            public Boolean call() {
                return GameBegin.webViewMargin != null && GameBegin.floatConfigObj != null;
            }
        });
        step("privacy OK: the SDK starts");

        StarSDK sdk = StarSDK.getInstance();
        sdk.Init("{\"sandbox\":false}");
        step("Init");

        sdk.Login();
        WebViewDialog login = GameBegin.loginDialog;
        host.load(login);
        step("Login: the login page");
        Object[] user = AppHost.scriptCall(host.signIn(login), "GBAccount.setUser");
        System.out.println("  page: GBAccount.setUser" + java.util.Arrays.toString(user) + " -> " + host.page(login, "setUser", user));
        System.out.println("  page: GBAccount.closeWindow() -> " + host.page(login, "closeWindow"));
        // Waits for the ready stat, so the step prints after sign-in has finished.
        host.awaitRequest("api/stats", "ready");
        step("the login page signs in");

        sdk.SubmitExtendData("{\"type\":\"Type_EnterGame\",\"userServerId\":\"1\",\"userId\":\"r1\",\"userName\":\"Hero\","
                + "\"userLv\":\"1\",\"userSpar\":\"0\",\"isTestServer\":0}");
        System.out.println("  server: " + host.awaitRequest("api/stats", "play"));
        step("SubmitExtendData Type_EnterGame");

        sdk.ShowFloatView();
        host.await("the float button", new Callable<Boolean>() {
            public Boolean call() {
                return GameBegin.floatView != null;
            }
        });
        step("ShowFloatView");

        sdk.Pay("{\"fpid\":\"gem60\",\"cporderid\":\"order-1\"}");
        WebViewDialog pay = GameBegin.chargeDialog;
        String page = host.load(pay);
        step("Pay: the pay page");
        System.out.println("  payment library: " + ShadowToast.getTextOfLatestToast());
        // The payment library's init error report reaches the server on another thread; it is
        // waited for before being read.
        host.await("the init error report", new Callable<Boolean>() {
            public Boolean call() {
                return initError(payments) != null;
            }
        });
        Map<String, String> report = initError(payments);
        System.out.println("  payment server: stat report at " + report.get("host") + ": " + report.get("desc"));
        Object[] result = AppHost.scriptCall(page, "GBSDK.setTopupResult");
        System.out.println("  page: GBSDK.setTopupResult(" + result[0] + ") -> " + host.page(pay, "setTopupResult", result));
        System.out.println("  page: GBSDK.closeWindow() -> " + host.page(pay, "closeWindow"));
        step("the pay page closes");

        sdk.Logout();
        host.awaitUnity("OnLogout", 1);
        step("Logout");
        host.stop();
        payments.stop();
    }

    /** The payment library's init error report (stat action 14) that the payment server's stand-in received, or null. */
    private static Map<String, String> initError(PaymentServerStub payments) {
        for (Map<String, String> request : payments.getRequests()) {
            // fwflag "yes" together with actiontype "14" marks the init error report.
            if ("yes".equals(request.get("fwflag")) && "14".equals(request.get("actiontype"))) {
                return request;
            }
        }
        return null;
    }

    /** Prints what the app sent to Unity since the last step and saves the screen. */
    private void step(String name) throws Exception {
        // Runs posted main looper work first, so the messages and the screen include it.
        host.idle();
        System.out.println(++step + ". " + name);
        for (; printed < AppHost.unity().size(); printed++) {
            System.out.println("  to Unity: " + AppHost.unity().get(printed));
        }
        // Two-digit numbers keep the files in order by name: 09.png before 10.png.
        File file = new File("target/start/" + String.format("%02d", step) + ".png");
        file.getParentFile().mkdirs();
        View screen = host.activity.getWindow().getDecorView();
        // The bitmap has the decor view's size, and the black fill shows wherever no window is
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        // Each window, dialogs included, is drawn at its own screen position; windows not shown
        // are skipped.
        for (View window : AppHost.windows()) {
            if (window.isShown()) {
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  screen: " + file);
    }
}
