package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The base activity of the game. Its content view is a RelativeLayout holding the EditText; login
 * views and the video are laid over the game in it. The GL view is not here: the renderer is native.
 */
public class Cocos2dxActivity extends Activity {
	private static Context sContext= null;
	RelativeLayout mRelativeLayout;
	EditText mEditText;
	Cocos2dxVideo mVideo;

	public static Context getContext () {
		return sContext;
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext=this;
		mRelativeLayout=new RelativeLayout(this);
		mEditText=new EditText(this);
		mRelativeLayout.addView(mEditText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRelativeLayout);
		mVideo=new Cocos2dxVideo(this, mRelativeLayout);
	}

	@Override
	protected void onPause () {
		super.onPause();
		mVideo.onPause();
	}

	@Override
	protected void onResume () {
		super.onResume();
		mVideo.onResume();
	}
}
