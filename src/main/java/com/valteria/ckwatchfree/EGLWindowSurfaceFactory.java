/*
 * Lets the GL thread create a window surface over the engine's SurfaceHolder, passed as
 * nativeWindow, and destroy it later.
 */
package com.valteria.ckwatchfree;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the EGL window surface that the GL thread draws on.
 */
interface EGLWindowSurfaceFactory {
	/**
	 * A null return makes the GL thread end.
	 */
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
