package app.lib.ui;

/**
 * Colour scheme of the payment dialogs.
 */
public interface Theme {
	/**
	 * Colour getters return ARGB ints, as CustomDialogColours supplies them.
	 */
	int getButtonTextColour();

	int getDialogBackgroundColour();

	int getButtonBackgroundColour();

	int getTextColour();

	int getHeadlineTextColour();

	int getButtonRadius();

	int getEditTextBackground();

	boolean isLightTheme();
}
