// Stand-in for the billing provider's web payment widget: disabled. Its dialog is a plain one
// whose cancel hands the unbilled payment back (status 0, a cancel).
package mp.lib.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public final class Widget {
	public static boolean enabled = false;

	private Widget() {
	}

	public static Service loadService(String serviceId, String appSecret) {
		Bundle data = new Bundle();
		data.putString("service_id", serviceId);
		data.putString("app_secret", appSecret);
		return new Service(null, data);
	}

	public static Dialog createDialog(final Activity activity, final Payment payment, String priceAmount, String priceCurrency,
			String displayString, double multiplier, int errorCode, String msisdn) {
		Dialog dialog = new Dialog(activity);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				if (activity instanceof HttpFetcher.Listener) {
					((HttpFetcher.Listener) activity).onPaymentResult(payment);
				}
			}
		});
		return dialog;
	}

	public static void configure(Dialog dialog, Payment payment, Activity activity, Service service) {
	}
}
