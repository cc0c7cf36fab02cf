// Stand-in for the carrier-billing library's NetworkUtils (not available).
package mp.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	public static class Operator {
		private final String mcc, mnc;

		Operator(String mcc, String mnc) {
			this.mcc = mcc;
			this.mnc = mnc;
		}

		public String getMcc() {
			return mcc;
		}

		public String getMnc() {
			return mnc;
		}
	}

	public static Operator getOperator(Context context) {
		String code = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		if (code == null || code.length() < 4)
			return new Operator("", "");
		return new Operator(code.substring(0, 3), code.substring(3));
	}
}
