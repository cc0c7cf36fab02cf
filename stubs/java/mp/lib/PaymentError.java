// Stand-in for the carrier-billing library's PaymentError (not available).
package mp.lib;

public class PaymentError {
	private final String message;

	public PaymentError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
