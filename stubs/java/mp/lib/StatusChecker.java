// Stand-in for the carrier-billing library's StatusChecker (not available).
package mp.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import mp.lib.model.PaymentRecord;

public class StatusChecker {
	public StatusChecker(Context context, SQLiteDatabase database) {
	}

	public void check(PaymentRecord payment) {
		// A test flag settles pending payments here.
		if (payment.getStatus() == PaymentRecord.PENDING)
			payment.setStatus(BillingServer.paid() ? PaymentRecord.BILLED : PaymentRecord.FAILED);
	}
}
