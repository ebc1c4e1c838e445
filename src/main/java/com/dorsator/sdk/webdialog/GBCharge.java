/*
 * Exposes static entry points that a WebView page uses to drive payments. Most of them forward
 * straight to GBBase, while others launch FortumoActivity through startActivityForResult,
 * construct a GoogleWallet, or run a LanreVan payment described by a JSON string. On API 23 and
 * above the LanreVan path first needs runtime permissions, so callLanreVan parks the page, JSON
 * and callback in static fields. Either the grant listener or permissionGrant later resumes with
 * callLanreVanGrant, which parses the JSON, initialises PayManager, dispatches on the requested
 * method and reports codes back through JsCallback. Because the state is static, only one pending
 * request is held at a time.
 */
package com.dorsator.sdk.webdialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.WebView;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.jsonobj.LanreVanObj;
import com.dorsator.sdk.jsonobj.JsonResolver;
import com.dorsator.sdk.pay.fortumo.FortumoActivity;
import com.dorsator.sdk.pay.fortumo.FortumoCallback;
import com.dorsator.sdk.utils.permissions.GBPermissionUtils;

import unnamed.BlueMessage;
import unnamed.LanreVanManager2;
import unnamed.InitListener;
import unnamed.PayInitializer;
import unnamed.PayManager;
import unnamed.PrepareTask;

public class GBCharge {
    /**
     * Set when callLanreVan has asked for permissions; permissionGrant only resumes the payment
     * while it is true, and it clears the flag afterwards.
     */
    private static boolean isRequestLanreVan = false;

    public static void onChargeRequest(WebView webView, String transactionId, String product, String money, String currencyType, String coin, String paymentType) {
        GBBase.onChargeRequest(webView, transactionId, product, money, currencyType, coin, paymentType);
    }

    public static void onChargeSuccess(WebView webView, String transactionId) {
        GBBase.onChargeSuccess(webView, transactionId);
    }

    public static void onChargeOnlySuccess(WebView webview, String transactionId, String product, String money, String currencyType, String coin, String paymentType) {
        GBBase.onChargeOnlySuccess(webview, transactionId, product, money, currencyType, coin, paymentType);
    }

    public static void onChargeFailed(WebView webView, String transactionId, String reason) {
        GBBase.onChargeFailed(webView, transactionId, reason);
    }

    public static void openAty(WebView webView, String url) {
        GBBase.openAty(webView, url);
    }

    public static void closeWindow(WebView webView) {
        GBBase.closeWindow(webView);
    }

    public static boolean isHidePayPage(WebView webView) {
        return GBBase.isHidePayPage(webView);
    }

    public static void setHidePayPage(WebView webView, boolean isHidePayPage) {
        GBBase.setHidePayPage(webView, isHidePayPage);
    }

    public static void afterLogout(WebView webView) {
        GBBase.afterLogout(webView);
    }


    public static void syncCookie(WebView webview, String url) {
        GBBase.syncCookie(webview, url);

    }

    /**
     * The new instance is not stored, so its constructor receives everything it needs; GWDispose
     * calls the static GoogleWallet.dispose rather than anything on this object.
     */
    public static void GoogleWallet(WebView webView, String product_id, String amount, String callback) {

        new GoogleWallet(webView, product_id, amount, callback);
    }

    public static void GWDispose() {
        GoogleWallet.dispose();
    }

    public static void openWebView(WebView webView, int viewStyle, String url) {
        WebViewDialog.openWebViewDialog(webView.getContext(), viewStyle,
                url);
    }

    /**
     * Request code passed only by checkPermission when it asks for permissions.
     */
    protected static final int REQUEST_CODE_ASK_CALL_PHONE = 100026;

