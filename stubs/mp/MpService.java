// Stand-in for the carrier-billing service behind the pay screen (sends the MO SMS and learns the
// billing status). It sends nothing: every payment handed to it is answered "not billed"
// (status 3) on the main thread. Nothing here bills; only a test's own call can.
package mp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import mp.lib.model.HttpFetcher;
import mp.lib.model.Payment;

public class MpService extends Service {
	private final IBinder binder = new ServiceBinder();
	private final Map<String, String> params = new HashMap<String, String>();
	private HttpFetcher.Listener listener;
	private mp.lib.model.Service service;
	private Payment lastPayment;

	public class ServiceBinder extends Binder {
		public MpService getService() {
			return MpService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = intent != null ? intent.getBundleExtra("com.fortumo.android.extra.SERVICE") : null;
		if (data != null) {
			service = new mp.lib.model.Service(this, data);
		}
		return START_NOT_STICKY;
	}

	public void setParam(String key, String value) {
		params.put(key, value);
	}

	public void setListener(HttpFetcher.Listener listener) {
		this.listener = listener;
	}

	public HttpFetcher.Listener getListener() {
		return listener;
	}

	/**
	 * Nothing was ever billed, so nothing is cached.
	 */
	public boolean tryCachedService(String productName, String serviceId, String appSecret) {
		return false;
	}

	public void setPayment(Payment payment) {
		answerNotBilled(payment);
	}

	public void startPayment(Payment payment) {
		answerNotBilled(payment);
	}

	public void submitParams(Map extras) {
		answerNotBilled(null);
	}

	/**
	 * A submitted form belongs to the payment handed over last.
	 */
	private void answerNotBilled(Payment payment) {
		final Payment answered = payment != null ? payment : lastPayment;
		lastPayment = answered;
		if (answered == null) {
			return;
		}
		answered.setStatus(Payment.STATUS_FAILED);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onPaymentResult(answered);
				}
			}
		});
	}
}
