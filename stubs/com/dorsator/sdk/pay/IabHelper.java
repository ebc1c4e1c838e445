/*
 * Stand-in for the Google Play in-app billing helper (IabHelper), which talks to the Play Store's billing
 * service; there is no store here. Setup succeeds, the inventory holds only what was bought and not yet
 * consumed (at first nothing), and a purchase answers unpaid (cancelled). Only a test's own call,
 * payNextPurchaseForTest, makes the next purchase answer paid. As the helper's do, the answers come
 * later, on the main thread: each is posted to the main looper.
 */
package com.dorsator.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static String paidOrderIdForTest = null;

    private final Inventory inventory = new Inventory();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The public key is ignored in this stub, while the real helper uses it to check each
     * purchase's signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the next purchase answers paid, with this order id. */
    public static void payNextPurchaseForTest(String orderId) {
        paidOrderIdForTest = orderId;
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Here and below, nothing checks that setup finished or that no other async call is running,
     * where the real helper throws IllegalStateException.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainThread.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "set up"));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mainThread.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "inventory"), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
        String orderId = paidOrderIdForTest;
        paidOrderIdForTest = null;
        final Purchase purchase = orderId == null ? null : new Purchase(orderId, sku, extraData, System.currentTimeMillis());
        if (purchase != null) {
            inventory.addPurchase(purchase);
        }
        mainThread.post(new Runnable() {
            public void run() {
                if (purchase == null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid."), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), purchase);
                }
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final boolean owned = purchase != null && inventory.erasePurchase(purchase.getSku());
        mainThread.post(new Runnable() {
            public void run() {
                if (owned) {
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "consumed " + purchase.getSku()));
                } else {
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "not owned"));
                }
            }
        });
    }

    public void flagEndAsync() {
    }

    /** Purchases answer without the store's screen, so no activity result is ever waited for. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
