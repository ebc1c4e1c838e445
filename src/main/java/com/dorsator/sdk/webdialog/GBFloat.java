/*
 * Gives a WebView page static helpers for its floating window. Window, pay-page and cookie calls
 * go straight to GBBase. The rest share content through ShareBuilder or WXShare, bind an account
 * through GBDataSynManager, use the system clipboard, or start an image pick for upload. The
 * clipboard manager and the share and upload callbacks live in static fields, so each holds one
 * value for the whole process and the latest call wins. WXShare results return to the page through
 * JsCallback, handed to TaskExecutor to run on the UI thread.
 */
package com.dorsator.sdk.webdialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.dorsator.sdk.DataSynListener.GBDataSynManager;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.URLConnectionHelper;
import com.dorsator.sdk.share.ShareBuilder;
import com.dorsator.sdk.share.wechat.WXCallbackListener;
import com.dorsator.sdk.share.wechat.WXShare;

import java.util.HashMap;
import java.util.Map;

public class GBFloat {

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
     * Returns whatever ShareBuilder.show reports for the given type and content.
     */
    public static boolean share(WebView webView, String type, String title, String content, String imageUrl) {
        ShareBuilder shareBuilder = new ShareBuilder(webView.getContext(), type);
        return shareBuilder.show(title, content, imageUrl);
    }

    public static void openWebView(WebView webView, int viewStyle, String url) {
        WebViewDialog.openWebViewDialog(webView.getContext(), viewStyle,
                url);
    }

    public static void lineBind(WebView webView) {
        GBDataSynManager.getInstance().onLineBind(webView);
    }

    /**
     * Fetched from the context of the first WebView that copy or paste sees, and reused after
     * that.
     */
    private static ClipboardManager clipboardManager;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(WebView webView, String copyText) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // "simple text" is only the clip's label; copyText is its content.
        ClipData clip = ClipData.newPlainText("simple text", copyText);
        clipboardManager.setPrimaryClip(clip);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String paste(WebView webView) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // No clip at all yields null, while a clip with zero items yields an empty string.
        if (!(clipboardManager.hasPrimaryClip())) {
            return null;
        } else {
            ClipData clipData = clipboardManager.getPrimaryClip();
            int count = clipData.getItemCount();
            String result = "";
            // Concatenates every item with no separator, so items "ab" and "cd" give "abcd";
            // coerceToText turns non-text items such as URIs into text.
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(webView.getContext());
                SDKUtil.log("item : " + i + ": " + str);
                result += str;
            }
            return result;
        }
    }

    /**
     * Shared by shareWXWeb and shareWXImage, and each call replaces it, so a late result from an
     * earlier share goes to the newest callback.
     */
    private static JsCallback wxShareCallback = null;

    /**
     * Any earlier WXShare result arriving after this point is delivered to this callback, since
     * the listener reads the static field when it fires rather than capturing callback.
     */
    public static void shareWXWeb(WebView webView, String title, String description, String webPageUrl, String imageUrl, final JsCallback callback) {
        wxShareCallback = callback;
        WXShare wxShare = new WXShare(webView.getContext(), false, new WXCallbackListener() {
            @Override
            public void call(final int code, final String msg) {
                if (wxShareCallback != null) {
                    TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                wxShareCallback.apply(code, msg);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        wxShare.sendWebpage(webPageUrl, title, description, imageUrl);
    }


    public static void shareWXImage(WebView webView, String title, final JsCallback callback) {
        wxShareCallback = callback;
        WXShare wxShare = new WXShare(webView.getContext(), false, new WXCallbackListener() {
            @Override
            public void call(final int code, final String msg) {
                if (wxShareCallback != null) {
                    TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                wxShareCallback.apply(code, msg);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        wxShare.sendImage(title);
    }

    /**
     * Key under which the page's info string enters the signed upload parameters.
     */
    public static final String UPLOAD_IMAGE_INFO = "info";
    public static JsCallback uploadCallback;
    public static Map<String, String> uploadParamMap;

    public static void uploadImage(WebView webView, String info, JsCallback callback) {
        // Only one upload runs at a time: while uploadCallback is set, later calls are ignored and
        // their callbacks never hear back.
        if (uploadCallback == null) {
            uploadCallback = callback;
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put(UPLOAD_IMAGE_INFO, info);
            // The signature is computed over the filled map before it is added, so it does not
            // cover itself.
            uploadParamMap = URLConnectionHelper.fillParamMap(paramMap);
            String signature = URLConnectionHelper.makeSign(uploadParamMap);
            uploadParamMap.put("signature", signature);

            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得相片后返回本画面 */
            ((Activity) webView.getContext()).startActivityForResult(intent, SDKUtil.ACTION_UPLOAD);
        }
    }

}
