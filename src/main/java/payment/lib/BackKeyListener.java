package payment.lib;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Shared key listener of the payment dialogs and activity: the search key is swallowed, every
 * other key (BACK included, so back still cancels a dialog) goes on to the default handling. The
 * dialog may be null when the activity itself asks.
 */
public class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// True consumes the search key. False for every other key, BACK included, leaves the
		// default handling, so back still cancels the dialog.
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
