/*
 * The game's entry activity: after the Cocos2dxActivity base has handled each lifecycle callback,
 * saved-state bundle and activity result, it forwards them to Sdk, so Sdk follows the same
 * lifecycle as the engine.
 */
package com.taidhai.fairydtail;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.sdk.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so Cocos2dxActivity has already set the static context and
		// the layout that Sdk's requests use later.
		Sdk.initContext(this, savedInstanceState);
	}

	@Override
	protected void onResume () {
		super.onResume();
		Sdk.onResume();
	}

	@Override
	protected void onPause () {
		super.onPause();
		Sdk.onPause();
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		Sdk.onDestroy();
	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		Sdk.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PayTest drives payment results through this forward, with request codes 1001 and 1005.
		Sdk.onActivityResult(requestCode, resultCode, data);
	}
}
