/*
 * Draws one bitmap as a GL texture on the pad and hosts a FrameBuffer of sub-layers drawn over it.
 * onGlCreate uploads the texture, sets an orthographic projection over the pad, centres the drawer
 * and shrinks the layer to fit, then wakes waitForCreated, which waits at most 500 ms.
 * switchBitmap only stores the new bitmap under bitmapLock and marks it dirty; prepareDraw, on the
 * GL thread, uploads it before the next draw. Start, pause, resume and release are passed on to
 * the sub-layer buffer.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.LanSongFilter;

/**
 * 位图图层, 把一个bitmap作为纹理绘制到画面中.
 */
public class BitmapLayer extends Layer{

	/**
	 * Replaced from other threads and read on the GL thread; after construction both sides hold
	 * bitmapLock.
	 */
	private Bitmap bitmap = null;
	/**
	 * Set by switchBitmap and cleared by prepareDraw once the new bitmap has been uploaded.
	 */
	private boolean bitmapDirty;
	
	private final GlProgram quadBuffer = new GlProgram(GlConstants.QUAD);
	// 纹理id.
	private int textureId;

	/**
	 * onGlCreate notifies on this monitor and waitForCreated waits on it; frameReady carries the
	 * result.
	 */
	private final Object frameLock = new Object();

	// 正交投影矩阵.
	private float[] projectionMatrix = new float[16];

	/**
	 * Filtering flag for the first upload only; later uploads in prepareDraw use linearFilter.
	 */
	private boolean smoothScale = false;

	private volatile boolean frameReady = false;
	/**
	 * Filtering flag for re-uploads, changed by the two-argument switchBitmap.
	 */
	private boolean linearFilter=true;

	private Object bitmapLock=new Object();

	/**
	 * Exists only between onGlCreate and onGlRelease, so the sub-layer methods return null or do
	 * nothing outside that window.
	 */
	private FrameBuffer subLayers;

	/**
	 * Size of the current bitmap, read by fitToLayer and refreshed when prepareDraw uploads a
	 * switched bitmap.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * 如果设置了这个值,则在切换图片后,重新按画面尺寸计算图层大小.
	 */
	public static boolean switchBitmapScaleEnable=false;
	
	/**
	 * bmp must not be null, since its size is read at once; the texture itself is only made later,
	 * in onGlCreate.
	 */
	public BitmapLayer(Bitmap bmp) {
		super();
		this.bitmap=bmp;
		bitmapWidth=bitmap.getWidth();
		bitmapHeight=bitmap.getHeight();
		
		this.smoothScale = false;		
		drawer = new GlMatrixDrawer(quadBuffer);
	}
	
	public BitmapLayer(Bitmap bmp, int viewWidth, int viewHeight ,LanSongFilter filter, DrawPadUpdateMode updateMode) {
		super(viewWidth, viewHeight,filter,updateMode);
		this.bitmap=bmp;
		bitmapWidth=bitmap.getWidth();
		bitmapHeight=bitmap.getHeight();
		
		this.smoothScale = false;		
		drawer = new GlMatrixDrawer(quadBuffer);
	}
	
	/**
	 * scale sets the texture filtering of the first upload.
	 */
	public BitmapLayer(Bitmap bmp, boolean scale, int viewWidth, int viewHeight,
			LanSongFilter filter, DrawPadUpdateMode updateMode) {
		super(viewWidth, viewHeight,filter,updateMode);
		this.bitmap=bmp;
		bitmapWidth=bitmap.getWidth();
		bitmapHeight=bitmap.getHeight();
		
		this.smoothScale = scale;		
		drawer = new GlMatrixDrawer(quadBuffer);
	}
	
	/**
	 *切换显示的图片,使用这个的原因是,免得在切换图片的时候.每次切换都新建一个Layer
	 *自己保持一个Bitmap对象,然后切换显示谁.
	 * @param bmp
	 */
	public void switchBitmap(Bitmap bmp){
		synchronized(bitmapLock){
			this.bitmap=bmp;
			bitmapDirty=true;
		}
	}
	/**
	 * isScale also sets the filtering used when this bitmap is uploaded.
	 */
	public void switchBitmap(Bitmap bmp,boolean isScale){
		synchronized(bitmapLock){			
			this.bitmap=bmp;
			bitmapDirty=true;
			linearFilter=isScale;
		}
	}
	/**
	 * 图片面积大于画面时,按比例缩小到画面内.
	 */
	private void fitToLayer()
	{
		// Only a bitmap whose area exceeds the pad area is shrunk, setting the side that limits it
		// to the pad side and keeping the aspect; e.g. pad 720x1280 (921600) and bitmap 2000x1000:
		// width limits, so 720 x 360, and bitmap 1000x1100 also fits by width, 720 x 792. A
		// smaller bitmap keeps its size.
		float scaledWidth=bitmapWidth;
		float scaledHeight=bitmapHeight;
		
		if(bitmapWidth*bitmapHeight > this.padWidth *this.padHeight)
		{
			if(bitmapWidth*this.padHeight > bitmapHeight*this.padWidth)
			{
				scaledWidth=this.padWidth;
				scaledHeight=scaledWidth*bitmapHeight/bitmapWidth;
			}
			else
			{
				scaledHeight=this.padHeight;
				scaledWidth=scaledHeight*bitmapWidth/bitmapHeight;
			}
		}
		if(drawer!=null){
			drawer.setDrawSize(scaledWidth, scaledHeight);
		}
		// The layer size is truncated to int while the drawer keeps the float size.
		layerWidth=(int)scaledWidth;
		layerHeight=(int)scaledHeight;
		onSizeChanged();
	}
	

