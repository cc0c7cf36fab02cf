// Stand-in for the carrier-billing library's PaymentUiCallback (not available).
package mp.lib;

import com.braintreegateway.encryption.Braintree;

import mp.lib.model.Action;

public interface PaymentUiCallback {
	void onAction(Action action);

	void onEvent(String event);

	Braintree getBraintree();
}
