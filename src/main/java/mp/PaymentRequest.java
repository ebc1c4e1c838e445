package mp;

/**
 * What a PaymentActivity asks the payment screen to sell.
 */
public final class PaymentRequest {
	private final String serviceId;
	private final String appSecret;
	private final String displayString;
	private final String productName;
	/**
	 * 0 consumable, 1 non-consumable. It stays 0 when setType is never called.
	 */
	private final int type;

	/**
	 * Copies the builder's fields, so later builder calls do not change a built request.
	 */
	private PaymentRequest(PaymentRequestBuilder builder) {
		this.serviceId = builder.serviceId;
		this.appSecret = builder.appSecret;
		this.displayString = builder.displayString;
		this.productName = builder.productName;
		this.type = builder.type;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getDisplayString() {
		return displayString;
	}

	public String getProductName() {
		return productName;
	}

	/**
	 * 0 consumable, 1 non-consumable.
	 */
	public int getType() {
		return type;
	}

	public static final class PaymentRequestBuilder {
		private String serviceId;
		private String appSecret;
		private String displayString;
		private String productName;
		private int type;

		/**
		 * Sets the id and the secret together, as they are sent as a pair.
		 */
		public PaymentRequestBuilder setService(String serviceId, String inAppSecret) {
			this.serviceId = serviceId;
			this.appSecret = inAppSecret;
			return this;
		}

		public PaymentRequestBuilder setDisplayString(String displayString) {
			this.displayString = displayString;
			return this;
		}

		public PaymentRequestBuilder setProductName(String productName) {
			this.productName = productName;
			return this;
		}

		public PaymentRequestBuilder setType(int type) {
			this.type = type;
			return this;
		}

		/**
		 * No field is checked. Unset strings stay null and are sent as null extras.
		 */
		public PaymentRequest build() {
			return new PaymentRequest(this);
		}
	}
}
