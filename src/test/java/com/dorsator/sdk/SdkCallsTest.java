package com.dorsator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorsator.sdk.login.GoogleApi;
import com.dorsator.sdk.login.GoogleLoginListener;
import com.dorsator.sdk.ui.GBGoogleReViewDialog;
import com.dorsator.sdk.ui.GbDialogListener;
import com.dorsator.sdk.utils.GBDES;
import com.dorsator.sdk.webdialog.AccountDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.yiling.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServerStub;

/**
 * The SDK's further calls, each as the game or a page makes it once the app has started, with the game
 * server's stand-in running; the sign-in services are stand-ins that can't sign anyone in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    private AppHost host;
    /**
     * Listener calls in arrival order; tests compare the whole list as a string.
     */
    private final List<String> heard = new ArrayList<String>();
    private final GBListener listener = new GBListener() {
        public void afterCheckUpload(boolean ret) {
            heard.add("update " + ret);
        }

        public void afterFBLike(String url, String result) {
            heard.add("like " + url + " " + result);
        }

        public void afterFBInvite(String result) {
            heard.add("invite " + result);
        }
    };

    @After
    public void tearDown() {
        // Clears the static sign-in client so it does not carry into the next test.
        GoogleApi.signOut();
        if (host != null) {
            host.stop();
        }
    }

    private Activity start(GameServerStub server) throws Exception {
        host = new AppHost(server);
        return host.start();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loginPagesOtherSignInsAnswerWithTheServicesFailure() throws Exception {
        start(new GameServerStub());
        StarSDK.getInstance().Login();
        host.idle();
        AccountDialog page = GameBegin.loginDialog;
        String failed = "GBAccount.callback(0,1,\"Google Play services are not available.\")";

        assertEquals(200, Pages.call(page, "googleSignOut").getInt("code"));
        assertNull(GoogleApi.googleApiClient);
        Pages.call(page, "onlyGoogleLogin", Pages.FUNCTION);
        // The sign-in screen is started for result; the failure reaches the page about 50 ms
        // later.
        assertEquals(SDKUtil.ACTION_GOOGLE_SIGN_IN_ONLY, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
        idleFor(50);
        assertEquals(failed, Pages.answer(page));

        Pages.call(page, "fbLogin", Pages.FUNCTION);
        idleFor(50);
        // Facebook login answers code 0, "cancel".
        assertEquals("GBAccount.callback(0,0,\"cancel\")", Pages.answer(page));
        Pages.call(page, "twitterLogin", Pages.FUNCTION);
        idleFor(50);
        assertEquals("GBAccount.callback(0,0,\"Twitter sign-in is not available.\")", Pages.answer(page));

        // Signs out again so the Play Games login starts without a client.
        Pages.call(page, "googleSignOut");
        Pages.call(page, "googlePlayGameServicesLogin", Pages.FUNCTION);
        idleFor(50);
        assertEquals(failed, Pages.answer(page));
    }

    @Test
    public void updateCheckShowsTheServersButtonsAndIgnoreKeepsTheNextCheckQuiet() throws Exception {
        // The edits below match the exact text "\"version\": \"1.0\"" and "\"ok\": \"\"". If the
        // file's spacing differs, nothing changes and the dialog wait times out.
        File data = AppHost.data("update.json", "", "");
        start(new GameServerStub(data));
        Dialog before = ShadowDialog.getLatestDialog();
        GameBegin.getmInstance().checkUpdate(host.activity, listener);
        host.await("the up-to-date answer", () -> heard.contains("update false"));
        // With no newer version, the check answers false and opens no dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());

        File update = new File(data, "update.json");
        Files.write(update.toPath(), new String(Files.readAllBytes(update.toPath()), "UTF-8")
                .replace("\"version\": \"1.0\"", "\"version\": \"2.0\"").replace("\"ok\": \"\"", "\"ok\": \"Update\"").getBytes("UTF-8"));
        heard.clear();
        GameBegin.getmInstance().checkUpdate(host.activity, listener);
        // Compared by reference to detect a newly shown dialog.
        host.await("the update dialog", () -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.btn_gp)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_download).getVisibility());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.btn_later)).getText().toString());
        // Ignore closes the dialog and reports false once.
        dialog.findViewById(R.id.btn_ignore).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertEquals("[update false]", heard.toString());

        GameBegin.getmInstance().checkUpdate(host.activity, listener);
        // The server still offers 2.0, yet after Ignore the check answers false without a dialog.
        host.await("the quiet answer", () -> heard.size() == 2);
        assertEquals("[update false, update false]", heard.toString());
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        host.server.stop();
        // With the server stopped, the check still answers false rather than staying silent.
        GameBegin.getmInstance().checkUpdate(host.activity, listener);
        host.await("the answer to a check that can't reach the server", () -> heard.size() == 3);
        assertEquals("update false", heard.get(2));
    }

    @Test
    public void playStoreReviewDialogsRightButtonOpensTheStorePageAndLeftCloses() throws Exception {
        start(new GameServerStub());
        // The store link uses http and the host's package name.
        String store = "http://play.google.com/store/apps/details?id=" + host.activity.getPackageName();
        GameBegin.getmInstance().showGooglePlay(host.activity, "Enjoying it?", "Rate us", "Later", "Rate");
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("Rate us", ((TextView) review.findViewById(R.id.exit_dialog_content)).getText().toString());
        review.findViewById(R.id.exit_dialog_cancel).performClick();
        assertFalse(review.isShowing());
        // Cancel opens nothing.
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        GameBegin.getmInstance().showGooglePlay(host.activity, "Enjoying it?", "Rate us", "Later", "Rate");
        review = ShadowDialog.getLatestDialog();
        assertEquals("Rate", ((TextView) review.findViewById(R.id.exit_dialog_confirm)).getText().toString());
        review.findViewById(R.id.exit_dialog_confirm).performClick();
        assertFalse(review.isShowing());
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(store, opened.getDataString());

        // The argument is null, yet the store still opens from the host activity.
        GameBegin.getmInstance().goGooglePlay(null);
        assertEquals(store, shadowOf(host.activity).getNextStartedActivity().getDataString());

        GbDialogListener rate = () -> heard.add("rate");
        // setPositiveText returns the dialog, and the listener runs on the confirm button.
        review = new GBGoogleReViewDialog(host.activity).setPositiveText("Rate", rate);
        review.show();
        review.findViewById(R.id.exit_dialog_confirm).performClick();
        assertEquals("[rate]", heard.toString());
    }

    @Test
    public void facebookLikeResultReachesTheListenerAndTheServerAndAnInviteThatCantShowSaysSo() throws Exception {
        start(new GameServerStub());
        // before any invite, as the app starts: the result of a screen the game opened with request code 0
        ReflectionHelpers.setStaticField(SDKInviter.class, "requestCode", 0);
        ReflectionHelpers.setStaticField(SDKInviter.class, "callbackManager", null);
        Intent other = new Intent(Intent.ACTION_VIEW);
        host.activity.startActivityForResult(other, 0);
        shadowOf(host.activity).receiveResult(other, Activity.RESULT_OK, null);
        GameBegin.setAfterFBLikeListener(listener);
        // Facebook's like button starts its dialog from the game's activity; the result comes back there.
        Intent like = new Intent("com.facebook.platform.PLATFORM_ACTIVITY");
        host.activity.startActivityForResult(like, 64207);
        Bundle args = new Bundle();
        args.putBoolean("object_is_liked", true);
        args.putString("completionGesture", "like");
        Intent result = new Intent().putExtra("com.facebook.platform.protocol.PROTOCOL_ACTION", "com.facebook.platform.action.request.LIKE_DIALOG")
                .putExtra("com.facebook.platform.protocol.RESULT_ARGS", args);
        shadowOf(host.activity).receiveResult(like, Activity.RESULT_OK, result);
        // The listener hears the like as soon as the result arrives, before the stat request is
        // awaited.
        assertEquals("[like liked like]", heard.toString());
        GameServerStub.Request stat = host.awaitRequest("api/stats", "like");
        // "isLike" is "1" because object_is_liked was true.
        assertEquals("1", stat.params.get("isLike"));
        assertTrue(stat.signatureValid);

        GameBegin.getmInstance().invite(host.activity, host.base + "game", host.base + "preview.png", listener);
        // An invite that can't be shown tells the listener at once, as its second entry.
        assertEquals("invite Cannot present App Invite Dialog.", heard.get(1));
    }

    @Test
    public void setLanguageSetsTheLoginPagesCookieAndTheLocale() throws Exception {
        start(new GameServerStub());
        GameBegin.setLanguage(GBLanguage.TH);
        // One call sets the login page cookie, the resource locale and the "lang" preference.
        assertTrue(CookieManager.getInstance().getCookie(SDKUtil.URL_LOGIN).contains("site_lang=th"));
        assertEquals("th", host.activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("th", host.activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("lang", null));
    }

    @Test
    public void playGamesCallsWithoutAConnectionReportTheFailedSignInAndDoNothingElse() throws Exception {
        start(new GameServerStub());
        GameBegin game = GameBegin.getmInstance();
        // Debug mode makes GameBegin log the failure under its tag, which the loop below reads.
        SDKUtil.IS_DEBUG = true;
        game.googleSignOut();
        game.googleSignIn(host.activity);
        host.idle();
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameBegin")) {
            // The logged text is the status code, a colon, then the message.
            failed |= item.msg.equals("1:Google Play services are not available.");
        }
        assertTrue("sign-in reports its failure", failed);
        assertFalse(game.isGoogleGameServicesConnected());
        game.googleShowAchievements(host.activity);
        game.googleShowLeaderboard(host.activity, "board-1");
        game.googleSubmitScore("board-1", 100);
        game.googleUnlockAchievement("first-win");
        game.googleIncrementAchievement("ten-wins", 1);
        // Without a connection none of these calls starts an activity.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        game.googleSignOut();
        assertNull(GoogleApi.googleApiClient);
    }

    @Test
    public void webViewActivityOpensItsPage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Checked with startsWith, since more may follow the page path.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://portal.example/login-qq.html"));
    }

    @Test
    public void desEncodesAndDecodesBack() {
        String encoded = GBDES.encode("uid=10001&token=abc");
        assertNotEquals("uid=10001&token=abc", encoded);
        // Encoding changes the text and decoding restores it exactly.
        assertEquals("uid=10001&token=abc", GBDES.decode(encoded));
    }

    @Test
    public void chargeCancelBeforeAnyChargeClickReachesTheTrackers() throws Exception {
        start(new GameServerStub());
        assertNotNull("the SDK's start sets up the Facebook logger", GameBegin.facebookLogger);
        // No product has been clicked, and chargeCancel must still reach the trackers; the test
        // passes if nothing throws.
        ReflectionHelpers.setStaticField(GBTracker.class, "currentChargeProduct", null);
        GBTracker.chargeCancel(host.activity);
    }

    private GoogleLoginListener googleListener(final String name) {
        return new GoogleLoginListener() {
            public void success(GoogleSignInResult result) {
                heard.add(name + " " + result.getSignInAccount().getId());
            }

            public void failed(ConnectionResult status) {
                heard.add(name + " " + status.getErrorCode());
            }
        };
    }

    @Test
    public void playGamesLoginConnectsAgainOnEachCallAndAnswersItsListener() throws Exception {
        start(new GameServerStub());
        GoogleApi.signOut();
        // Prepared once; each login below then connects again.
        GoogleApi.googleSignInPre(host.activity);
        GoogleApi.googlePlayGameServicesLogin(host.activity, googleListener("first"));
        host.idle();
        // Both calls fail with code 1, so the second connects again rather than reusing the first.
        assertEquals("[first 1]", heard.toString());
        GoogleApi.googlePlayGameServicesLogin(host.activity, googleListener("second"));
        host.idle();
        assertEquals("[first 1, second 1]", heard.toString());
    }

    private static Player player(final String id, final String name) {
        return new Player() {
            public String getPlayerId() {
                return id;
            }

            public String getDisplayName() {
                return name;
            }
        };
    }

    /** The object a page's sign-in callback got with the status code, read as the page's script reads an object literal. */
    private static JSONObject signedIn(AccountDialog page) throws Exception {
        String script = Pages.answer(page);
        // Drops "GBAccount.callback(" and the closing ")" and reads the rest as a JSON array. For
        // example "GBAccount.callback(0,100,\"{...}\")" gives [0, 100, "{...}"].
        JSONArray args = new JSONArray("[" + script.substring("GBAccount.callback(".length(), script.length() - 1) + "]");
        // 100 is the signed-in code; the message shows the whole script.
        assertEquals(script, 100, args.getInt(1));
        return new JSONObject(args.getString(2));
    }

    @Test
    public void googleSignInsAnswerThePageWithAnyNameAndWithTheirFailure() throws Exception {
        start(new GameServerStub());
        StarSDK.getInstance().Login();
        host.idle();
        AccountDialog page = GameBegin.loginDialog;

        Pages.call(page, "googleSignOut");
        GoogleApiClient.connectNextForTest(player("p1", "D'Artagnan"));
        // Names with apostrophes check that the object survives the page's quoting.
        GoogleSignInApi.signInNextForTest(new GoogleSignInAccount("g1", "ann@example.com", "Ann O'Neil"));
        Pages.call(page, "googlePlayGameServicesLogin", Pages.FUNCTION);
        idleFor(50);
        JSONObject answer = signedIn(page);
        assertEquals("Ann O'Neil", answer.getString("name"));
        assertEquals("D'Artagnan", answer.getString("playerName"));

        Pages.call(page, "googleSignOut");
        // No player connects, so the answer has no player fields.
        GoogleApiClient.connectNextForTest(null);
        GoogleSignInApi.signInNextForTest(new GoogleSignInAccount("g2", "bo@example.com", "Bo"));
        Pages.call(page, "googlePlayGameServicesLogin", Pages.FUNCTION);
        idleFor(50);
        answer = signedIn(page);
        assertEquals("g2", answer.getString("id"));
        assertFalse("no player, no player id", answer.has("playerId"));
        GoogleSignInApi.signInNextForTest(new GoogleSignInAccount("g2", "bo@example.com", "Bo"));
        GameBegin.getmInstance().googleSignIn(host.activity); // the game's own sign-in gets by without a player too
        idleFor(50);

        GoogleSignInApi.signInNextForTest(new GoogleSignInAccount("g3", "cy@example.com", "Cy O'Hara"));
        Pages.call(page, "onlyGoogleLogin", Pages.FUNCTION);
        Intent signIn = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with an empty intent still signs in with the queued account.
        shadowOf(host.activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        idleFor(50);
        assertEquals("Cy O'Hara", signedIn(page).getString("name"));

        Pages.call(page, "onlyGoogleLogin", Pages.FUNCTION);
        signIn = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        shadowOf(host.activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idleFor(50);
        // A cancelled sign-in answers code 4 with the services' failure after "Not signed in: ".
        assertEquals("GBAccount.callback(0,4,\"Not signed in: Google Play services are not available.\")", Pages.answer(page));
    }
}
