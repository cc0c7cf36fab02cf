// Stand-in for the carrier-billing library's DefaultPaymentProcessor (not available).
package mp.lib.model;

import mp.lib.InputRequest;

public class DefaultPaymentProcessor extends PaymentProcessor {
	InputRequest input() {
		return null;
	}
}
