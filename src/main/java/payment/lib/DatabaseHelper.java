package payment.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The payment library's database: one table of payments. close() may be followed by another
 * getDatabase(), which opens it again.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	public static final String TABLE_PAYMENTS = "payments";

	private static final String DATABASE_NAME = "mp_payments.db";
	/**
	 * Raising this runs onUpgrade, which drops every stored payment.
	 */
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper instance;

	private final Context application;

	private DatabaseHelper(Context application) {
		super(application, DATABASE_NAME, null, DATABASE_VERSION);
		this.application = application;
	}

	/**
	 * Synchronized so two threads cannot build two helpers at once.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context application = context.getApplicationContext();
		// Keyed on the application context. A different one gets a fresh helper.
		if (instance == null || instance.application != application) {
			instance = new DatabaseHelper(application);
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		// Opens or creates the file on first use, running onCreate or onUpgrade then. This can
		// block on disk.
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_PAYMENTS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "message_id INTEGER, "
				+ "service_id TEXT, "
				+ "user_id TEXT, "
				+ "product_name TEXT, "
				+ "product_type INTEGER, "
				+ "price_amount TEXT, "
				+ "currency TEXT, "
				+ "credit_name TEXT, "
				+ "credit_amount TEXT, "
				+ "payment_code TEXT, "
				+ "status INTEGER, "
				+ "opt_in INTEGER, "
				+ "created INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table with all its rows, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENTS);
		onCreate(db);
	}
}
