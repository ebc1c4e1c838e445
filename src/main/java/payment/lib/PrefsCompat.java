package payment.lib;

import android.content.SharedPreferences;

public final class PrefsCompat {
	private PrefsCompat() {
	}

	/**
	 * apply() writes in the background and returns at once, so no write failure is reported here.
	 */
	public static void applyEditor(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
