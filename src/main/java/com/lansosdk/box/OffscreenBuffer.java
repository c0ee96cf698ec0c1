/*
 * Owns a framebuffer object with an RGBA color texture plus a YuvTextureUploader, so YUV frames
 * can be drawn off screen and then used as an ordinary texture. pushFrame forwards bytes to the
 * uploader, render draws the latest frame into the framebuffer, and getTextureId exposes the
 * result. The first two sizes set the texture, the last two the YUV frame size given to the
 * uploader. All calls need the GL context that created these objects.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

public final class OffscreenBuffer {
    private YuvTextureUploader renderer;
    private int[] framebuffer;
    private int[] texture;

    public OffscreenBuffer(int width, int height, int drawPadWidth, int drawPadHeight) {
        renderer = new YuvTextureUploader(drawPadWidth, drawPadHeight, false);
        setupFramebuffer(width, height);
    }

    public OffscreenBuffer(int width, int height, int drawPadWidth, int drawPadHeight, boolean semiPlanar) {
        renderer = new YuvTextureUploader(drawPadWidth, drawPadHeight, semiPlanar);
        setupFramebuffer(width, height);
    }

    /**
     * Deleting existing objects first lets the target be rebuilt; from the constructors both
     * arrays are still null, so this only allocates.
     */
    private void setupFramebuffer(int width, int height) {
        // Clear previous framebuffer
        if (framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            framebuffer = null;
        }
        if (texture != null) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture = null;
        }

        // Generate framebuffer and its color texture
        framebuffer = new int[1];
        texture = new int[1];
        GlUtil.genFramebuffers(framebuffer, 0);
        GlUtil.genTextures(1, texture, 0);
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // A null data pointer allocates texture storage without initial contents; it is filled
        // only by render.
        GlUtil.texImage2D(GLES20.GL_RGBA, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        // Bind it to framebuffer object
        GlUtil.bindFramebuffer(framebuffer[0]);
        GlUtil.framebufferTexture2D(texture[0]);

        int status = GlUtil.checkFramebufferStatus();
        // An incomplete framebuffer is only logged; construction still finishes.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            LSOLog.e(": Failed to set up render buffer with status " + status + " and error " + GlUtil.getError());
        }

        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Unbinding afterwards restores the default framebuffer so whatever drew before is
        // unaffected.
        GlUtil.bindFramebuffer(0);
    }

    public final void pushFrame(byte[] frame, int rotation, boolean horizontalFlip, boolean verticalFlip) {
        if (renderer != null)
            renderer.uploadFrame(frame, rotation, horizontalFlip, verticalFlip);
    }

    public final boolean render() {
        GlUtil.bindFramebuffer(framebuffer[0]);

        // Clearing to black first means the texture is black when the uploader has no frame yet
        // and skips drawing.
        GlUtil.clearColor(0.0f, 0.0f, 0.0f);
        GlUtil.clear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);

        renderer.draw();

        // Rebinds framebuffer 0, the default one, so the caller's next draw lands on the current
        // surface.
        GlUtil.bindFramebuffer(0);
        // Always returns true; no failure is reported.
        return true;
    }

    public final int getTextureId() {
        return texture[0];
    }

    public final void release() {
        // Clear previous framebuffer
        if (framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            framebuffer = null;
        }
        if (texture != null) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture = null;
        }

    }
}
