/*
 * Calls leave only a log line, so tests observe the player through logcat.
 */
package com.unity3d.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for Unity's player, an engine that is not rebuilt here. It logs each call under the tag
 * "UnityPlayer" and, as the wallpaper's renderer, clears the surface to a plain colour.
 */
public class UnityPlayer implements GLSurfaceView.Renderer {
	private static final String TAG = "UnityPlayer";
	private final Bundle mSettings = new Bundle();

	public UnityPlayer(Context context) {
		Log.d(TAG, "created");
	}

	/**
	 * Only logs here, whereas Unity's UnitySendMessage calls the named method on the named
	 * GameObject in the running scene.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d(TAG, "send " + gameObject + " " + method + " " + message);
	}

	public Bundle getSettings() {
		return mSettings;
	}

	public void init(int glesVersion, boolean isPreview) {
		Log.d(TAG, "init " + glesVersion + " " + isPreview);
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void resume() {
		Log.d(TAG, "resume");
	}

	public void quit() {
		Log.d(TAG, "quit");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown " + keyCode);
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyUp " + keyCode);
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "onTouchEvent " + event.getActionMasked());
		return true;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(TAG, "onSurfaceCreated");
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(0.1f, 0.2f, 0.4f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
