/*
 * Robolectric tests of Jni's synchronous queries and of its file, text-measuring and edit-text
 * helpers, each run after Start.launch has created MainActivity. syncRequest answers with JSON
 * strings chosen by a type code: 1 for device data, 2 for network state, 3 for memory, and
 * {"value":0} for an unknown type, an empty object or unparseable text. The file helpers answer
 * {"value":1} on success.
 */
package org.cocos2dx.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.taidhai.fairydtail.MainActivity;
import com.taidhai.fairydtail.Start;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JniTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Start.launch();
	}

	@Test
	public void deviceAndNetworkQueries() throws Exception {
		JSONObject device = new JSONObject(Jni.syncRequest("{\"type\":1}"));
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// value 1 marks a successful query; the other fields mirror Build, the display metrics and
		// the app's name, version and currency.
		assertEquals(1, device.getInt("value"));
		assertEquals(Build.VERSION.RELEASE, device.getString("version"));
		assertEquals(Build.MODEL, device.getString("model"));
		assertEquals(metrics.widthPixels, device.getInt("width"));
		assertEquals(metrics.heightPixels, device.getInt("height"));
		assertTrue(device.getString("sdPath").endsWith("/"));
		assertEquals("facebook", device.getString("name"));
		assertEquals("1.0", device.getString("versionName"));
		assertEquals("USD", device.getString("currency"));

		assertEquals("{\"value\":1,\"isAvailable\":true}", Jni.syncRequest("{\"type\":2}"));
		// With no active network, isAvailable becomes false.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("{\"value\":1,\"isAvailable\":false}", Jni.syncRequest("{\"type\":2}"));
	}

	@Test
	public void memoryQueryReadsMeminfoAndAnswersInKilobytes() throws Exception {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 524288000 bytes / 1024 = 512000 kB, the value expected in memAvail.
		info.availMem = 524288000L;
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(info);
		String first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		JSONObject memory = new JSONObject(Jni.syncRequest("{\"type\":3}"));
		assertEquals(512000, memory.getLong("memAvail"));
		// memTotal must equal the number on the first line of /proc/meminfo, which is already in
		// kB.
		assertEquals(Long.parseLong(first.replaceAll("\\D", "")), memory.getLong("memTotal"));
	}

	@Test
	public void otherTypesAndBadRequests() {
		// Type 4 answers with the string "null", not with JSON null.
		assertEquals("{\"value\":\"null\"}", Jni.syncRequest("{\"type\":4}"));
		assertTrue(Jni.syncRequest("{\"type\":5}").contains("\"file\":\"sdk.png\""));
		for (String bad : new String[] {"{\"type\":9}", "{}", "not json"}) {
			assertEquals("{\"value\":0}", Jni.syncRequest(bad));
		}
	}

	@Test
	public void filesAreCreatedDescribedRenamedAndDeleted() throws Exception {
		String dir = temp.getRoot() + "/d";
		// true creates a directory, false a file.
		assertEquals("{\"value\":1}", Jni.createFile(dir, true));
		assertEquals("{\"value\":1}", Jni.createFile(dir + "/a", false));
		Files.write(Paths.get(dir, "a"), new byte[5]);
		assertEquals("{\"value\":1,\"exists\":true,\"size\":5,\"dir\":false}", Jni.getFileInfo(dir + "/a"));
		assertTrue(Jni.getFileInfo(dir).contains("\"dir\":true"));
		assertEquals("{\"value\":1,\"exists\":false,\"size\":0,\"dir\":false}", Jni.getFileInfo(dir + "/none"));

		// The new path comes first and the old path second, so a is renamed to b.
		Jni.renameFile(dir + "/b", dir + "/a");
		assertFalse(new File(dir, "a").exists());
		assertTrue(new File(dir, "b").exists());

		Jni.createFile(dir + "/sub", true);
		Jni.createFile(dir + "/sub/c", false);
		// Deleting the directory also removes its subdirectory and the files inside it.
		assertEquals("{\"value\":1}", Jni.deleteFile(dir));
		assertFalse(new File(dir).exists());
	}

	@Test
	public void textIsMeasuredAndCut() {
		float three = Jni.calTextLen("abc", "sans-serif", 20);
		assertTrue(three > Jni.calTextLen("ab", "sans-serif", 20));
		// Rounding the width of abc up gives a limit that abc fits, so cutText cuts abcdef to abc,
		// and a limit of zero gives an empty string.
		int fit = (int) Math.ceil(three);
		assertEquals("abc", Jni.cutText("abc", fit, "sans-serif", 20));
		assertEquals("abc", Jni.cutText("abcdef", fit, "sans-serif", 20));
		assertEquals("", Jni.cutText("abc", 0, "sans-serif", 20));
		// An unknown font name still measures to a positive width.
		assertTrue(Jni.calTextLen("abc", "missing.ttf", 20) > 0);
	}

	@Test
	public void editTextHeightIsSet() {
		Jni.setEditTextHeight(123);
		// setEditTextHeight posts its change to the UI thread, so the looper must run before the
		// height is read.
		ShadowLooper.idleMainLooper();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(123, layout.getChildAt(0).getLayoutParams().height);
	}
}
