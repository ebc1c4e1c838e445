package mp;

import android.content.Context;

import payment.lib.PrefsCompat;

public final class MpUtils {
	private MpUtils() {
	}

	/**
	 * Lets payment status reports be broadcast under the given permission.
	 */
	public static void enablePaymentBroadcast(Context context, String permission) {
		// Same preferences file as MoAction's user id, so both settings live side by side.
		PrefsCompat.applyEditor(context.getSharedPreferences("com.fortumo.android.PREFS", Context.MODE_PRIVATE).edit()
				.putString("broadcast_permission", permission));
	}
}
