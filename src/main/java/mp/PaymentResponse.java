package mp;

import android.content.Intent;

/**
 * The payment screen's result; no data means not billed.
 */
public final class PaymentResponse {
	private final int billingStatus;

	public PaymentResponse(Intent data) {
		this.billingStatus = data == null ? 0 : data.getIntExtra(MpActivity.RESULT_BILLINGSTATUS, 0);
	}

	/**
	 * 0 not billed, 1 pending, 2 billed, 3 failed.
	 */
	public int getBillingStatus() {
		return billingStatus;
	}
}
