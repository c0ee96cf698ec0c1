/*
 * Renders a layer stack on its own thread and encodes it to a given path, drawing frames as fast
 * as the loop runs, with timestamps taken from a frame counter. startDrawPad() launches the thread
 * and blocks until the encoder is prepared and started. Callers then add, remove and reorder
 * layers through queues that the loop applies at the top of each pass. Pausing skips drawing
 * without advancing time. The loop stops at the duration, on cancel(), or on release, then
 * finishes the encoder unless cancelled, frees everything and signals any waiting caller.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public   class DrawPadAutoRunnable  extends DrawPad   implements  Runnable {


	/**
	 * Created anew on each run. A negative result from sync() means that frame's timestamp is not
	 * written.
	 */
	private TimeSync timeController = null;
	private AEExporter encoder;
	private boolean started = false;
	private volatile boolean running;

	private Thread renderThread;
	private boolean removeAllPending = false;
	private Layer pendingBackLayer = null; // 需要放在最底层的那个图层
	private Layer pendingFrontLayer = null; // 需要放在最顶层的那个图层.

	private long frameCount = 0;
	
	private boolean paused = false;
	/**
	 * Atomic so that a cancel() from another thread is seen by the loop's checks after it exits.
	 */
	private AtomicBoolean cancelled = new AtomicBoolean(false);

	private ArrayList pendingRemovals = new ArrayList(); // 需要删除的layer列表.
	private ArrayList pendingAdditions = new ArrayList(); // 需要新添加的layer列表.


	private final Object signalLock = new Object();
	private volatile boolean signaled = false;

	/**
	 * A value of 0 or less means the run has no time limit.
	 */
	private final long durationUs; // 总的运行时间.
	private int encodeBitrate;
	/**
	 * The encoder's prepare receives 0 as is, while timestamps fall back to 25 fps.
	 */
	private final int frameRate;
	private String outputPath;
	private Object positionLock = new Object();
	

	/**
	 * 构造函数,
	 * 
	 * @param dwidth
	 *            视频图像宽度
	 * @param dheight
	 *            视频图像高度
	 * @param durationUs
	 *            总的运行时间, 小于等于0时不限制.
	 * @param frameRate
	 *            帧率, 为0时按25计算时间.
	 * @param dstMp4Path
	 *            输出路径
	 */
	public DrawPadAutoRunnable(Context context, int dwidth, int dheight, 
			       long durationUs, 
			       final int frameRate,
			       String dstMp4Path) {
		super(context, dwidth, dheight);
		
		this.outputPath=dstMp4Path;
		this.durationUs = durationUs;
		this.frameRate = frameRate;
		this.running = false;
	}
	
	/**
	 * Submits a frame time to the encoder if one exists.
	 */
	private void writeTimestamp(final long timeUs) {
		if (this.encoder != null) {
			this.encoder.submitFrame(timeUs);
		}
	}  
	
	
	private boolean isRenderThread() {
		return Thread.currentThread() == this.renderThread;
	}
	

	/**
	 * Runs on the render thread; any exception escapes to run().
	 */
	private void runRenderLoop() throws Exception {

		this.timeController = new TimeSync();
        
		if(checkSize){
		  width=GlUtils.alignSize(width);
		  height=GlUtils.alignSize(height);
		}
		this.renderThread = Thread.currentThread();
		
		if(this.checkBitRate || this.encodeBitrate==0){
			this.encodeBitrate = GlUtils.adjustBitrate((this.width*this.height),
							this.encodeBitrate);
		}
		this.encoder = new AEExporter();  
		this.encoder.init();
		
		this.started = this.encoder.prepare(this.width, this.height,
				                             this.encodeBitrate, 
				                             this.frameRate, 
				                             this.outputPath);
		// Wakes startDrawPad(), which then returns false.
		if (!this.started) {
			signal();
			this.started = false;
			return;
		}
		this.encoder.makeCurrent();
		this.encoder.startEncoder();
		
		this.timeController.start();  
		
		this.started = true;
		// running is set before signal(), so the caller woken in startDrawPad() sees a running
		// pad.
		this.running = true;
		signal();

		// Renderer setup happens after the caller is woken, so layers it adds in the meantime stay
		// queued until the loop's first pass.
		renderer.setDrawSize(this.width, this.height);
		renderer.prepare();
		
		this.frameCount = 0;
		long ptimeUs=0;
		while (  running ) {
			
		    refreshLayers();
		 
			// Each pass applies remove-all, then single removals, then additions, then back and
			// front moves.
			synchronized (this.pendingRemovals) {
				if (this.removeAllPending) { // 如果有删除所有图层的事件, 则删除所有图层

					clearLayers();

					this.pendingRemovals.clear();
					this.removeAllPending = false;
				}
	
				// 再删除需要删除的图层.
				if (this.pendingRemovals.size() > 0) {
					for (int i = this.pendingRemovals.size() - 1; i >= 0; i--) {
						Layer l = (Layer) this.pendingRemovals.get(i);
						 
						detachLayer(l);	
						l.releaseResources();
						this.pendingRemovals.remove(i);
					}
					this.pendingRemovals.clear();
				}
			}
			synchronized (this.pendingAdditions) {
				if (this.pendingAdditions.size() > 0) {
					for (int i = 0; i < this.pendingAdditions.size(); i++) {
						Layer l = (Layer) this.pendingAdditions.get(i);
						l.setup(); // 创建,执行eglsetup()
						// Setup runs here on the render thread while the adding caller blocks in
						// waitForSetup.
						attachLayer(l); 
					}
					this.pendingAdditions.clear();
				}
			}
			// 删除之后, 重新检测
			synchronized (this.positionLock) {
				// A back or front request for a layer not yet in the list stays pending and is
				// retried on every pass.
				if ((this.pendingBackLayer != null)
						&& (this.layerList.contains(this.pendingBackLayer))) {

					moveToBack(this.pendingBackLayer);
					this.pendingBackLayer = null;
				}
				if ((this.pendingFrontLayer != null)
						&& (this.layerList.contains(this.pendingFrontLayer))) {

					moveToFront(this.pendingFrontLayer);
					this.pendingFrontLayer = null;
				}
			}

			// Paused or empty passes sleep 1 ms and leave frameCount unchanged, so frame time does
			// not advance.
			if (!isPaused() && this.layerList.size() > 0) {
					
					for(Layer l :(ArrayList<Layer>) this.layerList){
						if(l instanceof MVLayer){
							((MVLayer) l).prepareFrame();
						}
						
						if(l instanceof GifLayer){
							((GifLayer) l).prepareFrame();
						}
					}
				 
					// On failure, error -105 is reported and the loop ends; the cleanup after it still
					// runs.
					if (!LayerShader.buildLayer(0.0F,0.0F,0.0F,
							0.0F, 4 )) {
						notifyError(-105);// 错误回调.
						break;
					}
					synchronized (this) {
						if (this.encoder != null) {

							// CanvasLayers draw before all other layers. Every layer gets
							// afterDraw in the second pass.
							for (Layer l : (ArrayList<Layer>) layerList) {
								if (l instanceof CanvasLayer) {
									l.draw();
								}
							}

							for (Layer l : (ArrayList<Layer>) layerList) {
								if (!(l instanceof CanvasLayer)) {
									l.draw();
								}
								l.afterDraw();
							}
						}
					}

					LayerShader.destoryLayer();

					// Time is computed before the count increments, so the first frame is at 0. At
					// 30 fps, frame 3 is 1000000*3/30 = 100,000 us.
					ptimeUs = (1000000L * this.frameCount / (this.frameRate != 0 ? this.frameRate : 25L));
		            
					this.frameCount += 1;
					
					this.notifyProgress(ptimeUs);
					notifyFrameUpdate(ptimeUs);
					      
					// Layers receive this frame's time after it has been drawn.
					for (Layer l : (ArrayList<Layer>) layerList) {
						l.updateFrameTime(ptimeUs);
					}
				 
					if (this.encoder != null ) {
						this.encoder.drainEncoder();
					}

					// Converted to nanoseconds for sync and written back in microseconds. For
					// example, 100,000 us becomes 100,000,000 ns.
					long presentationTimeNs = 1000*ptimeUs;
					// 同步时间; 返回负值时不写入本帧时间.
					if (timeController == null
							|| (presentationTimeNs = timeController.sync(presentationTimeNs)) >= 0) {
						this.writeTimestamp(presentationTimeNs/1000);
					}

					// Checked after the frame is written. At 25 fps with 1,000,000 us, the loop
					// stops after the frame stamped 1,000,000.
					if ((this.durationUs > 0L) && (ptimeUs >= this.durationUs)) {
						this.running = false;
					}

			} else {

				GlUtils.sleepMs(1);
			}
		}
	  
		// A normal stop finishes the encoder and writes the last frame time again. A cancelled run
		// skips both, as well as notifyCompleted.
		if(!cancelled.get()){
			if (this.encoder != null) {
				this.encoder.finishEncoding();
			}
			this.writeTimestamp(ptimeUs);
		}

		this.running = false;
		// Anything still queued or listed is released here, after the loop has exited.
		if (this.pendingRemovals.size() > 0) {
			for (int i = this.pendingRemovals.size() - 1; i >= 0; i--) {
				((Layer) this.pendingRemovals.get(i)).releaseResources();
				this.pendingRemovals.remove(i);
			}
			this.pendingRemovals.clear();
		}
		if (this.pendingAdditions.size() > 0) {
			for (int i = this.pendingAdditions.size() - 1; i >= 0; i--) {
				((Layer) this.pendingAdditions.get(i)).releaseResources();
				this.pendingAdditions.remove(i);
			}
			this.pendingAdditions.clear();
		}

		if (this.layerList.size() > 0) {
			for (int i = this.layerList.size() - 1; i >= 0; i--) {
				((Layer) this.layerList.get(i)).releaseResources();
				this.layerList.remove(i);
			}
			this.layerList.clear();
		}

		if (this.encoder != null) {
			this.encoder.release();
			this.encoder = null;
		}
		
		if(!cancelled.get()){
			notifyCompleted();
		}
		// Wakes a caller blocked in releaseDrawPad().
		signal();
	}
	 
	/**
	 * Off the render thread, the layer is queued and the caller blocks until the loop sets it up.
	 * On the render thread, setup is done inline, since waiting there would block the only thread
	 * that performs it.
	 */
	@Override
	public BitmapLayer addBitmapLayer(Bitmap bmp, LanSongFilter filter) {
		BitmapLayer layer = new BitmapLayer(bmp, this.width, this.height, filter,
				DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			attachLayer(layer);
		}
		return layer;
	}
	@Override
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
			attachLayer(layer);
		}
		return layer;
	}

	@Override
	public DataLayer addDataLayer(int width_, int height_) {
		DataLayer layer = new DataLayer(width_, height_, this.width, this.height,
				null, DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			attachLayer(layer);
		}
		return layer;
	}
     
	/**
	 * 增加Gif图层
	 * 
	 * @param resId
	 * @return 新建的图层
	 */
	public GifLayer addGifLayer(int resId) {
		GifLayer layer = new GifLayer(context, resId, this.width, this.height, null,
				DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			attachLayer(layer);
		}
		return layer;
	}
  
	/**
	 * 增加Gif图层
	 * 
	 * @param filePath
	 * @return 新建的图层
	 */
	public GifLayer addGifLayer(String filePath) {
		GifLayer layer = new GifLayer(filePath, this.width, this.height, null,
				DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			attachLayer(layer);
		}
		return layer;
	}

	/**
	 * 增加MV图层
	 * 
	 * @param leftPath
	 * @param rightPath
	 * @return 新建的图层
	 */
	public MVLayer addMVLayer(String leftPath, String rightPath) {
		MVLayer layer = new MVLayer(leftPath, rightPath, true, false,
				this.width, this.height, DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			attachLayer(layer);
		}
		return layer;
	}
	
	/**
	 * 增加MV图层
	 * 
	 * @param leftPath
	 * @param rightPath
	 * @param isLoop
	 * @return 新建的图层
	 */
	public MVLayer addMVLayer(String leftPath, String rightPath,boolean isLoop) {
		MVLayer layer = new MVLayer(leftPath, rightPath, true, isLoop,
			                        this.width, this.height, DrawPadUpdateMode.AUTO_FLUSH);

		if (!isRenderThread()) {
			synchronized (this.pendingAdditions) {
				this.pendingAdditions.add(layer);
			}
			layer.waitForSetup();
		} else {
			layer.setup();
			attachLayer(layer);
		}
		return layer;
	} 
	
	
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
	 * Stops the loop without waiting. The thread still releases layers and the encoder, but skips
	 * finishing and notifyCompleted.
	 */
	public void cancel() {
 
		if (isRunning()) {
			cancelled.set(true);
			this.running = false;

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
     * 暂停渲染线程.
     */
	public void pauseThread(){
		// isPaused on the render thread reads this flag under the same lock.
		synchronized (this.signalLock) {
			this.paused = true;
		}
	}
	
	/**
	 * 调用本方法后, 清空所有图层内容. 并退出java对应的线程.
	 */
	@Override
	public void release() {
		releaseDrawPad();
	}

	@Override
	public void releaseDrawPad() {
		// Blocks until the loop exits and cleanup is done. It returns at once if not running.
		if (isRunning()) {
			this.running = false;
			awaitSignal();
		}
		this.running = false;
	}
	
	@Override
	public void removeAllLayer() {
		synchronized (this.pendingRemovals) {
			this.removeAllPending = true;
		}

	}
	@Override
	public void removeLayer(Layer l) {
		// The layer keeps drawing until the loop's next pass detaches and releases it.
		synchronized (this.pendingRemovals) {
			this.pendingRemovals.add(l); // 需要在绘制的循环中删除.
		}
	}

	
	public void resumeThread()
	{
		synchronized (this.signalLock) {
			this.paused = false;
		}
	}
	
	
	/**
	 * 线程的具体执行过程
	 */
	@Override
	public void run() {
		try {
			runRenderLoop();
		} catch (Exception ex) {
			// The loop's cleanup was skipped, so the layers and the encoder are released here and
			// running cleared; then it signals so that a caller blocked in startDrawPad() or
			// releaseDrawPad() wakes even when the loop threw.
			this.running = false;
			try {
				for (int i = this.layerList.size() - 1; i >= 0; i--) {
					((Layer) this.layerList.get(i)).releaseResources();
					this.layerList.remove(i);
				}
				if (this.encoder != null) {
					this.encoder.release();
					this.encoder = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			signal();

			ex.printStackTrace();
			notifyError(-101);
			LSOLog.e("DrawPad run is error!!!"); 
		} 
	}

	
	/**
	 * 设置编码码率; 如果不调用, 则按照当前我们自动计算的数值编码.  
	 * @param bitRate 可编码的码率.
	 */ 
	public void setEncodeBitrate(int bitRate)
	{
		// Must be set before startDrawPad(). The loop may still adjust it unless checkBitRate is
		// false.
		this.encodeBitrate = bitRate;
	}
	 
	/**
	 * 启动编辑图片线程. 
	 * @return 如果失败,返回false.
	 */
	@Override
	public boolean startDrawPad() {
		// Calling this while already running does not start a second thread. The result is whether
		// the encoder was prepared.
		if (!isRunning()) {
			this.signaled = false;
			cancelled.set(false);
			new Thread(this).start();

			awaitSignal();
		} 
		return this.started;
	}

	/**
	 * 调用本函数后, 释放和本操作相关的数据和类, 释放内存.
	 */
	@Override
	public void  stopDrawPad() {
		releaseDrawPad(); 
	}
	

	/**
	 * The flag is re-checked after each wakeup, and interrupts are ignored. A signal sent before
	 * this call still ends the wait; the flag is cleared on return.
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
	
	private boolean isPaused()
	{
		boolean localPaused = false;
		synchronized (this.signalLock) {
			localPaused = this.paused;

		}

		return localPaused;
	}

}
