// Stand-in for the carrier-billing library's PaymentRecord (not available).
package mp.lib.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

import mp.lib.DatabaseManager;

public class PaymentRecord {
	public static final int PENDING = 1, BILLED = 2, FAILED = 3;

	private final String id, serviceId, productName;
	private int status;
	private final long timestamp;

	public PaymentRecord(String serviceId, String productName) {
		this(UUID.randomUUID().toString(), serviceId, productName, 0, System.currentTimeMillis());
	}

	private PaymentRecord(String id, String serviceId, String productName, int status, long timestamp) {
		this.id = id;
		this.serviceId = serviceId;
		this.productName = productName;
		this.status = status;
		this.timestamp = timestamp;
	}

	public String getId() {
		return id;
	}

	public String getProductName() {
		return productName;
	}

	public synchronized int getStatus() {
		return status;
	}

	public synchronized void setStatus(int status) {
		this.status = status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void store(Context context) {
		DatabaseManager manager = DatabaseManager.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("service_id", serviceId);
		values.put("product_name", productName);
		values.put("status", getStatus());
		values.put("timestamp", timestamp);
		manager.open().insertWithOnConflict("payments", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		manager.release();
	}

	public static PaymentRecord find(SQLiteDatabase db, String serviceId, String productName) {
		Cursor cursor = db.rawQuery("SELECT * FROM payments WHERE service_id = ? AND product_name = ? ORDER BY timestamp DESC LIMIT 1",
				new String[] {serviceId, productName});
		try {
			return cursor.moveToFirst() ? read(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	static PaymentRecord read(Cursor cursor) {
		return new PaymentRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getLong(4));
	}
}
