// Stand-in for the Facebook SDK's Session (sign-in service, not rebuilt): the one session that
// LoginButton opens with a token made on the spot and closes again, telling every StatusCallback.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private static Session active = null;
	private String accessToken;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Opens a session when none is open, else closes the open one; true when one is open now. */
	public static boolean toggle() {
		Session session = active;
		SessionState state;
		if (session == null) {
			session = active = new Session();
			session.accessToken = UUID.randomUUID().toString();
			state = SessionState.OPENED;
		} else {
			session.accessToken = null;
			active = null;
			state = SessionState.CLOSED;
		}
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(session, state, null);
		}
		return active != null;
	}

	public static boolean isOpen() {
		return active != null;
	}
}
