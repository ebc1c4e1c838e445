/*
 * Builds theme-dependent drawables and colour lists for widgets from a Theme, plus one transparent
 * state list that needs no theme. Each StateListDrawable and ColorStateList lists the same three
 * state sets in the order focused, pressed, then the empty set. Because the first matching set
 * wins, a view both focused and pressed gets the focused entry, while the empty set catches every
 * other state. The plain colour and radius accessors return the theme's values unchanged.
 */
package app.lib.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import payment.lib.Strings;

public final class ThemeDrawables {
	private static final int[] focusedState = new int[] {android.R.attr.state_focused};
	private static final int[] pressedState = new int[] {android.R.attr.state_pressed};
	/**
	 * An empty state array matches any view state, so it has to stay last in every list built here
	 * or it would hide the entries after it.
	 */
	private static final int[] enabledState = new int[] {};

	/**
	 * Despite the linear gradient type, setColor gives a single solid fill; radius goes straight
	 * to setCornerRadius.
	 */
	private static Drawable createGradient(int radius,int colour) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(colour);
		gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gradientDrawable.setDither(true);
		gradientDrawable.setCornerRadius(radius);
		return gradientDrawable;
	}

	public static StateListDrawable createEmptyStateDrawable() {
		StateListDrawable stateList = new StateListDrawable();
		stateList.addState(focusedState, new ColorDrawable(Color.TRANSPARENT));
		stateList.addState(pressedState, new ColorDrawable(Color.TRANSPARENT));
		stateList.addState(enabledState, new ColorDrawable(Color.TRANSPARENT));
		return stateList;
	}

	private final Theme theme;

	public ThemeDrawables(Theme theme) {
		this.theme = theme;
	}

	public final int buttonTextColour() {
		return theme.getButtonTextColour();
	}

	public final int dialogBackgroundColour(){
		return theme.getDialogBackgroundColour();
	}
	
	private int buttonBackgroundColour() {
		return theme.getButtonBackgroundColour();
	}

	public static int getDefaultColour() {
		return 0x4d858585;
	}

	public final StateListDrawable createButtonDrawable(int radius) {
		Drawable focusedColour = createGradient(radius,buttonBackgroundColour());
		int targetColour = theme.getButtonBackgroundColour();
		// Pressed keeps the button's RGB but scales its alpha by 0.8 and rounds; an alpha of 255
		// becomes 204, and one of 100 becomes 80.
		Drawable pressedColour = createGradient(radius, Color.argb(Math.round(0.8f * Color.alpha(targetColour)), Color.red(targetColour), Color.green(targetColour), Color.blue(targetColour)));
		Drawable enabledColour = createGradient(radius,buttonBackgroundColour());

		StateListDrawable stateList = new StateListDrawable();
		stateList.addState(focusedState, focusedColour);
		stateList.addState(pressedState, pressedColour);
		stateList.addState(enabledState, enabledColour);

		return stateList;
	}

	public final StateListDrawable createDropdownDrawable(Context ctx){
		// Whether the theme is light picks which named nine-patch drawable is loaded for each
		// state.
		String idleArrow  = theme.isLightTheme() ? "dropdown_light.9" : "dropdown.9";
		String focusedArrow = theme.isLightTheme() ? "dropdown_focused_light.9" : "dropdown_focused.9";
		String pressedArrow = theme.isLightTheme() ? "dropdown_pressed_light.9" : "dropdown_pressed.9";

		StateListDrawable stateList = new StateListDrawable();
		Drawable focusedColour = Strings.loadDrawable(ctx,focusedArrow);
		Drawable pressedColour = Strings.loadDrawable(ctx,pressedArrow);
		Drawable enabledColour = Strings.loadDrawable(ctx,idleArrow);
		
		stateList.addState(new int[]{ android.R.attr.state_focused }, focusedColour);
		stateList.addState(new int[]{ android.R.attr.state_pressed }, pressedColour);
		stateList.addState(new int[]{ }, enabledColour);
		return stateList;
	}

	public final int textColour() {
		return theme.getTextColour();
	}

	public final int headlineTextColour() {
		return theme.getHeadlineTextColour();
	}

	public final int buttonRadius() {
		return theme.getButtonRadius();
	}

	public final int editTextBackground() {
		return theme.getEditTextBackground();
	}

	public final ColorStateList buttonTextColourStates() {
		int[][] states = {
			focusedState, 
			pressedState,
			enabledState, 
		};
		// All three states map to one colour, so the button text colour stays fixed whatever the
		// state.
		int[] colours = {buttonTextColour(), buttonTextColour(), buttonTextColour()};
		return new ColorStateList(states, colours);
	}
	
	public final ColorStateList textColourStates() {
		int[][] states = {
			focusedState, 
			pressedState,
			enabledState, 
		};
		int[] colours = {theme.getTextColour(), theme.getTextColour(), theme.getTextColour()};
		return new ColorStateList(states, colours);
	}
	
	public final int getContrastColour(){
		// Black when the theme is light, otherwise white.
		return theme.isLightTheme() ? Color.BLACK : Color.WHITE;
	}
}
