// Stand-in for the carrier-billing library's AlternativePaymentProcessor (not available).
package mp.lib.model;

import mp.lib.InputRequest;

public class AlternativePaymentProcessor extends PaymentProcessor {
	InputRequest input() {
		return new InputRequest(true, "card_number", "expiry", "cvv");
	}

	public void cancel() {
		stop();
	}
}
