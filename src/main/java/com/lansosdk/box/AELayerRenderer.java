/*
 * Renders a stack of layers (AE json animations, mv video pairs, a background video and bitmaps)
 * off-screen on its own thread, and hands every rendered frame to a FrameConverter encoder running
 * on a second thread. Callers add layers, call prepareLayers to fix the output size and rate, then
 * call start, which returns after the first ten frames are produced or setup fails. The render
 * loop runs until the first json layer reports its end or stop clears running. Duration, frame
 * interval and audio path come from whichever layer supplies them first. waitForFrame and
 * signalFrame hand control between the caller and the render thread through mLock.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongAe.LSOAeDrawable;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AELayerRenderer implements Runnable {

	
	 private EglCore2 engine;
	 private FrameConverter writer;
	 private AEVideoLayer videoLayer;
	
	 
	 private String audioPath;
	 private long durationUs;
	 
	 private ArrayList<Layer> layers=new ArrayList<Layer>();
	 private LSOLayerPosition layerPosition=LSOLayerPosition.LeftTop;
	 
	 
	 private long presentationTimeUs=0;
	 /**
	  * Microseconds between encoded frames; the default 40000 is 25 fps, and the add methods
	  * replace it with 1000000 divided by the source rate, so 30 fps gives 33333.
	  */
	 private long frameIntervalUs=40000;
	 
	 /**
	  * Rounded fps, where 0 means unset, so the first layer that sets it wins; prepareLayers later
	  * overwrites it from json layers.
	  */
	 private int frameRate=0;
	 
	 private int width=0;
	 private int height=0;
	 private IntBuffer pixelBuffer;
	 private PboReaderB	frameReader=null;
	 
	 private volatile boolean running=false;
	 private boolean ready=false;
	 private final Object mLock = new Object();
	 private volatile boolean frameReady = false;
	 private AtomicBoolean finished = new AtomicBoolean(false);
	 
	 /**
	  * Counts frames the PBO reader failed to return; logging starts only once it exceeds 2.
	  */
	 private int errorCount=0;
	 public AELayerRenderer() {
		 running=false;
	}
	 
	 /**
	  * 每次渲染一帧都要进这个函数.
	  */
	 private void renderLayers() throws IOException {
		 
		// Layers render and draw between buildLayer and destoryLayer; a failed build throws, which
		// ends the render thread through the catch in run.
		boolean ret=LayerShader.buildLayer(0,0,0, 1.0f, 3);	
		if(ret==false){
			throw new IOException("AE build layer error. maybe not Permission");
		}
		
		// Two passes in add order: every layer first renders its content, with mv layers reading
		// their next frames before that, and only then does every layer draw.
		for(Layer layer: layers){
			
			if(layer instanceof AEMVLayer){
				((AEMVLayer)layer).readFrames();
			}
			
			layer.prepareRender();
			layer.renderSelf();
		}
		
		for(Layer layer: layers){
			layer.prepareDraw();
			layer.drawSelf();
		}
		LayerShader.destoryLayer();
	 }
	/**
	 * 返回第一个json图层是否已经结束.
	 * @return
	 */
	private boolean hasJsonEnded() {
		// Only the first json layer decides; with no json layer this returns false, so the run
		// loop continues until stop.
		for(Layer layer: layers){
			if (layer instanceof AEJsonLayer) {
				return ((AEJsonLayer) layer).isAnimationEnd();
			}
		}
		return false;
	}
	 
	 private void writeFrame() {
		 
		 ByteBuffer frame = frameReader.readPixels();
		 
		 if (frame != null) {
			 // The timestamp advances only when pixels arrive, so the first encoded frame is
			 // stamped one interval rather than 0, and failed reads leave no gap.
			 presentationTimeUs+= frameIntervalUs;
			 writer.encodeFrame(frame, presentationTimeUs);
		 } else{
			 if(errorCount>2){
				 LSOLog.e("AERender read data error....");
			 }
			 errorCount++;
		 }
	 }
	 
	 protected final void updateJsonLayers(){
	
		 for(Layer layer: layers){
			 if(layer instanceof AEJsonLayer){
				 ((AEJsonLayer)layer).updateFrame();
			 }
		 }
	 }

	 /**
	  * Blocks the caller until the render thread signals, either after its first ten frames or
	  * after an exception; ready is true only once the EGL surface was created.
	  */
	 public final boolean start(){
		 if(running==false){
			  frameReady = false;
			  new Thread(this).start();
			  waitForFrame();
		 }
		 return ready;
	 }
	/**
	 * Clears running so the loop exits, then waits for the render thread's final signal before
	 * releasing the writer.
	 */
	public final void stop() {
		if (running) {
			running = false;
			waitForFrame();
		}
		if (writer != null) {
			writer.release();
			writer = null;
		}
		running = false;
	}
	 
	private void waitForFrame() {

		// start clears the flag before the render thread exists, and each wait takes the signal it
		// returns on, so a signal sent before the wait begins still releases it.
		synchronized (mLock) {
			// The doc says that the thread that calls wait() must hold a lock
			// on mLock.
			while (!frameReady) {
				try {
					// Our lock is released here.
					// The waiting thread will not starve. Object.wait() puts
					// the thread into a wait set that is serviced in FIFO
					// order, so everybody gets their turn.
					mLock.wait();
				} catch (InterruptedException ie) {
					// Don't need to do anything; we're busy-waiting for
					// simplicity.
				}
			}
			frameReady = false;
		}
	}
	
	/**
	 * 第一、唤醒处于等待该对象锁的某一个线程(并使其获得对象锁); 第二、调用notify()后，当前线程并不会立即释放该对象锁;
	 * 第三、调用notify()与整个过程等到synchronized语句块中所有代码运行结束才会释放锁.
	 */
	private void signalFrame() {
		synchronized (mLock) {
			frameReady = true;
			mLock.notify(); // signal waitForFrame()
		}
	}
	/**
	 * 添加AE json图层.
	 * @param drawable   AE核心类
	 * @return
	 */
	public final AEJsonLayer addJsonLayer(LSOAeDrawable drawable){
		
		// Refused while rendering runs, for a null drawable or one with no composition, or when
		// isImageOutMaxValue reports true.
		if(running|| drawable==null || drawable.getAeDrawable().getComposition()==null || drawable.isImageOutMaxValue()){
			return null;
		}
	
		// Only the first layer to set durationUs decides duration and interval, e.g. a 5000 ms
		// json gives 5000000 us.
		if(durationUs==0){
			durationUs=drawable.getAeDrawable().getDurationMs()*1000L;
			
			frameIntervalUs=(long)(1000000.0f/drawable.getJsonFrameRate());
			
			if(frameRate==0){
				// Adding 0.5 before truncation rounds to the nearest integer, e.g. 29.97 becomes
				// 30.
				frameRate=(int)(drawable.getJsonFrameRate()+0.5f);
			}
		}
		
		AEJsonLayer layer = new AEJsonLayer(drawable.getAeDrawable(),drawable.getAeDrawable().getJsonWidth(),drawable.getAeDrawable().getJsonHeight());
		layers.add(layer);
		return layer;
	}
	/**
	 * 添加mv图层, 
	 * @param srcVideo    rgb视频
	 * @param maskVideo   透明通道视频.
	 * @return
	 */
	public final AEMVLayer addMvLayer(String srcVideo,String maskVideo) {
		if(srcVideo==null || maskVideo==null){
			return null;
		}
		BoxMediaInfo src =new BoxMediaInfo(srcVideo);
		BoxMediaInfo mask=new BoxMediaInfo(maskVideo);
		// Both files must prepare and nothing may be running; for audio, the rgb file is preferred
		// over the mask.
		if(src.prepare() && mask.prepare() && !running){
			
			AEMVLayer layer=new AEMVLayer(src,mask);
			
			if(durationUs==0){
				durationUs=(long)(src.vDuration*1000000.0f);
				
				frameIntervalUs=(long)(1000000.0f/src.vFrameRate);
				
				if(frameRate==0){
					frameRate=(int)(src.vFrameRate+0.5f);
				}
			}
		
			layers.add(layer);
			
			if(src.hasAudio()){
				audioPath=srcVideo;
			}else if(mask.hasAudio()){
				audioPath=maskVideo ;
			}
			return layer;
		}else{
			return null;
		}
	}
	/**
	 * 添加视频背景到图层.
	 * @return 返回AE的一个图层对象.
	 */
	
	public final AEVideoLayer addVideoLayer(String videoPath) {
		VideoPlayer2 player=new VideoPlayer2(videoPath);
		
		if(player.open()){
			
			// Unlike the other add methods, a background video always overwrites size, duration
			// and interval, whatever was added before it.
			this.width=player.mediaInfo.getWidth();
			this.height=player.mediaInfo.getHeight();
			
			durationUs=(long)(player.mediaInfo.vDuration*1000000.0f);
			
			frameIntervalUs=(long)(1000000.0f/player.mediaInfo.vFrameRate);
			
			if(this.frameRate==0){
				this.frameRate=(int)(player.mediaInfo.vFrameRate+0.5f);
			}
			
			videoLayer = new AEVideoLayer(player, width, height, null, DrawPadUpdateMode.AUTO_FLUSH);
			layers.add(videoLayer);
			
			if(player.mediaInfo.hasAudio()){
				audioPath=videoPath;
			}
			
			return videoLayer;

		}else{
			return null;
		}
	}

	/**
	 * 这个只是把一副位图,作为一个图层, 添加到本对象中.
	 * 
	 * @param bitmap
	 * @return
	 */
	public final BitmapLayer addBitmapLayer(Bitmap bitmap){

		if( bitmap!=null && bitmap.getWidth()>0 && bitmap.getHeight()>0){

			BitmapLayer layer = new BitmapLayer(bitmap);
			layer.isAeLayer = true;
			layers.add(layer);
			return layer;
		}else{
			return null;
		}

	}
	 
	public final void stopWriter() {
		
		if(writer!=null){
			writer.stop();
		}
	}
	/**
	 * Reads the writer's output file into out with a single read call, so at most out.length bytes
	 * are copied; returns false when there is no writer or path, or the read throws.
	 */
	public final boolean readOutputBytes(byte[] out) {
		
		String fpath=null;
		if(writer!=null){
			fpath=writer.getOutputPath();
		}
		if(fpath!=null){
			InputStream is=null;
			try {    	 
				 is = new BufferedInputStream(new FileInputStream(fpath));
			 	 is.read(out);
			 	 
			 	 AudioFileUtils.closeQuietly(is);
			 	 return true;
			 } catch(Exception e)
			 {
			 	 e.printStackTrace();
			 	 return false;
			 }
		}else{
			return false;
		}
	}
	public final long getFrameIntervalUs() {
		return frameIntervalUs;
	}
	
	/**
	 * True only after the render thread completed normally and the writer reports completion;
	 * false before run has created the writer.
	 */
	public final boolean isFinished() {
		if(writer!=null){
			return finished.get() && writer.isCompleted();
		}else{
			return false;
		}
	}
	public final String getAudioPath() {
		return this.audioPath;
	}
	
	/**
	 * 准备一些特殊图层的参数,同时会检测参数的合法性. <br/>
	 * 1)width  &height<br/>
	 * 		视频的宽和高.<br/>
	 *  2)fps (视频的帧率)<br/>
	 * @return
	 */
	public final  boolean prepareLayers() {
	 
			
			// Json layers override size and frame rate; with several json layers, the last one in
			// the list wins.
			for(Layer layer: layers){
				
				if(layer instanceof AEJsonLayer){
					
					AEJsonLayer jsonLayer=(AEJsonLayer)layer;
					this.width  = jsonLayer.jsonWidth;
					this.height = jsonLayer.jsonHeight;
				
					this.frameRate=(int)(jsonLayer.getDrawable().getComposition().getFrameRate()+0.5f);
				}
			}
			
		 
			
			// Size is aligned to 16, except for an exact 960x540 area on devices other than Hi6210
			// and Hi6620.
			if( (this.width * this.height)!= (960*540) || DeviceCapsUtil.isHi6210 || DeviceCapsUtil.isHi6620){
				
				this.width=MediaUtils.alignTo16(this.width);
				this.height=MediaUtils.alignTo16(this.height);
			}
			
			// Large outputs shrink: a 1920 side becomes 1280 and a 1080 or 1088 side becomes 720
			// (1280*720/1280), so 1920x1080 renders as 1280x720.
			if( (this.width*this.height)>=(1920*1080)){
				if(this.width==1920){
					this.width=1280;
				}
				if(this.width==1080 || this.width==1088){
					this.width=1280*720/1280;
				}
				
				if(this.height==1920){
					this.height=1280;
				}
				if(this.height==1080 || this.height==1088){
					this.height=1280*720/1280;
				}
			}
		
			if (this.width<=0 || this.height <=0 || frameRate<=0 ) {
				return false;
			}
			
			/*
			 * 设置每层的宽度. 
			 */
			for(Layer layer: layers){
				// Every layer gets the final pad size here, before initLayer runs on the render
				// thread.
				layer.setPadSize(width,height);
				layer.setScaledToPadSize();
			}
		return true;
	}
	 
	public final int getFrameRate() {
		return this.frameRate;
	}
	
	public final long getDurationUs() {
		return this.durationUs;
	}
	public final int getWidth() {
		return this.width;
	}
	public final int getHeight() {
		return this.height;
	}
	//========================下面是运行在线程的函数.==================
	/**
	 * AE 渲染的线程.
	 */
	@Override
	public final void run() {
		try{
			//=====相关初始化=======
			engine=new EglCore2();
			 
			// The EGL surface must be created and made current before anything that issues GL
			// calls: the filters, the PBO reader and layer initialization.
			engine.createSurface(width, height);
			engine.makeCurrent();
			ready=true;
			running=true;
			
			BeautyFilterFactory.setup(width, height);
			BeautyFilterFactory.initialize();
			
			frameReader=new PboReaderB(width,height);
			pixelBuffer=IntBuffer.allocate(width*height);  //for rgba data
			
			
			// The writer pulls frames from the reader's frame source on its own thread.
			writer =new FrameConverter(width,height,frameReader.getFrameSource());
			
			new Thread(writer).start();
			
			for(Layer layer: layers){
				layer.initLayer();
			}
			
			running=true;
			ready=true;
			
			errorCount=0;
			
			// Ten frames are produced before start is released, so the encoder already has output
			// when the caller continues.
			for(int i=0;i<10;i++){
				renderLayers();
				writeFrame();
			}
			
			signalFrame();
			
			// Runs until stop clears running or the first json layer ends.
			while(running && hasJsonEnded()==false){ //直到json图层结束.
	
				renderLayers();
				writeFrame();
			}
			
			// One more readPixels after the last render, without rendering a new frame.
			writeFrame();
			
			for(Layer layer: layers){
				layer.releaseLayer();
			}
			if (writer != null) {
				writer.finish();
			}
			if (engine != null) {
				engine.release();
				engine = null;
			}
		
			videoLayer = null;
			
			running=false;
			signalFrame();
			
			finished.set(true);
		}catch(Exception e){
			// On any failure the caller waiting in start or stop is still released, and finished
			// stays false.
			running=false;
			signalFrame();
			e.printStackTrace();
			LSOLog.e("AERenderRunnable run is error:"+e.toString());
		}
	}
}
