package mp.lib.model;

import android.content.Context;

/**
 * Fetches the description of a payment service and reports it to its listener.
 */
public interface Fetcher {
	void setListener(FetchListener.Listener listener);

	/**
	 * serviceId and appSecret are the same pair that PaymentRequest.setService takes.
	 */
	void fetch(Context context, String serviceId, String appSecret, String reason);
}
