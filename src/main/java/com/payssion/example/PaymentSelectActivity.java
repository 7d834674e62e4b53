/*
 * Shows a two-button chooser that starts a payment through Sdk and then closes: one button calls
 * Sdk.pay1, the other Sdk.pay2, and each click finishes the activity so control goes back to the
 * screen that opened it.
 */
package com.payssion.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.facebook.sdk.Sdk;

import kuai.can.dian.R;

/**
 * The payment chooser that Sdk.pay starts: Google Play calls Sdk.pay1(), PayPal Sdk.pay2().
 */
public class PaymentSelectActivity extends Activity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_select);
		findViewById(R.id.btn_google_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				Sdk.pay1();
				// Finishing right after the call leaves the started payment to the activity
				// underneath; PayTest checks isFinishing after each click.
				finish();
			}
		});
		findViewById(R.id.btn_paypal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				Sdk.pay2();
				finish();
			}
		});
	}
}
