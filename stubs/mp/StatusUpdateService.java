// Stand-in for the service that polls the billing server for the status of pending payments:
// there is no billing server here, so starting it does nothing.
package mp;

import android.content.Context;

public final class StatusUpdateService {
	private StatusUpdateService() {
	}

	public static void start(Context context) {
	}
}
