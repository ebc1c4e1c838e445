package com.dorsator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorsator.sdk.pay.IabHelper;
import com.dorsator.sdk.pay.fortumo.FortumoActivity;
import com.dorsator.sdk.webdialog.ChargeDialog;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.yiling.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import app.lib.ui.ButtonId;
import gameserver.GameServerStub;
import mp.MpActivity;
import mp.MpService;

/**
 * The pay page's payment options, each called as the page's script calls the "GBSDK" bridge on the
 * charge dialog that StarSDK.Pay opens, with the game server's stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOptionsTest {
    /**
     * Both are granted before checkFortumo is asked, and the asserted true answer depends on them.
     */
    private static final String[] PAY_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS};
    private AppHost host;

    @After
    public void tearDown() {
        // host is still null when a test fails before payPage or start has assigned it.
        if (host != null) {
            // Stops the host so the next test starts without this one's activity and server.
            host.stop();
        }
    }

    private ChargeDialog payPage(GameServerStub server) throws Exception {
        host = new AppHost(server);
        host.start();
        // The first GoogleWallet call below uses the same product and order ids.
        StarSDK.getInstance().Pay("{\"fpid\":\"gem60\",\"cporderid\":\"order-1\"}");
        host.idle();
        // Read only after idle, once Pay's posted work has set the static dialog.
        return GameBegin.chargeDialog;
    }

    @Test
    public void googlePlayAnswersUnpaidRunsTheFinishScriptAndPostsTheReceiptThenAPaidOneIsConsumed() throws Exception {
        ChargeDialog page = payPage(new GameServerStub());
        // An unpaid purchase still answers 200, runs the page's finish script and posts a receipt
        // with status "0" and empty purchaseData.
        assertEquals(200, Pages.call(page, "GoogleWallet", "gem60", "order-1", "payDone()").getInt("code"));
        assertEquals("javascript:payDone()", shadowOf(AppHost.webView(page)).getLastLoadedUrl());
        host.await("the receipt", () -> !host.server.receipts().isEmpty());
        Map<String, String> receipt = host.server.receipts().get(0);
        assertEquals("0", receipt.get("status"));
        assertEquals("", receipt.get("purchaseData"));
        assertTrue(receipt.get("message"), receipt.get("message").endsWith("Not paid."));
        assertTrue(host.requests("api/pay/google-receipt", null).get(0).signatureValid);

        // A paid purchase hides the close button until its consume answers, then shows it again.
        IabHelper.payNextPurchaseForTest("GPA.0001");
        Pages.call(page, "GoogleWallet", "gem60", "order-2", "payDone()");
        // Pages.call has already idled the main looper when this is checked.
        assertEquals(View.VISIBLE, AppHost.webView(page).getRootView().findViewById(R.id.btnClose).getVisibility());
        host.await("the consumed purchase's receipt", () -> host.server.receipts().stream().anyMatch(r -> "1".equals(r.get("status"))));
    }

    @Test
    public void carrierBillingShowsTheServicesPriceAndRunsThePageScriptWhenNotBilled() throws Exception {
        ChargeDialog page = payPage(new GameServerStub());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PAY_PERMISSIONS);
        assertTrue(Pages.call(page, "checkFortumo").getBoolean("result"));
        Pages.call(page, "Fortumo", "gems_100", "Gem pack", "billed()");
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        // The request code is how the SDK later recognises the Fortumo result.
        assertEquals(SDKUtil.ACTION_FORTUMO, started.requestCode);
        assertEquals(FortumoActivity.class.getName(), started.intent.getComponent().getClassName());

        MpService billing = Robolectric.buildService(MpService.class).create().get();
        // Must be set before FortumoActivity is built so its bind reaches this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(host.activity, MpService.class), billing.onBind(new Intent(host.activity, MpService.class)));
        FortumoActivity fortumo = Robolectric.buildActivity(FortumoActivity.class, started.intent).setup().get();
        ShadowActivity.IntentForResult payment = shadowOf(fortumo).getNextStartedActivityForResult();
        final MpActivity screen = Robolectric.buildActivity(MpActivity.class, payment.intent).setup().get();
        // The pay screen's dialog appears later, so the test polls for it.
        host.await("the pay screen", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ButtonId.PAY_TEXT.getId()) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Pay 0.99 EUR", ((TextView) pay.findViewById(ButtonId.PAY_TEXT.getId())).getText().toString());
        assertEquals("Gem pack", ((TextView) pay.findViewById(ButtonId.DISPLAY_STRING.getId())).getText().toString());
        pay.findViewById(ButtonId.ACCEPT_BUTTON.getId()).performClick();
        // The second accept belongs to the dialog the first accept opened.
        ShadowDialog.getLatestDialog().findViewById(ButtonId.ACCEPT_BUTTON.getId()).performClick();
        host.idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Your payment failed. You have not been charged.",
                ((TextView) failed.findViewById(ButtonId.MESSAGE_TEXT.getId())).getText().toString());
        failed.findViewById(ButtonId.NEUTRAL_BUTTON.getId()).performClick();

        // The MpActivity result is handed to FortumoActivity by hand; Robolectric does not deliver
        // one activity's result to another.
        shadowOf(fortumo).receiveResult(payment.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        host.idle();
        // The page script runs even though the payment failed.
        assertEquals("javascript:billed()", shadowOf(AppHost.webView(page)).getLastLoadedUrl());
        assertTrue(fortumo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fortumo).getResultCode());
    }

    @Test
    public void paymentLibraryAsksThePermissionsThenInitAndThePayCallAnswerThePage() throws Exception {
        ChargeDialog page = payPage(new GameServerStub());
        String order = "{\"method\":\"payBySMS\",\"transactionId\":\"t-1\",\"currency\":\"THB\",\"price\":\"5000\",\"propsName\":\"Gems\"}";
        assertEquals(200, Pages.call(page, "callLanreVan", order, Pages.FUNCTION).getInt("code"));
        ShadowActivity.PermissionsRequest asked = shadowOf(host.activity).getLastRequestedPermission();
        // This request code is passed back to onRequestPermissionsResult unchanged.
        assertEquals(100, asked.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Order matters: the 404 answer lands after about 40 ms and one more task, before the pay
        // call's own answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("GBSDK.callback(0,404,\"miss file LanreVan.ref\")", Pages.answer(page));
        host.await("the pay call's result", () -> {
            // Each poll advances 50 ms until the 404 answer has been replaced.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !Pages.answer(page).contains("404");
        });
        assertEquals("without a SIM card the carrier refuses", "GBSDK.callback(0,403,\"Fail\")", Pages.answer(page));
    }
}
