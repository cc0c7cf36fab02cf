// Stand-in for the carrier-billing library's DatabaseManager (not available).
package mp.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper {
	private static DatabaseManager instance;
	private final Context context;
	private int holders;

	private DatabaseManager(Context context) {
		super(context, "mp_payments.db", null, 1);
		this.context = context;
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new DatabaseManager(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE payments (id TEXT PRIMARY KEY, service_id TEXT, product_name TEXT, status INTEGER, timestamp INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized SQLiteDatabase open() {
		holders++;
		return getWritableDatabase();
	}

	public synchronized void release() {
		if (holders > 0 && --holders == 0)
			close();
	}
}
