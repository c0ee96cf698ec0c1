/*
 * Decodes a video file through the native BoxDecoder on its own thread into ARGB bitmaps, and
 * passes them to a consumer through a queue of BitmapFrame. configure sets the target size and
 * frame decimation and must run before start, because the decode loop reads videoSetting. start
 * launches the thread and waits up to two seconds for it to come up, takeFrame pulls frames, and
 * release stops the loop and waits for the native decoder to be freed. The loop ends by queuing a
 * frame with a null bitmap and the end flag set.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lansosdk.LanSongAe.LSOAEVideoSetting;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

public final class FrameDecoder2 implements Runnable{
	private final Object queueLock = new Object();
	private final Object startLock=new Object();
	private Queue frameQueue;
	private volatile boolean started = false;
	private LSOAEVideoSetting videoSetting; 
	
	/**
	 * End time in microseconds; values of 0 or less mean decode to the end of the file.
	 */
	private long endFrameUs =-1;
	private int  targetWidth=0;
	private int targetHeight=0;
	
	private long prevFrameUs=0;
	private long lastFrameUs=0;
	private long decodedCount=0;
	/**
	 * Keep one decoded frame out of every frameStep, as set by configure.
	 */
	private int frameStep=1;
	private int frameIndex=0;
	private IntBuffer pixels;
	private long decoderHandle;
	private String filePath;
	
	private boolean releasing;
	private boolean endReached,lastEnd;
	private volatile boolean decoding;
	private boolean seekPending;
	private long seekUs;
	
	private SourceInfo source;
	private int videoWidth,videoHeight;

	public FrameDecoder2(SourceInfo source) {
		this.source=source;
		
		if(this.source!=null){
			this.filePath=source.filePath;
			this.videoWidth=source.vWidth;
			this.videoHeight=source.vHeight;
		}
		
		frameQueue = new LinkedList<BitmapFrame>();
		
		endReached=false;
		endFrameUs=0;
		decoding=false;
		seekUs=-1;
	}
	private Bitmap toBitmap(IntBuffer pixels){
		Bitmap result;
		
		try {
			result = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
			result.copyPixelsFromBuffer(pixels);
			
			float  vRotateAngle=source.vRotateAngle;
			
			if(result!=null){
				
				boolean isRecycle=false;
				
				// Rotation happens before scaling, so the target size is compared with the rotated
				// width and height.
				if(vRotateAngle !=0){
					
					Matrix matrix = new Matrix();
					matrix.setRotate(vRotateAngle, ((float)(result.getWidth()) / 2),((float)(result.getHeight())) / 2);
					result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
					
					isRecycle=true;
				}
				
				// 解码的宽高和目标宽高相差较大时, 缩放到目标宽高.
				boolean  needBigThanOriz=true;
				if(videoSetting !=null){
					needBigThanOriz=videoSetting.isSizeSameAsJson;
				}
				if(needBigThanOriz){
					int decodeWidth=result.getWidth();
					int decodeHeight=result.getHeight();
					// A difference under 8 px on both sides counts as the same size, e.g. 1280x720
					// decoded for a 1276x718 target is kept as is.
					if(MediaUtils.absInt(decodeWidth -targetWidth)<8 && MediaUtils.absInt(decodeHeight-targetHeight)<8){
						//认为解码的和传入的一样, 不用处理.
					}else{
						Matrix matrix = new Matrix();
						if((decodeWidth != targetWidth || decodeHeight !=targetHeight) && targetWidth>0 && targetHeight>0){
							// Per-axis scale factors, e.g. 1280x720 scaled to a 640x360 target
							// gives 0.5 on both axes.
							matrix.setScale(((float)targetWidth)/decodeWidth, ((float)targetHeight)/decodeHeight);
							Bitmap scaled = Bitmap.createBitmap(result, 0, 0, decodeWidth, decodeHeight, matrix, true);
							if(isRecycle){
								result.recycle();
							}
							result=scaled;
						}
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			LSOLog.e(e.toString());
			return null;
		}
	}
	
	/*
	 * This function will be called by the decoding thread to enqueue frames.
	 */
	private void enqueue(BitmapFrame frame) {
		synchronized (queueLock) {
			frameQueue.offer(frame);
		}
	}
	
	private void decodeLoop()  { 
		frameQueue.clear();
		lastEnd=false;
		pixels = IntBuffer.allocate(videoWidth*videoHeight);
		// One frame of videoWidth*videoHeight ints, which decoderFrame refills on every call.
		decoderHandle = BoxDecoder.decoderInit(filePath);

		decodedCount=0;
		decoding=true;
		endReached=false;
		
		// Wakes start once the native decoder is open.
		synchronized (startLock){
			started = true;
			startLock.notify();
		}
		while (decoding == true) {
			
			long pts = 0;
			
			// The first call after a start with a seek goes to seekUs; every later call passes -1
			// to read the next frame.
			if (seekPending) {
				((Buffer) pixels).position(0);
				pts = BoxDecoder.decoderFrame(decoderHandle, seekUs, pixels.array());
				seekPending = false;
			} else {  //传入-1 表示读取一帧.
				((Buffer) pixels).position(0);
				pts = BoxDecoder.decoderFrame(decoderHandle, -1, pixels.array());
			}
			
			BitmapFrame frame;
			
			// End of file, or a pts past endFrameUs, queues a final frame with no bitmap and the
			// end flag, then leaves the loop.
			if ( BoxDecoder.decoderIsEnd(decoderHandle) || ( (endFrameUs>0  ) &&  (pts>endFrameUs ) ) ){
				
				decoding = false;
				endReached=true;
				frame = new BitmapFrame(pts, null, true);
				enqueue(frame);
			
			}else{

				// Frames at or before seekUs are dropped, so output starts after the requested
				// time.
				if (pts > seekUs) {
					((Buffer) pixels).position(0);
					boolean  isAccept=true;
					if(videoSetting==null || videoSetting.isFrameRateSameAsJson){
						frameIndex++;
						// With frameStep 2, frames 2, 4, 6 and so on are kept and the others
						// skipped.
						isAccept=(frameIndex%frameStep ==0);
					}
					if(isAccept){
						frame = new BitmapFrame(pts, toBitmap(pixels), false);
						enqueue(frame);
					}
				}
				
				// Back-pressure: the decoder sleeps while five frames are queued, until the
				// consumer takes one or decoding stops.
				while (frameQueue.size() >= 5  &&  decoding==true) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		BoxDecoder.decoderRelease(decoderHandle);
		
		decoderHandle=0; 
		endFrameUs=-1;
		seekPending=false;
		decodedCount=0;
		
		// Only release sets releasing, so only release is woken here, after the native decoder has
		// been freed.
		if(releasing){
			synchronized (startLock){
				started = true;
				startLock.notify();
			}
		}
	}
	/**
	 * Clears started and waits at most 2000 ms; returns whether the decode thread signalled in
	 * time.
	 */
	private boolean waitStarted() {
		
		synchronized (startLock){
			started = false;
			try {
				startLock.wait(2000); //最多等待2秒.
			} catch (InterruptedException ie) {
				LSOLog.e("wait start time out .... wait(2000)");
			}
		}
		return started;
	}

	
	/*
	 * This function will be called by the consumer to get one frame.
	 */
	public final BitmapFrame takeFrame() {

		// Fast path: returns an already queued frame without waiting.
		synchronized (queueLock) {
			if (frameQueue.size() > 0) {
				BitmapFrame frame = (BitmapFrame) frameQueue.poll();
				lastEnd = frame.keyFrame;
				return frame;
			}
		}
		
		if(decoding){
			// Otherwise spins in 1 ms steps while decoding; returns null if decoding stopped with
			// the queue empty.
			while (decoding && frameQueue.size() == 0) {
				MediaUtils.sleepMillis(1);
			}
		}

		
		synchronized (queueLock) {

			BitmapFrame frame = (BitmapFrame) frameQueue.poll();

			if (frame != null) {
				endReached = frame.keyFrame;
			}
			return frame;
		}
	}
		
	public final void configure(int targetWidth,int targetHeight,int jsonFrameRate,LSOAEVideoSetting setting){
		
		videoSetting=setting;
		
		this.targetHeight=targetHeight;
		this.targetWidth =targetWidth;
		// Every frame is kept when json runs faster than the video or less than 5 fps slower.
		// Otherwise only json rates 14 to 16 are handled: json 15 with 30 fps video gives step 2
		// and with 50 fps gives 3, while other json rates log an error and use 3.
		if( (jsonFrameRate>source.vFrameRate)  || (source.vFrameRate-jsonFrameRate)<5){
			frameStep=1;
		}else{
			if(jsonFrameRate<14 || jsonFrameRate >16){
				LSOLog.e("not support this framerate  . jsonFrameRate is"+jsonFrameRate+" video frame rate is :"+source.vFrameRate);
				frameStep=3;
			}else{
				if(source.vFrameRate>45){
					frameStep=3;
				}else if(source.vFrameRate >23 && source.vFrameRate<33){
					frameStep=2;
				}else{
					frameStep=1;
				}
			}
		}
	}
	/**
	 * 启动解码, 如果传入了开始时间, 那么会解码到这个时间.
	 *@param startUs  开始时间
	 * @param endUs  如果需要指定结束时间, 那么需要传入结束时间, 否则会一直解码到视频结束.
	 * @return
	 */
	public final boolean start(long startUs,long endUs){
		if(decoding ==false){
			
			// Only a positive start time triggers a seek, and endUs is kept only when it lies
			// after startUs.
			if(startUs>0){
				seekPending=true;
				seekUs=startUs;
			}else{
				seekUs=-1;
			}
			
			if(endUs >0  && endUs>startUs){
				endFrameUs=endUs;
			}
			
			new Thread(this).start();
			waitStarted();
		}else{
			LSOLog.e("start before error.  Decodering=true");
		}
		// Returns decoding, which the thread sets before signalling, so false means the loop was
		// not yet running when the wait ended.
		return decoding;
	}

	//==============================
	public final void release() {
		
		frameQueue.clear();
		if(decoding){
			releasing=true;
			decoding=false;
			waitStarted();
		}
		
		endReached=true;
		// The queue is dropped, so this decoder cannot be polled or restarted afterwards.
		frameQueue=null;
		LSOLog.d("AE Decoder released...");
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		if(decoding){
			decoding=false;
			waitStarted();
		}
	}
	
	
	//==================================================
	@Override
	public final void run() {
		try {
			decodeLoop();
		} catch (Exception e) {
			e.printStackTrace();
			// The loop ended early: stop takeFrame's wait and free the native decoder it opened.
			decoding = false;
			if (decoderHandle != 0) {
				BoxDecoder.decoderRelease(decoderHandle);
				decoderHandle = 0;
			}
		}
	}
}