    /**
     * Below API 23 permissions are granted at install, so it returns true. Otherwise it returns
     * true only when both READ_PHONE_STATE and SEND_SMS are held; if either is missing it asks for
     * both and returns false without waiting for the answer.
     */
    private boolean checkPermission() {
        boolean hasPermission;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int readPhoneStatusResult = GameBegin.getmInstance().context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int sendSMSStatusResult = GameBegin.getmInstance().context.checkSelfPermission(Manifest.permission.SEND_SMS);
            if (readPhoneStatusResult == PackageManager.PERMISSION_GRANTED && sendSMSStatusResult == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                ((Activity) GameBegin.getmInstance().context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS}, REQUEST_CODE_ASK_CALL_PHONE);
                hasPermission = false;
            }
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Checks SEND_SMS through the package manager; when it is missing, a request with code 1
     * starts, but this call still returns false, so the caller must try again after the user
     * answers. Even with the permission, the result is false unless GameBegin.checkFortumo is set.
     */
    public static boolean checkFortumo(WebView webView) {

        Context context = webView.getContext();
        int result = context.getPackageManager().checkPermission(Manifest.permission.SEND_SMS, context.getPackageName());
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) webView.getContext(), new String[]{Manifest.permission.SEND_SMS},
                    1);
        }
        return result == PackageManager.PERMISSION_GRANTED && GameBegin.checkFortumo;
    }

    public static void Fortumo(final WebView webView, String name, String billing, String callback) {
        // Returns silently, and the page gets no callback when the check fails.
        if (!checkFortumo(webView)) {
            return;
        }
        Context mContext = webView.getContext();
        // The callback is handed over through a static field before the activity starts, so a
        // second launch replaces the first launch's callback.
        FortumoActivity.callback = new FortumoCallback(webView, callback);
        Intent intent = new Intent();
        intent.putExtra("fortumo_product_name", name);
        intent.putExtra("fortumo_display_string", billing);
        intent.setClass(mContext, FortumoActivity.class);
        ((Activity) mContext).startActivityForResult(intent, SDKUtil.ACTION_FORTUMO);
    }

    /**
     * A single shared value: setTopupResult ignores its WebView and overwrites whatever was stored
     * last.
     */
    private static String topupResult;


    public static void setTopupResult(WebView webView, String topupResult) {
        GBCharge.topupResult = topupResult;
    }
    public static String getTopupResult(){
        return topupResult;
    }

    private static JsCallback mJsCallback;
    private static WebView mWebView;
    private static String mJson;
    /**
     * Resumes the stored LanreVan payment when the pay-permission request is granted; any other
     * request code is ignored.
     */
    private static GBPermissionUtils.PermissionGrant mPermissionGrant = new GBPermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case GBPermissionUtils.CODE_PAY_PERMISSION:
                    Log.i("FortumoActivity", "CODE_PAY_PERMISSION grant");
                    callLanreVanGrant(mWebView, mJson, mJsCallback);
                    break;
            }
        }
    };

    public static void callLanreVan(WebView webView, String json, JsCallback mJsCallback) {
        // Before API 23 there is nothing to request, so the payment runs at once with the given
        // arguments.
        if (android.os.Build.VERSION.SDK_INT < 23) {

            callLanreVanGrant(webView, json, mJsCallback);
        } else {
            // Stored statically so the grant listener or permissionGrant can resume later; a
            // second call before the user answers replaces the first request's data.
            mWebView = webView;
            mJson = json;
            GBCharge.mJsCallback = mJsCallback;
            GBPermissionUtils.requestPayPermissions((Activity) webView.getContext(), mPermissionGrant);
            isRequestLanreVan = true;
        }
    }

    public static void callLanreVanGrant(WebView webView, String json, final JsCallback mJsCallback) {

        // Null or empty JSON skips the payment entirely, and no callback fires.
        if (json != null && !json.equals("")) {
            try {
                SDKUtil.log(json);
                final LanreVanObj lanreVanObj = JsonResolver.fromJson(json, LanreVanObj.class);
                // The init listener parses PayManager's string code into an int and passes it with
                // the message to the page, so one call can produce both an init callback and a
                // payment callback.
                PayManager.init2((Activity) webView.getContext(), new InitListener() {
                    @Override
                    public void initComplete(final String code, final String msg) {
                        TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mJsCallback.apply(Integer.parseInt(code), msg);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

                LanreVanManager2 lanreVanManager = LanreVanManager2.getInstance();
                PrepareTask prepareTask = new PrepareTask() {
                    @Override
                    public void onFinished(final BlueMessage blueMessage) {
                        String title;
                        // Maps the BlueMessage code to a title, which is passed along with the raw
                        // code. For example, 200 gives "Success", 603 gives "User cancel", and any
                        // code other than 200, 201 or 603, say 500, gives "Fail".
                        if (blueMessage.getCode() == 200) {
                            title = "Success";
                        } else if (blueMessage.getCode() == 201) {
                            title = "Request success, but need to complete the remaining steps.";
                        } else if (blueMessage.getCode() == 603) {
                            title = "User cancel";
                        } else {
                            title = "Fail";
                        }
                        final String finalTitle = title;
                        TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mJsCallback.apply(blueMessage.getCode(), finalTitle);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public String onPrepared() {
                        // Supplies the transaction id the manager asks for while preparing; it
                        // comes from PayInitializer, not from the JSON.
                        return PayInitializer.generateTid();
                    }

                };
                // A method name not listed here starts no payment, although init2 has already been
                // called above. A null method throws inside the string switch and lands in the
                // catch below.
                switch (lanreVanObj.method) {
                    case "payBySMS":
                        lanreVanManager.paySms((Activity) webView.getContext(), lanreVanObj.transactionId, lanreVanObj.currency, lanreVanObj.price, 0, lanreVanObj.propsName, true, prepareTask);
                        break;
                    case "payBySMSV2":
                        lanreVanManager.payBySmsV2((Activity) webView.getContext(), lanreVanObj.transactionId, lanreVanObj.currency, lanreVanObj.price, 0, lanreVanObj.propsName, "", true, prepareTask);
                        break;
                    case "payByCashcard":
                        LanreVanManager2.setSandbox(GameBegin.isHorizontal);
                        lanreVanManager.payByCashcard((Activity) webView.getContext(), lanreVanObj.customId, lanreVanObj.transactionId, lanreVanObj.propsName, lanreVanObj.publisher, lanreVanObj.cardNo, lanreVanObj.serialNo, prepareTask);
                        break;
                    case "payByWallet":
                        lanreVanManager.payByWallet((Activity) webView.getContext(), lanreVanObj.customId, lanreVanObj.transactionId, lanreVanObj.currency, lanreVanObj.price, lanreVanObj.propsName, lanreVanObj.publisher, lanreVanObj.scheme, true, prepareTask);
                        break;
                    case "payByBank":
                        lanreVanManager.payByBankCharge((Activity) webView.getContext(), lanreVanObj.transactionId, lanreVanObj.currency, lanreVanObj.price, lanreVanObj.propsName, lanreVanObj.publisher, true, prepareTask);
                        break;
                }
            } catch (Exception e) {
                // Parse and payment errors are only printed, so the page receives no failure
                // callback for them.
                e.printStackTrace();
            }
        }
        // Runs on every path, so a repeated resume using the stored fields finds null JSON and
        // does nothing.
        mJson = null;
    }

    /**
     * Acts only when callLanreVan left a complete pending request. If the grant listener has
     * already run callLanreVanGrant, mJson is null by then, and the direct call below returns
     * without paying.
     */
    public static void permissionGrant(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (mWebView != null && mJson != null && mJsCallback != null && isRequestLanreVan) {
            GBPermissionUtils.requestPermissionsResult((Activity) context, requestCode, permissions, grantResults, mPermissionGrant);
            callLanreVanGrant(mWebView, mJson, mJsCallback);
        }
        // Cleared whether or not anything ran, so a later permission result from another request
        // does not resume this payment.
        isRequestLanreVan = false;
    }
}
