package com.dorsator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.dorsator.sdk.utils.GBDES;
import com.dorsator.sdk.webdialog.AccountDialog;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.yiling.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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
        assertEquals(SDKUtil.ACTION_GOOGLE_SIGN_IN_ONLY, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
        idleFor(50);
        assertEquals(failed, Pages.answer(page));

        Pages.call(page, "fbLogin", Pages.FUNCTION);
        idleFor(50);
        assertEquals("GBAccount.callback(0,0,\"cancel\")", Pages.answer(page));
        Pages.call(page, "twitterLogin", Pages.FUNCTION);
        idleFor(50);
        assertEquals("GBAccount.callback(0,0,\"Twitter sign-in is not available.\")", Pages.answer(page));

        Pages.call(page, "googleSignOut");
        Pages.call(page, "googlePlayGameServicesLogin", Pages.FUNCTION);
        idleFor(50);
        assertEquals(failed, Pages.answer(page));
    }

    @Test
    public void updateCheckShowsTheServersButtonsAndIgnoreKeepsTheNextCheckQuiet() throws Exception {
        File data = AppHost.data("update.json", "", "");
        start(new GameServerStub(data));
        Dialog before = ShadowDialog.getLatestDialog();
        GameBegin.getmInstance().checkUpdate(host.activity, listener);
        host.await("the up-to-date answer", () -> heard.contains("update false"));
        assertEquals(before, ShadowDialog.getLatestDialog());

        File update = new File(data, "update.json");
        Files.write(update.toPath(), new String(Files.readAllBytes(update.toPath()), "UTF-8")
                .replace("\"version\": \"1.0\"", "\"version\": \"2.0\"").replace("\"ok\": \"\"", "\"ok\": \"Update\"").getBytes("UTF-8"));
        heard.clear();
        GameBegin.getmInstance().checkUpdate(host.activity, listener);
        host.await("the update dialog", () -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.btn_gp)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_download).getVisibility());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.btn_later)).getText().toString());
        dialog.findViewById(R.id.btn_ignore).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertEquals("[update false]", heard.toString());

        GameBegin.getmInstance().checkUpdate(host.activity, listener);
        host.await("the quiet answer", () -> heard.size() == 2);
        assertEquals("[update false, update false]", heard.toString());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void playStoreReviewDialogsRightButtonOpensTheStorePageAndLeftCloses() throws Exception {
        start(new GameServerStub());
        String store = "http://play.google.com/store/apps/details?id=" + host.activity.getPackageName();
        GameBegin.getmInstance().showGooglePlay(host.activity, "Enjoying it?", "Rate us", "Later", "Rate");
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("Rate us", ((TextView) review.findViewById(R.id.exit_dialog_content)).getText().toString());
        review.findViewById(R.id.exit_dialog_cancel).performClick();
        assertFalse(review.isShowing());
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        GameBegin.getmInstance().showGooglePlay(host.activity, "Enjoying it?", "Rate us", "Later", "Rate");
        review = ShadowDialog.getLatestDialog();
        assertEquals("Rate", ((TextView) review.findViewById(R.id.exit_dialog_confirm)).getText().toString());
        review.findViewById(R.id.exit_dialog_confirm).performClick();
        assertFalse(review.isShowing());
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(store, opened.getDataString());

        GameBegin.getmInstance().goGooglePlay(null);
        assertEquals(store, shadowOf(host.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookLikeResultReachesTheListenerAndTheServerAndAnInviteThatCantShowSaysSo() throws Exception {
        start(new GameServerStub());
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
        assertEquals("[like liked like]", heard.toString());
        GameServerStub.Request stat = host.awaitRequest("api/stats", "like");
        assertEquals("1", stat.params.get("isLike"));
        assertTrue(stat.signatureValid);

        GameBegin.getmInstance().invite(host.activity, host.base + "game", host.base + "preview.png", listener);
        assertEquals("invite Cannot present App Invite Dialog.", heard.get(1));
    }

    @Test
    public void setLanguageSetsTheLoginPagesCookieAndTheLocale() throws Exception {
        start(new GameServerStub());
        GameBegin.setLanguage(GBLanguage.TH);
        assertTrue(CookieManager.getInstance().getCookie(SDKUtil.URL_LOGIN).contains("site_lang=th"));
        assertEquals("th", host.activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("th", host.activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("lang", null));
    }

    @Test
    public void playGamesCallsWithoutAConnectionReportTheFailedSignInAndDoNothingElse() throws Exception {
        start(new GameServerStub());
        GameBegin game = GameBegin.getmInstance();
        SDKUtil.IS_DEBUG = true;
        game.googleSignOut();
        game.googleSignIn(host.activity);
        host.idle();
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameBegin")) {
            failed |= item.msg.equals("1:Google Play services are not available.");
        }
        assertTrue("sign-in reports its failure", failed);
        assertFalse(game.isGoogleGameServicesConnected());
        game.googleShowAchievements(host.activity);
        game.googleShowLeaderboard(host.activity, "board-1");
        game.googleSubmitScore("board-1", 100);
        game.googleUnlockAchievement("first-win");
        game.googleIncrementAchievement("ten-wins", 1);
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        game.googleSignOut();
        assertNull(GoogleApi.googleApiClient);
    }

    @Test
    public void webViewActivityOpensItsPage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://portal.example/login-qq.html"));
    }

    @Test
    public void desEncodesAndDecodesBack() {
        String encoded = GBDES.encode("uid=10001&token=abc");
        assertNotEquals("uid=10001&token=abc", encoded);
        assertEquals("uid=10001&token=abc", GBDES.decode(encoded));
    }
}
