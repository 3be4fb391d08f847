/*
 * Creates EGL window surfaces for a native window, retrying until one is made, and destroys them
 * when asked.
 */
package com.valteria.ckwatchfree;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		EGLSurface result = null;
		// Retries every 10 ms until EGL returns a surface, swallowing exceptions; an interrupt
		// ends the retries with null.
		while (result == null) {
			try {
				// No attribute list is passed, so EGL uses its default surface attributes.
				result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
			} catch (Throwable e) {
			}
			if (result == null)
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					// The interrupt flag is set again so the caller can still see the interrupt
					// after receiving null.
					Thread.currentThread().interrupt();
					return null;
				}
		}
		return result;
	}

	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
