// Stand-in for the carrier-billing library's NonConsumableQuery (not available).
package mp.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import mp.lib.model.PaymentRecord;

public class NonConsumableQuery {
	private final Context context;

	public NonConsumableQuery(Context context, SQLiteDatabase database) {
		this.context = context;
	}

	public void query(String serviceId, String appSecret, String productName) {
		// Asks no server; a test flag decides billing.
		if (BillingServer.paid()) {
			PaymentRecord payment = new PaymentRecord(serviceId, productName);
			payment.setStatus(PaymentRecord.BILLED);
			payment.store(context);
		}
	}
}
