// Stand-in for PayPal's PayPalConfiguration (billing service, not rebuilt): the stand-in service
// reads none of it, so the settings are taken and not kept.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

public class PayPalConfiguration implements Serializable {
	public static final String ENVIRONMENT_PRODUCTION = "live";

	public PayPalConfiguration environment(String environment) {
		return this;
	}

	public PayPalConfiguration clientId(String clientId) {
		return this;
	}
}
