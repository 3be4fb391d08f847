/*
 * Runs a live wallpaper whose GL engine renders through an embedded UnityPlayer. onCreateEngine
 * creates the player, then the ES2GLEngine, then init picks a GLES client version and attaches the
 * player as renderer, and last loads the shared preferences and a gesture detector. The inner
 * engine reads the outer fields mUnityPlayer, mPrefs and gestureDetector. On each visibility
 * change it sends the stored preferences to the Unity scene and resumes or pauses the player, and
 * it hands touches to both the player and the detector, whose double tap opens the settings
 * activity.
 */
package com.valteria.ckwatchfree;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class SpriteManagerExample extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = "Wallpaper";
	public static final String SHARED_PREFS_NAME = "my_prefs_layout";
	public UnityPlayer mUnityPlayer;
	private ES2GLEngine mGle;
	Intent pref;
	private boolean mIsPreview;
	/**
	 * Read by the engine on every visibility change, so it must be set before the wallpaper is
	 * first shown.
	 */
	private SharedPreferences mPrefs;
	public GestureDetector gestureDetector;

	@Override
	public WallpaperService.Engine onCreateEngine() {
		try {
			// The player comes first because the engine's renderer and init both use it.
			mUnityPlayer = new UnityPlayer(this);
			// The ES2GLEngine constructor sets mIsPreview and mGle itself, and init() needs mGle, so
			// construction must come first.
			mGle = new ES2GLEngine(this, mIsPreview);
			init();
			mGle.setTouchEventsEnabled(true);
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// The null key makes this call a first pass over the stored preferences at startup.
			onSharedPreferenceChanged(mPrefs, null);

			// The engine's onTouchEvent feeds every touch to this detector.
			gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
		} catch (Exception e) {
			e.getStackTrace();
		}
		System.gc();
		// If any step above throws, the exception is swallowed and whatever mGle then holds is
		// returned.
		return mGle;
	}

	/**
	 * reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES 2.0. Both
	 * branches init the player, then set the client version, then set the renderer, in that order.
	 */
	void init() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

		if (supportsEs2 && mUnityPlayer.getSettings().getInt("gles_mode") == 2) {

			final int glesVersion = mUnityPlayer.getSettings().getInt("gles_mode", 2);

			mUnityPlayer.init(glesVersion, mIsPreview);
			mGle.setEGLContextClientVersion(glesVersion);
			mGle.setRenderer(mUnityPlayer);

		} else {

			// For example, an ES 3 device whose gles_mode is 1 lands here and gets version 1,
			// while a device below ES 2 always gets 1 whatever the setting.
			final int glesVersion = supportsEs2 ? mUnityPlayer.getSettings().getInt("gles_mode", 1) : 1;

			mUnityPlayer.init(glesVersion, mIsPreview);
			mGle.setEGLContextClientVersion(glesVersion);
			mGle.setRenderer(mUnityPlayer);

			// Only this branch shows the double tap hint.
			Toast.makeText(getApplicationContext(), "Double Tap to open settings menu", Toast.LENGTH_LONG).show();
			pref = new Intent(getApplicationContext(), SpriteManagerExampleSettings.class);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mUnityPlayer.quit();
	}

	/**
	 * Hands the key to the player, or reports it unhandled when no player was created.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mUnityPlayer != null) {
			return mUnityPlayer.onKeyDown(keyCode, event);
		}

		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.onKeyUp(keyCode, event);
	}

	/**
	 * Engine that drives the player's run state and feeds it settings and touches.
	 */
	class ES2GLEngine extends LWPGLEngine {
		@Override
		public Bundle onCommand(final String action, final int x, final int y, final int z, final Bundle extras, final boolean resultRequested) {
			// With no player, the command is passed up with empty arguments instead of the real
			// ones.
			if (mUnityPlayer == null) {
				return super.onCommand(null, 0, 0, 0, null, false);
			}
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		/**
		 * Writes the preview flag and the engine itself into the outer fields, so mGle is set by
		 * the time the constructor returns.
		 */
		public ES2GLEngine(SpriteManagerExample wallpaper, boolean isPreview) {
			super(wallpaper, isPreview);
			mIsPreview = isPreview;
			mGle = this;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Each saved setting goes to the Unity object MyCam as a string, with the default
			// shown when the key is unset. Settings edits therefore reach the scene at the next
			// show or hide.
			UnityPlayer.UnitySendMessage("MyCam", "ChangeBackground", mPrefs.getString("imageBackground", "1"));
			UnityPlayer.UnitySendMessage("MyCam", "ChangeAlpha", mPrefs.getString("imageAlpaha", "1"));
			UnityPlayer.UnitySendMessage("MyCam", "ChangeEffects", mPrefs.getString("effet", "1"));
			UnityPlayer.UnitySendMessage("MyCam", "ChangeFrameRate", mPrefs.getString("frameRate", "1"));
			UnityPlayer.UnitySendMessage("MyCam", "ChangeBg", mPrefs.getString("bgSelect", "4"));
			UnityPlayer.UnitySendMessage("MyCam", "ChangeType", mPrefs.getString("wallclockSelect", "1"));

			// The player runs while the wallpaper is visible and pauses while it is hidden.
			if (visible) {
				mUnityPlayer.resume();
			} else {
				mUnityPlayer.pause();
			}
			System.gc();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			// The player's run state is matched to current visibility before the base class sets
			// up the surface.
			if (isVisible()) {
				mUnityPlayer.resume();
			} else {
				mUnityPlayer.pause();
			}
			super.onSurfaceCreated(surfaceHolder);
		}

		@Override
		public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
			super.onDesiredSizeChanged(desiredWidth, desiredHeight);

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

			// The detector sees the touch first, then the player.
			gestureDetector.onTouchEvent(event);
			mUnityPlayer.onTouchEvent(event);
		}
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Intent pref = new Intent(getApplicationContext(), SpriteManagerExampleSettings.class);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			pref.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(pref);
			return true;
		}
	}
}
