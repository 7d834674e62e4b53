// Stand-in for DataEye's DCVirtualCurrency (analytics, not rebuilt): logs what it is given.
package com.dataeye;

import android.util.Log;

public class DCVirtualCurrency {
	public static void paymentSuccess(String orderId, String iapId, double amount, String currency, String paymentType) {
		Log.i(DCAgent.TAG, "paymentSuccess " + orderId + " " + iapId + " " + amount + " " + currency + " " + paymentType);
	}
}
