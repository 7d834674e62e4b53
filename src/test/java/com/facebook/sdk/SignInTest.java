/*
 * Robolectric tests of the login, logout, exit, role-data and restart paths. Each test launches
 * MainActivity through Start and sends engine requests with Start.send. It then checks the views
 * added to the game's RelativeLayout, the dialogs shown, the answers ShadowJni recorded and the
 * DataEye log lines. Setup takes the layout that Cocos2dxActivity set as content, and teardown
 * closes any session a test opened so the next test starts logged out.
 */
package com.facebook.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.taidhai.fairydtail.MainActivity;
import com.taidhai.fairydtail.Start;

import java.security.Permission;
import java.util.List;

import kuai.can.dian.R;

import org.cocos2dx.jni.ShadowJni;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * The answer expected after a logout, whether it comes from the logout dialog or from exit.
	 */
	private static final String LOGGED_OUT = "{\"type\":51,\"value\":0}";
	private MainActivity activity;
	private RelativeLayout layout;

	@Before
	public void setUp() {
		// Sdk keeps its quit dialog for the life of the process; each test here has an activity of its own.
		Sdk.quitDialog = null;
		activity = Start.launch();
		// The content frame's first child is Cocos2dxActivity's RelativeLayout, which holds only
		// the EditText until a login view is added.
		layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@After
	public void closeSession() {
		if (Session.isOpen()) {
			Session.toggle();
		}
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("DataEye").stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void loginWithoutTokenShowsTheViewUntilAButtonAnswers() {
		Start.send("{\"type\":20}");
		// Without a session, request 20 adds a login view, so the layout goes from the EditText
		// alone to two children.
		assertEquals(2, layout.getChildCount());
		layout.findViewById(R.id.btn_onekey).performClick();
		// The onekey button answers type 22 with value 0 and removes the login view again.
		assertEquals(List.of("{\"type\":22,\"value\":0}"), ShadowJni.responses);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void facebookLoginSendsItsTokenThenLoginAnswersAtOnce() throws Exception {
		Start.send("{\"type\":20}");
		layout.findViewById(R.id.login_button).performClick();
		assertEquals(1, layout.getChildCount());
		JSONObject answer = new JSONObject(ShadowJni.responses.get(0));
		JSONArray value = answer.getJSONArray("value");
		assertEquals(21, answer.getInt("type"));
		// The second element of the value array is the token, and it must not be the string null.
		assertNotEquals("null", value.getString(1));

		// With the session now open, a second login request adds no view and repeats the first
		// answer unchanged.
		Start.send("{\"type\":20}");
		assertEquals(1, layout.getChildCount());
		assertEquals(List.of(ShadowJni.responses.get(0), ShadowJni.responses.get(0)), ShadowJni.responses);
	}

	@Test
	public void logoutDialogLogsOutOrCloses() {
		Start.send("{\"type\":20}");
		layout.findViewById(R.id.login_button).performClick();
		ShadowJni.responses.clear();

		Start.send("{\"type\":30}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// close_button dismisses the dialog without logging out, so no answer is sent.
		dialog.findViewById(R.id.close_button).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowJni.responses.isEmpty());

		Start.send("{\"type\":30}");
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.login_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(List.of(LOGGED_OUT), ShadowJni.responses);
		assertTrue(logged("logout"));
		// After logout, login shows the login view again, which shows that the session ended.
		Start.send("{\"type\":20}");
		assertEquals(2, layout.getChildCount());
	}

	@Test
	public void exitAsksAndOkLogsOut() {
		Start.send("{\"type\":50}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The button's dismissal is posted to the main looper, so the looper must be idled before
		// checking.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowJni.responses.isEmpty());

		Start.send("{\"type\":50}");
		// The same dialog object shows again, so the exit dialog is reused rather than built anew.
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(LOGGED_OUT), ShadowJni.responses);
		assertTrue(logged("logout"));
	}

	@Test
	public void enterGameLogsTheAccountInAndRoleDataGoesNowhere() {
		Start.send("{\"type\":60,\"value\":{\"roleId\":\"r7\",\"zoneId\":\"z3\"}}");
		assertTrue(logged("login r7 z3"));
		Start.send("{\"type\":60,\"value\":{\"zoneId\":\"z4\"}}");
		// Without a roleId, enterGame logs no login with a null account.
		assertFalse(logged("login null z4"));
		Start.send("{\"type\":70,\"value\":{\"roleId\":\"r7\",\"roleName\":\"n\",\"roleLevel\":\"9\",\"zoneId\":3,\"zoneName\":\"z\"}}");
		// Request 70 sends no answer back to the engine.
		assertTrue(ShadowJni.responses.isEmpty());
	}

	@Test
	public void restartSetsAnAlarmForMainActivityAndExits() {
		// Turns System.exit into a SecurityException so the test process survives; checkPermission
		// is left empty so that all other permissions stay allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Sdk.restartApplication();
			// Reached only if restartApplication returns without calling System.exit.
			fail("the process did not end");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);
		// The next scheduled alarm's PendingIntent must target MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
	}
}
