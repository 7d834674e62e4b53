// Stand-in for the native engine (C++ renderer and game logic, not rebuilt): a Robolectric shadow of
// Jni's native methods that keeps, in order, each answer and video event the engine receives.
package org.cocos2dx.jni;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Jni.class)
public class ShadowJni {
	public static final List<String> responses = new ArrayList<String>();
	public static final List<Integer> videoEvents = new ArrayList<Integer>();

	@Implementation
	protected static synchronized void asyncResponse(String response) {
		System.out.println("engine <- asyncResponse " + response);
		responses.add(response);
	}

	@Implementation
	protected static synchronized void videoEvent(int event) {
		System.out.println("engine <- videoEvent " + event);
		videoEvents.add(event);
	}

	/** Forgets what was received: the start calls it, so each run and test begins afresh. */
	public static synchronized void reset() {
		responses.clear();
		videoEvents.clear();
	}
}
