/*
 * Shared actions, several of them reached from GBAccount. Each method takes the calling WebView
 * for its context and forwards to SDKUtil, GBTracker, GameBegin, WebViewDialog or
 * URLConnectionHelper. The charge methods only report events to GBTracker, while the pay-page flag
 * is kept both in preferences and in GameBegin.hidePayPage.
 */
package com.dorsator.sdk.webdialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dorsator.sdk.GBTracker;
import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.URLConnectionHelper;

public class GBBase {
    public static void afterLogout(WebView webView) {
        // The stored user is always deleted. The logout listener runs and the dialog closes only
        // when GameBegin.afterLogoutListener is set.
        SDKUtil.deleteUser(webView.getContext());
        if (GameBegin.afterLogoutListener != null) {
            GameBegin.afterLogoutListener.afterLogout();
            WebViewDialog.close(webView);
        }
    }

    public static void closeWindow(WebView webView) {
        WebViewDialog.close(webView);
    }

    public static boolean isHidePayPage(WebView view) {
        // Answers from GameBegin.hidePayPage alone, not from preferences.
        return GameBegin.hidePayPage;
    }

    public static void onChargeFailed(WebView webView, String transactionId, String reason) {
        GBTracker.chargeFailed(webView.getContext(), transactionId, reason);
    }

    public static void onChargeOnlySuccess(WebView webView, String transactionId, String product, String money, String currencyType, String coin, String paymentType) {
        GBTracker.chargeOnlySuccess(webView.getContext(), transactionId, product, money, currencyType, coin, paymentType);
    }

    public static void onChargeRequest(WebView webView, String transactionId, String product, String money, String currencyType, String coin, String paymentType) {
        GBTracker.chargeRequest(webView.getContext(), transactionId, product, money, currencyType, coin, paymentType);
    }

    public static void onChargeSuccess(WebView webView, String transactionId) {
        GBTracker.chargeSuccess(webView.getContext(), transactionId);
    }

    public static void openAty(WebView webView, String url) {
        // A null URL does nothing. Otherwise the system picks an app for the ACTION_VIEW intent.
        if (url != null) {
            webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }

    public static void openWebView(WebView webView, int type, String url) {
        WebViewDialog.openWebViewDialog(webView.getContext(), type, url);
    }

    public static void setHidePayPage(WebView view, boolean hide) {
        // The flag is saved to preferences and set in memory, so isHidePayPage sees the change at
        // once.
        SDKUtil.saveDataBoolean(view.getContext(), SDKUtil.PREFERENCES_HIDE_PAY_PAGE, hide);
        GameBegin.hidePayPage = hide;
    }

    public static void syncCookie(WebView webView, String url) {
        URLConnectionHelper.syncWebCookie(webView.getContext(), url, null);
    }
}
