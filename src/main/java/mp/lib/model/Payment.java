package mp.lib.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import payment.lib.DatabaseHelper;
import payment.lib.Log2;

/**
 * One purchase attempt. Status: 0 not billed, 1 pending, 2 billed, 3 failed.
 */
public final class Payment {
	public static final int STATUS_NOT_BILLED = 0;
	public static final int STATUS_PENDING = 1;
	/**
	 * Billed (2) has no constant. PaymentActivity tests the literal 2.
	 */
	public static final int STATUS_FAILED = 3;

	/**
	 * 0 until the first save, then the inserted row id. That id turns later saves into updates.
	 */
	private long rowId;
	private long messageId;
	private String serviceId;
	private String userId;
	private String productName;
	private int productType;
	private String priceAmount;
	private String currency;
	private String creditName;
	private String creditAmount;
	private String paymentCode;
	/**
	 * A new payment starts as not billed.
	 */
	private int status = STATUS_NOT_BILLED;
	private int optIn;
	private long createdTime;

	private Payment() {
	}

	public static final class Builder {
		private final Service service;
		private int creditPriceIndex;
		private Price price;
		private String userId;
		private String productName;
		private int productType;

		public Builder(Service service) {
			this.service = service;
		}

		public Builder setCreditPriceIndex(int index) {
			this.creditPriceIndex = index;
			return this;
		}

		public Builder setPrice(Price price) {
			this.price = price;
			return this;
		}

		public Builder setUserId(String userId) {
			this.userId = userId;
			return this;
		}

		public Builder setProduct(String name, int type) {
			this.productName = name;
			this.productType = type;
			return this;
		}

		/**
		 * The price is the one set, else the visible price at the credit index.
		 */
		public Payment build() {
			// An explicit price wins. Otherwise the index counts visible prices only, and an index
			// past them throws IndexOutOfBoundsException.
			Price chosen = price != null ? price : service.getPrice(creditPriceIndex);
			Payment payment = new Payment();
			payment.serviceId = service.getServiceId();
			payment.userId = userId;
			payment.productName = productName;
			payment.productType = productType;
			payment.priceAmount = chosen.getAmount();
			payment.currency = chosen.getCurrency();
			payment.creditName = chosen.getCreditUnit();
			payment.creditAmount = chosen.getCredits();
			// 1 when the service asks the user to confirm (double opt-in), else 0.
			payment.optIn = service.requiresConfirmation() ? 1 : 0;
			// Wall-clock milliseconds at build time, not at save time. Stored in the created
			// column.
			payment.createdTime = System.currentTimeMillis();
			return payment;
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public String getCurrency() {
		return currency;
	}

	public String getUserId() {
		return userId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getProductName() {
		return productName;
	}

	public int getProductType() {
		return productType;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public String getPriceAmount() {
		return priceAmount;
	}

	public String getCreditName() {
		return creditName;
	}

	public String getCreditAmount() {
		return creditAmount;
	}

	public int getOptIn() {
		return optIn;
	}

	public long getMessageId() {
		return messageId;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	/**
	 * Inserts the payment the first time, updates its row afterwards.
	 */
	public void save(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("message_id", messageId);
		values.put("service_id", serviceId);
		values.put("user_id", userId);
		values.put("product_name", productName);
		values.put("product_type", productType);
		values.put("price_amount", priceAmount);
		values.put("currency", currency);
		values.put("credit_name", creditName);
		values.put("credit_amount", creditAmount);
		values.put("payment_code", paymentCode);
		values.put("status", status);
		values.put("opt_in", optIn);
		values.put("created", createdTime);
		// 0 means never saved. AUTOINCREMENT ids start at 1, so a saved row never has id 0.
		if (rowId == 0) {
			rowId = db.insert(DatabaseHelper.TABLE_PAYMENTS, null, values);
		} else {
			// Rewrites every column, so this object must hold the row's whole current state.
			db.update(DatabaseHelper.TABLE_PAYMENTS, values, "_id = ?", new String[]{Long.toString(rowId)});
		}
	}

	/**
	 * Reports a purchase the user left without paying.
	 */
	public static void reportCancelled(Context context, String serviceId, String productName, int productType) {
		// Only logs, and only when the log level allows INFO. Nothing is stored.
		Log2.info("Payment cancelled: service " + serviceId + ", product " + productName + " (type " + productType + ")");
	}
}
