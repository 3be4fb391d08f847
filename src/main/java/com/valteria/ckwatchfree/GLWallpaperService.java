/*
 * Runs OpenGL ES wallpaper engines. Each LWPGLEngine forwards its surface and visibility callbacks
 * to a private GLThread, which owns all EGL state and draws through a GLSurfaceView.Renderer. The
 * callbacks only set flags under one lock and wake the thread. The thread sets up EGL lazily,
 * draws frames in a loop and gives its surface back when the host withdraws it. setRenderer must
 * run before any lifecycle callback, since each one uses the thread it starts.
 */
package com.valteria.ckwatchfree;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * A WallpaperService whose engines draw with OpenGL ES on a GL thread of their own.
 */
public abstract class GLWallpaperService extends WallpaperService {
	public class LWPGLEngine extends Engine {
		private GLThread mGLThread;
		private GLWrapper mGLWrapper;
		private int mEGLContextClientVersion;

		public LWPGLEngine(GLWallpaperService wallpaper, boolean isPreview) {
		}

		public void setGLWrapper(GLWrapper glWrapper) {
			mGLWrapper = glWrapper;
		}

		public void setEGLContextClientVersion(int version) {
			mEGLContextClientVersion = version;
		}

		/**
		 * Starts a GL thread that renders with the given renderer; a thread started before ends first.
		 */
		public void setRenderer(GLSurfaceView.Renderer renderer) {
			if (mGLThread != null) {
				// Blocks until the old thread has released its surface, context and display.
				mGLThread.requestExitAndWait();
			}
			// The client version is copied here, so a later setEGLContextClientVersion counts only
			// after setRenderer runs again.
			mGLThread = new GLThread(renderer, mEGLContextClientVersion);
			mGLThread.start();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mGLThread.setVisible(visible);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mGLThread.surfaceCreated();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mGLThread.surfaceChanged(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Runs before super so the GL thread releases its EGL surface while the holder's
			// surface still exists, and blocks until it has.
			mGLThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mGLThread.requestExitAndWait();
		}

		/**
		 * Draws continuously while it has a surface and the wallpaper is visible, and waits otherwise.
		 * EGL is first touched once both hold.
		 */
		private class GLThread extends Thread {
			/**
			 * Guards the flags, the size and mSurface that the engine's callbacks share with this
			 * thread; every change to them is followed by notifyAll.
			 */
			private final Object mLock = new Object();
			private final GLSurfaceView.Renderer mRenderer;
			private final int mClientVersion;
			private final EGLContextFactory mContextFactory = new DefaultContextFactory();
			private final EGLWindowSurfaceFactory mSurfaceFactory = new DefaultWindowSurfaceFactory();
			private boolean mHasSurface, mVisible, mSizeChanged, mDone;
			private int mWidth, mHeight;
			/**
			 * Made on the first pass that has a surface and kept for later surfaces until the
			 * thread ends; only this thread uses them.
			 */
			private EGL10 mEgl;
			private EGLDisplay mDisplay;
			private EGLConfig mConfig;
			private EGLContext mContext;
			private EGLSurface mSurface;
			private GL10 mGl;

			GLThread(GLSurfaceView.Renderer renderer, int clientVersion) {
				super("GLThread");
				mRenderer = renderer;
				mClientVersion = clientVersion;
			}

			@Override
			public void run() {
				try {
					while (true) {
						boolean created;
						boolean changed;
						int width, height;
						synchronized (mLock) {
							while (true) {
								if (mDone) {
									return;
								}
								// The host withdrew its surface, so the EGL surface is released
								// here and the surfaceDestroyed call waiting for it is woken.
								if (!mHasSurface && mSurface != null) {
									destroySurface();
									mLock.notifyAll();
								}
								if (mHasSurface && mVisible) {
									break;
								}
								mLock.wait();
							}
							// On the first pass mSurface is null, so both renderer callbacks run.
							// A later surfaceChanged sets only changed. A surface given back and
							// created again runs onSurfaceCreated again on the kept context.
							created = mSurface == null;
							changed = created || mSizeChanged;
							mSizeChanged = false;
							width = mWidth;
							height = mHeight;
						}
						if (created) {
							createSurface();
							mRenderer.onSurfaceCreated(mGl, mConfig);
						}
						if (changed) {
							mRenderer.onSurfaceChanged(mGl, width, height);
						}
						// Drawing runs outside the lock, so callbacks are not held up by a frame;
						// nothing paces the loop but eglSwapBuffers.
						mRenderer.onDrawFrame(mGl);
						mEgl.eglSwapBuffers(mDisplay, mSurface);
					}
				} catch (InterruptedException e) {
					// The thread ends.
				} finally {
					// Reached on interrupt, on a null surface and on any exception. It frees the
					// surface, then the context and display, and wakes any waiter.
					synchronized (mLock) {
						if (mSurface != null) {
							destroySurface();
						}
						if (mEgl != null) {
							mContextFactory.destroyContext(mEgl, mDisplay, mContext);
							mEgl.eglTerminate(mDisplay);
						}
						mLock.notifyAll();
					}
				}
			}

			private void createSurface() throws InterruptedException {
				if (mEgl == null) {
					mEgl = (EGL10) EGLContext.getEGL();
					mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
					mEgl.eglInitialize(mDisplay, new int[2]);
					mConfig = new DefaultConfigChooser(mClientVersion).chooseConfig(mEgl, mDisplay);
					mContext = mContextFactory.createContext(mEgl, mDisplay, mConfig, mClientVersion);
				}
				mSurface = mSurfaceFactory.createWindowSurface(mEgl, mDisplay, mConfig, getSurfaceHolder());
				if (mSurface == null) {
					throw new InterruptedException();
				}
				// The context must be current before getGL and before the renderer callbacks.
				mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
				GL gl = mContext.getGL();
				mGl = (GL10) (mGLWrapper != null ? mGLWrapper.wrap(gl) : gl);
			}

			private void destroySurface() {
				mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				mSurfaceFactory.destroySurface(mEgl, mDisplay, mSurface);
				mSurface = null;
			}

			void surfaceCreated() {
				synchronized (mLock) {
					mHasSurface = true;
					mLock.notifyAll();
				}
			}

			void surfaceChanged(int width, int height) {
				synchronized (mLock) {
					mWidth = width;
					mHeight = height;
					mSizeChanged = true;
					mLock.notifyAll();
				}
			}

			void setVisible(boolean visible) {
				synchronized (mLock) {
					mVisible = visible;
					mLock.notifyAll();
				}
			}

			/**
			 * Returns once the GL thread holds no EGL surface; one still being created goes on its next pass.
			 */
			void surfaceDestroyed() {
				synchronized (mLock) {
					mHasSurface = false;
					mLock.notifyAll();
					while (mSurface != null) {
						try {
							mLock.wait();
						} catch (InterruptedException e) {
							// An interrupted caller returns without waiting and keeps its
							// interrupt flag.
							Thread.currentThread().interrupt();
							return;
						}
					}
				}
			}

			void requestExitAndWait() {
				// The interrupt wakes a thread blocked in wait, and mDone stops a pass that is
				// between waits. join then waits for the finally block's cleanup, and returns at
				// once for a thread that has already ended.
				interrupt();
				synchronized (mLock) {
					mDone = true;
					mLock.notifyAll();
				}
				try {
					join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
