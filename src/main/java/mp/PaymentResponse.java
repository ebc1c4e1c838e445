package mp;

import android.content.Intent;

import mp.lib.model.Payment;

/**
 * The payment screen's result; no data means not billed.
 */
public final class PaymentResponse {
	private final int billingStatus;

	public PaymentResponse(Intent data) {
		// Both a null intent and a missing extra read as not billed, so only an explicit status
		// counts.
		this.billingStatus = data == null ? Payment.STATUS_NOT_BILLED : data.getIntExtra(MpActivity.RESULT_BILLINGSTATUS, Payment.STATUS_NOT_BILLED);
	}

	/**
	 * 0 not billed, 1 pending, 2 billed, 3 failed.
	 */
	public int getBillingStatus() {
		return billingStatus;
	}
}
