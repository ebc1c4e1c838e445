package unnamed;

import android.util.Log;

/** Log lines of the payment library, all under the tag "LanreVan". */
public class Logger {
    private static final String TAG = "LanreVan";

    public static void debug(String msg) {
        // String.valueOf passes a null message on as the text "null" rather than as null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
