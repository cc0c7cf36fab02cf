// Stand-in for the install tracking service (not available).
package tracking;

import android.content.Context;
import android.util.Log;

public class InstallTracker {
	public static void trackEvent(Context context, String event, String userId) {
		Log.i("tracking", event + " " + userId);
	}
}
