/*
 * Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk), which is not to be had here.
 * Only the members the SDK calls; they do nothing and nothing is sent anywhere.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
