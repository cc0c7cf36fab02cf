// Stand-in for the carrier-billing library's Logger (not available).
package mp.lib;

import android.util.Log;

public class Logger {
	private static final String TAG = "mp.lib";
	public static final Logger log = new Logger();

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public void warn(String message) {
		Log.w(TAG, message);
	}

	public void warn(String message, Throwable error) {
		Log.w(TAG, message, error);
	}

	public void error(String message) {
		Log.e(TAG, message);
	}
}
