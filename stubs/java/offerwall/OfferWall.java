// Stand-in for the offer wall service (not available).
package offerwall;

import android.app.AlertDialog;
import android.content.Context;

public class OfferWall {
	public static void show(Context context, String placement, String userId) {
		new AlertDialog.Builder(context).setTitle(placement).setMessage("Offers for " + userId).setPositiveButton("Close", null).show();
	}
}
