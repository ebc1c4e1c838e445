package payment.lib;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Root layout of the payment dialogs.
 */
public class DialogLayout extends LinearLayout {
	/**
	 * Built in code only. There is no AttributeSet constructor, so it cannot be inflated from XML.
	 */
	public DialogLayout(Context context) {
		super(context);
	}
}
