package mp.lib.model;

import android.content.Context;
import android.database.Cursor;

import payment.lib.DatabaseHelper;

/**
 * Counts the saved payments whose status is still pending.
 */
public final class StatusTracker {
	private final Context context;
	private int pendingCount;

	public StatusTracker(Context context) {
		this.context = context;
	}

	/**
	 * Opens the database if needed. The count stays a snapshot until the next update().
	 */
	public void update() {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		// The status is bound as text. SQLite converts it to a number against the INTEGER column,
		// so it matches stored 1s.
		Cursor cursor = helper.getDatabase().rawQuery("SELECT COUNT(*) FROM " + DatabaseHelper.TABLE_PAYMENTS + " WHERE status = ?",
				new String[]{Integer.toString(Payment.STATUS_PENDING)});
		try {
			// COUNT(*) always returns one row. The 0 covers an empty cursor.
			pendingCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			// Closed in finally, so a failed read still releases the cursor.
			cursor.close();
		}
	}

	public int getPendingCount() {
		return pendingCount;
	}
}
