// Stand-in for the store's in-app billing service (not available): it answers unpaid unless a test's
// own call says paid; a paid purchase gives its data as JSON.
package billing;

import org.json.JSONObject;

import java.util.Map;

public class InAppBilling {
	private static volatile boolean paid;
	private static int orders;

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** The purchase's data, or null when it was not paid. */
	public static String purchase(String productId, String payload) {
		if (!paid)
			return null;
		return new JSONObject(Map.of("orderId", "order-" + ++orders, "productId", productId, "developerPayload", payload)).toString();
	}
}
