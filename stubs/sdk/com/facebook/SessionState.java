// Stand-in for the Facebook SDK's SessionState (sign-in service, not rebuilt).
package com.facebook;

public enum SessionState {
	OPENED, CLOSED
}
