/*
 * Stand-in for the bridge to the TyrantDB game analytics tracker (unnamed.TrackerBridge), which is not
 * to be had here. Only the members the SDK calls; nothing is tracked or sent.
 */
package unnamed;

import android.app.Activity;

public class TrackerBridge {

    public enum UserType {
        TGTTypeRegistered
    }

    public enum Gender {
        TGTSexUnknown
    }

    public static void init(Activity activity, String appId, String channel, String version, boolean isTest) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void setUser(String userId, UserType userType, Gender gender, int age, String userName) {
    }

    public static void setServer(String server) {
    }

    public static void setLevel(int level) {
    }

    public static void chargeRequest(String orderId, String product, long amount, String currencyType, long virtualCurrencyAmount, String payment) {
    }
}
