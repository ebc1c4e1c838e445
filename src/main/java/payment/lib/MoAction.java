package payment.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.UUID;

import app.lib.ui.ButtonId;
import app.lib.ui.ThemeDrawables;
import mp.lib.model.NetworkInfo2;

/**
 * Code-built parts of the payment dialogs, and the device facts the payment needs.
 */
public final class MoAction {
	/**
	 * The same preferences file that MpUtils writes the broadcast permission to.
	 */
	private static final String PREFS = "com.fortumo.android.PREFS";
	private static final String KEY_USER_ID = "user_id";

	private MoAction() {
	}

	public static ViewGroup createVerticalLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	public static LinearLayout createHorizontalLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	/**
	 * The accept button alone, centred; a dialog offers its decline through cancel and back.
	 */
	public static View createConfirmView(Context context, ThemeDrawables colours, View.OnClickListener listener) {
		Button accept = createAcceptButton(context, colours, listener);
		accept.setText(Strings.getString(context, "buy"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = Strings.dpToPx(context, 25.0F);
		params.setMargins(margin, Strings.dpToPx(context, 9.0F), margin, Strings.dpToPx(context, 9.0F));
		accept.setLayoutParams(params);

		LinearLayout layout = createHorizontalLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(accept);
		return layout;
	}

	public static View createDelimiter(Context context) {
		View line = new View(context);
		line.setBackgroundColor(ThemeDrawables.getDefaultColour());
		// At least one pixel, so the line stays visible when 1dp converts to less than a pixel.
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Strings.dpToPx(context, 1.0F))));
		return line;
	}

	public static View createFooterButton(Context context, ThemeDrawables colours, View.OnClickListener listener) {
		Button info = new Button(context);
		// The id is how dialog code finds this button again.
		info.setId(ButtonId.INFO_BUTTON.getId());
		info.setContentDescription(ButtonId.INFO_BUTTON.getContentDescription());
		info.setText(Strings.getString(context, "info"));
		info.setBackgroundDrawable(ThemeDrawables.createEmptyStateDrawable());
		info.setTextColor(colours.textColourStates());
		info.setOnClickListener(listener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Aligned left, which leaves the right side for the branding image.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		info.setLayoutParams(params);
		return info;
	}

	public static View createBrandingImage(Context context) {
		ImageView image = new ImageView(context);
		image.setImageDrawable(Strings.getDrawable(context, "branding"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		int margin = Strings.dpToPx(context, 9.0F);
		params.setMargins(margin, margin, margin, margin);
		image.setLayoutParams(params);
		return image;
	}

	public static View createNeutralButtonView(Context context, ThemeDrawables colours, View.OnClickListener listener, String title) {
		Button neutral = new Button(context);
		neutral.setId(ButtonId.NEUTRAL_BUTTON.getId());
		neutral.setContentDescription(ButtonId.NEUTRAL_BUTTON.getContentDescription());
		neutral.setText(title);
		neutral.setBackgroundDrawable(ThemeDrawables.createEmptyStateDrawable());
		neutral.setTextColor(colours.textColourStates());
		neutral.setOnClickListener(listener);
		return neutral;
	}

	public static Button createAcceptButton(Context context, ThemeDrawables colours, View.OnClickListener listener) {
		Button accept = new Button(context);
		accept.setId(ButtonId.ACCEPT_BUTTON.getId());
		accept.setContentDescription(ButtonId.ACCEPT_BUTTON.getContentDescription());
		// Default title. Callers such as createConfirmView set it again.
		accept.setText(Strings.getString(context, "buy"));
		accept.setBackgroundDrawable(colours.createButtonDrawable(colours.buttonRadius()));
		accept.setTextColor(colours.buttonTextColourStates());
		accept.setOnClickListener(listener);
		return accept;
	}

	/**
	 * No click listener is set here. ActionDialogBuilder.configureDialog finds this button by id
	 * and makes it cancel the dialog.
	 */
	public static Button createNegativeButton(Context context, ThemeDrawables colours) {
		Button negative = new Button(context);
		negative.setId(ButtonId.NEGATIVE_BUTTON.getId());
		negative.setContentDescription(ButtonId.NEGATIVE_BUTTON.getContentDescription());
		negative.setText(Strings.getString(context, "cancel"));
		negative.setBackgroundDrawable(ThemeDrawables.createEmptyStateDrawable());
		negative.setTextColor(colours.textColourStates());
		return negative;
	}

	/**
	 * The network operator code splits into the 3-digit country code and the network code; both
	 * are empty when no operator is known.
	 */
	public static NetworkInfo2 getMccMnc(Context context) {
		// Null on devices without telephony, which is checked before use.
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony != null ? telephony.getNetworkOperator() : null;
		// Empty when no network is registered. Fewer than 3 characters cannot hold a country code,
		// so both parts stay empty.
		if (operator == null || operator.length() < 3) {
			return new NetworkInfo2("", "");
		}
		// Example: "310260" gives country "310" and network "260". The network code is whatever
		// follows the first three characters.
		return new NetworkInfo2(operator.substring(0, 3), operator.substring(3));
	}

	/**
	 * A random id made once and kept in the payment preferences.
	 */
	public static String getUserId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = prefs.getString(KEY_USER_ID, null);
		// The first call makes and stores the id. Later calls read it back.
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			PrefsCompat.applyEditor(prefs.edit().putString(KEY_USER_ID, userId));
		}
		return userId;
	}

	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = telephony != null ? telephony.getLine1Number() : null;
			// An empty number is returned as null, so callers only need to test for null.
			return TextUtils.isEmpty(number) ? null : number;
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
		// No active network, or one that is still connecting, counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isBlank(String text) {
		// Whitespace-only text such as "  " counts as blank, as does null.
		return text == null || text.trim().length() == 0;
	}
}
