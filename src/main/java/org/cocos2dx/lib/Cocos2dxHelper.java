/*
 * Bridges the native engine and Sdk: asyncRequest parses a JSON request, posts it to the UI thread
 * and dispatches on its type code to an Sdk call, while asyncResponse passes Sdk's JSON answers
 * back through Jni. The video and edit-text calls also post to the UI thread and act on views that
 * Cocos2dxActivity created, found through its static context, so Cocos2dxActivity.onCreate must
 * have run first.
 */
package org.cocos2dx.lib;

import android.view.ViewGroup;

import com.facebook.sdk.Sdk;

import org.cocos2dx.jni.Jni;
import org.json.JSONObject;

/**
 * Runs the engine's requests on the UI thread and hands the answers back to the engine.
 */
public class Cocos2dxHelper {

	/**
	 * The context is null until a Cocos2dxActivity has been created, so calling any helper before
	 * then throws NullPointerException at runOnUiThread.
	 */
	private static Cocos2dxActivity activity () {
		return (Cocos2dxActivity)Cocos2dxActivity.getContext();
	}

	public static void asyncRequest (final String request) {
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run () {
				try {
					JSONObject json=new JSONObject(request);
					// optJSONObject yields null when value is absent, so pay, enterGame and
					// submitExtendData then receive null.
					JSONObject value=json.optJSONObject("value");
					// getInt throws when type is missing or not a number; the catch prints it and
					// nothing is dispatched. Unknown types reach default and are ignored.
					switch (json.getInt("type")) {
						case 10: Sdk.init(); break;
						case 20: Sdk.login(activity().mRelativeLayout); break;
						case 30: Sdk.logout(activity().mRelativeLayout); break;
						case 40: Sdk.pay(value); break;
						case 50: Sdk.exit(); break;
						case 60: Sdk.enterGame(value); break;
						case 70: Sdk.submitExtendData(value); break;
						default: break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void asyncResponse (String response) {
		Jni.asyncResponse(response);
	}

	public static void playVideo (final int param) {
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run () {
				activity().mVideo.playVideo(param);
				activity().mVideo.start();
			}
		});
	}

	public static void removeVideo (final int param) {
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run () {
				activity().mVideo.removeVideo(param);
			}
		});
	}

	public static void setEditTextHeight (final int height) {
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run () {
				// Reuses the existing params so only the height changes; the width stays
				// MATCH_PARENT as Cocos2dxActivity set it.
				ViewGroup.LayoutParams params=activity().mEditText.getLayoutParams();
				params.height=height;
				activity().mEditText.setLayoutParams(params);
			}
		});
	}
}
