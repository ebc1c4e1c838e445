/*
 * Runs an in-app billing purchase for a dialog hosted in a WebView and posts each outcome to a
 * receipt endpoint. The constructor stores the sku, payload and finish script in static fields and
 * creates the shared IabHelper once. If setup has not run yet, it starts setup, which queries
 * inventory and then launches the purchase; if setup already succeeded, it launches the purchase
 * directly. The purchase listener checks the result, payload and sku, posts a receipt and consumes
 * a matching purchase, and the consume listener posts the final receipt and runs the finish
 * script. The host must pass activity results to onActivityResult, and dispose clears the helper
 * so the next constructor starts setup again.
 */
package com.dorsator.sdk.webdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.R;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.URLConnectionHelper;
import com.dorsator.sdk.pay.IabHelper;
import com.dorsator.sdk.pay.IabResult;
import com.dorsator.sdk.pay.Inventory;
import com.dorsator.sdk.pay.Purchase;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class GoogleWallet {

    /**
     * Shared by all instances and created only when null. The inventory and consume listeners
     * return early when it is null, for example after dispose.
     */
    public static IabHelper mHelper;

    /**
     * Static, so it always holds the view of the latest constructor call; onBuyFinish runs its
     * script in this view, and the listeners hide and show the close button in its root view.
     */
    private static WebView webView;
    private Context context;

    private static ProgressDialog spinnerDialog = null;

    /**
     * These three fields hold the parameters of the current purchase and are read by the
     * listeners. Each constructor or pay call replaces them, so a pending callback sees the values
     * of the latest request.
     */
    private static String sku;
    private static String payload;
    private static String onBuyFinishJS;

    /**
     * Set only after setup succeeds while the helper still exists. It decides whether the
     * constructor runs setup or buys directly, and it lets the inventory listener launch the
     * purchase.
     */
    private static boolean startSetupDone = false;
    /**
     * Set when a purchase fails with response code 7. The next inventory result then consumes the
     * owned purchase instead of buying, and the consume listener reports REISSUE and clears the
     * flag.
     */
    private static boolean mIsReissue = false;

    public GoogleWallet(WebView view, String skuid, String payloadstring, String js) {
        webView = view;
        context = view.getContext();
        sku = skuid;

        onBuyFinishJS = js;
        payload = payloadstring;

        // One helper serves every instance, but debug logging is set again each time so that it
        // follows SDKUtil.IS_DEBUG.
        if (mHelper == null)
            mHelper = new IabHelper(context, GameBegin.base64GPKey);
        mHelper.enableDebugLogging(SDKUtil.IS_DEBUG);
        SDKUtil.log("Starting setup.");

        try{
            // Setup is asynchronous, so on first use the purchase is not launched here; the
            // inventory listener launches it once setup and the inventory query have both
            // finished.
            if(!startSetupDone) {
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        SDKUtil.log("Setup finished.");
                        if (!result.isSuccess()) {
                            SDKUtil.log("Problem setting up in-app billing: " + result);
                            return;
                        }

                        // dispose may have run while setup was still in progress.
                        if (mHelper == null) return;

                        SDKUtil.log("Setup successful. Querying inventory.");
                        startSetupDone = true;
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                });
            } else {
                // Setup is already done, so the purchase starts at once. The context is cast to
                // Activity, so the WebView must belong to an Activity.
                mHelper.launchPurchaseFlow(      (Activity)context, sku, SDKUtil.ACTION_GOOGLE_IAB,
                        mPurchaseFinishedListener, payload);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the helper abandons the purchase by closing the dialog
            // that owns the view.
            WebViewDialog.close(view);
        }
    }

    /**
     * Starts another purchase on an existing instance. Precondition: the helper exists and setup
     * has finished, because this method checks neither.
     */
    public void pay(String skuid, String payloadstring, String js) {
        sku = skuid;
        onBuyFinishJS = js;
        payload = payloadstring;
        mHelper.launchPurchaseFlow((Activity)context, sku, SDKUtil.ACTION_GOOGLE_IAB,
                mPurchaseFinishedListener, payloadstring);
    }

    /**
     * Called after setup and again on the reissue path. When the reissue flag is set and an
     * inventory was returned, it consumes the purchase stored for the current sku; otherwise, once
     * setup is done, it launches the purchase flow.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            SDKUtil.log("Query inventory finished.");
            if(mHelper == null) return;

            if (result.isFailure()) {
                SDKUtil.log("Failed to query inventory: " + result);
                return;
            }
            SDKUtil.log( "Query inventory was successful.");

            if(null != inventory && mIsReissue) {
                Purchase purchase = null;
                try {
                    purchase = inventory.getPurchase(sku);
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IllegalStateException e) {
                    // Ends the helper's pending async operation so that a consume which threw does
                    // not block later calls.
                    if (mHelper != null)
                        mHelper.flagEndAsync();
                }
            } else if (startSetupDone) {
                mHelper.launchPurchaseFlow((Activity) context, sku, SDKUtil.ACTION_GOOGLE_IAB,
                        mPurchaseFinishedListener, payload);
            }
        }
    };

    /**
     * Verifies the developer payload of a purchase.
     */
    private static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        /*
         * Verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 *
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 *
		 * So a good developer payload has these characteristics:
		 *
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 *
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 *
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

        String expected = GoogleWallet.payload == null ? "" : GoogleWallet.payload;
        // A null on either side counts as an empty string. The purchase is compared with the
        // payload of the latest request; for example, a stored "abc" matches only a purchase whose
        // payload is "abc".
        return expected.equals(payload == null ? "" : payload);
    }

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // Every failure path runs onBuyFinish and then posts a PURCHASE_FAILED receipt whose
        // message joins the response code and message with a colon, such as "7:..." for the
        // reissue case.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            SDKUtil.log("Purchase finished: " + result + ", purchase: "
                    + purchase);
            if (mHelper == null)
            	receipt(RECEIPT_STATUS_PURCHASE_FAILED, "", "", "mHelper is null.");

            if (result.isFailure()) {
                onBuyFinish();
                if(purchase == null)
                	receipt(RECEIPT_STATUS_PURCHASE_FAILED, "", "",
                			result.getResponse() + ":" + result.getMessage() );
                else
                receipt(RECEIPT_STATUS_PURCHASE_FAILED, purchase.getOriginalJson(), purchase.getSignature(),
                		result.getResponse() + ":" + result.getMessage() );
                // Response 7 leads to the reissue path: the inventory query finds the owned
                // purchase, consumes it, and the consume listener reports it as REISSUE.
                if(result.getResponse() == 7) {
                    mIsReissue = true;
                    mHelper.queryInventoryAsync(mGotInventoryListener);

                }
                return;
            }

            // When the payload does not match, the flow ends with a log line only; no receipt is
            // posted and nothing is consumed.
            if (!verifyDeveloperPayload(purchase)) {
                SDKUtil.log("Error purchasing. Authenticity verification failed.");
                return;
            }

            // A matching sku first posts a PURCHASE receipt and then consumes the purchase. The
            // close button stays hidden until the consume listener shows it again.
            if(purchase.getSku().equals(sku)) {
                SDKUtil.log("Purchase successful.");
                receipt(RECEIPT_STATUS_PURCHASE, purchase.getOriginalJson(), purchase.getSignature(),
                		result.getResponse() + ":" + result.getMessage() );
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                webView.getRootView().findViewById(R.id.btnClose).setVisibility(View.GONE);

            } else {
                SDKUtil.log("Purchase sku is not equals.");
                receipt(RECEIPT_STATUS_PURCHASE_FAILED, "", "", "Purchase sku is not equals.");
            }
        }
    };

    // Called when consumption is complete
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Runs the finish script first and then posts exactly one receipt: CONSUME_FAILED, REISSUE
        // or SUCCESS.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            SDKUtil.log("Consumption finished. Purchase: " + purchase + ", result: " + result);
            onBuyFinish();

            if (mHelper == null) {
                receipt(RECEIPT_STATUS_CONSUME_FAILED, purchase.getOriginalJson(), purchase.getSignature(),
                		result.getResponse() + ":" + "mHelper is null.");
                return;
            }

            if (result.isSuccess()) {
                SDKUtil.log("Consumption successful. Provisioning.");
                if(mIsReissue) {
                    receipt(RECEIPT_STATUS_REISSUE, purchase.getOriginalJson(), purchase.getSignature(),
                    		result.getResponse() + ":" + result.getMessage() );
                    mIsReissue = false;
                }else
                receipt(RECEIPT_STATUS_SUCCESS, purchase.getOriginalJson(), purchase.getSignature(),
                		result.getResponse() + ":" + result.getMessage() );

            }
            else {
                receipt(RECEIPT_STATUS_CONSUME_FAILED, purchase.getOriginalJson(), purchase.getSignature(),
                		result.getResponse() + ":" + result.getMessage() );
                SDKUtil.log("Error while consuming: " + result);
            }

            // The close button is shown again after every consume result except the null-helper
            // case, which returns before reaching this line.
            webView.getRootView().findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            SDKUtil.log("End consumption flow.");
        }
    };

    /**
     * These values are sent as the status parameter of each receipt. A normal purchase posts
     * PURCHASE and then SUCCESS; the reissue path posts PURCHASE_FAILED and then REISSUE.
     */
    final static String RECEIPT_STATUS_SUCCESS = "1"; // success
    final static String RECEIPT_STATUS_PURCHASE_FAILED = "0"; // failed to buy
    final static String RECEIPT_STATUS_CONSUME_FAILED = "-1"; // failed to consume
    final static String RECEIPT_STATUS_PURCHASE = "-2"; // other then buy or consume, now is purchase
    final static String RECEIPT_STATUS_REISSUE = "2"; // success for ReIssue

    private static void receipt(String status, String orderData, String 
    		orderSign, String errorMsg){
        // The map keeps its keys in natural order, so makeUrlParam receives them as message,
        // purchaseData, purchaseSign and status.
        Map<String, Object> map= new TreeMap<String, Object>(
                new Comparator<String>() {
                    public int compare(String object1,String object2) {
                        return object1.compareTo(object2);
                    }
                }
        );

        map.put("status", status);
        map.put("purchaseData",orderData);
        map.put("purchaseSign",orderSign);
        map.put("message",errorMsg);


        String url = URLConnectionHelper.makeUrlParam(map);
        // A null or empty response is only logged; there is no retry.
        URLConnectionHelper.postVoucher(SDKUtil.URL_GP_RECEIPT, url, 0, 5000, new URLConnectionHelper.ConnectVoucherListener() {
            @Override
            public void afterConnected(String html) {
                if(html == null || html.equals("")){
                    SDKUtil.log("receipt error: " + html);
                }
            }
        });
    }

    /**
     * onBuyFinishJS must be non-null. An empty string skips the script.
     */
    private static void  onBuyFinish() {
        if(!onBuyFinishJS.equals(""))
            webView.loadUrl( "javascript:" + onBuyFinishJS );
    }

    /**
     * Shows at most one cancelable spinner. Cancelling it or calling spinnerStop clears the static
     * field, so the next call creates a new spinner; any exception while showing it is ignored.
     */
    public void spinnerStart(String title, String text){
        try {
            if (spinnerDialog == null)
                spinnerDialog = ProgressDialog.show(context, title, text, true, true,
                        new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                spinnerDialog = null;
                            }
                        });

        } catch (Exception e){}
    }

    public void spinnerStop() {
        try{
            if (spinnerDialog != null && spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
                spinnerDialog = null;
            }
        } catch (Exception e){}
    }

    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder( context );
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        SDKUtil.log("Showing alert dialog: " + message);
        bld.create().show();
    }

    private void complain(String message) {
        SDKUtil.log("**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Also resets startSetupDone, so the next constructor runs setup on a new helper.
     */
    public static void dispose() {
        if (mHelper != null) {
        	SDKUtil.log("Destroying helper.");
			mHelper.dispose();
			 startSetupDone = false;
			mHelper = null;
		}
    }

    /**
     * Returns true only when the request code matches, the helper exists and the helper did not
     * handle the result. It returns false for other request codes, when the helper is null, or
     * when the helper consumed the result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode,Intent data) {
        boolean onActivityResultFinished = false;
        if(requestCode == SDKUtil.ACTION_GOOGLE_IAB) {
            // pass on the activity result to the helper for handling
            SDKUtil.log( "onActivityResult(" + requestCode + "," + resultCode + "," + data );
            if( mHelper != null)
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the helper
                onActivityResultFinished = true;
            } else  {
                SDKUtil.log("onActivityResult handled by IABUtil.");
            }
        }
        return onActivityResultFinished;
    }

}
