/*
 * Abstract base for objects that build and configure a dialog, report its state as a Bundle and an
 * extras map, and act on a chosen index; subclasses read the protected cancel and click listeners
 * set here.
 */
package app.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Map;

public abstract class DialogPresenter implements ActionListener {
	private ActionListener delegate;
	protected DialogInterface.OnCancelListener cancelListener;
	protected DialogInterface.OnClickListener clickListener;

	public abstract Dialog createDialog(final Context ctx, final DialogFactory builder);
	
	public abstract void configureDialog(Context ctx, Dialog dialog, DialogFactory builder);
	
	public abstract Bundle getState();

	public abstract void handleChoice(int choice);

	public final void setCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
	}

	public final void setClickListener(DialogInterface.OnClickListener listener) {
		this.clickListener = listener;
	}

	public abstract Map getExtras();

	/**
	 * Messages are forwarded to the listener given to setDelegate; with no delegate they are
	 * silently dropped.
	 */
	@Override
	public final void showMessage(String message) {
		if (delegate != null) {
			delegate.showMessage(message);
		}
	}

	public final void setDelegate(ActionListener listener) {
		this.delegate = listener;
	}
}
