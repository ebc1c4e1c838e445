/*
 * Stand-in for AppsFlyer's in-app event names (com.appsflyer.AFInAppEventType): the ones the SDK sends.
 */
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
    public static final String LEVEL_ACHIEVED = "af_level_achieved";
    public static final String TUTORIAL_COMPLETION = "af_tutorial_completion";
}
