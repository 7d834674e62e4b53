/*
 * Shows the app's bundled raw video full-screen inside a given RelativeLayout. The view adds
 * itself to the layout in playVideo and removes itself when playback completes or removeVideo is
 * called; either way it reports event 1 through Jni.videoEvent. Its own isPlaying flag tracks
 * whether the video is meant to be showing, and onPause and onResume use it with mPosition to stop
 * playback and later restart at the saved point. The back key is consumed and forwarded as an
 * async request at most once every 500 ms.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import kuai.can.dian.R;

import org.cocos2dx.jni.Jni;

public class Cocos2dxVideo extends VideoView {
	private final Context mContext;
	private final RelativeLayout mRelativeLayout;
	private boolean isPlaying;
	private int mPosition;
	private long lastBackTime;

	public Cocos2dxVideo (Context context,RelativeLayout relativeLayout) {
		super(context);
		MediaController mediaController=new MediaController(context);
		// The controller stays hidden, so no playback controls are shown.
		mediaController.setVisibility(View.INVISIBLE);
		setZOrderOnTop(true);
		setMediaController(mediaController);
		setVisibility(View.INVISIBLE);

		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion (MediaPlayer mediaPlayer) {
				// The listener only runs after construction, by which time mRelativeLayout has
				// been assigned.
				if (mRelativeLayout!=null) {
					isPlaying= false;
					Jni.videoEvent(1);
					mRelativeLayout.removeView(Cocos2dxVideo.this);
				}
			}});

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey (View view,int keyCode, KeyEvent event) {
				boolean b=false;
				if (keyCode==KeyEvent.KEYCODE_BACK) {
					// Presses within 500 ms of the last forwarded one are dropped. Back is always
					// consumed, and other keys return false so VideoView handles them.
					if (System.currentTimeMillis()>lastBackTime+500) {
						lastBackTime=System.currentTimeMillis();
						Cocos2dxHelper.asyncRequest("{\"type\":50,\"value\":0}");
					}
					b= true;
				}
				return b;
			}});

		mContext=context;
		mRelativeLayout=relativeLayout;
	}

	@Override
	public boolean isPlaying () {return isPlaying;}

	public void onPause () {
		if (isPlaying) {																	//程序暂停时停止播放视频
			// The position is saved before stopPlayback, which releases the player.
			mPosition=getCurrentPosition();
			stopPlayback();
		}
	}

	public void onResume () {
		if (isPlaying) {																	//程序继续时,重新播放上次停止的视频
			// Orientation value 0 is landscape. The URI is set again because stopPlayback released
			// the previous player, and the seek follows start.
			playVideo(0);
			start();																//开始播放视频
			seekTo(mPosition);													//设置视频播放进度
		}
	}

	public void playVideo (int screenOrientation) {
		((Activity)mContext).setRequestedOrientation(screenOrientation);
		setVideoURI(Uri.parse("android.resource://"+mContext.getPackageName()+"/"+R.raw.video));
		// The view is only added when it has no parent, because adding an attached view a second
		// time would throw.
		if (getParent()==null) {
			mRelativeLayout.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		setVisibility(View.VISIBLE);
		setFocusableInTouchMode(true);
		requestFocus();
		isPlaying= true;
	}

	public void removeVideo (final int param) {
		// The isPlaying check means a second call, or a call after completion, sends no extra
		// event.
		if (mRelativeLayout!=null&&isPlaying) {
			isPlaying=false;
			Jni.videoEvent(1);
			mRelativeLayout.removeView(this);
		}
	}

}
