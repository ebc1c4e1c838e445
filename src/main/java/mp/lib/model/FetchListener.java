package mp.lib.model;

import java.io.IOException;

/**
 * Callbacks of a service fetch; they arrive on the main thread.
 */
public interface FetchListener {
	interface Listener {
		void onServiceFetched(Service service);

		/**
		 * Called instead of onServiceFetched when the fetch fails.
		 */
		void onServiceFetchFailure(IOException error);
	}
}
