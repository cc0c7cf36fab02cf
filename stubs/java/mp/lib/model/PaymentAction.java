// Stand-in for the carrier-billing library's action that starts a payment (mp.lib.model, not available).
package mp.lib.model;

public class PaymentAction extends Action {
	public PaymentAction(String name) {
		super(name);
	}
}
