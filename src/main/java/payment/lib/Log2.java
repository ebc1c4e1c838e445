package payment.lib;

import android.util.Log;

/**
 * android.util.Log for the payment library, gated by MoLog.level.
 */
public final class Log2 {
	private static final String TAG = "Payment";

	private Log2() {
	}

	private static boolean enabled(LogLevel level) {
		// A null level turns all logging off. Otherwise a message passes at or above the level.
		// Example: WARN lets WARN and ERROR through.
		return MoLog.level != null && level.ordinal() >= MoLog.level.ordinal();
	}

	public static void debug(String message) {
		if (enabled(LogLevel.DEBUG)) {
			// String.valueOf passes "null" instead of a null message.
			Log.d(TAG, String.valueOf(message));
		}
	}

	public static void info(String message) {
		if (enabled(LogLevel.INFO)) {
			Log.i(TAG, String.valueOf(message));
		}
	}

	public static void warn(String message) {
		if (enabled(LogLevel.WARN)) {
			Log.w(TAG, String.valueOf(message));
		}
	}

	public static void warn(String message, Throwable error) {
		if (enabled(LogLevel.WARN)) {
			Log.w(TAG, String.valueOf(message), error);
		}
	}

	public static void error(Throwable error) {
		if (enabled(LogLevel.ERROR)) {
			Log.e(TAG, String.valueOf(error), error);
		}
	}

	public static void error(String message, Throwable error) {
		if (enabled(LogLevel.ERROR)) {
			Log.e(TAG, String.valueOf(message), error);
		}
	}
}
