// Stand-in for the carrier-billing library's direct carrier billing processor (mp.lib.model, not
// available): it asks for the phone number.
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
