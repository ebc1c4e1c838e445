package com.dorsator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorsator.sdk.DataSynListener.GBDataSynManager;
import com.dorsator.sdk.floatview.FloatMenu;
import com.dorsator.sdk.floatview.FloatView;
import com.dorsator.sdk.webdialog.FloatDialog;
import com.dorsator.sdk.webdialog.WebViewDialog;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.yiling.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

import gameserver.GameServerStub;

/**
 * The float menu and the pages it opens (the "GBFloat" bridge), and the service web views, through the
 * launcher activity with the game server's stand-in serving the float menu (stubs/gameserver/floatmenu.json:
 * "user", with its icon, and "customer" always read, "bulletin" changed at a past time, and a past "bulletin" tip).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    /** Far enough ahead that a slow start can't reach a new tip's time before the button is up. */
    private static final int TIP_LEAD = 3;

    private AppHost host;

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

    private FloatView showFloatButton() throws Exception {
        StarSDK.getInstance().ShowFloatView();
        host.await("the float button", () -> GameBegin.floatView != null && GameBegin.floatView.isAttachedToWindow());
        return GameBegin.floatView;
    }

    /** The newest open dialog whose page is the given one. */
    private static WebViewDialog dialogOn(String url) {
        WebViewDialog found = null;
        for (View view : AppHost.windows()) {
            if (view instanceof WebViewDialog && url.equals(AppHost.webView(view).getUrl())) {
                found = (WebViewDialog) view;
            }
        }
        return found;
    }

    /** Puts a tip on the customer page first in the served float menu, due TIP_LEAD seconds ahead; gives its time. */
    private static long addTipDueIn(File data) throws Exception {
        long due = System.currentTimeMillis() / 1000 + TIP_LEAD;
        File menu = new File(data, "floatmenu.json");
        Files.write(menu.toPath(), new String(Files.readAllBytes(menu.toPath()), "UTF-8").replace("\"tip\": [",
                "\"tip\": [{\"key\": \"news\", \"href\": \"{{base}}customer.html\", \"time\": \"" + due + "\"},").getBytes("UTF-8"));
        return due;
    }

    /** Waits for the tip's wall-clock time, then runs the looper past the delay it was posted with. */
    private static void waitPastTip(long due) throws InterruptedException {
        while (System.currentTimeMillis() < due * 1000) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TIP_LEAD + 1));
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void floatButtonShowsTheMenuOpensItsPagesAndRemembersWhatWasRead() throws Exception {
        File data = AppHost.data("floatmenu.json", "", "");
        GameServerStub server = new GameServerStub(data);
        start(server);
        // a second tip, on the customer page, due in a few seconds, after the button is up
        long due = addTipDueIn(data);
        FloatView button = showFloatButton();
        assertEquals("the bulletin is unread", View.VISIBLE, button.findViewById(R.id.dot).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("the past tip opens", dialogOn(host.base + "bulletin.html").isAttachedToWindow());
        dialogOn(host.base + "bulletin.html").close();
        assertNull(dialogOn(host.base + "customer.html"));
        waitPastTip(due);
        assertTrue("the tip opens at its time", dialogOn(host.base + "customer.html").isAttachedToWindow());
        dialogOn(host.base + "customer.html").close();
        host.idle();

        tap(button);
        assertEquals(1, AppHost.windowsOf(FloatMenu.class));
        ViewGroup items = null;
        for (View view : AppHost.windows()) {
            if (view instanceof FloatMenu) {
                items = (ViewGroup) view.findViewById(R.id.floatMenuLayout);
            }
        }
        assertEquals(3, items.getChildCount());
        final ImageView user = (ImageView) items.getChildAt(0).findViewById(R.id.item_bg);
        host.await("the served icon", () -> user.getDrawable() != null);
        assertEquals(40, ((BitmapDrawable) user.getDrawable()).getBitmap().getWidth());
        ImageView customer = (ImageView) items.getChildAt(1).findViewById(R.id.item_bg);
        assertNull("no icon: the placeholder", customer.getDrawable());
        assertEquals(0xff607d8b, ((ColorDrawable) customer.getBackground()).getColor());
        View bulletin = items.getChildAt(2);
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.dot).getVisibility());
        assertEquals(View.VISIBLE, bulletin.findViewById(R.id.dot).getVisibility());
        bulletin.performClick();
        assertSame(GameBegin.floatDialog, dialogOn(host.base + "bulletin.html"));
        assertEquals(View.GONE, bulletin.findViewById(R.id.dot).getVisibility());
        assertEquals("all read", View.GONE, button.findViewById(R.id.dot).getVisibility());
        tap(button);
        host.idle();
        assertEquals("a second tap closes the menu", 0, AppHost.windowsOf(FloatMenu.class));

        StarSDK.getInstance().HideFloatView();
        host.idle();
        assertFalse(button.isAttachedToWindow());
        assertEquals(0, AppHost.windowsOf(FloatView.class));

        // The app starts again: the bulletin and its tip stay read.
        host.controller.pause().stop().destroy();
        host.stop();
        host = new AppHost(server);
        host.launch();
        host.await("the float menu config", () -> GameBegin.floatConfigObj != null);
        button = showFloatButton();
        assertEquals(View.GONE, button.findViewById(R.id.dot).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(dialogOn(host.base + "bulletin.html"));
        assertNull("a tip shown at its time stays read", dialogOn(host.base + "customer.html"));
    }

    /** Opens the customer service page as a float page. */
    private WebViewDialog floatPage() throws Exception {
        start(new GameServerStub());
        WebViewDialog.openWebViewDialog(host.activity, WebViewDialog.TYPE_WEBVIEW, host.base + "customer.html");
        return GameBegin.floatDialog;
    }

    /** Runs the call and waits for the threads it starts; gives what one of them threw. */
    private static Throwable crashOf(Callable<?> call) throws Exception {
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            call.call();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(10000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        return crash[0];
    }

    @Test
    public void floatPageSharesCopiesAndPastes() throws Exception {
        final WebViewDialog page = floatPage();
        assertTrue(Pages.call(page, "share", "facebook", "Title", "Come and play", "").getBoolean("result"));
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Come and play", share.getStringExtra(Intent.EXTRA_TEXT));

        // The WeChat stand-in sends nothing and never answers, and the code tells the page only WeChat's answer.
        assertEquals(200, Pages.call(page, "shareWXWeb", "Title", "Come and play", host.base + "user.html", "", Pages.FUNCTION).getInt("code"));
        assertEquals(200, Pages.call(page, "shareWXImage", "", Pages.FUNCTION).getInt("code"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(Pages.answer(page));
        // a thumbnail address that serves no image (which, as on a device, decodes to no bitmap): the page is shared without a thumbnail
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(crashOf(() -> Pages.call(page, "shareWXWeb", "Title", "Come and play", host.base + "user.html", host.base + "bulletin.html", Pages.FUNCTION)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(200, Pages.call(page, "copy", "code-1234").getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("code-1234", Pages.call(page, "paste").getString("result"));
    }

    /** The gallery's content provider, as the picker's answer names a row of it. */
    public static class Gallery extends ContentProvider {
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void floatPageUploadsThePickedImageAndAnswersItsCallback() throws Exception {
        final WebViewDialog page = floatPage();
        File image = File.createTempFile("picked", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        // the picker answers OK without a picked item: nothing is uploaded, and the page can pick again
        assertEquals(200, Pages.call(page, "uploadImage", "ticket-7", Pages.FUNCTION).getInt("code"));
        ShadowActivity.IntentForResult picker = shadowOf(host.activity).getNextStartedActivityForResult();
        shadowOf(host.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        host.idle();
        assertTrue(host.requests("api/upload", null).isEmpty());

        assertEquals(200, Pages.call(page, "uploadImage", "ticket-7", Pages.FUNCTION).getInt("code"));
        picker = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(SDKUtil.ACTION_UPLOAD, picker.requestCode);
        shadowOf(host.activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));

        GameServerStub.Request upload = host.awaitRequest("api/upload", null);
        assertTrue(upload.signatureValid);
        assertEquals("ticket-7", upload.params.get("info"));
        host.await("the page's callback", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return Pages.answer(page) != null;
        });
        assertTrue(Pages.answer(page), Pages.answer(page).startsWith("GBFloat.callback(0,\"1\",\""));
        assertTrue(Pages.answer(page).contains("\\\"size\\\":4"));
    }

    @Test
    public void lineBindReachesARegisteredListener() throws Exception {
        WebViewDialog page = floatPage();
        final WebView[] bound = new WebView[1];
        GBDataSynManager.GBDataSynListener listener = new GBDataSynManager.GBDataSynListener() {
            public void onLineBind(WebView gbWebView) {
                bound[0] = gbWebView;
            }
        };
        GBDataSynManager.getInstance().registerDataSynListener(listener);
        try {
            Pages.call(page, "lineBind");
            assertSame(AppHost.webView(page), bound[0]);
        } finally {
            GBDataSynManager.getInstance().unRegisterDataSynListener(listener);
        }
    }

    @Test
    public void serviceWebViewsOpenTheMenuItemsPageInTheToolbarBrowser() throws Exception {
        start(new GameServerStub());
        GameBegin.getmInstance().openWebview(GameBegin.WEBVIEW_TYPE_CUSTOMER);
        assertEquals(1, AppHost.windowsOf(FloatDialog.class));
        FloatDialog browser = (FloatDialog) dialogOn(host.base + "customer.html");
        WebView webView = AppHost.webView(browser);
        // The page's link to the user page is followed; the WebView's history then holds both pages.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, host.base + "user.html");
        shadowOf(webView).pushEntryToHistory(host.base + "customer.html");
        shadowOf(webView).pushEntryToHistory(host.base + "user.html");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, host.base + "user.html");
        ImageButton back = (ImageButton) browser.findViewById(R.id.btn_webview_back);
        assertEquals(R.drawable.left_ffffff, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        assertEquals(host.base + "customer.html", webView.getUrl());
        browser.findViewById(R.id.btn_webview_forward).performClick();
        assertEquals(host.base + "user.html", webView.getUrl());
        browser.findViewById(R.id.btn_webview_refresh).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        browser.findViewById(R.id.btn_webview_close).performClick();
        host.idle();
        assertFalse(browser.isAttachedToWindow());

        GameBegin.getmInstance().openWebview(7);
        assertEquals("an unknown type opens nothing", 0, AppHost.windowsOf(FloatDialog.class));
        GameBegin.getmInstance().openWebview(host.base + "bulletin.html");
        assertTrue(dialogOn(host.base + "bulletin.html") instanceof FloatDialog);
    }

    @Test
    public void floatButtonStoredAtDestroyIsRemovedAndItsTipWaitsForTheNextStart() throws Exception {
        File data = AppHost.data("floatmenu.json", "", "");
        GameServerStub server = new GameServerStub(data);
        start(server);
        long due = addTipDueIn(data);
        showFloatButton();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        dialogOn(host.base + "bulletin.html").close();

        // The host stores the button when its screen ends, then removes it.
        host.controller.pause().stop().destroy();
        GameBegin.cleanUpContext(host.activity);
        assertEquals(0, AppHost.windowsOf(FloatView.class));
        waitPastTip(due);
        assertNull("no tip on the ended screen", dialogOn(host.base + "customer.html"));

        host.stop();
        host = new AppHost(server);
        host.launch();
        host.await("the float menu config", () -> GameBegin.floatConfigObj != null);
        showFloatButton();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("the tip shows on the next start", dialogOn(host.base + "customer.html").isAttachedToWindow());
    }
}
