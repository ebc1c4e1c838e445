package mp;

import android.app.Activity;
import android.content.Intent;

import mp.lib.model.Payment;

/**
 * Base of an activity that sells through the payment screen: makePayment starts it, and its
 * result comes back as one of the onPayment* calls.
 */
public class PaymentActivity extends Activity {
	/**
	 * Other request codes are ignored below, so subclasses can start their own activities with
	 * different codes.
	 */
	private static final int REQUEST_PAYMENT = 0x4d50;

	protected void makePayment(PaymentRequest request) {
		Intent intent = new Intent(this, MpActivity.class);
		intent.putExtra(MpActivity.EXTRA_SERVICE_ID, request.getServiceId());
		intent.putExtra(MpActivity.EXTRA_IN_APP_SECRET, request.getAppSecret());
		intent.putExtra(MpActivity.EXTRA_PRODUCT_NAME, request.getProductName());
		intent.putExtra(MpActivity.EXTRA_PRODUCT_TYPE, request.getType());
		intent.putExtra(MpActivity.EXTRA_DISPLAY_STRING, request.getDisplayString());
		startActivityForResult(intent, REQUEST_PAYMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass is called first, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PAYMENT) {
			return;
		}
		// data is null when the screen returns no result. PaymentResponse then reads not billed,
		// which falls to onPaymentCanceled.
		PaymentResponse response = new PaymentResponse(data);
		switch (response.getBillingStatus()) {
			// 2 is billed. Payment has no named constant for it.
			case 2:
				onPaymentSuccess(response);
				break;
			case Payment.STATUS_PENDING:
				onPaymentPending(response);
				break;
			case Payment.STATUS_FAILED:
				onPaymentFailed(response);
				break;
			// Not billed, and any status not listed here, counts as cancelled.
			default:
				onPaymentCanceled(response);
				break;
		}
	}

	protected void onPaymentSuccess(PaymentResponse response) {
	}

	protected void onPaymentPending(PaymentResponse response) {
	}

	protected void onPaymentFailed(PaymentResponse response) {
	}

	protected void onPaymentCanceled(PaymentResponse response) {
	}
}
