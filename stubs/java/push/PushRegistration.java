// Stand-in for the push registration service (not available).
package push;

import android.content.Context;

public class PushRegistration {
	private static int registrations;

	public static String register(Context context, String senderId) {
		return senderId + ":" + ++registrations;
	}

	public static void unregister(Context context) {
	}
}
