package app.lib.ui;

import java.util.Locale;

/**
 * View ids of the parts of the code-built dialogs, each with a content description.
 */
public enum ButtonId {
	ACCEPT_BUTTON,
	NEGATIVE_BUTTON,
	NEUTRAL_BUTTON,
	INFO_BUTTON,
	CREDITS_SPINNER,
	PAY_TEXT,
	EXPLANATION,
	DISPLAY_STRING,
	ICON,
	FOOTER_TEXT,
	MESSAGE_TEXT,
	WAITING_TEXT,
	DCB_UI_CONTENT;

	// Ids start well above 0 so that no code-built view gets View.NO_ID.
	private static final int FIRST_ID = 0x00a70001;

	/**
	 * Ids follow declaration order, so reordering or inserting a constant changes later ids.
	 * ACCEPT_BUTTON is 0x00a70001 and NEGATIVE_BUTTON 0x00a70002.
	 */
	public int getId() {
		return FIRST_ID + ordinal();
	}

	/**
	 * CREDITS_SPINNER gives "credits_spinner"; Locale.US keeps the lower-casing the same on every
	 * device locale.
	 */
	public String getContentDescription() {
		return name().toLowerCase(Locale.US);
	}
}
