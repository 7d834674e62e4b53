// Stand-in for PayPal's PayPalPayment (billing service, not rebuilt): what is to be paid.
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
	public final BigDecimal amount;
	public final String currency;
	public final String shortDescription;
	public final String intent;

	public PayPalPayment(BigDecimal amount, String currency, String shortDescription, String intent) {
		this.amount = amount;
		this.currency = currency;
		this.shortDescription = shortDescription;
		this.intent = intent;
	}
}
