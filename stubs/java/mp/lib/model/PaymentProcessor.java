// Stand-in for the carrier-billing library's PaymentProcessor (not available).
package mp.lib.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mp.lib.BillingServer;
import mp.lib.DatabaseManager;
import mp.lib.InputRequest;
import mp.lib.PaymentError;

public abstract class PaymentProcessor {
	public interface Listener {
		void onPaymentProcessed(PaymentRecord payment);

		void onInputRequired(InputRequest request);

		void onPaymentError(PaymentError error);

		void onPaymentRequested(PaymentAction action, PaymentRecord payment, int code);
	}

	private final Map<String, String> params = new HashMap<String, String>();
	private volatile Listener listener;
	private volatile boolean stopped;

	public void init(Context context, DatabaseManager database) {
	}

	public void setPaymentInfo(PaymentInfo info) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public synchronized void setParam(String key, String value) {
		params.put(key, value);
	}

	public void performAction(Action action) {
		if ("cancel".equals(action.getName()))
			stop();
	}

	public void stop() {
		stopped = true;
	}

	abstract InputRequest input();

	public void process(PaymentRecord payment, Map given) {
		if (given != null)
			params.putAll(given);
		InputRequest request = input();
		if (request != null && listener != null)
			listener.onInputRequired(request);
		if (stopped || listener == null)
			return;
		for (String field : request == null ? new String[0] : request.getFields())
			if (!params.containsKey(field)) {
				listener.onPaymentError(new PaymentError("Missing " + field));
				return;
			}
		// Bills from a test flag instead of the operator.
		payment.setStatus(BillingServer.paid() ? PaymentRecord.BILLED : PaymentRecord.FAILED);
		listener.onPaymentProcessed(payment);
	}
}
