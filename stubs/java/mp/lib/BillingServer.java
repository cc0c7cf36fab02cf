// Stand-in for the billing operator's server (not available): unpaid unless a test says paid.
package mp.lib;

public class BillingServer {
	private static volatile boolean paid;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static boolean paid() {
		return paid;
	}
}
