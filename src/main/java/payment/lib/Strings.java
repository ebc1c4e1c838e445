package payment.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The payment screen's English texts by key and its images by name.
 */
public final class Strings {
	/**
	 * Keys map to format patterns. Their %s and %1$s/%2$s slots are filled by getString.
	 */
	private static final Map<String, String> TEXTS = new HashMap<String, String>();

	static {
		TEXTS.put("loading", "Loading payment details\u2026");
		TEXTS.put("processing1", "Processing your payment\u2026");
		TEXTS.put("processing2", "Still processing, please wait\u2026");
		TEXTS.put("processing3", "This is taking longer than usual, please wait\u2026");
		TEXTS.put("ok", "OK");
		TEXTS.put("no", "No");
		TEXTS.put("buy", "Buy");
		TEXTS.put("cancel", "Cancel");
		TEXTS.put("info", "Info");
		TEXTS.put("fetching_fail_no_data", "Payment details could not be loaded. Please check your data connection.");
		TEXTS.put("fetching_fail_airplane_mode_enabled", "Payment is not possible while airplane mode is on.");
		TEXTS.put("fetching_fail_unsupported_country", "Mobile payment is not available in your country.");
		TEXTS.put("fetching_fail_unsupported_network", "Mobile payment is not available on your mobile network.");
		TEXTS.put("fetching_fail_generic", "Payment details could not be loaded. Please try again later.");
		TEXTS.put("payment_success", "Your payment of %s was successful.");
		TEXTS.put("payment_success_product", "Your payment of %1$s for %2$s was successful.");
		TEXTS.put("nonconsumable_already_purchased", "You have already purchased this item.");
		TEXTS.put("payment_pending", "Your payment is being processed. You will be notified when it is complete.");
		TEXTS.put("payment_failed", "Your payment failed. You have not been charged.");
		TEXTS.put("pay", "Pay %s");
		TEXTS.put("pay_vat", "Pay %1$s %2$s");
		TEXTS.put("phone_bill", "The amount will be charged to your phone bill.");
		TEXTS.put("phone_bill_subs", "The amount will be charged to your phone bill %s until you unsubscribe.");
		TEXTS.put("sub_daily", "every day");
		TEXTS.put("sub_weekly", "every week");
		TEXTS.put("sub_monthly", "every month");
		TEXTS.put("subscribe", "Subscribe");
		TEXTS.put("accept_and_buy", "Accept and buy");
		TEXTS.put("terms_and_conditions", "Terms and conditions");
		TEXTS.put("cc_card_state_na", "N/A");
	}

	private Strings() {
	}

	/**
	 * Returns the text for key, formatted with args when any are given; an unknown key is returned
	 * as it stands.
	 */
	public static String getString(Context context, String key, String... args) {
		String text = TEXTS.get(key);
		if (text == null) {
			text = key;
		}
		// Without args the text comes back unformatted, so a literal % is left as it is. With
		// args, a pattern that has more slots than args throws from String.format. For example,
		// "pay_vat" with "1.00" and "USD" gives "Pay 1.00 USD".
		if (args != null && args.length > 0) {
			text = String.format(text, (Object[]) args);
		}
		return text;
	}

	/**
	 * Looks a drawable up by name; a ".9" suffix (nine-patch) is not part of the resource name.
	 * Returns null when the app holds no such image.
	 */
	public static Drawable getDrawable(Context context, String name) {
		// For example, "button_bg.9" looks up "button_bg", because a resource name holds no dot.
		String resourceName = name.endsWith(".9") ? name.substring(0, name.length() - 2) : name;
		int id = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
		// getIdentifier gives 0 when the package has no drawable of that name.
		if (id == 0) {
			return null;
		}
		return context.getResources().getDrawable(id);
	}

	public static Drawable loadDrawable(Context context, String name) {
		return getDrawable(context, name);
	}

	public static int dpToPx(Context context, float dp) {
		// The result is rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int toPixels(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static Locale getLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}
}
