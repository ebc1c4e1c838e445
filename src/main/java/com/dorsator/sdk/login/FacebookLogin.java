package com.dorsator.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorsator.sdk.SDKUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

public class FacebookLogin {

    /**
     * Status values passed to LoginListener.afterLogin.
     */
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;

    /**
     * One callback manager for the process. onActivityResult must forward the login activity's
     * result here, or no callback fires.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();
    private static FacebookLogin instance;
    private Context context;
    private LoginListener loginListener;

    public interface LoginListener {
        /**
         * @param status STATUS_FAILED | STATUS_SUCCESS
         * @param params {userId, token} on success, else the reason
         */
        void afterLogin(int status, String params);
    }

    /**
     * One shared instance: each call replaces the context and listener, so the latest caller's
     * values are used by the next login().
     */
    public static FacebookLogin getInstance(Context context, LoginListener loginListener) {
        if (instance == null) {
            instance = new FacebookLogin();
        }
        instance.context = context;
        instance.loginListener = loginListener;
        return instance;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login() {
        // Captured now, so a later getInstance call does not redirect this login's result.
        final LoginListener listener = loginListener;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                String params;
                try {
                    // On success, params is JSON such as {"userId":"123","token":"abc"}.
                    params = new JSONObject().put("userId", accessToken.getUserId()).put("token", accessToken.getToken()).toString();
                } catch (Exception e) {
                    listener.afterLogin(STATUS_FAILED, String.valueOf(e));
                    return;
                }
                listener.afterLogin(STATUS_SUCCESS, params);
            }

            @Override
            public void onCancel() {
                SDKUtil.log("facebook login cancelled");
                // A cancel is reported as a failure with the text "cancel".
                listener.afterLogin(STATUS_FAILED, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                SDKUtil.log("facebook login error: " + error);
                listener.afterLogin(STATUS_FAILED, String.valueOf(error.getMessage()));
            }
        });
        // context must be an Activity, or this cast throws.
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "email"));
    }
}
