/*
 * Checks that launching MainActivity through Start sets Cocos2dxActivity's static context to it,
 * starts the PayPal service and logs DataEye onResume, and that request 10 is answered with type
 * 11 and value true.
 */
package com.taidhai.fairydtail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.paypal.android.sdk.payments.PayPalService;

import java.util.List;

import org.cocos2dx.jni.ShadowJni;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startInitsTheSdkAndAnswersInit() {
		MainActivity activity = Start.launch();
		assertSame(activity, Cocos2dxActivity.getContext());
		ComponentName payPal = new ComponentName(activity, PayPalService.class);
		assertTrue(shadowOf(activity).getAllStartedServices().stream().anyMatch(i -> payPal.equals(i.getComponent())));
		assertTrue(ShadowLog.getLogsForTag("DataEye").stream().anyMatch(log -> log.msg.equals("onResume")));

		// Start.send idles the main looper, so the answer is already recorded when the next line
		// checks it.
		Start.send("{\"type\":10}");
		assertEquals(List.of("{\"type\":11,\"value\":true}"), ShadowJni.responses);
	}
}
