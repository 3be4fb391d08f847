/*
 * Creates and destroys EGL contexts for a display and config. It requests a client API version
 * through an attribute list only when a nonzero version is passed.
 */
package com.valteria.ckwatchfree;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class DefaultContextFactory implements EGLContextFactory {
	private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config, int es2flags) {
		// The list is one key/value pair ended by EGL_NONE, so es2flags 2 asks EGL for a version 2
		// context.
		int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, es2flags, EGL10.EGL_NONE };

		// With es2flags 0 the list is null and EGL picks its default version; EGL_NO_CONTEXT means
		// the new context shares nothing.
		return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, es2flags != 0 ? attrib_list : null);
	}

	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
