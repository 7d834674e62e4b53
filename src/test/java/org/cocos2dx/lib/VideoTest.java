/*
 * Robolectric tests of Cocos2dxVideo, the video view laid over the game. Setup launches
 * MainActivity, asks Jni to play video 0 and idles the looper so that the posted playVideo and
 * start calls run. The tests check where the clip plays, the video event sent to the engine when
 * it ends or is removed, that pause and resume keep the position, and the back key's quit dialog.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;

import com.taidhai.fairydtail.Start;

import java.util.List;

import kuai.can.dian.R;

import org.cocos2dx.jni.Jni;
import org.cocos2dx.jni.ShadowJni;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	private Cocos2dxActivity activity;
	private Cocos2dxVideo video;

	@Before
	public void play() {
		activity = Start.launch();
		Jni.playVideo(0);
		ShadowLooper.idleMainLooper();
		video = activity.mVideo;
	}

	@Test
	public void theClipPlaysOverTheGameUntilItEnds() {
		ShadowVideoView shadow = shadowOf(video);
		assertSame(activity.mRelativeLayout, video.getParent());
		assertEquals(View.VISIBLE, video.getVisibility());
		assertTrue(video.isFocused());
		// The clip comes from the app's raw video resource.
		assertEquals("android.resource://kuai.can.dian/" + R.raw.video, shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// When playback ends, video event 1 goes to the engine and the view is detached from the
		// layout.
		shadow.getOnCompletionListener().onCompletion(null);
		assertEquals(List.of(1), ShadowJni.videoEvents);
		assertNull(video.getParent());
	}

	@Test
	public void removeReportsOnceAndOnlyWhilePlaying() {
		Jni.removeVideo(0);
		ShadowLooper.idleMainLooper();
		assertNull(video.getParent());
		// A second remove, after the view is gone, reports nothing more.
		Jni.removeVideo(0);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(1), ShadowJni.videoEvents);
	}

	@Test
	public void pauseAndResumeComeBackToThePosition() {
		Instrumentation host = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		video.seekTo(1500);
		// Pausing through Instrumentation runs Cocos2dxActivity.onPause, which pauses the video;
		// the seek to 0 that follows checks that resume restores the saved 1500 ms, not the
		// current position.
		host.callActivityOnPause(activity);
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		video.seekTo(0);
		host.callActivityOnResume(activity);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals(1500, video.getCurrentPosition());
		assertTrue(video.isPlaying());
	}

	@Test
	public void backKeyAsksToQuitAtMostOnceIn500Ms() throws InterruptedException {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The video view consumes the back key and posts a quit dialog.
		assertTrue(video.dispatchKeyEvent(back));
		ShadowLooper.idleMainLooper();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		quit.dismiss();
		// The clock is the real one, and building the dialog first may take longer than 500 ms.
		Thread.sleep(510);
		assertTrue(video.dispatchKeyEvent(back));
		ShadowLooper.idleMainLooper();
		assertTrue(quit.isShowing());
		quit.dismiss();
		// A back press within 500 ms of the previous one is consumed, returning true, but shows no
		// dialog.
		assertTrue(video.dispatchKeyEvent(back));
		ShadowLooper.idleMainLooper();
		assertFalse(quit.isShowing());
	}
}
