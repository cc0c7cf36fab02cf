// Stand-in for the carrier-billing library's PaymentAction (not available).
package mp.lib.model;

public class PaymentAction extends Action {
	public PaymentAction(String name) {
		super(name);
	}
}
