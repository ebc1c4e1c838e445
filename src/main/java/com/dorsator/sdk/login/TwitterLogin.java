package com.dorsator.sdk.login;

import android.content.Context;
import android.content.Intent;

public class TwitterLogin {

    /**
     * Status values passed to LoginListener.afterLogin.
     */
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;

    public interface LoginListener {
        /**
         * @param status STATUS_FAILED | STATUS_SUCCESS
         * @param params 携带的参数
         * */
        public void afterLogin(int status, String params);

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
    }

    /**
     * No Twitter sign-in client is part of the app, so every login reports STATUS_FAILED to
     * loginListener at once.
     */
    public static void login(final Context context, final LoginListener loginListener){
        loginListener.afterLogin(STATUS_FAILED, "Twitter sign-in is not available.");
    }

}
