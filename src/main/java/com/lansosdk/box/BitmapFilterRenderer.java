/*
 * Converts queued YUV frames into Bitmaps on its own thread: run creates an EGL pbuffer context,
 * builds a YuvLayer, and for each frame pulled from inputQueue renders it and reads the pixels
 * back, either with glReadPixels or through a PBO reader, into bitmapQueue. Callers push frames
 * with pushFrame and collect results with takeBitmap, which returns null when none is ready.
 * start blocks until the worker has its context; stop waits for the worker to finish after
 * rendering frames still queued, while cancel drops them. configure must come before start to
 * take effect.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.LanSongFilter.LanSongSepiaFilter;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 输入YUV数据，渲染后返回Bitmap
 *
 */
public final class BitmapFilterRenderer implements Runnable {
	private final Object lock = new Object();
	/**
	 * Handshake flag between caller and worker; set by notifySignal, cleared by start before the
	 * worker starts and by each wait once it has taken the signal.
	 */
	private volatile boolean signaled = false;

	private ConcurrentLinkedQueue inputQueue;
	private ConcurrentLinkedQueue bitmapQueue;

	private int rotation = 0;

	private int srcWidth;
	private int srcHeight;
	private int outWidth;
	private int outHeight;

	private boolean initialized = false; // 是否初始化过
	private boolean running = false; // 刷新或者说是推流线程是否在运行。
	private boolean flushOnStart;

	private EglCore2 eglEnv;

	private boolean usePbo; // 是否使用pbo模式。

	private PboReaderA pixelReader = null;
	private IntBuffer pixelBuffer;

	private volatile boolean cancelled = false;
	private volatile boolean stopRequested;
	
	private LanSongFilter  filter=new LanSongSepiaFilter();

	/**
	 * 构造函数
	 * @param width  输入数据的宽度
	 * @param height 输入数据的高度
	 */
	public BitmapFilterRenderer(int width, int height) {
		this.running = false;
		this.srcWidth = width;
		this.srcHeight = height;

		this.flushOnStart = true;
		this.stopRequested = false;
		this.outWidth = width;
		this.outHeight = height;
		this.rotation = 0;

		this.inputQueue = new ConcurrentLinkedQueue();
		this.bitmapQueue = new ConcurrentLinkedQueue();

		this.usePbo = DeviceCapsUtil.isPboSupported();
	}

	/**
	 * Returns only after notifySignal; interrupts are swallowed and the wait resumes.
	 */
	private void waitSignal() {
		synchronized (lock) {
			while (!signaled) {
				try {
					lock.wait();
				} catch (InterruptedException ie) {
					// Ignore
				}
			}
			signaled = false;
		}
	}
	private void notifySignal() {
		synchronized (lock) {
			signaled = true;
			lock.notify();
		}
	}

	private void readPixels() {
		
		if(pixelBuffer!=null){
		pixelBuffer.position(0);
		// glReadPixels writes RGBA bytes starting from the bottom row; the int buffer holds
		// outWidth*outHeight pixels of four bytes each, the byte layout ARGB_8888 bitmaps use in
		// memory, so the copy needs no conversion.
		GLES20.glReadPixels(0, 0, outWidth, outHeight,GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE,pixelBuffer);
		
		Bitmap bmp = Bitmap.createBitmap(outWidth, outHeight,
				Bitmap.Config.ARGB_8888);
		pixelBuffer.position(0);
		bmp.copyPixelsFromBuffer(pixelBuffer);
		bitmapQueue.add(bmp);
		}
	}


	private void readFromPbo() {
		    // read frame from PBO (GPU) to Bitmap (CPU)
			ByteBuffer buffer = pixelReader.mapNextFrame();
            if (buffer != null) {
                Bitmap bmp = Bitmap.createBitmap(outWidth,outHeight,Bitmap.Config.ARGB_8888);
                buffer.rewind();
                bmp.copyPixelsFromBuffer(buffer);
                bitmapQueue.add(bmp);
            } else {
            	LSOLog.w("read frame from pbo error. not ready.");
            }
	}
	
	/**
	 * 获取缓冲区已经处理好的Bitmap
	 * @return
	 */
	public final Bitmap takeBitmap() {
		return (Bitmap) bitmapQueue.poll();
	}
	
