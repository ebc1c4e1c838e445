/*
 * Stand-in for AppsFlyer's settings (com.appsflyer.AppsFlyerProperties). Only the members the SDK calls;
 * with nothing tracked here they do nothing.
 */
package com.appsflyer;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public void enableLogOutput(boolean enable) {
    }

    public void set(String key, String value) {
    }
}
