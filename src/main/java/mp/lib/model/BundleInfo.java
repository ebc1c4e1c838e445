package mp.lib.model;

import android.content.Context;

/**
 * Version of service data bundled in the app for a service and network.
 */
public final class BundleInfo {
	private BundleInfo() {
	}

	/**
	 * The app bundles no service data, so there is no version.
	 */
	public static String getBundleVersion(Context context, String serviceId, NetworkInfo2 network) {
		// Always null. Callers must read null as "no bundled version".
		return null;
	}
}