   /**
	 * 设置处理前，处理的数据的旋转角度 ,宽和高
	 * @param rotation
	 * @param width
	 * @param height
	 */
	public final void configure( int rotation, int width, int height) {
		// Ignored while running or for non-positive sizes. A quarter turn swaps the output sides,
		// e.g. rotation 90 with 1280x720 gives a 720x1280 output.
		if (width > 0 && height > 0 && !running) {
			this.outWidth = width;
			this.outHeight = height;
			if (rotation == 90 || rotation == 270) {
				this.outWidth = height;
				this.outHeight = width;
			}

			this.rotation = rotation;
		}
	}

	/**
	 * 送入原始数据进行拉流处理
	 * 
	 * @param frame
	 */
	public final void pushFrame(byte[] frame) {
			inputQueue.add(frame);
	}

	/**
	   * 启动渲染线程。
	   */
	public final void start(){
		// running is set before the thread starts, so a second call returns at once; waitSignal
		// blocks until run has made its EGL context current.
		if (!this.running) {
			this.running = true;
			signaled = false;
			stopRequested = false;
			cancelled = false;
			new Thread(this).start();
			waitSignal();
		}
	}
	
	/**
	 * 停止处理。 
	 * 这个是耗时的操作，需要在另外一个线程进行。
	 */
	public final void stop() {
		if (this.running) {
			this.stopRequested = true;
			waitSignal();
		}
	}
	
	public final void cancel() {
		if (this.running) {
			this.stopRequested = true;
			// cancelled makes run skip the drain loop, and both queues are cleared afterwards even
			// if the worker never ran.
			this.cancelled = true;
			waitSignal();
		}
		inputQueue.clear();
		bitmapQueue.clear();
	}
	
  
	@Override
	public final void run() {
		try {
			// 宽高对齐到16
			outWidth = MediaUtils.alignTo16(outWidth); 
			outHeight = MediaUtils.alignTo16(outHeight);
			eglEnv = new EglCore2();
			eglEnv.createPbufferSurface(outWidth, outHeight);
			eglEnv.makeCurrent();

			initialized = true;
			this.running = true;

			// Signals start as soon as the context is current; the remaining setup runs after the
			// caller has resumed.
			notifySignal();

			BeautyFilterFactory.setSize(outWidth, outHeight);
			BeautyFilterFactory.prepare();
			pixelReader = new PboReaderA(outWidth, outHeight);
			pixelBuffer = IntBuffer.allocate(outWidth * outHeight);

			YuvLayer videoLayer = new YuvLayer(srcWidth, srcHeight, outWidth, outHeight, DrawPadUpdateMode.AUTO_FLUSH);
			// flushOnStart is always true here, so the layer is built with its flag set.
			videoLayer.setFlipped(flushOnStart);

			while (!this.stopRequested) {
				if (inputQueue.size() > 0) {

					videoLayer.feedYuv((byte[]) inputQueue.poll(), this.rotation, false);

					if (!LayerShader.buildLayer(0, 0, 0, 0, 4)) {
						break;
					}
					videoLayer.prepareFrame();
					videoLayer.drawFrame();
					LayerShader.destoryLayer();
					if (this.usePbo) {
						readFromPbo();
					} else {
						readPixels();
					}

				} else {
					// Polls the queue every millisecond while idle instead of waiting on a signal.
					MediaUtils.sleepMillis(1);
				}
			}

			if (!cancelled) {
				// After a non-cancelled stop, frames pushed before the stop are still rendered.
				while (inputQueue.size() > 0) {
					videoLayer.feedYuv((byte[]) inputQueue.poll(), this.rotation, false);

					if (!LayerShader.buildLayer(0, 0, 0, 0, 4)) {
						break;
					}
					videoLayer.prepareFrame();
					videoLayer.drawFrame();
					LayerShader.destoryLayer();
					if (this.usePbo) {
						readFromPbo();
					} else {
						readPixels();
					}
				}

				// The PBO path gets one extra read after the last frame, while the glReadPixels
				// path needs none because it reads within the same iteration.
				if (this.usePbo) {
					readFromPbo();
				}

			}

			this.running = false;

			videoLayer.releaseGl();

			if (this.eglEnv != null) {
				this.eglEnv.release();
				this.eglEnv = null;
			}

			notifySignal();

		} catch (Exception e) {
			// On failure the caller waiting in start or stop is still woken.
			this.running = false;

			notifySignal();
			e.printStackTrace();
			LSOLog.e("BitmapGetFilters run is error!!!");
		}
	}
}
