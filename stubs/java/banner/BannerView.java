// Stand-in for the ad banner (not available).
package banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
	public BannerView(Context context) {
		super(context);
		setText("Banner");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(40, 90, 160));
	}
}
