/*
 * Tests MpService directly, with the test as its PaymentProcessor.Listener recording processed
 * payments, input requests and errors in heard in arrival order. start() builds a bundle with a
 * billing type and optional options and sends it through onStartCommand to one service, so a test
 * can switch processors between calls. Payment outcomes come from the static BillingServer flag,
 * reset after each test.
 */
package mobilepayment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;

import com.us.Start;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import mp.lib.*;
import mp.lib.model.*;

@RunWith(RobolectricTestRunner.class)
public class MpServiceTest implements PaymentProcessor.Listener {
	private final List<Object> heard = new ArrayList<Object>();
	private MpService service;

	public void onPaymentProcessed(PaymentRecord payment) { heard.add(payment); }
	public void onInputRequired(InputRequest request) { heard.add(request); }
	public void onPaymentError(PaymentError error) { heard.add(error); }
	public void onPaymentRequested(PaymentAction action, PaymentRecord payment, int code) { }

	@After
	public void unpaid() {
		BillingServer.answerPaid(false);
	}

	/** Starts and binds the service as the payment screen does. */
	private void start(int billingType, boolean options) {
		Bundle bundle = new Bundle();
		bundle.putStringArray(PaymentInfo.OPTIONS, options ? new String[] {"pay"} : null);
		bundle.putInt(PaymentInfo.BILLING_TYPE, billingType);
		bundle.putString(PaymentInfo.SERVICE_ID, "s1");
		bundle.putString(PaymentInfo.PRODUCT_NAME, "gold");
		Intent intent = new Intent().putExtra(MpActivity.EXTRA_SERVICE, bundle);
		// Only the first call builds and binds the service; later calls reuse it, so the listener
		// set here stays in place.
		if (service == null) {
			service = ((MpService.LocalBinder) Robolectric.buildService(MpService.class, intent).create().get().onBind(intent)).getService();
			service.setListener(this);
		}
		service.onStartCommand(intent, 0, 1);
	}

	@Test
	public void billingTypeChoosesTheProcessor() {
		// Type 1 picks the DCB processor and 4 the alternative one; type 0 picks the alternative
		// one without options and the default one with options.
		start(1, true);
		assertEquals(DcbPaymentProcessor.class, ReflectionHelpers.getField(service, "processor").getClass());
		start(4, true);
		assertEquals(AlternativePaymentProcessor.class, ReflectionHelpers.getField(service, "processor").getClass());
		start(0, false);
		assertEquals(AlternativePaymentProcessor.class, ReflectionHelpers.getField(service, "processor").getClass());
		start(0, true);
		assertEquals(DefaultPaymentProcessor.class, ReflectionHelpers.getField(service, "processor").getClass());
	}

	@Test
	public void dcbAsksForThePhoneNumberAnsweredBeforeTheWait() throws Exception {
		start(1, true);
		PaymentRecord payment = new PaymentRecord("s1", "gold");
		// The number is sent while the test still holds waitLock, the case where the answer
		// arrives before the service waits for it.
		synchronized (service.waitLock) {
			service.onPaymentRequested(new PaymentAction("pay"), payment, 0);
			// Idles the main looper until the first callback, the input request, has been heard.
			while (heard.isEmpty())
				shadowOf(Looper.getMainLooper()).idle();
			service.sendParams(Map.of("msisdn", "5550100"));
		}
		Start.settle();
		// With msisdn present, processing hears the request and then the payment, with no Missing
		// error in between.
		assertArrayEquals(new String[] {"msisdn"}, ((InputRequest) heard.get(0)).getFields());
		assertEquals(List.of(heard.get(0), payment), heard);
	}

	@Test
	public void cancelledPaymentStops() throws Exception {
		start(1, true);
		PaymentRecord payment = new PaymentRecord("s1", "gold");
		service.onPaymentRequested(new PaymentAction("pay"), payment, 0);
		Start.settle();
		// After the cancel the status stays 0, the value a new record starts with, and sending
		// params must add no callback beyond the one already heard.
		service.cancelPayment(payment);
		assertEquals(0, payment.getStatus());
		service.sendParams(Map.of("msisdn", "5550100"));
		Start.settle();
		assertEquals(1, heard.size());
	}

	@Test
	public void nonConsumablePurchases() throws Exception {
		start(0, true);
		// Nothing is billed yet; once paid, the query stores a BILLED record, so the answer stays
		// true even after the flag turns back to unpaid.
		assertFalse(service.checkNonConsumable("gold", "s1", "secret"));
		BillingServer.answerPaid(true);
		assertTrue(service.checkNonConsumable("gold", "s1", "secret"));
		BillingServer.answerPaid(false);
		assertTrue(service.checkNonConsumable("gold", "s1", "secret"));
		PaymentRecord pending = new PaymentRecord("s1", "silver");
		pending.setStatus(PaymentRecord.PENDING);
		pending.store(service);
		BillingServer.answerPaid(true);
		// A PENDING silver record must be settled to BILLED while paid, and three callbacks must
		// be heard by the end.
		assertTrue(service.checkNonConsumable("silver", "s1", "secret"));
		Start.settle();
		assertEquals(3, heard.size());
		assertEquals(PaymentRecord.BILLED, PaymentRecord.find(DatabaseManager.getInstance(service).open(), "s1", "silver").getStatus());
	}
}
