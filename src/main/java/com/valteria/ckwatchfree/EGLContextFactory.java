/*
 * Contract for making an EGL context from a display, config and client version flag, and for
 * destroying it.
 */
package com.valteria.ckwatchfree;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLContextFactory {
	EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, int es2Flags);

	void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
