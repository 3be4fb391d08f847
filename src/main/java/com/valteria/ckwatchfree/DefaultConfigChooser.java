/*
 * Picks one EGL config for the GL thread. It asks EGL for a config with a 16-bit depth buffer,
 * adds the ES2-renderable bit when the client version is 2, and throws rather than return no
 * config.
 */
package com.valteria.ckwatchfree;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class DefaultConfigChooser implements EGLConfigChooser {
	private int EGL_OPENGL_ES2_BIT = 4;
	private final int mClientVersion;

	DefaultConfigChooser(int clientVersion) {
		mClientVersion = clientVersion;
	}

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// A config with a depth buffer; for ES2 it must also be renderable by ES2.
		int[] attrib_list = mClientVersion == 2
				? new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE }
				: new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		// Only one match is requested; a false return and zero matches both throw, so a caller
		// never gets a null config.
		if (!egl.eglChooseConfig(display, attrib_list, configs, 1, numConfigs) || numConfigs[0] == 0) {
			throw new IllegalArgumentException("No EGLConfig matches the GLES " + mClientVersion + " attributes");
		}
		return configs[0];
	}
}
