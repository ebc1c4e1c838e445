package app.lib.ui;

/**
 * Receives the actions (fortumo:* links and web links) raised inside a dialog. A message shown by
 * a dialog is handed on as an action.
 */
public interface ActionListener {
	void onAction(String action);

	/**
	 * A message reaches the same onAction as the fortumo: and web links, with nothing to mark it.
	 */
	default void showMessage(String message) {
		onAction(message);
	}
}
