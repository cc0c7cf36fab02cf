/*
 * Tests MpActivity, the carrier-billing screen that a purchase after IsIndonesia starts.
 * purchase() launches the app and captures the started intent, and open() builds MpService from
 * that intent, registers its binder for binding and only then sets up the activity, so the screen
 * binds to that service instance. Payment outcomes come from the static BillingServer flag, which
 * unpaid() resets after each test, and payment records live in the mp.lib database shared by the
 * screen and the tests.
 */
package mobilepayment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;
import android.util.Base64;
import android.view.*;

import com.us.*;
import com.us.ragnarok.Application;

import java.security.*;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import mp.lib.BillingServer;
import mp.lib.model.*;

@RunWith(RobolectricTestRunner.class)
public class MpActivityTest {
	private Application app;
	private Intent purchase;

	@After
	public void unpaid() {
		BillingServer.answerPaid(false);
	}

	/** The screen that a purchase after IsIndonesia starts. */
	private Intent purchase() {
		app = Start.launch();
		ShandaUtils.IsIndonesia();
		ShandaUtils.GPlusDoProcessIAP("cb", 0, 100);
		// Kept in a field so a test can change its extras before opening it or feed the screen's
		// result back to the app.
		return purchase = shadowOf(app).getNextStartedActivityForResult().intent;
	}

	private MpActivity open(Intent intent) throws Exception {
		// The service must exist and its binder be registered before the activity is built, or the
		// screen's bindService would find no service.
		MpService service = Robolectric.buildService(MpService.class, intent).create().startCommand(0, 1).get();
		shadowOf(app.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, MpService.class), service.onBind(intent));
		MpActivity screen = Robolectric.buildActivity(MpActivity.class, intent).setup().get();
		Start.settle();
		return screen;
	}

	@Test
	public void purchaseThroughTheScreen() throws Exception {
		for (boolean paid : new boolean[] {false, true}) {
			BillingServer.answerPaid(paid);
			MpActivity screen = open(purchase());
			((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
			Start.settle();
			screen.inputForm.fields.get("msisdn").setText("5550100");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Start.settle();
			assertTrue(screen.isFinishing());
			// Handing the finished screen's result back to the app's pending request is how the
			// purchase outcome reaches the engine.
			shadowOf(app).receiveResult(purchase, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			assertEquals(0, ShandaUtils.GPlusIsProcessIAP());
			// Paid gives one Fortumo success naming this payment's id; unpaid sends nothing and
			// still ends the purchase.
			assertEquals(paid ? List.of("nativeFortumoIAPSuccess 000001 " + screen.payment.getId() + " 2") : List.of(), Start.engine());
		}
	}

	@Test
	public void eventsOpenDialogsRestartAndFinish() throws Exception {
		MpActivity screen = open(purchase());
		PaymentEventHandler handler = new PaymentEventHandler(screen);
		// Each fortumo:dialog event must open a dialog with the matching title, such as help
		// opening one titled Help.
		for (String[] event : new String[][] {{"help", "Help"}, {"terms", "Terms"}, {"state", "Payment state"}}) {
			handler.onEvent("fortumo:dialog/" + event[0]);
			assertEquals(event[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
		PaymentRecord first = screen.payment;
		handler.onEvent("fortumo:dialog/restart");
		// restart must replace the payment record with a new object, not reuse the first.
		assertNotSame(first, screen.payment);
		// A plain https event must start an activity whose data is that address.
		handler.onEvent("https://example.com/help");
		assertEquals("https://example.com/help", shadowOf(screen).getNextStartedActivity().getDataString());
		handler.onEvent("fortumo:finish");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void braintreeKey() throws Exception {
		MpActivity screen = open(purchase());
		PaymentEventHandler handler = new PaymentEventHandler(screen);
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String good = Base64.encodeToString(keys.getPublic().getEncoded(), 0);
		// null and a malformed key must give no Braintree, only the real public key one; key !=
		// good compares references, and only the third entry is the good object itself.
		for (String key : new String[] {null, "bad", good}) {
			Bundle bundle = new Bundle();
			bundle.putString(PaymentInfo.ENCRYPTION_KEY, key);
			screen.config = new PaymentInfo(screen, bundle);
			assertEquals(key != good, handler.getBraintree() == null);
		}
		// Decrypting with the private half shows the Braintree was built from the configured
		// public key: the text 4111 comes back unchanged.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		assertEquals("4111", new String(cipher.doFinal(Base64.decode(handler.getBraintree().encrypt("4111"), 0))));
	}

	@Test
	public void backCancels() throws Exception {
		MpActivity screen = open(purchase());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void billedNonConsumableFinishesAtOnce() throws Exception {
		PaymentRecord billed = new PaymentRecord(RConfig.FortumoServiceId, RConfig.InAppProductId[0]);
		billed.setStatus(PaymentRecord.BILLED);
		// purchase() runs first because it sets app, which the store call needs; with CONSUMABLE
		// false and a billed record stored, the screen must finish at once and return that
		// record's id as payment_id.
		purchase().getBundleExtra(MpActivity.EXTRA_SERVICE).putBoolean(PaymentInfo.CONSUMABLE, false);
		billed.store(app);
		MpActivity screen = open(purchase);
		assertTrue(screen.isFinishing());
		assertEquals(billed.getId(), shadowOf(screen).getResultIntent().getStringExtra("payment_id"));
	}

	@Test
	public void pendingPaymentIsSettledAfterOpening() throws Exception {
		Intent intent = purchase();
		PaymentRecord pending = new PaymentRecord(RConfig.FortumoServiceId, "000009");
		pending.setStatus(PaymentRecord.PENDING);
		pending.store(app);
		open(intent);
		Thread.sleep(5500);
		List<Intent> started = shadowOf(app.getApplication()).getAllStartedServices();
		assertEquals(StatusUpdateService.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
		// Running the status service with BillingServer unpaid must turn the pending record to
		// FAILED, as StatusChecker decides for PENDING records.
		Robolectric.buildService(StatusUpdateService.class).create().startCommand(0, 1);
		assertEquals(PaymentRecord.FAILED, PaymentRecord.find(mp.lib.DatabaseManager.getInstance(app).open(), RConfig.FortumoServiceId, "000009").getStatus());
	}
}
