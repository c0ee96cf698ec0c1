/*
 * Renders a time-limited stack of layers on its own GL thread and encodes every frame into a
 * temporary video file. setup() starts the thread and blocks until the encoder is prepared. Layers
 * added from other threads are queued and set up by that thread, and start() ends the preparing
 * spin so frames are drawn and encoded until the frame time passes the duration. Removals,
 * additions and reorders are queued under their own locks and applied once per loop pass. At the
 * end the output path is reported, or the file is deleted if cancelled.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * 编辑图层的线程, 把所有图层绘制后编码输出.
 */
public class DrawPadAllRunnable2 extends AbstractCompositionTask
		implements Runnable {
	private Context context;
	private Thread renderThread;
	private int width;
	private int height;
	/**
	 * Default bitrate of 3,145,728 (1024*3072). The constructor raises it for large frames, and
	 * run() may adjust it again.
	 */
	private int encodeBitrate = 1024 * 3072;
	private int frameRate = 0;
	/**
	 * Taken from the constructor's ptsUs. The render loop stops once frameTimeUs exceeds it.
	 */
	private long durationUs; // 总的运行时间.
	private AEExporter encoder; 
	private String outputPath;
	/**
	 * Guards pendingPosition, pendingBackLayer and pendingFrontLayer, which caller threads write
	 * and the render thread consumes.
	 */
	private Object positionLock = new Object();
	
	/**
	 * A one-shot handshake. awaitSignal blocks the caller until signal() runs on the render
	 * thread, either after encoder preparation or when the thread exits.
	 */
	private final Object signalLock = new Object();
	private StringHolder pathHolder = new StringHolder("");
	private volatile boolean signaled = false;

	private boolean started = false;
	/**
	 * Set by removeAllLayer and cleared in applyPendingChanges after every layer is released. It
	 * is guarded by the pendingRemovals monitor.
	 */
	private boolean removeAllPending; 
	private ArrayList pendingRemovals; // 需要删除的layer列表.
	private ArrayList pendingAdditions; // 需要新添加的layer列表.

	
	private Layer pendingBackLayer = null; // 需要放在最底层的那个图层
	private Layer pendingFrontLayer = null; // 需要放在最顶层的那个图层.
	/**
	 * Holds at most one move or swap at a time. Further requests are ignored until the render
	 * thread consumes this one.
	 */
	private LayerPositionTask pendingPosition = null; // 图层位置放置.
	
	private volatile boolean running = false;
	private long frameCount = 0;
	/**
	 * Presentation time of the next frame, derived from frameCount and the frame rate rather than
	 * from the clock.
	 */
	private long frameTimeUs = 0;
	private boolean cancelled = false;

	private int idleCounter;

	private ArrayList layers = new ArrayList();
	private boolean checkSize=true;
	private boolean checkBitRate=true;
	private boolean firstFrame = true;
	/**
	 * While true, run() only applies pending layer changes and draws nothing. start() clears it.
	 */
	private boolean preparing = true;

	/**
	 * 构造函数,
	 * 
	 * @param width
	 *            视频图像宽度
	 * @param height
	 *            视频图像高度
	 * @param ptsUs
	 *            起始时间, 同时作为总的运行时间.
	 */
	public DrawPadAllRunnable2(Context context, int width, int height,
			long ptsUs) {
		this.startTimeUs = ptsUs;
		this.context = context;
		this.width = width;
		this.height = height;

		// Frames larger than 1280x720 (921,600 pixels) get 4,194,304 instead. For example,
		// 1920x1080 is 2,073,600 pixels and takes the higher rate.
		if (width * height > 1280 * 720) {
			encodeBitrate = 1024 * 4096;
		}

		this.pendingRemovals = new ArrayList();
		this.pendingAdditions = new ArrayList();

		// The same ptsUs serves as both start time and total duration.
		this.durationUs = ptsUs;
	}

	/**
	 * 返回当前正在执行的图层, 数量...
	 * 
	 * @return 图层数量
	 */
	public int getLayerSize() {
		if (this.layers != null) {
			return this.layers.size();
		} else {
			return 0;
		}
	}

	/**
	 * Adds the layer only if it is absent, then renumbers every layer so each index equals its
	 * list position.
	 */
	private void addLayer(Layer l) {
		synchronized (this.layers) {
			if (!this.layers.contains(l)) {
				this.layers.add(l);
				updateLayerIndices();
			}
		}
	}

	private boolean isRenderThread() {
		return Thread.currentThread() == this.renderThread;
	}

	/**
	 * Blocks until signal() sets the flag, or returns at once if a signal came before this call;
	 * the flag is cleared on return. The loop re-checks the flag, so a spurious or interrupted
	 * wakeup does not return early; interrupts are swallowed.
	 */
	private void awaitSignal() {
		synchronized (this.signalLock) {
			while (!this.signaled)
				try {
					this.signalLock.wait();
				} catch (InterruptedException ie) {
				}
			this.signaled = false;
		}
	}

	private void signal() {
		synchronized (this.signalLock) {
			this.signaled = true;
			this.signalLock.notify();
		}
	}

	/**
	 * Keeps each layer's index equal to its position. It must run after every insert, remove, move
	 * or swap.
	 */
	private void updateLayerIndices() {
		for (int i = 0; i < this.layers.size(); i++) {
			((Layer) this.layers.get(i)).setIndex(i);
		}
	}

	/**
	 * Runs on the render thread once per loop pass. The order is remove-all, single removals,
	 * additions, the queued move or swap, then back and front requests, so a layer added in this
	 * pass can already be reordered.
	 */
	private void applyPendingChanges() {
		synchronized (this.pendingRemovals) {
			if (this.removeAllPending) { // 如果有删除所有图层的事件, 则删除所有图层

				synchronized (this.layers) {

					// Releases each layer before dropping it, walking from the end so removals do
					// not shift indices not yet visited.
					for (int i = this.layers.size() - 1; i >= 0; i--) {

						((Layer) this.layers.get(i)).releaseResources();
						this.layers.remove(i);
					}
					this.layers.clear();
				}

				this.pendingRemovals.clear();
				this.removeAllPending = false;
			}

			// 再删除需要删除的图层.
			if (this.pendingRemovals.size() > 0) {
				// releaseResources runs for every queued layer, even one no longer in the list.
				for (int i = this.pendingRemovals.size() - 1; i >= 0; i--) {
					Layer l = (Layer) this.pendingRemovals.get(i);

					synchronized (this.layers) {
						if (this.layers.contains(l)) {
							this.layers.remove(l);
							updateLayerIndices();
						}
					}

					l.releaseResources();
					this.pendingRemovals.remove(i);
				}

				this.pendingRemovals.clear();
			}
		}
		synchronized (this.pendingAdditions) {  
			if (this.pendingAdditions.size() > 0) {
				for (int i = 0; i < this.pendingAdditions.size() ; i++) {
					Layer l = (Layer) this.pendingAdditions.get(i);
					// Setup happens here on the render thread, which made the encoder's context
					// current. Meanwhile the adding caller is blocked in waitForSetup.
					l.setup(); // 创建,执行eglsetup()
					addLayer(l);
				}
				this.pendingAdditions.clear();
			}
		}

		synchronized (this.positionLock) {
			if (this.pendingPosition != null) {
				if (this.pendingPosition != null) {
					synchronized (layers) {
						// Type 0 moves the layer to the given index, but only if the layer is
						// present and the index is below the current size. With 3 layers, position
						// 3 is rejected.
						if ((this.pendingPosition.type == 0)
								&& (this.pendingPosition.layer != null)
								&& this.layers.contains(this.pendingPosition.layer)
								&& (this.layers.size() > this.pendingPosition.position)) {
							this.layers.remove(this.pendingPosition.layer);
							this.layers.add(this.pendingPosition.position,
									this.pendingPosition.layer);
							updateLayerIndices();
						} else if (this.pendingPosition.type == 1) {
							if ((this.pendingPosition.layer == null)
									|| (this.pendingPosition.swapLayer == null)
									|| !this.layers
											.contains(this.pendingPosition.layer)
									|| !this.layers
											.contains(this.pendingPosition.swapLayer)) {
								Log.e("drawpad", "postion error.");
							} else {
								int index = this.layers
										.indexOf(this.pendingPosition.layer);
								int swapIndex = this.layers
										.indexOf(this.pendingPosition.swapLayer);
								Collections.swap(this.layers, index, swapIndex);
								updateLayerIndices();
							}
						} else {
							Log.e("drawpad", "postion error.");
						}
					}
				}
				// The task is dropped whether or not it applied, so a rejected request is never
				// retried.
				this.pendingPosition = null;
			}

			// Back and front requests for layers not in the list are discarded.
			if (this.pendingBackLayer != null) {
				synchronized (this.layers) {
					if (this.layers.contains(this.pendingBackLayer)) {
						this.layers.remove(this.pendingBackLayer);
						this.layers.add(0, this.pendingBackLayer);
						updateLayerIndices();
					}
				}
				this.pendingBackLayer = null;
			}
			if (this.pendingFrontLayer != null) {
				synchronized (this.layers) {
					if (this.layers.contains(this.pendingFrontLayer)) {
						this.layers.remove(this.pendingFrontLayer);
						this.layers.add(this.pendingFrontLayer);
						updateLayerIndices();
					}
				}
				this.pendingFrontLayer = null;
			}
		}
	}

	/**
	 * Called only from run() when the render thread exits. It releases queued additions, queued
	 * removals and live layers without taking their locks.
	 */
	private void releaseAllLayers() {

		if (this.pendingAdditions.size() > 0) {
			for (int i = this.pendingAdditions.size() - 1; i >= 0; i--) {
				((Layer) this.pendingAdditions.get(i)).releaseResources();
				this.pendingAdditions.remove(i);
			}
			this.pendingAdditions.clear();
		}

		if (this.pendingRemovals.size() > 0) {
			for (int i = this.pendingRemovals.size() - 1; i >= 0; i--) {
				((Layer) this.pendingRemovals.get(i)).releaseResources();
				this.pendingRemovals.remove(i);
			}
			this.pendingRemovals.clear();
		}
		if (this.layers.size() > 0) {
			for (int i = this.layers.size() - 1; i >= 0; i--) {
				((Layer) this.layers.get(i)).releaseResources();
				this.layers.remove(i);
			}
			this.layers.clear();
		}
	}

	private void refreshLayers() {
		for (Layer l : (ArrayList<Layer>) layers) {
			l.refresh();
		}
	}

	/**
	 * Draws one frame at frameTimeUs. Every layer is told the time, frame and progress callbacks
	 * are posted, the layers are drawn, and the frame is submitted to the encoder with that time.
	 */
	private void renderFrame() {

		for (Layer l : (ArrayList<Layer>) layers) {
			l.updateFrameTime(this.frameTimeUs);
		}

		postFrameUpdate(this.frameTimeUs);

		postProgress(this.frameTimeUs);

		// If the draw target cannot be built, error -105 is posted and this frame is neither drawn
		// nor submitted. The caller still advances the time.
		if (!LayerShader.buildLayer(1.0f, 0.0f, 0.0f, 1.0f,
				6)) {
			postError(-105);
			return;
		}
		synchronized (this) {
			if (this.encoder != null) {

				// CanvasLayers draw before all other layers. afterDraw is called for every layer
				// in the second pass.
				for (Layer l : (ArrayList<Layer>) layers) {
					if (l instanceof CanvasLayer) {
						l.draw();
					}
				}

				for (Layer l : (ArrayList<Layer>) layers) {
					if (!(l instanceof CanvasLayer)) {
						l.draw();
					}
					l.afterDraw();
				}
			}
		}
		LayerShader.destoryLayer();
		// The timestamp is the frame time itself, so the first frame is submitted at 0.
		if (this.encoder != null) {
			this.encoder.submitFrame(this.frameTimeUs);
		}
		this.firstFrame = false;
	}

	/**
	 * Every add method follows one pattern. Off the render thread, the layer is queued and the
	 * caller blocks until the loop has set it up. On the render thread, it is set up and added
	 * directly, since waiting there would block the only thread that performs setup. A null bitmap
	 * returns null.
	 */
	public BitmapLayer addBitmapLayer(Bitmap bmp, long startTime, long endTime) {
		if(bmp != null){
			BitmapLayer layer = new BitmapLayer(bmp, this.width, this.height,  null,
					DrawPadUpdateMode.AUTO_FLUSH);

			if (!isRenderThread()) {  
				synchronized (this.pendingAdditions) { 
					this.pendingAdditions.add(layer); 
				}
				layer.waitForSetup();
			} else {
				layer.setup();
				addLayer(layer);
			}
			layer.addDisplayTimeRange(startTime, endTime);
			return layer;
		}else{
			LSOLog.w("addBitmapLayer error byteBuffer is null");
			return null;
		}
	}

	public CanvasLayer addCanvasLayer() {
		CanvasLayer layer = new CanvasLayer(this.width, this.height, null,
				DrawPadUpdateMode.AUTO_FLUSH);
		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			addLayer(layer);
		}

		return layer;
	}

	public DataLayer addDataLayer(int bitmapWidth, int bitmapHeight,
			long startTime, long endTime) {
		DataLayer layer = new DataLayer(bitmapWidth, bitmapHeight,
				this.width, this.height, null, DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			addLayer(layer);
		}
		layer.addDisplayTimeRange(startTime, endTime);
		return layer;
	}

	public GifLayer addGifLayer(int resourceId, long startTime, long endTime) {
		GifLayer layer = new GifLayer(context, resourceId, this.width, this.height,
				null, DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			addLayer(layer);
		}
		layer.addDisplayTimeRange(startTime, endTime);
		return layer;
	}

	public GifLayer addGifLayer(String path, long startTime, long endTime) {
		GifLayer layer = new GifLayer(path, this.width, this.height, null,
				DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {  
				this.pendingAdditions.add(layer); 
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			addLayer(layer);
		}
		layer.addDisplayTimeRange(startTime, endTime);
		return layer;
	}

	/**
	 * 增加MV图层
	 * 
	 * @param leftPath
	 * @param rightPath
	 * @param startTime
	 * @param endTime
	 * @return 路径为null时返回null
	 */
	public MVLayer addMVLayer(String leftPath, String rightPath, long startTime,
			long endTime) {

		if (leftPath != null && rightPath != null) {
			MVLayer layer = new MVLayer(leftPath, rightPath, true, false,
					this.width, this.height, DrawPadUpdateMode.AUTO_FLUSH);
			if (!isRenderThread()) {
				synchronized (this.pendingAdditions) {
					this.pendingAdditions.add(layer);
				}
				layer.waitForSetup();
			} else {
				layer.setup();
				addLayer(layer);
			}
			layer.addDisplayTimeRange(startTime, endTime);

			return layer;
		} else {

			return null;
		}
	}

	public VideoFrameLayer addVideoLayer(LSOVideoOption vinfo,long startTime, long endTime, boolean videoMute,boolean audioMute) {

		// Accepted only after setup() has prepared the encoder; otherwise it logs an error and
		// returns null.
		if (isRunning()) {
			VideoFrameLayer layer = new VideoFrameLayer(context, 
					vinfo.getWidth(),vinfo.getHeight(), 
					this.width, this.height, null, DrawPadUpdateMode.AUTO_FLUSH);
			layer.setVideoOption(vinfo);
			layer.setVideoMute(videoMute);  
			layer.setAudioMute(audioMute);  
			
			if (!isRenderThread()) {
				synchronized (this.pendingAdditions) {
					this.pendingAdditions.add(layer);
				}
				layer.waitForSetup(); // 在队列中创建.  
			} else {
				layer.setup(); // 直接创建
				addLayer(layer);
			}

			// The video's rate is adopted only if no rate is set yet and it lies in 20..31. For
			// example, 29.97 becomes 29 and 60 is ignored. The encoder is already prepared by now,
			// so the adopted rate drives frame timestamps, not the rate given to prepare.
			if ((this.frameRate == 0)) {
				float vFrameRate = vinfo.mediaInfo.vFrameRate;
				if (vFrameRate <= 31.0F && vFrameRate >= 20.0F) {
					this.frameRate = (int) vFrameRate;
				}
			}
	 
			layer.addDisplayTimeRange(startTime, endTime);
			return layer;
		} else {
			LSOLog.e("addVideoLayer error.  isRunning is  false ");
			return null;
		}
	}

	public YUVLayer addYUVLayer(int width, int height, long startTime, long endTime) {
		YUVLayer layer = new YUVLayer(context, width, height, this.width, this.height, 
				                                   null,DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			addLayer(layer);
		}
		layer.addDisplayTimeRange(startTime, endTime);
		return layer;
	}
	
	
	/**
	 * Only the latest request is kept; it is applied on the next loop pass.
	 */
	public void bringToBack(Layer l) { // 置于最底层
		synchronized (this.positionLock) {
			this.pendingBackLayer = l;
		}
	}
	
	
	public void bringToFront(Layer l) { // 置于最上层
		synchronized (this.positionLock) {
			this.pendingFrontLayer = l;
		}
	}
	

	/**
	 * Marks the run as cancelled so the output file is deleted instead of reported, then blocks
	 * until the render thread exits.
	 */
	public void cancel() {
		if (isRunning()) {
			this.cancelled = true;
			this.running = false;
			awaitSignal();
		}
		this.running = false;
	}
	

	/**
	 * Ignored while another move or swap is still pending.
	 */
	public void changeLayerPosition(Layer l, int position) {
		synchronized (this.positionLock) {
			if (this.pendingPosition == null) {
				this.pendingPosition = new LayerPositionTask(l, position);
			}
		}
	}
	
	/**
	 * 判断当前是否在执行编辑图层状态.
	 * 
	 * @return 是否正在运行
	 */
	public boolean isRunning() {
		return this.running;
	}

	/**
	 * 调用本方法后, 清空所有图层内容. 并退出java对应的线程.
	 */
	@Override
	public void release() {
		// Stops the loop and waits until the render thread has finished encoding, released layers
		// and reported completion. Nothing is awaited if the pad is not running.
		if (isRunning()) {
			this.running = false;
			awaitSignal(); 
		}
		this.running = false;
	}

	/**
	 * 删除所有图层
	 */  
	public void removeAllLayer() {
		// Takes effect on the next loop pass and also discards any queued single removals.
		synchronized (this.pendingRemovals) {
			this.removeAllPending = true;
		}
	}

	/**
	 * 删除某一个layer 并释放和该图层相关的内存
	 * 
	 * @param l
	 */
	public void removeLayer(Layer l) {
		if (l != null) {
			// markRemoved takes effect immediately; detaching and releasing wait for the render
			// thread.
			l.markRemoved();
			synchronized (this.pendingRemovals) { 
				this.pendingRemovals.add(l); // 需要在绘制的循环中删除.
			}
		}
	}
	
	/**
	 * 线程的具体执行过程
	 */
	@Override
	public void run() {
		try {

			// Size and bitrate are adjusted here, on the render thread, before the encoder is
			// prepared.
			if (checkSize) {
				width = GlUtils.alignSize(width);
				height = GlUtils.alignSize(height);
			}
			this.renderThread = Thread.currentThread();

			// An explicit bitrate of 0 is adjusted even after setNotCheckBitRate.
			if (this.checkBitRate || this.encodeBitrate == 0) {
				this.encodeBitrate = GlUtils.adjustBitrate((this.width*this.height),
						this.encodeBitrate);
			}

			this.encoder = new AEExporter();
			this.encoder.init();

			this.outputPath = TempFiles.createTempPath();

			// prepare gets 25 fps unless setDrawPadFrameRate was called before setup().
			int frameRate = this.frameRate == 0 ? 25 : this.frameRate;
			this.started = this.encoder.prepare(this.width, this.height,
					this.encodeBitrate, frameRate, this.outputPath);
			// On failure, the waiting setup() caller wakes with started false and running false.
			if (!this.started) {
				signal();
				return;
			}

			this.encoder.makeCurrent();
			GlWrapper.clearColor(1.0F, 0.0F, 1.0F);
			GlWrapper.clear(16384);
			// running is set before signal(), so the caller woken in setup() sees a running pad
			// and can add layers.
			this.running = true;
			this.started = true;
			signal(); 

			renderer.setDrawSize(this.width, this.height);
			renderer.prepare();

			LayerShader.initLayer(); // 在GL线程中调用.

			this.frameTimeUs = 0;
			// Spins so that layers queued by other threads are set up before any frame is encoded.
			// It ends on start(), or when cancel() or release() clears running.
			while ((preparing ) && running) { 

				refreshLayers();
				applyPendingChanges();
			}
			if (running) {
				// Starts the encoder only if it exists and has not already started.
				if (!(this.encoder == null || this.encoder.isEncoderStarted())){
				    this.encoder.startEncoder();  
				}
			}

			// The loop ends when the frame time passes the duration, or when running is cleared by
			// cancel(), release() or an encoder error.
			while ( running &&  (this.frameTimeUs <= this.durationUs) ) {
				
				refreshLayers();
				applyPendingChanges();

				// Frame time advances only while layers exist. With no layers the loop sleeps 2 ms
				// per pass, so the duration counts only rendered frames.
				if (this.layers.size() > 0) {

					for (Layer l : (ArrayList<Layer>) layers) {
						if (l instanceof MVLayer) {
							((MVLayer) l).prepareFrame();
						}
						if (l instanceof GifLayer) {
							((GifLayer) l).prepareFrame();
						}
					}
					renderFrame(); 

					if (!(this.encoder == null || this.firstFrame)) {
						// A drain result of -2 posts error -101 and stops the loop; finishing and
						// cleanup below still run.
						if (this.encoder.drainEncoder() == -2L) { // 编码器返回-2时, 报错并停止.
							postError(-101);
							this.running = false;
						}
					}

					this.frameCount += 1L;
					// At 30 fps, frame 3 gives 1000000*3/30 = 100,000 us. With no rate set, 25 fps
					// is used, so 50 frames give 2,000,000 us.
					if (this.frameRate != 0) {
						this.frameTimeUs = (1000000L * this.frameCount / this.frameRate);
					} else {
						this.frameTimeUs = (1000000L * this.frameCount / 25);
					}

				} else {
					// 没有图层时, 等待一下再检查.
					GlUtils.sleepMs(2);
					if (this.layers.size() == 0) {
						this.idleCounter = (1 + this.idleCounter);
						if (this.idleCounter / 2000 == 0)
							LSOLog.w("drawpad container is not Run.  no layer..");
					}
				}
			}

			// Shader resources are released, then encoding is finished before the layers and the
			// encoder are freed.
			LayerShader.releaseLayer();

			if (this.encoder != null) {
				this.encoder.finishEncoding();
			}

			releaseAllLayers();
			
			if (this.encoder != null) {
				this.encoder.release();
				this.encoder = null;
			}

			this.running = false;
			// A cancelled run deletes the output file; otherwise the temporary path is passed to
			// postCompleted.
			if (this.cancelled) {
				TempFiles.deleteFile(this.outputPath);
			} else {  
				postCompleted(this.outputPath); 
			}
			// Wakes a caller blocked in cancel() or release().
			signal();
		} catch (Exception e) {
			// Any exception releases everything, deletes the output, posts -101 and signals, so a
			// caller blocked in setup(), cancel() or release() is not left waiting.
			LSOLog.e("DrawPad run is error!!!");
			LayerShader.releaseLayer();
			releaseAllLayers();
			try {
				if (this.encoder != null) {
					this.encoder.release();
					this.encoder = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			TempFiles.deleteFile(this.outputPath);

			this.running = false;
			this.started = false;
			postError(-101);
			signal();
			e.printStackTrace();
		}
	} 

	/**
	 * 设置编码帧率; 只接受15到30之间的数值, 其他数值忽略.
	 * 
	 * @param frameRate
	 */
	public void setDrawPadFrameRate(int frameRate) {
		// For example, 24 is kept and 60 is ignored. It must be called before setup() to affect
		// the rate given to prepare.
		if (frameRate <= 30 && frameRate >= 15) {
			this.frameRate = frameRate;
		}
	}

	/**
	 * 设置编码码率; 如果不调用, 则按照当前我们自动计算的数值编码. 只有在没有运行时设置有效.
	 * 
	 * @param bitRate
	 *            可编码的码率.
	 */
	public void setEncodeBitrate(int bitRate) {

		// Ignored once running. run() may still adjust the value unless setNotCheckBitRate was
		// called.
		if (!this.running) {
			this.encodeBitrate = bitRate;
		}
	}

	/**
	 * 默认情况下,我们会检测并调整宽度和高度.
	 * 如果调用本函数,则我们不进行这方面的检测.
	 * 
	 */
	public void setNotCheckDrawPadSize() {
		// Must be called before setup(), because run() reads the flag when it starts.
		this.checkSize = false;
	}

	/**
	 * 默认情况下,会自动检测并调整码率.
	 * 如果调用本函数,则我们不检测码率.
	 */
	public void setNotCheckBitRate() {
		this.checkBitRate = false;
	}

	/**
	 * 启动编辑图片线程.
	 */
	public void setup() {
		// Starts the render thread and blocks until it has prepared the encoder or failed. Add
		// layers next, then call start().
		if (!this.running) {  
			this.preparing = true;
			this.signaled = false;
			new Thread(this).start();  
			awaitSignal();
		}
	}
	
	/**
	 * 当所有图层已经创建好后, 调用本函数才真正开始. 开始编辑每一帧.
	 * 
	 * @return 如果失败,返回false.
	 */
	public boolean start() {
		// Ends the preparing phase only while running, and returns whether the encoder was
		// prepared.
		if(isRunning()){
			preparing = false;
		}
		return this.started;
	}  

	/**
	 * 交换两个图层的位置
	 * 
	 * @param l1
	 * @param l2
	 */
	public void swapTwoLayerPosition(Layer l1, Layer l2) {
		synchronized (this.positionLock) {
			// Ignored while another move or swap is still pending.
			if (this.pendingPosition == null) {
				this.pendingPosition = new LayerPositionTask(l1, l2);
			}
		}
	}
	
	
	
}
