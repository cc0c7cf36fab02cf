// Stand-in for the carrier-billing library's PendingPayments (not available).
package mp.lib.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import mp.lib.DatabaseManager;

public class PendingPayments {
	private final Context context;
	private final List<PaymentRecord> payments = new ArrayList<PaymentRecord>();

	public PendingPayments(Context context) {
		this.context = context;
	}

	public void load() {
		DatabaseManager manager = DatabaseManager.getInstance(context);
		Cursor cursor = manager.open().rawQuery("SELECT * FROM payments WHERE status = ?", new String[] {String.valueOf(PaymentRecord.PENDING)});
		payments.clear();
		while (cursor.moveToNext())
			payments.add(PaymentRecord.read(cursor));
		cursor.close();
		manager.release();
	}

	public int count() {
		return payments.size();
	}

	public PaymentRecord get(int index) {
		return payments.get(index);
	}
}
