package com.xl.lrbattle.yiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.R;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.jsonobj.Model.GBUserObj;
import com.dorsator.sdk.ui.GbDialog;
import com.dorsator.sdk.webdialog.AccountDialog;
import com.dorsator.sdk.webdialog.ChargeDialog;
import com.xl.lrbattle.StarSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import gameserver.GameServerStub;

/**
 * The app's jobs, each through the launcher activity as the app joins itself, with the game server's
 * stand-in running: what the game asks through StarSDK, and Unity's replies read from the
 * UnityPlayer stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The host the test built last, kept in a field so tearDown can stop it even when the test
     * fails part way.
     */
    private AppHost host;

    /**
     * Sets the field before returning it; storedUser and the await callbacks read the field, not a
     * local.
     */
    private AppHost host(GameServerStub server) throws Exception {
        host = new AppHost(server);
        return host;
    }

    private AppHost host() throws Exception {
        return host(new GameServerStub());
    }

    /**
     * Null when the test failed before building a host.
     */
    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Reads the activity's private mStopped flag; the test expects true while the privacy panel is
     * up and false once OK is tapped.
     */
    private static boolean unityStopped(UnityPlayerActivity activity) {
        return ReflectionHelpers.<Boolean>getField(activity, "mStopped");
    }

    @Test
    public void startShowsThePrivacyPanelAndOkStartsTheSdk() throws Exception {
        AppHost host = host();
        UnityPlayerActivity activity = host.launch();
        assertNotNull(activity.findViewById(R.id.gb_gamebegin_privacy_ok));
        assertTrue(unityStopped(activity));
        // A permission answer before consent must not start the SDK: GameBegin's instance is still
        // null further down.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Leaving before consent: the stats go to the address setting's server.
        host.controller.pause().stop().destroy();
        // Stop sends hangup and destroy sends exit; both must reach the server before the next
        // launch.
        host.awaitRequest("api/stats", "hangup");
        host.awaitRequest("api/stats", "exit");
        activity = host.launch();

        host.tapPrivacy(false);
        assertNull(activity.findViewById(R.id.gb_gamebegin_privacy_ok));
        // Declining hides the panel, and one simulated second on the main looper brings it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("declining shows the panel again after a second", activity.findViewById(R.id.gb_gamebegin_privacy_ok));
        assertNull(GameBegin.getmInstance());

        host.tapPrivacy(true);
        assertNull(activity.findViewById(R.id.gb_gamebegin_privacy_ok));
        assertFalse(unityStopped(activity));
        // After OK the web view dialog is attached but GONE, loading prepare.html out of sight.
        assertTrue(GameBegin.webViewDialog.isAttachedToWindow());
        assertEquals(View.GONE, GameBegin.webViewDialog.getVisibility());
        assertTrue(AppHost.webView(GameBegin.webViewDialog).getUrl().startsWith(host.base + "prepare.html?"));
        // hidePayPage clears once the server's config has been read, so webViewMargin below is set
        // by then.
        host.await("the config", new Callable<Boolean>() {
            public Boolean call() {
                return !GameBegin.hidePayPage;
            }
        });
        // The default config's margins: four zeros.
        assertEquals(Arrays.asList("0", "0", "0", "0"), GameBegin.webViewMargin);
        // The launch stat is sent after consent and is signed.
        assertTrue(host.awaitRequest("api/stats", "launch").signatureValid);

        // OK is stored on the device: a new launch shows no panel and doesn't stop Unity.
        host.controller.pause().stop().destroy();
        activity = host.launch();
        assertNull("OK is remembered", activity.findViewById(R.id.gb_gamebegin_privacy_ok));
        assertFalse(unityStopped(activity));
    }

    @Test
    public void initAnswersOnInit() throws Exception {
        host().start();
        StarSDK.getInstance().Init("{\"sandbox\":false}");
        assertEquals("0", host.awaitUnity("OnInit", 1).getString("code"));
    }

    @Test
    public void loginWithoutTokenOpensTheLoginPageWhoseSetUserAnswersOnLogin() throws Exception {
        host().start();
        StarSDK.getInstance().Login();
        host.idle();
        // With no stored token Login opens the account dialog instead of asking the server.
        AccountDialog dialog = GameBegin.loginDialog;
        assertTrue(dialog.isAttachedToWindow());
        // load fetches the page from the server as the WebView would; that fetch must carry a
        // valid signature.
        assertTrue(host.load(dialog).contains("Sign in"));
        assertTrue(host.requests("sign-in.html", null).get(0).signatureValid);

        // The arguments the page's script passes to GBAccount.setUser: index 0 is the uid and
        // index 2 the token, as the checks below read them.
        Object[] user = AppHost.scriptCall(host.signIn(dialog), "GBAccount.setUser");
        // The bridge answers setUser with JSON code 200.
        assertEquals(200, new JSONObject(host.page(dialog, "setUser", user)).getInt("code"));
        JSONObject login = host.awaitUnity("OnLogin", 1);
        assertEquals("0", login.getString("code"));
        assertEquals(String.valueOf(user[0]), login.getString("uid"));
        assertEquals(user[2], login.getString("token"));
        // The token is stored on the device; a later Login sends it to the server.
        assertEquals(user[2], SDKUtil.getUserData(host.activity).token);
        assertEquals(String.valueOf(user[0]), host.awaitRequest("api/stats", "ready").params.get("uid"));

        host.page(dialog, "closeWindow");
        assertFalse(dialog.isAttachedToWindow());
    }

    /** A guest user on the server, as an earlier sign-in left it stored on the device. */
    private Object[] storedUser() throws Exception {
        // Needs host() called first, since it uses the field.
        host.start();
        // The guest is created on the server, so its stored token is one the server knows.
        Object[] user = host.guest();
        SDKUtil.saveUser(host.activity, (Integer) user[0], (String) user[1], (String) user[2]);
        return user;
    }

    @Test
    public void loginWithAStoredTokenAsksTheServer() throws Exception {
        host();
        Object[] user = storedUser();
        StarSDK.getInstance().Login();
        JSONObject login = host.awaitUnity("OnLogin", 1);
        assertEquals(String.valueOf(user[0]), login.getString("uid"));
        assertEquals(user[2], login.getString("token"));
        // A stored token goes to api/login/check, and no account dialog opens.
        assertTrue(host.requests("api/login/check", null).get(0).signatureValid);
        assertEquals(0, AppHost.windowsOf(AccountDialog.class));

        // A token the server rejects opens the account dialog and sends no second OnLogin: the
        // count stays 1.
        SDKUtil.saveUser(host.activity, (Integer) user[0], (String) user[1], "rejected");
        StarSDK.getInstance().Login();
        host.await("the account dialog", new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.windowsOf(AccountDialog.class) == 1;
            }
        });
        assertEquals(1, AppHost.unity("OnLogin").size());
    }

    @Test
    public void autoRegisterLogsInAGuest() throws Exception {
        // config.json with autoRegister switched to true by text replacement; the match must be
        // exact, spacing included.
        host(new GameServerStub(AppHost.data("config.json", "\"autoRegister\": false", "\"autoRegister\": true"))).start();
        assertTrue(GameBegin.autoRegister);
        StarSDK.getInstance().Login();
        JSONObject login = host.awaitUnity("OnLogin", 1);
        assertTrue(host.requests("api/login/auto", null).get(0).signatureValid);
        GBUserObj user = SDKUtil.getUserData(host.activity);
        assertEquals(String.valueOf(user.uid), login.getString("uid"));
        // The username is "guest" and the uid, so uid 5 gives "guest5".
        assertEquals("guest" + user.uid, user.username);
        assertEquals(user.token, login.getString("token"));
        assertNull(GameBegin.loginDialog);
    }

    @Test
    public void logoutDropsTheTokenAndAnswersOnLogout() throws Exception {
        host();
        Object[] user = storedUser();
        StarSDK.getInstance().Logout();
        assertEquals("0", host.awaitUnity("OnLogout", 1).getString("code"));
        GameServerStub.Request logout = host.requests("api/logout", null).get(0);
        // The logout request carries the stored token, which is then cleared.
        assertEquals(user[2], logout.params.get("token"));
        assertNull(SDKUtil.getUserData(host.activity).token);

        // With no stored token there is no server call, yet OnLogout is still answered.
        StarSDK.getInstance().Logout();
        host.idle();
        assertEquals("with no stored user the answer comes at once", 2, AppHost.unity("OnLogout").size());
        assertEquals(1, host.requests("api/logout", null).size());
    }

    private ChargeDialog pay(String product, String order) throws Exception {
        // The JSON is built by concatenation, so product and order must not contain quotes.
        StarSDK.getInstance().Pay("{\"fpid\":\"" + product + "\",\"cporderid\":\"" + order + "\"}");
        host.idle();
        return GameBegin.chargeDialog;
    }

    @Test
    public void payOpensThePayPageAndItsResultAnswersOnPay() throws Exception {
        host().start();
        ChargeDialog dialog = pay("gem60", "order-1");
        assertTrue(dialog.isAttachedToWindow());
        Uri url = Uri.parse(AppHost.webView(dialog).getUrl());
        // fpid becomes productId and cporderid becomes callback; quantity is 1.
        assertEquals("gem60", url.getQueryParameter("productId"));
        assertEquals("1", url.getQueryParameter("quantity"));
        assertEquals("order-1", url.getQueryParameter("callback"));
        assertTrue(host.load(dialog).contains("Product gem60"));
        assertTrue(host.requests("pay.html", null).get(0).signatureValid);

        // Status 1 answers OnPay with code "0"; status 2 below answers "-1".
        host.page(dialog, "setTopupResult", "{\"status\":1}");
        host.page(dialog, "closeWindow");
        assertEquals("0", host.awaitUnity("OnPay", 1).getString("code"));
        assertFalse(dialog.isAttachedToWindow());

        dialog = pay("gem60", "order-2");
        host.page(dialog, "setTopupResult", "{\"status\":2}");
        // Asks for the next pay page to load hidden behind a loading dialog, which the third
        // payment relies on.
        host.page(dialog, "setHidePayPage", true);
        host.page(dialog, "closeWindow");
        assertEquals("-1", host.awaitUnity("OnPay", 2).getString("code"));

        // the page, hidden as it asked, is closed while it loads behind the loading dialog: the bar, the loading dialog and the page end with it
        dialog = pay("gem60", "order-3");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        WebView webView = AppHost.webView(dialog);
        // Fired by hand so the page counts as loading when it is closed.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
        host.page(dialog, "closeWindow");
        assertFalse(dialog.isAttachedToWindow());
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.webViewProgressBar);
        // After closing, a second of idle must leave the bar's progress as it was.
        int progress = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(progress, bar.getProgress());
        assertFalse(loading.isShowing());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals("closing with no result answers unpaid", "-1", host.awaitUnity("OnPay", 3).getString("code"));
    }

    private static void submit(String type, String level) {
        // userServerId "s7" is what the pay URL's serverId shows later.
        StarSDK.getInstance().SubmitExtendData("{\"type\":\"" + type + "\",\"userServerId\":\"s7\",\"userId\":\"r42\","
                + "\"userName\":\"Hero\",\"userLv\":\"" + level + "\",\"userSpar\":\"300\",\"isTestServer\":0}");
    }

    @Test
    public void roleDataReachesTheServerAndTheTrackers() throws Exception {
        host().start();
        submit("Type_EnterGame", "12");
        GameServerStub.Request play = host.awaitRequest("api/stats", "play");
        assertTrue(play.signatureValid);
        assertEquals("s7", play.params.get("serverId"));
        assertEquals("r42", play.params.get("roleId"));
        assertEquals("Hero", play.params.get("roleName"));
        assertEquals("12", play.params.get("roleLevel"));
        assertEquals("300", play.params.get("gameCoin"));
        // userSpar is sent as both gameCoin and topupMoney.
        assertEquals("300", play.params.get("topupMoney"));
        submit("Type_CreateRole", "1");
        host.await("the second play stat", new Callable<Boolean>() {
            public Boolean call() {
                return host.requests("api/stats", "play").size() == 2;
            }
        });
        // The server id from the last role data goes into the pay page's URL.
        assertEquals("s7", Uri.parse(AppHost.webView(pay("gem60", "order-1")).getUrl()).getQueryParameter("serverId"));

        // With IS_DEBUG set, the tracker events show up under the GameBegin log tag, where
        // logged() finds them.
        SDKUtil.IS_DEBUG = true;
        submit("Type_Tutorial", "12");
        submit("Type_LvUp", "13");
        host.idle();
        assertTrue(logged("tutorial completion"));
        assertTrue(logged("level"));

        try {
            // userLv is parsed as a number before SubmitExtendData returns: an empty string throws
            // NumberFormatException to the caller.
            submit("Type_LvUp", "");
            fail("an empty userLv must not pass");
        } catch (NumberFormatException expected) {
        }
    }

    /**
     * Needs an exact match of the whole message under the GameBegin tag.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameBegin")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lifecycleSendsStatsAndKeepsTheDialogsAndTheFloatButton() throws Exception {
        host().start();
        StarSDK.getInstance().Login();
        StarSDK.getInstance().ShowFloatView();
        host.await("the float button", new Callable<Boolean>() {
            public Boolean call() {
                return GameBegin.floatView != null && GameBegin.floatView.isAttachedToWindow();
            }
        });
        AccountDialog login = GameBegin.loginDialog;
        assertTrue(login.isAttachedToWindow());

        // Stop sends hangup and destroy sends exit; the open login dialog and the float button
        // detach on destroy and come back on the next launch, which sends wakeup.
        host.controller.pause().stop();
        host.awaitRequest("api/stats", "hangup");
        host.controller.destroy();
        host.awaitRequest("api/stats", "exit");
        assertFalse(login.isAttachedToWindow());
        assertFalse(GameBegin.floatView.isAttachedToWindow());

        host.launch();
        host.awaitRequest("api/stats", "wakeup");
        assertTrue(login.isAttachedToWindow());
        assertTrue(GameBegin.floatView.isAttachedToWindow());
    }

    @Test
    public void backOnTheLoginPageShowsTheExitDialogWhoseCancelClosesIt() throws Exception {
        host().start();
        StarSDK.getInstance().Login();
        host.idle();
        // A back key on the login dialog opens the exit dialog.
        GameBegin.loginDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Quit", ((TextView) exit.findViewById(R.id.exit_dialog_title)).getText().toString());
        assertEquals("Are you sure？", ((TextView) exit.findViewById(R.id.exit_dialog_content)).getText().toString());
        assertEquals("Sure", ((TextView) exit.findViewById(R.id.exit_dialog_confirm)).getText().toString());
        assertEquals("Cancel", ((TextView) exit.findViewById(R.id.exit_dialog_cancel)).getText().toString());
        // a listener set through the base dialog's setter is the one the click calls
        final StringBuilder heard = new StringBuilder();
        ((GbDialog) exit).setNegativeText("Cancel", () -> heard.append("cancel"));
        exit.findViewById(R.id.exit_dialog_cancel).performClick();
        assertEquals("cancel", heard.toString());
        assertFalse(exit.isShowing());
    }
}
