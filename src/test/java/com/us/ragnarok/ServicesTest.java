/*
 * Drives the ShandaUtils service calls under Robolectric and checks what they hand back to the
 * engine, the screen and the log: a store purchase, an offer-wall dialog, a banner view, push
 * registration and launch tracking. Each test starts from a fresh launch with player id p1, which
 * the offer-wall message and the tracking line both echo.
 */
package com.us.ragnarok;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.us.*;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import banner.BannerView;
import billing.InAppBilling;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private Application app;

	@Before
	public void launch() {
		app = Start.launch();
		ShandaUtils.setUserID("p1");
	}

	@Test
	public void purchaseUnpaidThenPaid() {
		// An unpaid store answer must leave no purchase in progress and send nothing to the
		// engine.
		ShandaUtils.GPlusDoProcessIAP("cb", 2, 100);
		assertEquals(0, ShandaUtils.GPlusIsProcessIAP());
		assertEquals(List.of(), Start.engine());
		// The paid answer is a static flag shared by every test, so the finally turns it off even
		// if the purchase throws.
		InAppBilling.answerPaid(true);
		try {
			ShandaUtils.GPlusDoProcessIAP("cb", 2, 100);
		} finally {
			InAppBilling.answerPaid(false);
		}
		assertEquals(0, ShandaUtils.GPlusIsProcessIAP());
		assertTrue(Start.engine().get(0).matches("nativeGPlusIAPSuccess 000003 \\{.*\"developerPayload\":\"cb\\|100\".*"));
	}

	@Test
	public void offerWallForThePlayer() {
		ShandaUtils.ShowTapjoyFreeCoin2();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("FreeCoin2", dialog.getTitle());
		assertEquals("Offers for p1", dialog.getMessage());
	}

	@Test
	public void bannerAddedOnceAndRemoved() throws Exception {
		ViewGroup content = app.findViewById(android.R.id.content);
		// Asked twice on purpose: the count of 1 below requires the second call to add no second
		// banner.
		ShandaUtils.neoBannerView();
		ShandaUtils.neoBannerView();
		Start.settle();
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof BannerView);
		ShandaUtils.neoBannerViewRemove();
		Start.settle();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void pushAndTracking() {
		ShandaUtils.setGCMSTATUS(1);
		assertTrue(ShandaUtils.GCMREGID().startsWith("YOUR_GCM_SENDER_ID:"));
		ShandaUtils.setGCMSTATUS(0);
		assertEquals("", ShandaUtils.GCMREGID());
		ShandaUtils.SendTraktum();
		assertEquals("launch p1", ShadowLog.getLogsForTag("tracking").get(0).msg);
	}
}
