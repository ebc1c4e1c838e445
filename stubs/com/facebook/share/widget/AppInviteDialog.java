/*
 * Stand-in for the Facebook SDK's app invite dialog (com.facebook.share.widget.AppInviteDialog). There is
 * no Facebook app here, so it can't show: canShow answers false, show does nothing and no result ever
 * comes.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    /** Inside the range of request codes the Facebook SDK keeps for itself (64206-64305). */
    private static final int REQUEST_CODE = 64210;

    public AppInviteDialog(Activity activity) {
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
    }

    public static boolean canShow() {
        return false;
    }

    public static void show(Activity activity, AppInviteContent content) {
    }

    public static final class Result {
    }
}
