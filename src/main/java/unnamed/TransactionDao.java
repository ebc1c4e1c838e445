package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The stat reports made while offline, kept in SQLite until they are sent. */
public class TransactionDao {
    private static final String TABLE = "pending_report";
    private final Helper helper;

    public TransactionDao(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public synchronized boolean insertRecord(String transactionId, String desc, String imsi, String timestamp, int action) {
        ContentValues values = new ContentValues();
        values.put("transactionId", transactionId);
        values.put("description", desc);
        values.put("promotionId", PayManager.getPromotionId());
        values.put("imsi", imsi);
        values.put("imei", PayManager.getImei());
        values.put("timestamp", timestamp);
        values.put("actionType", action);
        values.put("productId", PayManager.getProductId());
        values.put("version", 100040000);
        values.put("rv", Utils.getSdkVersion());
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            return db.insert(TABLE, null, values) != -1;
        } finally {
            db.close();
        }
    }

    public synchronized List<PendingOrder> queryUploadedRecords() {
        List<PendingOrder> orders = new ArrayList<PendingOrder>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(TABLE, null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                PendingOrder order = new PendingOrder();
                order.transactionId = c.getString(c.getColumnIndexOrThrow("transactionId"));
                order.desc = c.getString(c.getColumnIndexOrThrow("description"));
                order.promotionId = c.getString(c.getColumnIndexOrThrow("promotionId"));
                order.imsi = c.getString(c.getColumnIndexOrThrow("imsi"));
                order.imei = c.getString(c.getColumnIndexOrThrow("imei"));
                order.timestamp = c.getString(c.getColumnIndexOrThrow("timestamp"));
                order.actionType = c.getInt(c.getColumnIndexOrThrow("actionType"));
                order.productId = c.getInt(c.getColumnIndexOrThrow("productId"));
                order.version = c.getInt(c.getColumnIndexOrThrow("version"));
                order.rv = c.getInt(c.getColumnIndexOrThrow("rv"));
                orders.add(order);
            }
        } finally {
            c.close();
            db.close();
        }
        return orders;
    }

    public synchronized boolean deleteRecord(String transactionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            return db.delete(TABLE, "transactionId = ?", new String[]{transactionId}) > 0;
        } finally {
            db.close();
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "lanrevan_reports.db", null, 1);
        }

        // Each call makes its own dao, so two threads may both find a new database and create it.
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, transactionId TEXT, description TEXT,"
                    + " promotionId TEXT, imsi TEXT, imei TEXT, timestamp TEXT, actionType INTEGER, productId INTEGER,"
                    + " version INTEGER, rv INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
