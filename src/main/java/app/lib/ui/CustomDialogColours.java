package app.lib.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dialog colours a caller may pass in the intent; the no-argument form is the default dark scheme
 * (light text on a dark background).
 */
public final class CustomDialogColours implements Theme, Parcelable {
	private final int buttonTextColour;
	private final int dialogBackgroundColour;
	private final int buttonBackgroundColour;
	private final int textColour;
	private final int headlineTextColour;
	private final int buttonRadius;
	private final int editTextBackground;
	private final boolean lightTheme;

	/**
	 * Colours are ARGB ints. The background's alpha of 0xF0 leaves it slightly see-through, while
	 * the others are fully opaque.
	 */
	public CustomDialogColours() {
		this.buttonTextColour = 0xFFFFFFFF;
		this.dialogBackgroundColour = 0xF0202020;
		this.buttonBackgroundColour = 0xFF3A7D1F;
		this.textColour = 0xFFDDDDDD;
		this.headlineTextColour = 0xFFFFFFFF;
		this.buttonRadius = 6;
		this.editTextBackground = 0xFF303030;
		this.lightTheme = false;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Changing one side alone shifts
	 * every later value.
	 */
	private CustomDialogColours(Parcel in) {
		this.buttonTextColour = in.readInt();
		this.dialogBackgroundColour = in.readInt();
		this.buttonBackgroundColour = in.readInt();
		this.textColour = in.readInt();
		this.headlineTextColour = in.readInt();
		this.buttonRadius = in.readInt();
		this.editTextBackground = in.readInt();
		// lightTheme travels as an int: 1 for true, 0 for false.
		this.lightTheme = in.readInt() != 0;
	}

	public int getButtonTextColour() {
		return buttonTextColour;
	}

	public int getDialogBackgroundColour() {
		return dialogBackgroundColour;
	}

	public int getButtonBackgroundColour() {
		return buttonBackgroundColour;
	}

	public int getTextColour() {
		return textColour;
	}

	public int getHeadlineTextColour() {
		return headlineTextColour;
	}

	public int getButtonRadius() {
		return buttonRadius;
	}

	public int getEditTextBackground() {
		return editTextBackground;
	}

	public boolean isLightTheme() {
		return lightTheme;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(buttonTextColour);
		out.writeInt(dialogBackgroundColour);
		out.writeInt(buttonBackgroundColour);
		out.writeInt(textColour);
		out.writeInt(headlineTextColour);
		out.writeInt(buttonRadius);
		out.writeInt(editTextBackground);
		out.writeInt(lightTheme ? 1 : 0);
	}

	public static final Parcelable.Creator<CustomDialogColours> CREATOR = new Parcelable.Creator<CustomDialogColours>() {
		public CustomDialogColours createFromParcel(Parcel in) {
			return new CustomDialogColours(in);
		}

		public CustomDialogColours[] newArray(int size) {
			return new CustomDialogColours[size];
		}
	};
}
