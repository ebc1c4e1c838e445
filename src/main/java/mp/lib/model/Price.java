package mp.lib.model;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * One price point of a service: the amount charged and, for virtual services, the credits it buys.
 */
public final class Price {
	private String credits;
	private String creditValue;
	private String currency;
	private String amount;
	private boolean visible;
	private String creditName;
	private String displayString;
	private String description;
	private boolean vatIncluded;

	/**
	 * A price built this way starts hidden (visible is false) until setVisible(true), so
	 * Service.getPrice skips it.
	 */
	public Price() {
	}

	/**
	 * Reads the keys that toBundle() writes. Keep both key lists in step.
	 */
	Price(Bundle data) {
		credits = data.getString("credits");
		creditValue = data.getString("credit_value");
		currency = data.getString("currency");
		amount = data.getString("amount");
		// A price bundle without the flag counts as visible. A missing vat_included reads as
		// false.
		visible = data.getBoolean("visible", true);
		creditName = data.getString("credit_name");
		displayString = data.getString("display_string");
		description = data.getString("description");
		vatIncluded = data.getBoolean("vat_included");
	}

	Bundle toBundle() {
		Bundle data = new Bundle();
		data.putString("credits", credits);
		data.putString("credit_value", creditValue);
		data.putString("currency", currency);
		data.putString("amount", amount);
		data.putBoolean("visible", visible);
		data.putString("credit_name", creditName);
		data.putString("display_string", displayString);
		data.putString("description", description);
		data.putBoolean("vat_included", vatIncluded);
		return data;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public void setCreditValue(String creditValue) {
		this.creditValue = creditValue;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	boolean isVisible() {
		return visible;
	}

	public void setCreditName(String creditName) {
		this.creditName = creditName;
	}

	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	public String getDisplayString() {
		return displayString;
	}

	String getCredits() {
		return credits;
	}

	/**
	 * The bare credit name, unlike getCreditName(), which puts the count in front.
	 */
	String getCreditUnit() {
		return creditName;
	}

	/**
	 * The credits this price buys with their name, e.g. "500 coins".
	 */
	public String getCreditName() {
		// Example: credits "500" and name "coins" give "500 coins". Empty credits give the name
		// alone.
		return TextUtils.isEmpty(credits) ? creditName : credits + " " + creditName;
	}

	/**
	 * What the credits cost: the description, or amount and currency.
	 */
	public String getCreditDescription() {
		// Example: amount "0.99" and currency "EUR" give "0.99 EUR" when there is no description.
		// A null part prints as "null".
		return TextUtils.isEmpty(description) ? amount + " " + currency : description;
	}

	public String getDescription() {
		return description;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public boolean isVatIncluded() {
		return vatIncluded;
	}

	/**
	 * Scales the credit count in place, rounded to whole credits.
	 */
	public void applyMultiplier(double multiplier) {
		if (!TextUtils.isEmpty(credits)) {
			// Example: "500" times 1.5 gives "750", and "3" times 0.5 rounds 1.5 up to "2". A
			// non-numeric count throws NumberFormatException.
			credits = Long.toString(Math.round(Double.parseDouble(credits) * multiplier));
		}
	}
}
