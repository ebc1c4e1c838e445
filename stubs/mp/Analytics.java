// Stand-in for the payment screen's analytics service: records nothing, sends nothing.
package mp;

import android.content.Context;

import java.util.Map;

public final class Analytics {
	private Analytics() {
	}

	public static void init(Context context) {
	}

	public static void logEvent(String event) {
	}

	public static void logEvent(String event, Map params) {
	}

	public static void logValue(String key, Object value) {
	}

	public static void flush(Context context) {
	}
}
