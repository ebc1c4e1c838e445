// Stand-in for the billing provider's service-description fetch (an HTTP call to its server). It
// answers from the small data file beside it, services.json: the price points of a service id it
// holds when the secret that comes with it is that service's, a fetch failure for any other id or
// secret. Answers arrive on the main thread.
package mp.lib.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import app.lib.ui.DialogPresenter;
import payment.lib.ServiceException;

public class HttpFetcher implements Fetcher {
	/**
	 * Callbacks of the billing service.
	 */
	public interface Listener {
		void onPaymentResult(Payment payment);

		void onActionDialogReady(DialogPresenter presenter);
	}

	private volatile FetchListener.Listener listener;

	public HttpFetcher() {
	}

	@Override
	public void setListener(FetchListener.Listener listener) {
		this.listener = listener;
	}

	@Override
	public void fetch(final Context context, final String serviceId, final String appSecret, String reason) {
		Bundle found = null;
		IOException failure = null;
		try {
			found = load(serviceId, appSecret);
			if (found == null) {
				failure = new ServiceException(0, "Unknown service", "no service with id " + serviceId);
			}
		} catch (IOException e) {
			failure = e;
		}
		final Bundle data = found;
		final IOException error = failure;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				FetchListener.Listener current = listener;
				if (current == null) {
					return;
				}
				if (data != null) {
					current.onServiceFetched(new Service(context, data));
				} else {
					current.onServiceFetchFailure(error);
				}
			}
		});
	}

	private static Bundle load(String serviceId, String appSecret) throws IOException {
		InputStream in = HttpFetcher.class.getResourceAsStream("services.json");
		if (in == null) {
			throw new IOException("services.json not found");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			JSONObject services = new JSONObject(out.toString("UTF-8"));
			JSONObject service = serviceId == null ? null : services.optJSONObject(serviceId);
			if (service == null) {
				return null;
			}
			if (!service.getString("app_secret").equals(appSecret)) {
				throw new ServiceException(0, "Wrong secret", "the secret is not that of service " + serviceId);
			}
			Bundle data = toBundle(service);
			data.putString("service_id", serviceId);
			return data;
		} catch (JSONException e) {
			throw new IOException("services.json is not valid", e);
		} finally {
			in.close();
		}
	}

	private static Bundle toBundle(JSONObject object) throws JSONException {
		Bundle data = new Bundle();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.get(key);
			if (value instanceof Boolean) {
				data.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				data.putInt(key, (Integer) value);
			} else if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				ArrayList<Bundle> items = new ArrayList<Bundle>();
				for (int i = 0; i < array.length(); i++) {
					items.add(toBundle(array.getJSONObject(i)));
				}
				data.putParcelableArrayList(key, items);
			} else {
				data.putString(key, String.valueOf(value));
			}
		}
		return data;
	}
}
