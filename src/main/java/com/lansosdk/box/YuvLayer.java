/*
 * Renders raw YUV frames as a layer: feedYuv hands bytes to an OffscreenBuffer, prepareFrame
 * converts them into that buffer's RGBA texture and publishes it as the layer texture, and
 * drawFrame draws that texture as a quad covering the layer with an orthographic projection.
 * setupGl must run before feedYuv or prepareFrame, because it creates the offscreen buffer; until
 * then feedYuv drops frames.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

/**
 * 给一个yuv数据，用于显示到OpenGL
 */
public final class YuvLayer extends Layer {
    private final GlProgram filter = new GlProgram(GlConstants.DEFAULT_PROGRAM);
    private final Object lock = new Object();
    private float[] projectionMatrix = new float[16];
    private volatile boolean ready = false;

    private OffscreenBuffer offscreen = null;
    private boolean flipped = false;

  
    public YuvLayer(final int width, final int height, final int drawPadWidth, final int drawPadHeight, final DrawPadUpdateMode updateMode) {
        super(drawPadWidth, drawPadHeight, null, updateMode);
        this.sourceWidth = width;
        this.sourceHeight = height;
    }

    
    /**
     * Rebuilds the GL state right away, so the flag takes effect through a new OffscreenBuffer,
     * where it is passed as the uploader's shader-selection argument.
     */
    protected final void setFlipped(boolean flag) {
        flipped = flag;
        setupGl();
    }

    /**
     * Feed the Yuv raw image data to be render
     *
     * @param yuvData
     * @param rotation
     * @param verticalFlip
     */
    public final void feedYuv(byte[] yuvData, int rotation, boolean verticalFlip) {
        if (offscreen != null) {
            // Horizontal flip is always false here; only rotation and vertical flip reach the
            // uploader.
            offscreen.pushFrame(yuvData, rotation, false, verticalFlip);
        }
    }

    @Override
    protected final int setupGl() {
        super.setupGl();
        drawer = new GlMatrixDrawer(filter);
        // With a zero size no projection, placement or offscreen buffer is made, so offscreen
        // stays null.
        if (layerWidth>0 && layerHeight>0) {

            // Maps layer pixels 0..layerWidth by 0..layerHeight onto clip space; the drawer is
            // centred and scaled to the full size, e.g. 640x480 gives position (320, 240) and
            // scale (640, 480), so the quad fills the layer.
            Matrix.orthoM(projectionMatrix, 0, 0.0f, layerWidth, 0.0f, layerHeight, -1.0f, 1.0f);

            drawer.setPosition(layerWidth / 2f, layerHeight / 2f);
            drawer.setScale(layerWidth, layerHeight);

            offscreen = new OffscreenBuffer(layerWidth, layerHeight, sourceWidth, sourceHeight, flipped);
            
        }
        // Wakes a thread blocked in waitIdle once the GL state is set up.
        synchronized (lock) {
            ready = true;
            lock.notify();
        }
        return 0;
    }

    @Override
    protected final void releaseGl() {
        super.releaseGl();
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
    }

    @Override
    protected final boolean waitIdle() {
        synchronized (lock) {
            // Waits at most 500 ms for setupGl, unless it has already run; true once it has.
            if (!ready) {
                try {
                    lock.wait(500);
                } catch (InterruptedException e) {
                }
            }
        }
        return ready;
    }

    @Override
    protected final void prepareFrame() {
      
    	// Converts the latest uploaded YUV frame into the offscreen RGBA texture before the base
    	// class prepares the frame, so the layer texture reflects the newest feed.
    	offscreen.render();
        setTextureId(offscreen.getTextureId());
        super.prepareFrame();
    }

    @Override
    protected final void drawFrame() {
        if (isVisible()) {
            drawer.draw(shaderProgram, projectionMatrix, getTextureId());
        }
    }

    @Override
    protected final void onIdle() {
       
    }

    @Override
    protected final boolean isReady() {
        return true;
    }

    @Override
    protected final boolean isEnabled() {
        return true;
    }

    @Override
    protected final void onAttach() {
    	super.onAttach();
    }

    @Override
    protected final void onDetach() {
    	super.onDetach();
    }

    @Override
    protected final void onRelease() {
    	super.onRelease();
    }
}
