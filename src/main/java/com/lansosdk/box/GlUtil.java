/*
 * GLES20 helpers of the SDK.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

public final class GlUtil {
	/**
	 * The renderer string of the current GL context (e.g. "Mali-T860"); needs a current context.
	 */
	public static String queryGlInfo() {
		return GLES20.glGetString(GLES20.GL_RENDERER);
	}
}
