/*
 * Static wrapper around one SharedPreferences file and a single shared editor. init must run
 * before any other call, and puts become visible to reads only after commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private static SharedPreferences sp;
	private static SharedPreferences.Editor ed;

	public static int getInt(String key, int defaultval) {
		return sp.getInt(key, defaultval);
	}

	public static void commit() {
		ed.commit();
	}

	public static void init(Context ctx, String name) {
		// Mode 0 is the private mode.
		sp = ctx.getSharedPreferences(name, 0);
		ed = sp.edit();
	}

	public static void putInt(String key, int value) {
		ed.putInt(key, value);
	}

	public static void putString(String key, String value) {
		ed.putString(key, value);
	}

	public static String getString(String key, String defaultval) {
		return sp.getString(key, defaultval);
	}

}
