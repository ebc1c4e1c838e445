package com.dorsator.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.dorsator.sdk.webdialog.WebViewDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Static state means only the most recent invite's callback manager and request code are kept.
 */
public class SDKInviter {

    static private CallbackManager callbackManager;
    static private int requestCode = 0;
    static private String callbackInfo;
    static private Context context;

    /**
     * Web-based invite that passes callbackInfo to the invite page as a query parameter.
     */
    public static void invite(Context context, String callbackInfo) {
        SDKInviter.context = context;
        SDKInviter.callbackInfo = callbackInfo;
        Map<String, String> params = new HashMap<String, String>();
        params.put("callback", callbackInfo);
        String url = SDKUtil.URL_INVITE_FACEBOOK + "?" + URLConnectionHelper.makeUrlParam(params);
        SDKUtil.log(url);
        new WebViewDialog(context, url, null, Object.class, GameBegin.webViewMargin).show();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only results for the request code of the last nativeInvite; before any native
        // invite the code is 0 and there is no callback manager.
        if (requestCode == SDKInviter.requestCode && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    private static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public static void nativeInvite(Context context, String appLinkUrl, String previewImageUrl, final GBListener listener) {

        final FacebookCallback<AppInviteDialog.Result> facebookCallback = new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                if (listener != null) {
                    listener.afterFBInvite("success");
                }
                SDKUtil.log("FB Invite Success!");
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.afterFBInvite("canceled");
                }
                SDKUtil.log("FB Invite Canceled!");
            }

            @Override
            public void onError(FacebookException e) {
                if (listener != null) {
                    listener.afterFBInvite(e.toString());
                }
                SDKUtil.log(String.format("FB Invite Error: %s", e.toString()));
            }
        };

        // context must be an Activity or the cast throws.
        final AppInviteDialog appInviteDialog = new AppInviteDialog((Activity) context);
        requestCode = appInviteDialog.getRequestCode();
        callbackManager = CallbackManager.Factory.create();
        appInviteDialog.registerCallback(callbackManager, facebookCallback);

        final AppInviteContent.Builder builder = new AppInviteContent.Builder();

        // A null or empty URL leaves that builder field unset.
        if (appLinkUrl != null && !appLinkUrl.equals("")) {
            builder.setApplinkUrl(appLinkUrl);
        }

        if (previewImageUrl != null && !previewImageUrl.equals("")) {
            builder.setPreviewImageUrl(previewImageUrl);
        }
        final AppInviteContent content = builder.build();

        if (AppInviteDialog.canShow()) {
            // The static show does not use the dialog that registered the callback, so the
            // listener may not be called for this invite.
            AppInviteDialog.show((Activity) context, content);
        } else {
            SDKUtil.log("Cannot present App Invite Dialog.");
            if (listener != null) {
                listener.afterFBInvite("Cannot present App Invite Dialog.");
            }
        }
    }
}
