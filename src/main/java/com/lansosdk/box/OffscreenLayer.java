/*
 * A layer that draws an externally supplied texture with a drawer built from the given program;
 * LayerManager creates, sizes and draws it. resize sets the draw size and orthographic matrix,
 * then signals a thread blocked in awaitFrame. beforeDraw passes textureId, set by the manager, to
 * the layer. drawFrame draws with the fixed matrix and texture coordinates when drawing is
 * enabled.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

public final class OffscreenLayer extends Layer {

	private final Object lock = new Object();
	private boolean needsInit = false;
	private float[] mvpMatrix = new float[16];
	private float[] textureCoords = GlUtils.IDENTITY_MATRIX;
	private volatile boolean ready = false;
	private boolean visible = true;
	int textureId;

	protected OffscreenLayer(int width, int height, GlProgram program) {
		super(width,height,null,DrawPadUpdateMode.AUTO_FLUSH);
		needsInit = false;
		drawer=new GlMatrixDrawer(program);
		// Integer division, so an odd pad width such as 721 centres at 360.
		drawer.setPosition(padWidth / 2, padHeight / 2);
	}

    protected final GlMatrixDrawer getPipeline() {
        return drawer;
    }

	@Override
	protected final int setup() {
		return super.setup();
	}

	@Override
	protected final void release() {
	    super.release();
	}
	
	protected final void resize(int width, int height) {
        this.drawWidth = width;
        this.drawHeight = height;
		drawer.setSize(drawWidth, drawHeight);
        // Origin bottom-left with units in pad pixels, matching the drawer's position and size.
        Matrix.orthoM(mvpMatrix, 0, 0, padWidth, 0, padHeight, -1, 1);
		super.updateLayout();
		synchronized (lock) {
		    ready = true;
			lock.notify();
		}
	}


	@Override
	protected final boolean awaitFrame() {
		// Returns true only if resize notifies within 1000 ms after the flag is cleared; an
		// interrupt ends the wait early.
		synchronized (lock) {
			ready = false;
			try {
				lock.wait(1000L);
			} catch (InterruptedException e) {}
		}
		return ready;
	}

	@Override
	protected final void beforeDraw() {
		setTextureId(textureId);
	    super.beforeDraw();
	}

    @Override
    protected final void drawFrame() {
        if (drawer != null && isDrawEnabled()) {
            drawer.drawWithMatrix(drawContext, getDrawFilter(), mvpMatrix, textureCoords);
        }
    }

    @Override
    protected final void onIdle() {
    }

	@Override
	protected final boolean canDraw() {
		return true;
	}

    @Override
    protected final boolean isContinuous() {
        return false;
    }

	@Override
	protected final void onPause() {
	    super.onPause();
	}

	@Override
	protected final void onResume() {
		if (drawer != null) {
			drawer.resume();
		}
	}

	@Override
	protected final void onDestroy() {
        if (drawer != null) {
            drawer.destroy();
		}
	}

	@Override
	public final void setScale(float scale) {
        // Relative to the size from resize, so repeated calls do not compound.
        if (drawer != null) {
            drawer.setSize(drawWidth * scale, drawHeight * scale);
        }
	}

	@Override
	public final void setScale(float scaleX, float scaleY) {
        if (drawer != null) {
            drawer.setSize(drawWidth * scaleX, drawHeight * scaleY);
        }
	}
}
