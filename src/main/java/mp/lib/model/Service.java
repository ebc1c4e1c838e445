package mp.lib.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A fetched payment service: its price points and the texts of the payment dialogs. It travels as
 * a Bundle (saved state, the billing service's extra).
 */
public final class Service {
	private final String serviceId;
	private final String appSecret;
	private final int paymentType;
	private final boolean virtual;
	private final boolean reverseButtons;
	private final boolean retryable;
	private final String subscriptionKind;
	private final String footerText;
	private final String infoText;
	private final String infoTextEn;
	private final String title;
	private final String titleEn;
	private final String confirmationHtml;
	private final String confirmationText;
	private final String pendingMessage;
	private final String pendingFallback;
	private final String vatText;
	/**
	 * Holds every price, hidden ones included. Index lookups go through visiblePrices().
	 */
	private final List<Price> prices = new ArrayList<Price>();

	/**
	 * The keys must match toBundle(). A missing key reads as null, 0 or false.
	 */
	public Service(Context context, Bundle data) {
		serviceId = data.getString("service_id");
		appSecret = data.getString("app_secret");
		paymentType = data.getInt("payment_type");
		virtual = data.getBoolean("virtual");
		reverseButtons = data.getBoolean("reverse_buttons");
		retryable = data.getBoolean("retryable");
		subscriptionKind = data.getString("subscription_kind");
		footerText = data.getString("footer_text");
		infoText = data.getString("info_text");
		infoTextEn = data.getString("info_text_en");
		title = data.getString("title");
		titleEn = data.getString("title_en");
		confirmationHtml = data.getString("confirmation_html");
		confirmationText = data.getString("confirmation_text");
		pendingMessage = data.getString("pending_message");
		pendingFallback = data.getString("pending_fallback");
		vatText = data.getString("vat_text");
		// Each price is a nested Bundle. A missing list leaves the service with no prices.
		ArrayList<Bundle> priceData = data.getParcelableArrayList("prices");
		if (priceData != null) {
			for (Bundle price : priceData) {
				prices.add(new Price(price));
			}
		}
	}

	/**
	 * Builds a new Bundle on each call. Prices are written in list order, hidden ones included, so
	 * a round trip keeps them.
	 */
	public Bundle toBundle() {
		Bundle data = new Bundle();
		data.putString("service_id", serviceId);
		data.putString("app_secret", appSecret);
		data.putInt("payment_type", paymentType);
		data.putBoolean("virtual", virtual);
		data.putBoolean("reverse_buttons", reverseButtons);
		data.putBoolean("retryable", retryable);
		data.putString("subscription_kind", subscriptionKind);
		data.putString("footer_text", footerText);
		data.putString("info_text", infoText);
		data.putString("info_text_en", infoTextEn);
		data.putString("title", title);
		data.putString("title_en", titleEn);
		data.putString("confirmation_html", confirmationHtml);
		data.putString("confirmation_text", confirmationText);
		data.putString("pending_message", pendingMessage);
		data.putString("pending_fallback", pendingFallback);
		data.putString("vat_text", vatText);
		ArrayList<Bundle> priceData = new ArrayList<Bundle>();
		for (Price price : prices) {
			priceData.add(price.toBundle());
		}
		// The constructor reads this list back with getParcelableArrayList.
		data.putParcelableArrayList("prices", priceData);
		return data;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	/**
	 * A service with a confirmation text or page asks the user to confirm (double opt-in).
	 */
	public boolean requiresConfirmation() {
		// Either a text or a page is enough. An empty string counts as absent.
		return !TextUtils.isEmpty(confirmationText) || !TextUtils.isEmpty(confirmationHtml);
	}

	/**
	 * Rebuilt on every call, so indexes always follow the current list. The cost grows with the
	 * number of prices.
	 */
	private List<Price> visiblePrices() {
		List<Price> visible = new ArrayList<Price>();
		for (Price price : prices) {
			if (price.isVisible()) {
				visible.add(price);
			}
		}
		return visible;
	}

	/**
	 * The i-th visible price.
	 */
	public Price getPrice(int index) {
		// index counts visible prices only. Out of range throws IndexOutOfBoundsException.
		return visiblePrices().get(index);
	}

	public int getPriceCount() {
		return visiblePrices().size();
	}

	public void addPrice(Price price) {
		// An added price counts toward getPrice and getPriceCount only if it is visible.
		prices.add(price);
	}

	public boolean isVirtual() {
		return virtual;
	}

	/**
	 * 3 is the web widget, 4 goes straight to processing; the others show the price dialog.
	 */
	public int getPaymentType() {
		return paymentType;
	}

	public boolean isReverseButtons() {
		return reverseButtons;
	}

	public String getFooterText() {
		return footerText;
	}

	public boolean isRetryable() {
		return retryable;
	}

	public boolean isSubscription() {
		// Any non-empty kind makes this a subscription.
		return !TextUtils.isEmpty(subscriptionKind);
	}

	/**
	 * daily, weekly or monthly.
	 */
	public String getSubscriptionKind() {
		return subscriptionKind;
	}

	public String getInfoText() {
		return infoText;
	}

	public String getInfoTextEn() {
		return infoTextEn;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public String getConfirmationHtml() {
		return confirmationHtml;
	}

	public String getConfirmationText() {
		return confirmationText;
	}

	public String getPendingMessage() {
		return pendingMessage;
	}

	public String getPendingFallback() {
		return pendingFallback;
	}

	public String getVatText() {
		return vatText;
	}
}
