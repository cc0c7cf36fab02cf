/*
 * Wraps android.util.Log so that messages at every level are written only while the static debug
 * flag is set.
 */
package com.us;

import android.util.Log;

public class RLog {
	public static String TAG = "RO RLog";
	/**
	 * False by default, so each call is a no-op until this is set to true.
	 */
	static public boolean debug = false;

	static public void d(String sTag, String sMsg) {
		if (debug)
			Log.d(sTag, sMsg);
	}

	static public void i(String sTag, String sMsg) {
		if (debug)
			Log.i(sTag, sMsg);
	}

	static public void w(String sTag, String sMsg) {
		if (debug)
			Log.w(sTag, sMsg);
	}

	static public void v(String sTag, String sMsg) {
		if (debug)
			Log.v(sTag, sMsg);
	}

	static public void e(String sTag, String sMsg) {
		if (debug)
			Log.e(sTag, sMsg);
	}
}