	@Override
	protected final int onGlCreate(){
		super.onGlCreate();
		if(bitmap!=null){
			textureId = GlUtils.loadTexture(bitmap, -1, smoothScale);

			// Projection, centring and fitting need a known pad size; with a zero pad size all
			// three are skipped.
			if (this.padWidth > 0 && this.padHeight > 0) {
				Matrix.orthoM(projectionMatrix, 0, 0, this.padWidth, 0, 
						this.padHeight, -1.0f, 1.0f);
				drawer.setPosition(((float) this.padWidth / 2f),
						((float) this.padHeight / 2f));

				fitToLayer();
			}
		}
		// The sub-layer buffer is created whether or not a bitmap was uploaded, then sized to the
		// layer once onSizeChanged has run.
		subLayers = new FrameBuffer(this.padWidth, this.padHeight,
				3);
		onSizeChanged();
		subLayers.setSize(this.layerWidth, this.layerHeight);

		// Wakes a thread blocked in waitForCreated once all GL objects exist.
		synchronized (frameLock) {
			frameReady = true;
			frameLock.notify();
		}
		return 0;
	}

	// 等待纹理创建完成, 最多等待500毫秒.
	@Override
	protected final boolean waitForCreated() {
		// Clears the flag, then waits up to 500 ms; the result is true only if onGlCreate set it,
		// false on timeout.
		synchronized (frameLock) {
			frameReady = false;
			try {
				frameLock.wait(500);
			} catch (Exception e) {
			}
		}
		return frameReady;
	}

	@Override
	protected final void prepareDraw() {
		// The old texture is deleted before the new upload, so each switch leaves a single live
		// texture.
		synchronized(bitmapLock){
			if(bitmapDirty){		
				if(bitmap!=null){
					bitmapWidth=bitmap.getWidth();
					bitmapHeight=bitmap.getHeight();
					GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
					textureId = GlUtils.loadTexture(bitmap, -1, linearFilter);
					// Only with the static switch on is the layer refitted to the new bitmap;
					// otherwise it keeps its old draw size.
					if(switchBitmapScaleEnable){
						fitToLayer();
					}
				bitmapDirty=false;
				}
			}
		}

		super.prepareDraw();
		
		// The same texture goes to the base class as filter input and to the sub-layer buffer.
		setInputTexture(textureId);
		subLayers.drawTexture(textureId,getDrawMode());
   	}

	@Override
	protected final void drawLayer() {
		// The quad is drawn only when the base class reports the direct or the filtered path
		// ready; sub-layers are drawn on top either way.
		if(!canDraw())
			return ;
		if(!hasFilter()){
			if(isDirectDrawReady()){
				drawer.draw(renderTarget,projectionMatrix, getDrawMode());
			}
		}else{
			if(isFilterDrawReady()){
				drawer.draw(renderTarget,projectionMatrix, getDrawMode());
			}
		}
		subLayers.draw();
	}

	@Override
	protected final void drawExtra() {
	}
	
	@Override
	protected final boolean isFrameAvailable() {
		return true;
	}

	@Override
	protected final boolean isTextureStatic(){
		return true;
	}
	
	
	/**
	 * layer的尺寸
	 */
	@Override
	public void setScale(float x) {
		// Scales from layerWidth/layerHeight, not the current draw size, so calls don't compound;
		// e.g. layer 720x360 with setScale(0.5f) draws 360x180.
		if(drawer!=null)
			drawer.setDrawSize((float)layerWidth*x,(float)layerHeight*x);
	}
	@Override
	public void setScale(float x,float y) {
		if(drawer!=null)
			drawer.setDrawSize((float)layerWidth*x, (float)layerHeight*y);
	}

	@Override
	protected final void pauseLayer() {
		super.pauseLayer();
		if (subLayers != null) {
			subLayers.pause();
		}
	}

	@Override
	protected final void startLayer() {
		super.startLayer();
		if (subLayers != null) {
			subLayers.start();
		}
	}

	@Override
	protected final void resumeLayer() {
		super.resumeLayer();
		if (subLayers != null) {
			subLayers.resume();
		}
	}
	/**
	 * Nulling the buffer turns later sub-layer calls into no-ops.
	 */
	@Override
	protected final void onGlRelease() {
		super.onGlRelease();
		if (subLayers != null) {
			subLayers.release();
			subLayers = null;
		}
	}
	public SubLayer addSubLayer() {
		if (subLayers != null) {
			return subLayers.addSubLayer();
		}
		return null;
	}
	public void removeSubLayer(SubLayer sub) {
		if ((subLayers != null) && (sub != null)) {
			subLayers.removeSubLayer(sub);
		}
	}
	public void removeAllSubLayer() {
		if (subLayers != null) {
			subLayers.removeAllSubLayer();
		}
	}
	public SubLayer addSubLayerUseMainFilter(boolean use) {
		if (subLayers != null) {
			return subLayers.addSubLayerUseMainFilter(use);
		}
		return null;
	}
}
