// Stand-in for DataEye's DCAccount (analytics, not rebuilt): logs what it is given.
package com.dataeye;

import android.util.Log;

public class DCAccount {
	public static void login(String accountId, String gameServer) {
		Log.i(DCAgent.TAG, "login " + accountId + " " + gameServer);
	}

	public static void logout() {
		Log.i(DCAgent.TAG, "logout");
	}
}
