package mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.lib.ui.ButtonId;

/**
 * The carrier-billing pay screen as PaymentActivity.makePayment starts it, with the billing
 * stand-in bound as on a device and the fetch stand-in answering from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class MpActivityTest {

    /**
     * Records which PaymentActivity callback fired, so a test can check how MpActivity's result
     * code and billing status map to an outcome once deliverResult hands the result back.
     */
    public static class Shop extends PaymentActivity {
        String outcome;

        /**
         * makePayment starts MpActivity for a result; open reads that start back and asserts its
         * target class.
         */
        void buy(String serviceId, String secret) {
            makePayment(new PaymentRequest.PaymentRequestBuilder().setService(serviceId, secret)
                    .setDisplayString("Gem pack").setProductName("gems_100").setType(0).build());
        }

        @Override
        protected void onPaymentSuccess(PaymentResponse response) {
            outcome = "success";
        }

        @Override
        protected void onPaymentPending(PaymentResponse response) {
            outcome = "pending";
        }

        @Override
        protected void onPaymentFailed(PaymentResponse response) {
            outcome = "failed";
        }

        @Override
        protected void onPaymentCanceled(PaymentResponse response) {
            outcome = "canceled";
        }
    }

    /**
     * open sets all three, so a test that calls open again works on the new shop, request and
     * screen.
     */
    private Shop shop;
    private ShadowActivity.IntentForResult request;
    private MpActivity screen;

    private void open(String serviceId, String secret) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MpService billing = Robolectric.buildService(MpService.class).create().get();
        // Registered before either activity is built, so a bind to MpService made during setup
        // gets this service's binder without a real connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MpService.class),
                billing.onBind(new Intent(app, MpService.class)));
        shop = Robolectric.buildActivity(Shop.class).setup().get();
        shop.buy(serviceId, secret);
        request = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(MpActivity.class.getName(), request.intent.getComponent().getClassName());
        // MpActivity gets the very intent the shop started it with, as the system would deliver
        // it.
        screen = Robolectric.buildActivity(MpActivity.class, request.intent).setup().get();
        // The fetch starts on a worker thread and answers through the main looper.
        for (int i = 0; i < 300 && screen.service == null && !screen.isFinishing(); i++) {
            // Each round runs what the worker posted to the main looper; 300 rounds of 10 ms bound
            // the wait near 3 s.
            idle();
            Thread.sleep(10);
        }
        // The loop can stop as soon as service is set, before work posted after that has run; the
        // last wait and idle let it reach the main looper.
        Thread.sleep(100);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last dialog shown anywhere, so each check depends on the order the screen shows its
     * dialogs.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, ButtonId id) {
        return ((TextView) dialog.findViewById(id.getId())).getText().toString();
    }

    private static void click(Dialog dialog, ButtonId id) {
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(dialog.findViewById(id.getId()).performClick());
    }

    private int status() {
        // -1 marks a missing extra, apart from the statuses 0 and 3 the tests expect.
        return shadowOf(screen).getResultIntent().getIntExtra(MpActivity.RESULT_BILLINGSTATUS, -1);
    }

    /** Hands MpActivity's result back to the shop as the system would. */
    private void deliverResult() {
        // A result counts only once MpActivity has called finish; the check stops a screen that is
        // still open from passing.
        assertTrue(screen.isFinishing());
        shadowOf(shop).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Billing is never charged here, so the processing dialog gives way to the failure dialog.
     * RESULT_OK with status 3 is set before the user dismisses it, and the screen stays open until
     * the neutral button is clicked.
     */
    private void acceptAndGetNotBilled(Dialog processing) {
        assertEquals("Processing your payment\u2026", text(processing, ButtonId.WAITING_TEXT));
        idle();
        Dialog failed = latest();
        assertNotSame(processing, failed);
        assertEquals("Your payment failed. You have not been charged.", text(failed, ButtonId.MESSAGE_TEXT));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(3, status());
        assertFalse(screen.isFinishing());
        click(failed, ButtonId.NEUTRAL_BUTTON);
        deliverResult();
        assertEquals("failed", shop.outcome);
    }

    @Test
    public void knownServiceShowsPriceThenConfirmationAndEndsFailedWhenNotBilled() throws Exception {
        open("demo-gems", "gems-secret");
        Dialog payment = latest();
        assertTrue(payment.isShowing());
        assertEquals("Pay 0.99 EUR", text(payment, ButtonId.PAY_TEXT));
        assertEquals("Gem pack", text(payment, ButtonId.DISPLAY_STRING));
        assertNotNull(((ImageView) payment.findViewById(ButtonId.ICON.getId())).getDrawable());
        assertEquals("The amount will be charged to your phone bill.", text(payment, ButtonId.EXPLANATION));
        assertEquals("Charged by your mobile operator. Help: support@example.com", text(payment, ButtonId.FOOTER_TEXT));
        assertEquals(View.VISIBLE, payment.findViewById(ButtonId.INFO_BUTTON.getId()).getVisibility());
        assertEquals(View.GONE, payment.findViewById(ButtonId.CREDITS_SPINNER.getId()).getVisibility());

        click(payment, ButtonId.ACCEPT_BUTTON);
        Dialog confirmation = latest();
        assertFalse(payment.isShowing());
        assertEquals("No", text(confirmation, ButtonId.NEGATIVE_BUTTON));
        click(confirmation, ButtonId.ACCEPT_BUTTON);
        // An opt-in of 1 records that the user accepted the confirmation dialog.
        assertEquals(1, screen.payment.getOptIn());
        acceptAndGetNotBilled(latest());
    }

    @Test
    public void cancelOrBackEndsCanceled() throws Exception {
        open("demo-gems", "gems-secret");
        // Cancelling the payment dialog sets RESULT_CANCELED with status 0.
        latest().cancel();
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0, status());
        deliverResult();
        assertEquals("canceled", shop.outcome);

        // Back on the confirmation dialog cancels it, and with it the purchase.
        open("demo-gems", "gems-secret");
        click(latest(), ButtonId.ACCEPT_BUTTON);
        Dialog confirmation = latest();
        assertTrue(confirmation.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The window's dispatcher marks the release of a tracked key; the unattached test window
        // has none, so the release comes marked.
        assertTrue(confirmation.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING)));
        idle();
        assertFalse(confirmation.isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        deliverResult();
        assertEquals("canceled", shop.outcome);
    }

    @Test
    public void unknownOrIncompleteServiceFinishesWithoutPayment() throws Exception {
        // The result code is RESULT_OK with status 0, and the shop still reports canceled; with
        // the RESULT_CANCELED case above, status 0 maps to canceled under either code.
        open("demo-unknown", "secret");
        assertEquals("Payment details could not be loaded. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, status());
        deliverResult();
        assertEquals("canceled", shop.outcome);

        // A missing secret ends at once: nothing is fetched afterwards.
        ShadowToast.reset();
        open("demo-gems", null);
        assertNull(ShadowToast.getLatestToast());
        // service stays null because the screen finished before any fetch.
        assertNull(screen.service);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, status());
        deliverResult();
        assertEquals("canceled", shop.outcome);
    }

    @Test
    public void creditsListChangesTheChosenPrice() throws Exception {
        open("demo-coins", "coins-secret");
        Dialog payment = latest();
        // With a credit list the spinner is a TextView showing the chosen amount, and the single
        // price text is hidden.
        TextView credits = (TextView) payment.findViewById(ButtonId.CREDITS_SPINNER.getId());
        assertEquals(View.VISIBLE, credits.getVisibility());
        assertEquals("300 coins", credits.getText().toString());
        assertEquals(View.GONE, payment.findViewById(ButtonId.PAY_TEXT.getId()).getVisibility());

        click(payment, ButtonId.CREDITS_SPINNER);
        AlertDialog list = (AlertDialog) latest();
        assertEquals(4, list.getListView().getAdapter().getCount());
        // The chosen index is held in creditPriceIndex and only read into the payment on accept.
        shadowOf(list).clickOnItem(0);
        // Robolectric prepares a managed dialog only when it is first created, so the button
        // keeps its first text here; the chosen price shows in the payment.
        assertEquals(0, screen.creditPriceIndex);
        // Choosing an item brings back the same payment dialog as the latest shown, not a new one.
        assertSame(payment, latest());
        assertTrue(payment.isShowing());

        click(payment, ButtonId.ACCEPT_BUTTON);
        // Index 0 of demo-coins' list gives 0.49 for 50 credits, replacing the 300 coins shown
        // first.
        assertEquals("0.49", screen.payment.getPriceAmount());
        assertEquals("50", screen.payment.getCreditAmount());
    }

    /**
     * Depth-first, first match in child order; null when the tree holds no WebView.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void infoAndTermsDialogsAcceptIntoThePurchase() throws Exception {
        open("demo-gems", "gems-secret");
        // Each step closes the dialog before it: info, then terms through the neutral button, then
        // the confirmation once terms are accepted.
        click(latest(), ButtonId.INFO_BUTTON);
        Dialog info = latest();
        assertEquals("Terms and conditions", text(info, ButtonId.NEUTRAL_BUTTON));
        click(info, ButtonId.NEUTRAL_BUTTON);
        Dialog terms = latest();
        assertNotSame(info, terms);
        assertFalse(info.isShowing());
        click(terms, ButtonId.ACCEPT_BUTTON);
        Dialog confirmation = latest();
        assertFalse(terms.isShowing());
        assertEquals("OK", text(confirmation, ButtonId.ACCEPT_BUTTON));

        // The confirmation's terms link opens a dialog of its own; accepting it returns here.
        WebView page = findWebView(confirmation.getWindow().getDecorView());
        assertNotNull(page);
        // Called directly, as a tap on the link would call it; the custom-scheme URL opens a
        // dialog rather than loading a page, and the return value is not checked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fortumo:dialog/terms");
        Dialog linkedTerms = latest();
        assertTrue(linkedTerms.isShowing());
        click(linkedTerms, ButtonId.ACCEPT_BUTTON);
        assertFalse(linkedTerms.isShowing());
        assertSame(confirmation, latest());
        assertTrue(confirmation.isShowing());

        click(confirmation, ButtonId.ACCEPT_BUTTON);
        // Only the confirmation's own accept leads to the processing dialog, after the linked
        // terms were accepted and closed.
        assertEquals("Processing your payment\u2026", text(latest(), ButtonId.WAITING_TEXT));
    }
}
