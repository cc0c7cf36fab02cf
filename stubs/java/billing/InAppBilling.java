// Stand-in for the store's in-app billing service (not available).
package billing;

import org.json.JSONObject;

import java.util.Map;

public class InAppBilling {
	private static volatile boolean paid;
	private static int orders;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static String purchase(String productId, String payload) {
		// Answers from a test-set flag, not the store.
		if (!paid)
			return null;
		return new JSONObject(Map.of("orderId", "order-" + ++orders, "productId", productId, "developerPayload", payload)).toString();
	}
}
