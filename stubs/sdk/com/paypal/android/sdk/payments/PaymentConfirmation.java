// Stand-in for PayPal's PaymentConfirmation (billing service, not rebuilt): the id of a payment.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only a payment id, which toJSONObject nests as {"response": {"id": ...}} and the parcel
 * carries as one string.
 */
public class PaymentConfirmation implements Parcelable {
	private final String id;

	public PaymentConfirmation(String id) {
		this.id = id;
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("response", new JSONObject().put("id", id));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
	}

	public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel source) {
			return new PaymentConfirmation(source.readString());
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
