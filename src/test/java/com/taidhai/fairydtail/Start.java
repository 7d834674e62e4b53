package com.taidhai.fairydtail;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidBillingService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.jni.Jni;
import org.cocos2dx.jni.ShadowJni;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Android's part is played by Robolectric, the engine's by ShadowJni. Run with
 * mvn test -Dtest=Start -Drequests=FILE: each line of FILE goes to Jni.asyncRequest, or, when it
 * begins with "sync ", to Jni.syncRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Binds the given store for the billing intent that Sdk.initContext binds, then starts MainActivity. */
	public static MainActivity launch(IInAppBillingService.Stub store) {
		ShadowJni.reset();
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				billing, new ComponentName("com.android.vending", store.getClass().getName()), store);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static MainActivity launch() {
		return launch(new UnpaidBillingService());
	}

	/** Sends a request as the engine does and runs what it posts to the UI thread. */
	public static void send(String request) {
		Jni.asyncRequest(request);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		launch();
		String file = System.getProperty("requests");
		if (file == null || file.isEmpty()) {
			System.out.println("MainActivity started; no requests file given (-Drequests=FILE)");
			return;
		}
		for (String line : Files.readAllLines(Paths.get(file))) {
			if (line.startsWith("sync ")) {
				System.out.println("syncRequest " + line.substring(5) + " -> " + Jni.syncRequest(line.substring(5)));
			} else if (!line.trim().isEmpty()) {
				send(line);
			}
		}
		System.out.println("the engine received: " + ShadowJni.responses);
	}
}
