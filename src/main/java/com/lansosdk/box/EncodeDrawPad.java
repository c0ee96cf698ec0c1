/*
 * Drives a GL drawing pad on its own thread: run() sets up EGL, an optional preview surface and an
 * optional video encoder, then loops on a Looper until it is quit. Public add, remove and order
 * methods act at once when called on that thread and otherwise post to renderHandler, so list
 * changes and GL work stay on the render thread. Each renderFrame refreshes layer frames, derives
 * a play timestamp, and draws all layers to the preview surface and again to the encoder surface
 * with its own timestamp. Callers that start, release or end a segment block on frameLock until
 * the render thread signals, for at most 500 ms.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Surface;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.ArrayList;
import java.util.Timer;

public class EncodeDrawPad extends DrawPad implements Runnable {

	/**
	 * Created in run() on the render thread; the preview and encoder window surfaces are both
	 * built on it, and it is released at the end of run().
	 */
	private EglCore eglCore;

	/**
	 * Must be set before startDrawPad, because run() reads it once; with none, the pad renders
	 * only to the encoder.
	 */
	private Surface displaySurface = null;
	private SurfaceEncoder displayEncoder;

	// -----------Encode--------//
	private MuxEncoder videoEncoder = null;
	/**
	 * Recreated by each startEncoder; maps encode timestamps to output timestamps at encodeSpeed.
	 */
	private TimeStretcher speedController;
	/**
	 * Null when no encoder window is open; renderFrame calls startEncoder on any frame where this
	 * is null and canStart() holds.
	 */
	private SurfaceEncoder videoWindow = null; // for video, SurfaceEncoder的对象

	/**
	 * Created in run() after Looper.prepare, so it is null until the thread is up; most public
	 * methods treat null as not started and do nothing.
	 */
	DrawPadHandler renderHandler;
	/**
	 * Encoder settings from setEncoderEnable; all four must be positive for canStart().
	 */
	private int encodeWidth;
	private int encodeHeight;
	private int encodeBitrate;
	private int encodeFrameRate;

	/**
	 * Lock for the start and stop handshake: waitForSignal waits on it and notifySignal wakes one
	 * waiter.
	 */
	private final Object frameLock = new Object();
	private volatile boolean frameSignalled = false;

	/**
	 * Encoded-frame counter used for timestamps when main-video timing is off; reset on each
	 * encoder start.
	 */
	private long frameCount = 0;

	boolean running = false;
	private boolean started = false;

	private String outputPath = null;

	/**
	 * Wall time in ms of the first frame after a start or a pts reset; 0 means not yet set.
	 */
	private long lastWallTime = 0;
	private Thread renderThread;

	/**
	 * When true, both preview and encode timestamps come from mainVideoPts instead of the wall
	 * clock or the frame count.
	 */
	private boolean useMainVideoPts = false;

	/**
	 * Refresh timer period in ms, recomputed in run() as 1000 / updateInterval; for example, 30 Hz
	 * gives 33.
	 */
	private long frameIntervalMs = 40;
	private Timer frameTimer = null;
	private DrawPadUpdateMode updateMode = DrawPadUpdateMode.ALL_VIDEO_READY;
	private int updateInterval = 0; // 设置刷新帧率
	/**
	 * pauseTime and pausedDuration are in microseconds (ms × 1000), the same unit as the play pts
	 * in renderFrame.
	 */
	private long pauseTime = 0;
	private long pausedDuration = 0;

	private boolean mainVideoAdded = false;

	/**
	 * Nanosecond time of the frame being encoded.
	 */
	private long encodeTimestamp = 0;

	/**
	 * Last encoded timestamp. Starting at -1 lets a first frame at 0 through, and any frame not
	 * later than this is dropped.
	 */
	private long lastTimestamp = -1;

	/**
	 * Nanoseconds; renderFrame divides it by 1000 for the play pts.
	 */
	long mainVideoPts = 0; // 当有主视频层时,主视频的时间戳
	/**
	 * Subtracted from mainVideoPts in renderFrame, so the first encoded frame of each segment is
	 * at or near zero.
	 */
	private long mainVideoPtsStart = -1;  //用户开始录制时, 主视频时间戳开始的时间.


	/**
	 * Kept so that a speed set before the encoder exists is applied when startEncoder creates a
	 * new controller.
	 */
	private float encodeSpeed = 1.0f;

	public EncodeDrawPad(Context context, int width, int height) {
		super(context, width, height);
		// Replaces the inherited layers list with an empty one for this pad.
		layers = new ArrayList<Layer>();
	}

	/**
	 * Ignores a null layer and otherwise moves the layer to the front of the given pad's order.
	 */
	static void bringFront(EncodeDrawPad pad, Layer layer) {
		if (layer != null) {
			pad.layerToFront(layer);
		}
	}

	static void sendBack(EncodeDrawPad pad, Layer layer) {
		if (layer != null) {
			pad.layerToBack(layer);
		}
	}

	/**
	 * Draws every layer into whichever EGL surface is current, on the encoder or display path,
	 * then ends each layer's draw. It holds the pad's monitor, which the other synchronized layer
	 * loops share.
	 */
	private void updateLayers(boolean forEncoder) {
		synchronized (this) {
			for (Layer layer : layers) {
				if (forEncoder) {
					layer.drawToEncoder();
				} else {
					layer.drawToDisplay();
				}
				layer.endDraw();
			}
		}
	}

	/**
	 * Must run on the render thread; the layer is set up for the pad before it enters the draw
	 * list.
	 */
	final void addLayerNow(Layer layer) {
		if (layer != null) {
			layer.onAddToPad();
			addLayerToList(layer);
		}
	}

	/**
	 * Takes the layer out of the list before tearing it down, then renders a frame at once so the
	 * output no longer shows it.
	 */
	final void removeLayerNow(Layer layer) {
		if (layer != null) {
			removeLayerFromList(layer);
			layer.onRemoveFromPad();
			renderOnce();
		}
	}

	/**
	 * Stops the Looper of the calling thread, so it must be called on the render thread;
	 * Looper.myLooper() is null on a thread that has none.
	 */
	static void quitLooper() {
		Looper.myLooper().quit();
	}

	private boolean isRenderThread() {
		return Thread.currentThread() == renderThread;
	}

	/**
	 * Checked on every frame. Any unset encode setting, a missing output path or paused recording
	 * means no frame is encoded, even with an encoder open.
	 */
	private boolean canStart() {
		boolean is = (encodeWidth > 0 && encodeHeight > 0 && encodeBitrate > 0 && encodeFrameRate > 0 && outputPath != null && !isRecordPaused());
		return is;
	}

	/**
	 * Blocks the caller until notifySignal or 500 ms, whichever comes first. A notify made before
	 * this thread enters wait is not remembered, so the caller then returns only at the timeout.
	 */
	private void waitForSignal() {
		frameSignalled = false;

		synchronized (frameLock) {
			try {
				frameLock.wait(500L);
			} catch (InterruptedException e) {
				LSOLog.e("wait time out:" + e.toString());
			}
		}
	}

	private void notifySignal() {

		synchronized (frameLock) {
			frameSignalled = true;
			frameLock.notify();
		}
	}

	/**
	 * Walks backwards so that each remove(i) shifts no element not yet visited.
	 */
	private void clearLayers() {
		synchronized (this) {
			int size = layers.size();
			for (int i = size - 1; i >= 0; i--) {
				layers.get(i).onRemoveFromPad();
				layers.remove(i);
			}
			layers.clear();
		}
	}

	/**
	 * renderFrame calls this at most once per frame: in the preview pass, or in the encode pass
	 * when isEncodeOnly().
	 */
	private void prepareLayers() {
		synchronized (this) {
			for (Layer ae : layers) {
				ae.prepareDraw();
			}
		}
	}

	/**
	 * Creates the muxing encoder and its window surface, resets all per-segment timing, and starts
	 * encoding. It returns false with nothing created when canStart() fails or an encoder already
	 * exists. A configure, window or start failure clears videoEncoder and videoWindow, releasing
	 * what was made, so that a later frame can try again.
	 */
	final boolean startEncoder() {
		if (canStart() && videoEncoder == null) {

			this.videoEncoder = new MuxEncoder();
			this.speedController = new TimeStretcher();

			try {
				videoEncoder.configureVideo(encodeWidth, encodeHeight, encodeBitrate, encodeFrameRate,
						outputPath);
			} catch (Exception e) {
				e.printStackTrace();
				notifyError(-102);
				videoEncoder = null;
				return false;
			}
			// Wraps the encoder's input surface as an EGL surface on the shared context; drawing
			// to it and swapping buffers feeds the encoder.
			videoWindow = new SurfaceEncoder(eglCore, videoEncoder.getInputSurface());
			if (videoWindow.create()) {
				setEncoderStopped(false);
				this.frameCount = 0;
				mainVideoPtsStart = mainVideoPts;
				encodeTimestamp = 0;
				lastTimestamp = -1;

				speedController.reset();
				speedController.setSpeed(encodeSpeed);

				try {
					this.videoEncoder.start();
				} catch (Exception e) {
					e.printStackTrace();
					videoWindow.release();
					videoWindow = null;
					videoEncoder.stop();
					videoEncoder = null;
					notifyError(-102);
					return false;
				}

				return true;
			} else {
				videoWindow = null;
				videoEncoder.stop();
				videoEncoder = null;
				notifyError(-102);
				return false;
			}
		}
		LSOLog.e("yuvEncoder start is error, may be param error or yuvEncoder is not null:");

		return false;
	}

	/**
	 * Drains the encoder before stopping it and releases the window surface. It then wakes a
	 * caller blocked in segmentStop or releaseDrawPad.
	 */
	final void stopEncoder() {
		try {
			if (this.videoEncoder != null) {
				this.videoEncoder.drainVideoUntilReady();
				this.videoEncoder.stop();
				this.videoEncoder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (videoWindow != null) {
			videoWindow.release();
			videoWindow = null;
		}
		
		// notify the wait User call "startEncoder" thread count .
		// 通知等待用户调用开始录制的线程:开始启动(停止)完成..
		notifySignal();
		setEncoderStopped(true);
	}

	/**
	 * Refreshes layer frames and reports whether a frame should be drawn. ALL_VIDEO_READY updates
	 * nothing unless every layer has a new frame, and an empty list counts as ready. AUTO_FLUSH
	 * updates every layer each time and always returns true; any other mode returns false.
	 */
	private boolean drawLayers() {
		synchronized (this) {
			if (this.layers.isEmpty()) {
				LSOLog.w("no layer in drawpad...");
			}
		}
		// Finished layers are dropped before the readiness check, so only live layers are
		// considered.
		removeFinishedLayers();

		synchronized (this) {
			if (updateMode == DrawPadUpdateMode.ALL_VIDEO_READY) {
				boolean allVideoLayerReady = true;
				synchronized (this) {
					for (Layer layer : layers) {
						if (!layer.isFrameAvailable()) {
							allVideoLayerReady = false;
							break;
						}
					}
					if (allVideoLayerReady) {
						for (Layer layer : layers) {
							layer.updateFrame();
						}
						return true;
					} else {
						return false;
					}
				}
			} else if (updateMode == DrawPadUpdateMode.AUTO_FLUSH) {
				synchronized (this) {
					for (Layer layer : layers) {
						// The availability result is ignored here; every layer is updated
						// regardless.
						layer.isFrameAvailable();
						layer.updateFrame();
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the list is non-empty and at least one layer reports its playback finished;
	 * renderFrame uses this to retry after a failed draw.
	 */
	private boolean hasReadyLayer() {
		if (layers.isEmpty()) {
			return false;
		}
		boolean containVideoReady = false;
		for (Layer layer : layers) {
			if (layer.isPlayFinished()) {
				containVideoReady = true;
				break;
			}
		}
		return containVideoReady;
	}

	/**
	 * Removes one finished layer per pass and restarts the scan, since continuing a for-each after
	 * a removal would throw ConcurrentModificationException.
	 */
	private void removeFinishedLayers() {
		while (!layers.isEmpty()) {
			boolean hasPlayFinished = false;
			for (Layer layer : layers) {
				if (layer.isPlayFinished()) {
					layers.remove(layer);
					layer.onRemoveFromPad();
					hasPlayFinished = true;
					break;
				}
			}
			if (!hasPlayFinished) {
				break;
			}
		}
	}

	/**
	 * Produces one frame: refresh layer content, compute a play pts in microseconds, draw to the
	 * preview surface, then draw again to the encoder surface with a nanosecond encode timestamp.
	 * When drawLayers returns false, nothing is drawn, but finished layers are still cleared and
	 * the encoder is still drained.
	 */
	private void renderFrame() {
		onFrameStart();

		if (drawLayers()) {
			removeFinishedLayers();

			long playPts = 0;
			// 设置播放时间戳
			if(useMainVideoPts){
				playPts = mainVideoPts / 1000;
			}else{
				if (lastWallTime == 0 || resetPlayPts) {
					playPts = basePlayPts;
					lastWallTime = System.currentTimeMillis();
					resetPlayPts = false;
				} else {
					final long now =System.currentTimeMillis();
					final long progress = (now - lastWallTime) * 1000;
				    playPts = basePlayPts + progress - (pausedDuration);
				}
			}
			notifyPlayPts(playPts);
			handlePlayPts(playPts);
			
			// Every layer gets the same play pts before either draw pass.
			for (Layer layer : layers) {
				layer.setCurrentPts(playPts);
			}
			/**
			 * for preview
			 */
			if (!isEncodeOnly()) {
				if (displayEncoder != null) {
					displayEncoder.makeCurrent();
					GlHelper.setViewport(this.padWidth, this.padHeight);
					GlHelper.clear();
					if (!LayerShader.buildLayer(0, 0, 0, 0, 2)) {
			            	notifyError(-105);
			        } else {
						prepareLayers();
						updateLayers(false);

						LayerShader.destoryLayer();	
						
						notifyPreviewFrame(playPts);
						
						// A pending capture is taken after the layers are drawn and before the
						// swap, while the preview surface still holds this frame.
						if(hasPendingCapture()){
			                captureFrame();
						}
						// The preview surface takes nanoseconds, hence pts × 1000.
						displayEncoder.setPresentationTime(playPts*1000);
						displayEncoder.swapBuffers();
					}
				}
			}
			/**
			 * for encoder
			 */			
			if (canStart()) {
				// Starts the encoder lazily, on the first frame where canStart() holds and no
				// window is open.
				if (videoWindow == null) {
					this.startEncoder();
				}
				if (videoWindow != null) {
					if (useMainVideoPts) {
						// Relative to the main-video time captured when this encoder started.
						encodeTimestamp = mainVideoPts - mainVideoPtsStart;
					} else {
						int frameRate = encodeFrameRate > 0 ? encodeFrameRate : 25;
						// Frame-count timing in ns: at 25 fps, frame 1 is 1000000 × 1 / 25 × 1000
						// = 40,000,000 (40 ms), and at 30 fps it is 33,333,000. Multiplying by
						// 1000000 first keeps the integer division from truncating to 0.
						encodeTimestamp = (1000000 * frameCount / frameRate * 1000);
						frameCount++;
					}
					// Only strictly increasing timestamps are encoded; any other frame is logged
					// and dropped.
					if (encodeTimestamp > lastTimestamp) {
						
						videoWindow.makeCurrent();						
						GlHelper.setViewport(encodeWidth, encodeHeight);
						
			             if (!LayerShader.buildLayer(0, 0, 0, 0, 2)) {
			            	notifyError(-105);
			                return;
			            }
						
						// In encode-only mode the preview pass did not run, so the layers are
						// prepared here instead.
						if(isEncodeOnly()){
							prepareLayers();
						}
			            updateLayers(true);
						
						LayerShader.destoryLayer();			
						// Pulls pending encoder output before this frame is submitted.
						this.videoEncoder.drainVideo();
						lastTimestamp = encodeTimestamp;
						long stretchedTime = encodeTimestamp;
						if(speedController != null){
							stretchedTime = speedController.stretch(encodeTimestamp);
						}
						// Only a positive stretched time is submitted. With frame-count timing the
						// first frame has timestamp 0, so it is drawn but not submitted if stretch
						// leaves it at 0.
						if(stretchedTime > 0){
							videoWindow.setPresentationTime(stretchedTime);
							videoWindow.swapBuffers();
							// Progress is reported in microseconds.
							notifyProgress(stretchedTime / 1000);
						}
					} else {
						LSOLog.e("encode error; drop this frame!! current TimeStamp (NS):" + encodeTimestamp + " last :" + lastTimestamp);
					}
				}
			}
		} else {
			// If a layer reports playback finished, it is removed and the frame is rendered again
			// at once with the remaining layers.
			if (this.hasReadyLayer()) {
				removeFinishedLayers();
				this.renderFrame();
			}
			// Keeps draining encoder output on frames where nothing was drawn.
			if (canStart() && videoWindow != null) {
				this.videoEncoder.drainVideo();
			}
		}
	}

	/**
	 * Renders one frame, then drops layers that finished during it; removeLayerNow uses it to
	 * redraw straight away.
	 */
	final void renderOnce() {
		renderFrame();
		removeFinishedLayers();
	}

	/**
	 * The add methods share one pattern: return null unless started, and add at once on the render
	 * thread, where the GL context is current. Otherwise they post the add. The layer is marked
	 * added even before a posted add has run.
	 */
	@Override
	public BitmapLayer addBitmapLayer(Bitmap bitmap, LanSongFilter filter) {
		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add BitmapLayer error!");
			return null;
		}
		BitmapLayer layer = new BitmapLayer(bitmap, this.padWidth, this.padHeight, filter, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	@Override
	public CanvasLayer addCanvasLayer() {
		if (this.renderHandler == null || !running) {
			return null;
		}
		CanvasLayer layer = new CanvasLayer(this.padWidth, this.padHeight, null, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	/**
	 * Same add path for a layer the caller built, reporting success as a boolean instead of
	 * returning the layer.
	 */
	public boolean addCustemLayer(Layer layer) {
		if (this.renderHandler == null || !running) {
			return false;
		}
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return true;
	}

	@Override
	public DataLayer addDataLayer(int width, int height) {
		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add DataLayer error!");
			return null;
		}
		DataLayer layer = new DataLayer(width, height, this.padWidth, this.padHeight, null, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}


	public GifLayer addGifLayer(int resId) {


		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add gifPath error!");
			return null;
		}
		GifLayer layer = new GifLayer(context, resId, this.padWidth, this.padHeight, null, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	public GifLayer addGifLayer(String sdCardPath) {
		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add gifPath error!");
			return null;
		}
		GifLayer layer = new GifLayer(sdCardPath, this.padWidth, this.padHeight, null, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	public MVLayer addMVLayer(String sdCardPath, String rgbMaskFilePath) {
		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add MVLayer error!");
			return null;
		}
		MVLayer layer = new MVLayer(sdCardPath, rgbMaskFilePath, false, false, this.padWidth, this.padHeight, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	public MVLayer addMVLayer(String sdCardPath, String rgbMaskFilePath,boolean looping) {
		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add MVLayer error!");
			return null;
		}
		MVLayer layer = new MVLayer(sdCardPath, rgbMaskFilePath, looping, this.padWidth, this.padHeight, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	/**
	 * Adds the single video layer whose timestamps drive both play and encode timing. A second
	 * call returns null for the life of this pad, since mainVideoAdded is never cleared. Unlike
	 * most adds, it checks running but not renderHandler.
	 */
	public VideoLayer addMainVideoLayer(int width, int height, LanSongFilter filter) {

		if (width <= 0 || height <= 0 || !running) {
			LSOLog.e("video width or height  is zero .add Video AeLayer Error");
			return null;
		}
		if(mainVideoAdded){
			LSOLog.e("video width or height  is zero .add Video AeLayer Error");
			return null;
		}
		VideoLayer aeUI = new VideoLayer(context, renderHandler, null, width,height, this.padWidth, this.padHeight, filter, updateMode);
		aeUI.setMainVideo();

		if (isRenderThread()) {
			addLayerNow(aeUI);
		} else {
			this.renderHandler.postAddLayer(aeUI);
		}
		aeUI.markAdded();
		this.useMainVideoPts = true;
		mainVideoAdded = true;
		return aeUI;
	}


	public TextureLayer addTextureLayer(int textureId, int width, int height, LanSongFilter filter) {
		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add BitmapLayer error!");
			return null;
		}
		TextureLayer layer = new TextureLayer(textureId, width, height, this.padWidth, this.padHeight, filter, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}
	
	
	
	public TwoVideoLayer addTwoVideoLayer(int width, int height) {

		if (width <= 0 || height <= 0 || !running) {
			LSOLog.e("video width or height  is zero .add Video AeLayer Error");
			return null;
		}
		TwoVideoLayer aeUI = new TwoVideoLayer(context, renderHandler, null,null, width,height, this.padWidth, this.padHeight, updateMode);
		if (isRenderThread()) {
			addLayerNow(aeUI);
		} else {
			this.renderHandler.postAddLayer(aeUI);
		}
		aeUI.markAdded();
		return aeUI;
	}


	/**
	 * Adds an ordinary video layer: any number may be added, and timing is unaffected.
	 */
	public VideoLayer addVideoLayer(int width, int height, LanSongFilter filter) {
		if (width <= 0 || height <= 0 || !running) {
			LSOLog.e("video width or height  is zero .add Video AeLayer Error");
			return null;
		}
		VideoLayer aeUI = new VideoLayer(context, renderHandler, null, width,height, this.padWidth, this.padHeight, filter, updateMode);
		if (isRenderThread()) {
			addLayerNow(aeUI);
		} else {
			this.renderHandler.postAddLayer(aeUI);
		}
		aeUI.markAdded();
		return aeUI;
	}

	public ViewLayer addViewLayer() {
		if (this.renderHandler == null || !running) {
			LSOLog.e("DrawPad is not running . add ViewLayer error!");
			return null;
		}
		ViewLayer layer = new ViewLayer(this.padWidth, this.padHeight, null, updateMode);
		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	public YUVLayer addYUVLayer(int width, int height) {

		if (this.renderHandler == null || !running) {
			return null;
		}
		YUVLayer layer = new YUVLayer(this.context, width, height, this.padWidth,
				this.padHeight, null, updateMode);

		if (isRenderThread()) {
			addLayerNow(layer);
		} else {
			this.renderHandler.postAddLayer(layer);
		}
		layer.markAdded();
		return layer;
	}

	/**
	 * set encode speed 
	 * @param speed 设置编码速度的慢放或者加速
	 */
	public void adjustEncodeSpeed(float speed){
		// Changes the running controller at once if there is one; the stored value is also used by
		// the next startEncoder.
		if(speedController != null){
			speedController.setSpeed(speed);
		}
		encodeSpeed = speed;
	}
	
	/**
	 * Posts a message to the render thread; does nothing before the thread has created its
	 * handler.
	 */
	public void bringLayerToBack(Layer layer) {
		if (renderHandler != null) {
			renderHandler.sendMessage(renderHandler.obtainMessage(16, layer));
		}
	}

	/**
	 * Same posting rule as bringLayerToBack.
	 */
	public void bringLayerToFront(Layer layer) {
		if (renderHandler != null) {
			renderHandler.sendMessage(renderHandler.obtainMessage(15, layer));
		}
	}

	/**
	 * 改变层的层级.
	 */
	public void changeLayerLayPosition(Layer layer, int which) {
		// Wrapped in a LayerOrderChange and applied on the render thread; a null layer or an
		// unstarted pad does nothing.
		if (renderHandler != null && layer != null) {
			LayerOrderChange layerOrderChange = new LayerOrderChange(layer, which);
			this.renderHandler.postLayerOrder(layerOrderChange);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (running) {
			Looper.myLooper().quit();
			running = false;
		}
		running = false;
	}

	public DrawPadHandler getHandler() {
		return renderHandler;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Stops, ends and frees every layer without removing it from the list.
	 */
	@Override
	protected final void destroyLayers() {
		for (Layer layer : layers) {
			layer.stopLayer();
			layer.endDraw();
			layer.freeResources();
		}
	}

	@Override
	public void pauseRefreshDrawPad() {
		super.pauseRefreshDrawPad();
		if (running) {
			pauseTime = System.currentTimeMillis() * 1000L;
		}

	}

	@Override
	public void release() {
		this.releaseDrawPad();
	}

	@Override
	public void releaseDrawPad() {
		if (!running) {
			drawPadActive = false;
			return;
		}
		setRunningState(false);
		pauseRecordDrawPad();
		pauseRefreshDrawPad();
		renderHandler.sendMessage(renderHandler.obtainMessage(3));
		waitForSignal();
		drawPadActive = false;
		running = false;
	}

	@Override
	public void removeAllLayer() {
		if (this.renderHandler == null || !running) {
			LSOLog.w("DrawPad is not running . remove layer failed!");
			return;
		}
		if (isRenderThread()) {
			removeAllLayers();
		} else {
			this.renderHandler.sendMessage(this.renderHandler.obtainMessage(21));
		}
	}

	@Override
	public void removeLayer(Layer layer) {
		if (this.renderHandler == null || !running) {
			LSOLog.w("DrawPad is not running . remove layer failed!");
			return;
		}

		layer.markRemoved();
		if (isRenderThread()) {
			this.removeLayerNow(layer);
		} else {
			this.renderHandler.sendMessage(this.renderHandler.obtainMessage(11, layer));
		}
	}

	@Override
	public void resumeRefreshDrawPad() {
		super.resumeRefreshDrawPad();
		if (pauseTime > 0) {
			pausedDuration += (System.currentTimeMillis() * 1000L - pauseTime);
		}
	}

	/**
	 * Body of the render thread: set up, signal the starter, handle messages until the looper
	 * quits, then tear down and signal again.
	 */
	@Override
	public void run() {

		try {
			renderThread = Thread.currentThread();
			// Encoder sizes are aligned here as well, before any encoder is configured.
			if (this.alignEncodeSize) {
				encodeHeight = MediaUtils.alignTo16(this.encodeHeight);
				encodeWidth = MediaUtils.alignTo16(this.encodeWidth);
			}

			eglCore = new EglCore(1);
			if (displaySurface != null) {
				displayEncoder = new SurfaceEncoder(eglCore, displaySurface);
				started = displayEncoder.create();
				// If the preview surface cannot be created, EGL is released and the waiter is
				// woken with started still false.
				if (!started) {
					if(eglCore != null)
					{
						eglCore.release();
						eglCore = null;
					}
					notifySignal();
					return;
				}
			}

			// The encoder is started before the loop, so the first frame can already be encoded.
			if (canStart()) {
				startEncoder();
			}

			// Looper.prepare must come before the handler is created, so that the handler binds to
			// this thread's queue.
			Looper.prepare();
			this.renderHandler = new DrawPadHandler(this, this);
			this.frameCount = 0;

			// The refresh timer runs only in AUTO_FLUSH with a non-zero rate; on each tick
			// RefreshTask posts to renderHandler from the timer thread.
			if (this.updateMode == DrawPadUpdateMode.AUTO_FLUSH && this.updateInterval != 0) {
				this.frameIntervalMs = 1000 / updateInterval;
				this.frameTimer = new Timer();
				frameTimer.schedule(new RefreshTask(this), 0, frameIntervalMs);
			}
			// Makes one surface current so the GL calls that follow have a context; the preview
			// surface is chosen when both exist.
			if (displayEncoder != null) {
				displayEncoder.makeCurrent();
				GlHelper.setViewport(this.padWidth, this.padHeight);
			}else if(videoWindow != null){
				videoWindow.makeCurrent();
				GlHelper.setViewport(encodeWidth,encodeHeight);
			}
			if (displayEncoder == null) {
				onNoDisplay();
			}
			if (videoWindow == null) {
				setEncoderStopped(true);
			}
			started = true;
			GlHelper.clear();

			// running is set before the signal, so it is already true when the blocked
			// startDrawPad resumes.
			running = true;
			notifySignal();
			LayerShader.initLayer();

			// Blocks here, handling messages, until the looper is quit.
			Looper.loop();

			// Teardown order: shader state goes while the context is still alive, then the timer,
			// encoder, layers and surfaces, with EGL last.
			running = false;
			LayerShader.releaseLayer();
			if (frameTimer != null) {
				frameTimer.cancel();
				frameTimer = null;
			}
			frameCount = 0;
			if (this.videoEncoder != null) {
				this.videoEncoder.stop();
				videoEncoder = null;
			}

			clearLayers();
			if (displayEncoder != null) {
				displayEncoder.release();
				displayEncoder = null;
			}
			this.stopEncoder();
			super.release();

			if (eglCore != null) {
				eglCore.release();
				eglCore = null;
			}
			this.displaySurface = null;
			setEncoderStopped(true);
			// Wakes a caller blocked in releaseDrawPad.
			notifySignal();
			
			notifyCompleted(); //调用渲染停止后的回调.

		} catch (Exception e) {
			// Signals even on failure, so a caller blocked in startDrawPad or releaseDrawPad is
			// not held for the whole timeout.
			notifySignal();
			e.printStackTrace();
			notifyError(-101);
		}

	}

	/**
	 * 录制DrawPad一部分. 
	 * 该方法和segmentStop成对使用
	 */
	public void segmentStart() {
		// Each call picks a fresh output path, but a new segment starts only when no encoder is
		// open.
		outputPath = AudioFileUtils.newVideoPath();
		if (videoEncoder == null && videoWindow == null) {
			resumeRecordDrawPad();
			renderHandler.sendMessage(renderHandler.obtainMessage(18));

		}
	}
	
	/**
	 * 停止当前分段的录制.
	 * @return 该段的文件路径; 没有在录制时返回null
	 */
	public String segmentStop() {
		// Pausing recording makes canStart() false, so no more frames are encoded. The call then
		// waits up to 500 ms for the render thread's signal and returns this segment's path.
		if (videoWindow != null && videoEncoder != null) {
			pauseRecordDrawPad();
			renderHandler.sendMessage(renderHandler.obtainMessage(19));
			waitForSignal();
			return outputPath;
		} else {
			return null;
		}
	}

	public void setDisplaySurface(Surface surface) {
		this.displaySurface = surface;
	}

	/**
	 * 不调用, 不编码
	 */
	public void setEncoderEnable(int width, int height, int bitRate, int frameRate) {
		// Sizes go through MediaUtils.alignTo16 at once; the values take effect the next time an
		// encoder is started.
		this.encodeWidth = width;
		this.encodeHeight = height;
		this.encodeBitrate = bitRate;
		this.encodeFrameRate = frameRate;
		this.encodeWidth = MediaUtils.alignTo16(this.encodeWidth);
		this.encodeHeight = MediaUtils.alignTo16(this.encodeHeight);
	}

	@Override
	public void setUpdateMode(DrawPadUpdateMode mode, int hz) {
		// hz is read only when run() starts, so a later change does not alter the timer;
		// AUTO_FLUSH also turns off main-video timing.
		synchronized (this) {
			updateMode = mode;
			updateInterval = hz;
			if (updateMode == DrawPadUpdateMode.AUTO_FLUSH) {
				this.useMainVideoPts = false;
			}
		}
	}

	public void setUseMainVideoPts(boolean use) {
		// Only logs when the pad is running; the value is still changed.
		if (running) {
			LSOLog.e("set use main Video pts ERROR!!!, DrawPad is using...");
		}
		this.useMainVideoPts = use;
	}

	@Override
	public boolean startDrawPad() {
		// Starts the render thread and waits up to 500 ms; started stays false if setup failed or
		// had not finished by then.
		if (!running) {
			setRunningState(true);
			Thread renderingThread = new Thread(this);
			renderingThread.start();
			waitForSignal();
		}
		return started;
	}

	public boolean startDrawPad(boolean need) {
		setNeedRecord(need);
		return this.startDrawPad();
	}

	@Override
	public void stopDrawPad() {
		this.releaseDrawPad();
	}

	public void swapTwoLayerPosition(Layer layer1, Layer layer2) {
		// Queues a swap on the render thread; nothing happens if either layer is null or the pad
		// is not started.
		if (renderHandler != null && layer1 != null && layer2 != null) {
			LayerOrderChange layerOrderChange = new LayerOrderChange(layer1, layer2);
			this.renderHandler.postLayerOrder(layerOrderChange);
		}
	}

}
