/*
 * Fetches the GL information string on a temporary thread with its own EGL display, ES 2 context
 * and pbuffer surface, and caches it in a static field. getGlInfo starts that thread and joins it.
 * run sets up EGL, makes the context current, calls GlUtil.queryGlInfo and tears everything down.
 * A null result is not cached, so a later call tries again.
 */
package com.lansosdk.box;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class GlInfoQuery implements Runnable {
	private static String glInfo;
	private EGLDisplay display;
	private EGLContext context;
	private EGLSurface surface;

	public GlInfoQuery() {
		this.display = EGL14.EGL_NO_DISPLAY;
		this.context = EGL14.EGL_NO_CONTEXT;
		this.surface = EGL14.EGL_NO_SURFACE;
	}

	/**
	 * Blocks the caller until the query thread ends; if interrupted, it returns null.
	 */
	public static String getGlInfo() {
		if (glInfo == null) {
			GlInfoQuery q = new GlInfoQuery();
			Thread t = new Thread(q);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
				glInfo = null;
			}
		}
		return glInfo;
	}

	@Override
	public final void run() {
		this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		if (this.display != EGL14.EGL_NO_DISPLAY) {
			int[] versions = new int[2];
			if (!EGL14.eglInitialize(this.display, versions, 0, versions, 1)) {
				this.display = EGL14.EGL_NO_DISPLAY;
			} else {
				// Requests an 8-bit RGBA config that is ES 2 renderable and pbuffer capable; only
				// the first match is used, and none found leaves the context and surface unset.
				int[] configAttributes = new int[] {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
				EGLConfig[] configs = new EGLConfig[1];
				int[] numConfigs = new int[1];
				if (EGL14.eglChooseConfig(this.display, configAttributes, 0, configs, 0, configs.length, numConfigs, 0) && numConfigs[0] > 0) {
					int[] contextAttributes = new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
					this.context = EGL14.eglCreateContext(this.display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
					if (this.context != null) {
						// A pbuffer is created because eglMakeCurrent below is given this surface
						// for both draw and read.
						int[] surfaceAttributes = new int[] {EGL14.EGL_WIDTH, 10, EGL14.EGL_HEIGHT, 100, EGL14.EGL_NONE};
						this.surface = EGL14.eglCreatePbufferSurface(this.display, configs[0], surfaceAttributes, 0);
					}
				}
			}
		}

		// If a setup step failed, the handles left unset make this call fail, and glInfo
		// becomes null.
		if (!EGL14.eglMakeCurrent(this.display, this.surface, this.surface, this.context)) {
			glInfo = null;
		} else {
			glInfo = GlUtil.queryGlInfo();
		}

		// Teardown runs whenever a display was obtained, including after a partial setup.
		if (this.display != EGL14.EGL_NO_DISPLAY) {
			EGL14.eglDestroySurface(this.display, this.surface);
			EGL14.eglDestroyContext(this.display, this.context);
			EGL14.eglReleaseThread();
			EGL14.eglTerminate(this.display);
		}

		this.display = EGL14.EGL_NO_DISPLAY;
		this.context = EGL14.EGL_NO_CONTEXT;
		this.surface = EGL14.EGL_NO_SURFACE;
	}
}
