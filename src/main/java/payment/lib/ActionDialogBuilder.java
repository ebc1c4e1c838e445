package payment.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.lib.ui.ButtonId;
import app.lib.ui.DialogFactory;
import app.lib.ui.DialogPresenter;

/**
 * A form dialog the billing service describes in a Bundle: a message, up to three button titles
 * (accept, neutral, negative) and the extras the form submits. Its state round-trips through
 * getState() so a recreated screen can show it again.
 */
public class ActionDialogBuilder extends DialogPresenter {
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_BUTTONS = "buttons";
	private static final String KEY_EXTRAS = "extras";
	private static final String KEY_ICON = "icon";

	private final String message;
	private final String[] buttons;
	private final Map<String, String> extras = new HashMap<String, String>();
	private int iconResourceId;

	public ActionDialogBuilder(Bundle state) {
		this.message = state.getString(KEY_MESSAGE);
		String[] titles = state.getStringArray(KEY_BUTTONS);
		// Fewer than three titles are replaced by three nulls, so indexes 0 to 2 always exist.
		// Longer arrays are kept as they are.
		this.buttons = titles != null && titles.length >= 3 ? titles : new String[3];
		this.iconResourceId = state.getInt(KEY_ICON);
		Bundle values = state.getBundle(KEY_EXTRAS);
		if (values != null) {
			// Only string values survive. A value of another type reads as null.
			for (String key : values.keySet()) {
				extras.put(key, values.getString(key));
			}
		}
	}

	@Override
	public Dialog createDialog(final Context ctx, final DialogFactory builder) {
		LinearLayout content = new LinearLayout(ctx);
		content.setOrientation(LinearLayout.VERTICAL);
		// 0 means no icon, since resource ids are never 0.
		if (iconResourceId != 0) {
			ImageView icon = new ImageView(ctx);
			icon.setId(ButtonId.ICON.getId());
			icon.setImageResource(iconResourceId);
			content.addView(icon);
		}
		TextView displayString = builder.createTextView();
		displayString.setId(ButtonId.DISPLAY_STRING.getId());
		displayString.setContentDescription(ButtonId.DISPLAY_STRING.getContentDescription());
		// Hidden at first. Its id lets other code find it and fill it in.
		displayString.setVisibility(View.GONE);
		content.addView(displayString);
		return builder.customViewDialog(message, buttons, content);
	}

	/**
	 * The listeners are looked up when a button is pressed, so they may be set after this call.
	 */
	@Override
	public void configureDialog(Context ctx, final Dialog dialog, DialogFactory builder) {
		// A dialog without this button is skipped, so configuring still works.
		View accept = dialog.findViewById(ButtonId.ACCEPT_BUTTON.getId());
		if (accept != null) {
			accept.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no listener set, the click does nothing and the dialog stays open.
					if (clickListener != null) {
						clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		}
		View negative = dialog.findViewById(ButtonId.NEGATIVE_BUTTON.getId());
		if (negative != null) {
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// cancel() rather than dismiss(), so the cancel listener below runs for this
					// button and for back alike.
					dialog.cancel();
				}
			});
		}
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				if (cancelListener != null) {
					cancelListener.onCancel(d);
				}
			}
		});
	}

	@Override
	public Bundle getState() {
		Bundle state = new Bundle();
		state.putString(KEY_MESSAGE, message);
		// A rebuilt builder keeps this array only if it has at least three entries.
		state.putStringArray(KEY_BUTTONS, buttons);
		state.putInt(KEY_ICON, iconResourceId);
		Bundle values = new Bundle();
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			values.putString(entry.getKey(), entry.getValue());
		}
		// Always stored, even when empty, so the constructor finds a bundle.
		state.putBundle(KEY_EXTRAS, values);
		return state;
	}

	@Override
	public void handleChoice(int choice) {
		this.iconResourceId = choice;
	}

	@Override
	public Map getExtras() {
		// Returns the live map, not a copy. Changes to it show up in the next getState().
		return extras;
	}

	@Override
	public void onAction(String action) {
		showMessage(action);
	}
}
