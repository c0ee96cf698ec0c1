/*
 * Draws one bitmap as a layer, shrunk when it covers more pixel area than the pad. setup uploads
 * the bitmap as a texture, chooses the draw size once and builds a pad-sized FrameBuffer. It then
 * wakes any thread blocked in awaitFrame. Each frame, beforeDraw hands the texture to the layer
 * and binds it into the FrameBuffer through the current filter. drawFrame then draws with the
 * projection built in setup and always finishes the FrameBuffer draw.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.LanSongFilter;

/**
 * 显示一张图片的图层, 图片大于图层区域时按比例缩小.
 */
public final class BitmapLayer2 extends Layer {

    private Bitmap bitmap = null;

    private int bitmapWidth;
    private int bitmapHeight;

    private final GlProgram program = new GlProgram(GlConstants.DEFAULT_TYPE);
    private final Object lock = new Object();

    private float[] projectionMatrix = new float[16];

    private boolean ready = false;

    private volatile boolean frameReady = false;

    private int textureId;

    /**
     * Set after the first size calculation, so a later setup call keeps the projection, position
     * and draw size already chosen.
     */
    private boolean sizeInitialized = false;

    private FrameBuffer frameBuffer;

    private boolean visible = true;

    private Object renderLock = new Object();
    
	public BitmapLayer2(Bitmap bitmap,int layerWidth,int layerHeight,LanSongFilter filter,DrawPadUpdateMode drawPadUpdateMode) {
		super(layerWidth,layerHeight,filter,drawPadUpdateMode);
		this.bitmap=bitmap;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		ready = false;
	}

	@Override
	protected final int setup() {
	    super.setup();
		if (bitmap != null) {
			drawer=new GlMatrixDrawer(program);
			textureId = GlUtils.loadTexture(bitmap, -1, false);
			if (this.padWidth > 0 && this.padHeight > 0 && !sizeInitialized) {
			    // The projection puts the origin at the bottom-left with units in pad pixels, so
			    // the drawer's centred position and its size are both in pad pixels.
			    Matrix.orthoM(projectionMatrix, 0, 0f, this.padWidth, 0f, this.padHeight, -1f, 1f);
			    drawer.setPosition(this.padWidth / 2f, this.padHeight / 2f);
				int deltaW = this.padWidth;
				int deltaH = this.padHeight;
				float scaleImageW = bitmapWidth;
				float scaleImageH = bitmapHeight;
				// A bitmap whose area fits in the pad is drawn at native size; otherwise the
				// side that limits it is fitted to the pad and the other kept in proportion.
				// Example: a 720x1280 pad and a 1920x1080 bitmap give 921600 < 2073600, width
				// limits, so height becomes 1080*720/1920 = 405 and the size is 720x405.
				if ((deltaW * deltaH) >= (bitmapWidth * bitmapHeight)) {
				} else {
					float scaleWidth, scaleHeight;
					// image larger than the layer area, size down
					if (bitmapWidth * deltaH > bitmapHeight * deltaW) {
						scaleHeight = bitmapHeight * (float) deltaW / bitmapWidth;
						scaleImageW = deltaW;
						scaleImageH = scaleHeight;

					} else {
						// Bitmaps relatively taller than the pad take this branch and are fitted by height.
						scaleWidth = bitmapWidth * (float) deltaH / bitmapHeight;
						scaleImageW = scaleWidth;
						scaleImageH = deltaH;

					}
				}
				if (drawer != null) {
					drawer.setSize(scaleImageW, scaleImageH);
				}
				this.drawWidth = (int) scaleImageW;
	            this.drawHeight = (int) scaleImageH;
	            updateLayout();
				sizeInitialized = true;
			}
		}
        frameBuffer = new FrameBuffer(this.padWidth, this.padHeight, 3);
        updateLayout();
        frameBuffer.setDrawSize(this.drawWidth, this.drawHeight);
        synchronized (lock) {
            frameReady = true;
            lock.notify();
        }
		return 0;
	}

	@Override
	protected final void release() {
	    super.release();
		if (frameBuffer != null) {
			frameBuffer.release();
			frameBuffer = null;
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
    protected final boolean awaitFrame() {
            // Clears the flag, then waits at most 500 ms for setup's notify. It returns true only
            // if setup ran during that wait.
            synchronized (lock) {
                frameReady = false;
                try {
                    lock.wait(500L);
                } catch (Exception e) {}
            }
            return frameReady;
    }

    @Override
    protected final boolean isContinuous() {
        return true;
    }

	@Override
	protected final void beforeDraw() {
		synchronized (renderLock) {
		}
        super.beforeDraw();
		setTextureId(textureId);
		frameBuffer.bindTexture(textureId, getDrawFilter());
	}

	@Override
	protected final void drawFrame() {
		// In per-frame update mode the bitmap is drawn only when a frame update is pending,
		// otherwise only when auto drawing is ready. finishDraw runs either way.
		if (isUpdateByFrame()) {
			if (hasFrameUpdate()) {
				drawer.draw(drawContext,
						projectionMatrix, getDrawFilter());
			}
		} else {
			if (isAutoDrawReady()) {
				drawer.draw(drawContext,projectionMatrix, getDrawFilter());
			}
        }
		frameBuffer.finishDraw();
	}

	@Override
	protected final void onPause() {
	    super.onPause();
		if (frameBuffer != null) {
			frameBuffer.pause();
		}
	}

	@Override
	protected final void onResume() {
	    super.onResume();
		if (frameBuffer != null) {
			frameBuffer.resume();
		}
	}

	@Override
	protected final void onDestroy() {
	    super.onDestroy();
		if (frameBuffer != null) {
			frameBuffer.destroy();
		}
	}

	@Override
	public final void setScale(float scale) {
        if (drawer != null) {
            // Scale applies to the size chosen in setup, so calls do not compound: setScale(0.5)
            // on a 720x405 size gives 360x202.5 even after setScale(2). Nothing happens while
            // drawer is null.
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
