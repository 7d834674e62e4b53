/*
 * Robolectric tests of request 40 through both payment channels. choose sends the pay request,
 * checks that it starts PaymentSelectActivity, builds that activity from the started intent and
 * clicks one button. The PayPal test inspects the activity started for result and feeds results
 * back through MainActivity.onActivityResult. The Google Play tests bind a billing store through
 * Start.launch, then check the buy intent, the answer to the engine, the consume call and the
 * DataEye payment log.
 */
package com.taidhai.fairydtail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidBillingService;
import com.payssion.example.PaymentSelectActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kuai.can.dian.R;

import org.cocos2dx.jni.ShadowJni;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * money 499 becomes a PayPal amount of 4.99 (divided by 100) and is logged to DataEye as
	 * 499.0; order o1 and serverId s2 form the PayPal description o1|s2.
	 */
	private static final String PAY = "{\"type\":40,\"value\":{\"money\":499,\"order\":\"o1\",\"serverId\":\"s2\",\"productId\":5}}";

	/** Sends request 40 and clicks a button of the chooser that it starts. */
	private static void choose(MainActivity activity, int button) {
		Start.send(PAY);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentSelectActivity.class.getName(), chooser.getComponent().getClassName());
		// Building the chooser from the captured intent runs its onCreate, which wires up the
		// buttons.
		PaymentSelectActivity select = Robolectric.buildActivity(PaymentSelectActivity.class, chooser).setup().get();
		select.findViewById(button).performClick();
		assertTrue(select.isFinishing());
	}

	@Test
	public void payPalAnswersUnpaidAndAConfirmedPaymentIsReported() {
		MainActivity activity = Start.launch();
		choose(activity, R.id.btn_paypal);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The PayPal activity must be started for result with request code 1005, and its result
		// must come back with that code.
		assertEquals(1005, started.requestCode);
		PayPalPayment payment = (PayPalPayment) started.intent.getSerializableExtra(PaymentActivity.EXTRA_PAYMENT);
		assertEquals(4.99, payment.amount.doubleValue(), 1e-9);
		assertEquals(List.of("USD", "o1|s2", "sale"), List.of(payment.currency, payment.shortDescription, payment.intent));

		ShadowActivity payPal = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get());
		// Passing the result that PaymentActivity holds when it is only opened gives the engine no
		// answer.
		activity.onActivityResult(1005, payPal.getResultCode(), payPal.getResultIntent());
		assertTrue(ShadowJni.responses.isEmpty());

		// RESULT_OK with a confirmation answers type 41, value 1 and PayChannel 4, with the order
		// and the confirmation id as args.
		activity.onActivityResult(1005, Activity.RESULT_OK,
				new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-9")));
		assertEquals(List.of("{\"type\":41,\"value\":1,\"PayChannel\":4,\"args\":[\"o1\",\"PAY-9\"]}"), ShadowJni.responses);
	}

	@Test
	public void googlePlayUnpaidSendsAndStartsNothing() throws Exception {
		// Reaches zero after two getBuyIntent calls, so the await below passes only once the
		// unpaid store has been asked at least twice.
		CountDownLatch retried = new CountDownLatch(2);
		MainActivity activity = Start.launch(new UnpaidBillingService() {
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				retried.countDown();
				return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
			}
		});
		choose(activity, R.id.btn_google_play);
		assertTrue(retried.await(5, TimeUnit.SECONDS));
		// With no buy intent in the bundle, no intent sender is started.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		assertTrue(ShadowJni.responses.isEmpty());
	}

	/** A store that sells: a test's own, for the paid path. */
	static class PayingStore extends IInAppBillingService.Stub {
		/**
		 * Released when consumePurchase is called; the test waits on it for up to 5 seconds.
		 */
		final CountDownLatch consumed = new CountDownLatch(1);
		String sku;
		String consumedToken;

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			this.sku = sku;
			Bundle bundle = new Bundle();
			// Puts a real PendingIntent under BUY_INTENT so that a purchase intent can be started
			// from it.
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
			return new Bundle();
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumedToken = purchaseToken;
			consumed.countDown();
			// A result of 0 is Google Play billing's OK code, unlike the ITEM_NOT_OWNED that
			// UnpaidBillingService returns.
			return 0;
		}
	}

	@Test
	public void googlePlayPurchaseIsReportedAndConsumed() throws Exception {
		PayingStore store = new PayingStore();
		MainActivity activity = Start.launch(store);
		choose(activity, R.id.btn_google_play);
		// The purchase intent sender must be started with request code 1001.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertEquals("20180305", store.sku);

		String purchase = "{\"productId\":\"20180305\",\"purchaseToken\":\"tok-1\",\"developerPayload\":\"o1\"}";
		// The answer's args are the developer payload, the product id and the purchase token, in
		// that order, with PayChannel 0.
		activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", purchase));
		assertEquals(List.of("{\"type\":41,\"value\":1,\"PayChannel\":0,\"args\":[\"o1\",\"20180305\",\"tok-1\"]}"),
				ShadowJni.responses);
		assertTrue(store.consumed.await(5, TimeUnit.SECONDS));
		assertEquals("tok-1", store.consumedToken);
		// The DataEye line carries the order, the product, the money as a double, USD and
		// GooglePlay.
		assertTrue(ShadowLog.getLogsForTag("DataEye").stream()
				.anyMatch(log -> log.msg.equals("paymentSuccess o1 20180305 499.0 USD GooglePlay")));
	}
}
