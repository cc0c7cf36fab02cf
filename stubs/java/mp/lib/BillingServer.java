// Stand-in for the carrier-billing operator's server (not available): it answers unpaid unless a
// test's own call switches it to paid. Every part of the mp.lib stand-in asks it.
package mp.lib;

public class BillingServer {
	private static volatile boolean paid;

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static boolean paid() {
		return paid;
	}
}
