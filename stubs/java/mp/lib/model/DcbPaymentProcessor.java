// Stand-in for the carrier-billing library's DcbPaymentProcessor (not available).
package mp.lib.model;

import mp.lib.InputRequest;

public class DcbPaymentProcessor extends PaymentProcessor {
	InputRequest input() {
		return new InputRequest(false, "msisdn");
	}

	public void cancel() {
		stop();
	}
}
