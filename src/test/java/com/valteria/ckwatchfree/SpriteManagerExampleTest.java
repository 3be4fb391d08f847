/*
 * Robolectric tests that drive SpriteManagerExample through its service, engine and settings
 * screen. Results are checked through the log lines UnityPlayer writes under its tag, and through
 * toasts, started activities and live thread names. Each test gets a fresh service and engine, and
 * the engine is destroyed afterwards so its GL thread ends.
 */
package com.valteria.ckwatchfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the wallpaper as Android does: binds SpriteManagerExample and creates its engine.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteManagerExampleTest {
	private SpriteManagerExample service;
	private WallpaperService.Engine engine;

	@Before
	public void start() {
		service = Robolectric.setupService(SpriteManagerExample.class);
		engine = service.onCreateEngine();
	}

	@After
	public void stop() {
		// Ends the GL thread so glThreadAlive in a later test sees only that test's thread; a
		// second call after a test's own onDestroy joins an ended thread.
		engine.onDestroy();
	}

	@Test
	public void startTakesTheFallbackWithHintAndSettingsIntent() {
		assertNotNull(engine);
		// UnityPlayer logs the GLES version and preview flag, so a default device is expected to
		// start the player at version 1.
		assertTrue(unityLog().contains("init 1 false"));
		assertEquals("Double Tap to open settings menu", ShadowToast.getTextOfLatestToast());
		assertEquals(SpriteManagerExampleSettings.class.getName(), service.pref.getComponent().getClassName());
		assertTrue(glThreadAlive());
	}

	@Test
	public void es2NeedsBothTheDeviceAndGlesMode2() {
		service.mUnityPlayer.getSettings().putInt("gles_mode", 2);
		service.init();
		// gles_mode 2 alone, on a device reporting no ES2, is expected to take the fallback again
		// and show a second hint toast.
		assertEquals(2, ShadowToast.shownToastCount());

		ConfigurationInfo info = new ConfigurationInfo();
		// Android packs the major version in the upper 16 bits, so this reports ES 2.0.
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		// Clearing leaves only this init's lines, so the list must equal exactly one entry.
		ShadowLog.clear();
		service.init();
		assertEquals(Arrays.asList("init 2 false"), unityLog());
		// On the ES2 path no further toast is expected.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void visibilityChangeSendsTheSettingsToMyCam() {
		// commit writes synchronously, so the engine reads "3" when it becomes visible.
		service.getSharedPreferences(SpriteManagerExample.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("effet", "3").commit();
		ShadowLog.clear();
		engine.onVisibilityChanged(true);
		// Only effet changes to 3; the rest keep their defaults, bgSelect 4 and the others 1, and
		// resume comes after all six messages.
		assertEquals(Arrays.asList("send MyCam ChangeBackground 1", "send MyCam ChangeAlpha 1",
				"send MyCam ChangeEffects 3", "send MyCam ChangeFrameRate 1",
				"send MyCam ChangeBg 4", "send MyCam ChangeType 1", "resume"), unityLog());
	}

	@Test
	public void doubleTapOpensTheSettingsInANewTask() {
		ShadowLog.clear();
		// Two taps at one point, with the second down 150 ms after the first, form a double tap.
		// Each event also reaches the player, which logs the masked action: 0 for down, 1 for up.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		engine.onTouchEvent(MotionEvent.obtain(150, 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
		engine.onTouchEvent(MotionEvent.obtain(150, 200, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpriteManagerExampleSettings.class.getName(), started.getComponent().getClassName());
		// An activity started from a service context needs NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals(Arrays.asList("onTouchEvent 0", "onTouchEvent 1", "onTouchEvent 0", "onTouchEvent 1"), unityLog());
	}

	@Test
	public void settingsScreenListsTheSixKeysAndFeedsTheScene() {
		PreferenceActivity settings = Robolectric.buildActivity(SpriteManagerExampleSettings.class).setup().get();
		for (String key : new String[] { "imageBackground", "imageAlpaha", "effet", "frameRate", "bgSelect", "wallclockSelect" }) {
			ListPreference list = (ListPreference) settings.findPreference(key);
			// bgSelect defaults to "4" and the other keys to "1".
			assertEquals(key.equals("bgSelect") ? "4" : "1", list.getValue());
			assertEquals(list.getEntries().length, list.getEntryValues().length);
		}
		((ListPreference) settings.findPreference("bgSelect")).setValue("2");
		ShadowLog.clear();
		engine.onVisibilityChanged(false);
		assertTrue(unityLog().contains("send MyCam ChangeBg 2"));
	}

	@Test
	public void keysGoToThePlayer() {
		service.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		service.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// KEYCODE_MENU is 82.
		assertTrue(unityLog().containsAll(Arrays.asList("onKeyDown 82", "onKeyUp 82")));
	}

	@Test
	public void stopEndsTheGLThreadAndQuitsThePlayer() {
		engine.onDestroy();
		// The service's onDestroy is expected to quit the player.
		service.onDestroy();
		assertFalse(glThreadAlive());
		assertTrue(unityLog().contains("quit"));
	}

	private static List<String> unityLog() {
		return ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static boolean glThreadAlive() {
		// Matches the name GLThread passes to its Thread constructor; any thread with that name in
		// the process counts.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("GLThread"));
	}
}
