/*
 * Layer drawn from an input texture through a GlMatrixDrawer, using an orthographic pixel
 * projection and an optional locked frame. initRenderer must run before onSizeChanged, which sizes
 * the renderer, builds the projection and wakes a thread blocked in awaitFrame. While the frame
 * lock is on, drawFrame passes the input through a GlRenderPass once and then keeps showing that
 * pass's texture.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.LanSongFilter;

public class SubLayer extends Layer {

	/**
	 * Guards the frameReady handshake between onSizeChanged and awaitFrame.
	 */
	private final Object frameLock = new Object();
	int inputTexture;

	private boolean bypass = false;
	private float[] mvpMatrix = new float[16];

	private float[] texMatrix = GlUtils.VERTEX_COORDS;
	private volatile boolean frameReady = false;
	private boolean frameLocked;

	private boolean useSourceTexture = true;

	private GlRenderPass filterChain;
	
	protected SubLayer(int width, int height) {

		super(width, height, null, DrawPadUpdateMode.AUTO_FLUSH);
		this.bypass = false;
	}

	protected SubLayer(int width, int height, boolean isBypass) {
		
		super(width, height, null, DrawPadUpdateMode.AUTO_FLUSH);
		this.bypass = isBypass;
	}

	protected final int initRenderer(GlProgram program) {

		int texture = super.createTexture();
		this.renderer = new GlMatrixDrawer(program);
		this.renderer.setCenter(width / 2, height / 2);
		return texture;
	}

	protected final boolean isBypassed() {
		return this.bypass;
	}

	@Override
	protected final void onInit() {
	}

	@Override
	protected final void onReset() {
		super.onReset();
	}

	protected final void onSizeChanged(int width, int height) {
		
		this.viewWidth = width;
		this.viewHeight = height;
		this.renderer.setSize(width, height);

		// The projection spans 0 to the layer's own width and height, not the new view size, so
		// positions are in layer pixels.
		Matrix.orthoM(this.mvpMatrix, 0, 0.0f, (float) this.width, 0.0f, (float) this.height, -1.0f, 1.0f);

		super.markSized();
		 synchronized(this.frameLock) {
		 this.frameReady  = true;
		 this.frameLock.notify();
		 }
	}

	// 等待onSizeChanged的通知, 最多等1秒.
	@Override
	protected final boolean awaitFrame() {
		// frameReady is cleared before waiting, so a signal from onSizeChanged counts only if it
		// arrives during the wait; a timeout or interrupt returns false.
		synchronized (this.frameLock) {
			this.frameReady = false; 
			try {
				this.frameLock.wait(1000);
			} catch (InterruptedException e) {
			}
		}
		return this.frameReady;
	}

	@Override
	protected final void drawFrame() {
		// On the first locked frame the input is run once through a plain LanSongFilter, the live
		// input is shown this time, and later frames show the pass's texture.
		if (this.frameLocked) {
			 if (this.filterChain == null) {
			 this.filterChain = new GlRenderPass(this.context,
			 this.index, this.width, this.height);
			 this.filterChain.applyFilter(new LanSongFilter());
			 this.filterChain.drawTexture(this.inputTexture);
			 }
			renderTexture(useSourceTexture ? this.inputTexture : this.filterChain.getTextureId());
			super.drawFrame();
			this.useSourceTexture = false;
		} else {
			// Unlocking releases the pass, so the next lock runs the input through a new one.
			if (this.filterChain != null) {
				this.filterChain.release();
				this.filterChain = null;
				this.useSourceTexture = true;
			}
			renderTexture(this.inputTexture);
			super.drawFrame();
		}
	}

	@Override
	protected final void updateTexture() {
		if (this.renderer != null && isReady()) {
			this.renderer.draw(this.textureId, getTextureTarget(), this.mvpMatrix, this.texMatrix);
		}
	}

	protected final GlMatrixDrawer getRenderer() {
		return this.renderer;
	}

	@Override
	protected final boolean usesFrameSync() {
		return true;
	}

	/**
	 * Reads under the same monitor that setLockFrame writes with.
	 */
	public boolean isFrameLocking() {
		boolean locked = false;
		synchronized (this) {
			if (this.frameLocked) {
				locked = true;
			}
		}
		return locked;
	}

	@Override
	protected final boolean isOffscreen() {
		return false;
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onPause() {
		if (this.renderer != null) {
			this.renderer.pause();
		}
	}

	@Override
	protected final void onResume() {
		if (this.renderer != null) {
			this.renderer.resume();
		}
	}

	public void setLockFrame(boolean frameLocked) {
		synchronized (this) {
			this.frameLocked = frameLocked;
		}
	}

	@Override
	public void setScale(float scale) {
		
		if(renderer!=null){
			// The factor multiplies the current view size, e.g. a view 720 wide at 0.5 gives 360.
			renderer.setScale(viewWidth*scale, viewHeight*scale);
		}
	}
	
	@Override
	public void setScale(float scaleX, float scaleY) {

		if(renderer!=null){
			renderer.setScale(viewWidth*scaleX, viewHeight*scaleY);
		}
	}
	
}
