/*
 * Decodes a source video with VideoFrameDecoder and re-encodes its frames through VideoFrameWriter
 * into a temporary file. The output can optionally be cropped, scaled, trimmed or sliced with a
 * speed. The setters only record options; prepare applies them. processFrames then blocks until
 * the decoder reaches its last frame or running is cleared. pause and releaseResources clear
 * running to end the loop early, and progress goes to progressListener.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public final class VideoExtractor {

	private volatile boolean running=false;
	private volatile boolean stopRequested = false;
	private final Object lock=new Object();
	
	private VideoFrameDecoder decoder;
	private VideoFrameWriter  frameWriter;
	private BoxMediaInfo mediaInfo;
	private Context context;
	private String sourcePath;
	
	private String outputPath;
	
	/**
	 * Microseconds left to export; vDuration is in seconds, so 12.5 becomes 12500000.
	 */
	private long remainingUs;
	private int fitMode=0;
	
	private  boolean finishPending=false;
	private int  bitrate=0;
	
	 private boolean cropEnabled=false;
	 private int  cropX=0,cropY=0,cropWidth=0,cropHeight=0;
	 private long startTimeUs=0; 
	 private long endTimeUs=-1;  //-1表示到结尾.
	  
	private int scaledWidth=0,scaledHeight=0;
	private boolean editMode=false;
	private AudioFrame  pendingFrame = null;
	private float playbackSpeed=1.0f;
	
	public VideoExtractor(Context ctx,BoxMediaInfo info) {
		context=ctx;
		this.sourcePath=info.filePath;
		this.mediaInfo=info;
		
		this.remainingUs=(long)(this.mediaInfo.vDuration*1000*1000);
	}
	
	public final Bitmap getFrame() {
		if(decoder!=null)
			return decoder.getBitmap();
		else
			return null;
	}
	
	 
	 /**
	  * 设置视频编码的比特率.
	  * @param br 比特率
	  */
	  public final void setBitrate(int br){
		  this.bitrate=br;
	  }
	
	 public final void setScale(int fitmode,float speed){
		 this.fitMode=fitmode;
		 this.playbackSpeed=speed;
	 }
	 
	 /**
	  * 导出到指定的宽高.
	  * @param sWidth  宽度
	  * @param sHeight 高度
	  */
	  public final void setScaledSize(int sWidth,int  sHeight){
		  if(sWidth>0 && sHeight>0){
			  this.scaledWidth=sWidth;
			  this.scaledHeight=sHeight;
		  }
	  }
	  
	 /**
	  * 设置裁剪的起点和裁剪区域的大小.
	  * @param cpx  要裁剪的起点X坐标
	  * @param cpy  要裁剪的起点Y坐标
	  * @param coutWidth  裁剪宽度
	  * @param coutHeight 裁剪高度
	  */
	  public final void setCrop(int cpx,int cpy,int coutWidth,int coutHeight){
		  this.cropEnabled=true;  
		  this.cropX=cpx;
		  this.cropY=cpy; 
		  // Only the width goes through MediaUtils.alignTo2; the height is kept as given.
		  this.cropWidth=MediaUtils.alignTo2(coutWidth);  
		  this.cropHeight=coutHeight;
	  }
	  
   /**
     * 选择只录制开始到结束的范围
     * @param startUs 开始时间, 微秒
     * @param endUs   结束时间, 微秒
     */
    public final void setTimeRange(long startUs,long endUs) {
    	
    	// Example with a 10 s source: start 2000000 and end 15000000 give end 10000000 and
    	// remainingUs 8000000. A start that is out of range falls back to 0. An end at or before
    	// the start keeps endTimeUs (or sets -1 when the start is 0) and subtracts a positive
    	// start from remainingUs.
    	if(startUs>=0 && startUs < (long)(this.mediaInfo.vDuration*1000*1000)) {
    		this.startTimeUs=startUs;
    	}else {
    		this.startTimeUs=0;
    	}
    	
    	if(endUs> this.startTimeUs) {
    		if(endUs > this.mediaInfo.vDuration*1000*1000) {
    			endUs=(long)(this.mediaInfo.vDuration*1000*1000);
    		}
    		this.endTimeUs=endUs;
    		this.remainingUs=this.endTimeUs -this.startTimeUs ;
    	}else {
    		if(this.startTimeUs >0){
    			this.remainingUs -=this.startTimeUs;
    		}else {
    			this.endTimeUs=-1;
    		}
    	}
    }
		
	/**
	 * 设置编辑模式.
	 */
	public final void setEditMode(){
		this.editMode=true;
	}	
	  
		
		/**
		 * Clearing running ends processFrames after its current pass; the writer is still finished
		 * there.
		 */
		public final void pause() {	
			if(running) {
				finishPending=true;
				running=false;
			}
		}
			
		
		/**
		 * Reads the setters once, so it must come after them. Crop, scale, range and slices reach
		 * the decoder before start. The output size prefers the scaled size, then the crop size,
		 * then the source size. Only the last path passes the source rotation to the encoder.
		 */
		public final void  prepare() throws IOException {
			decoder=new VideoFrameDecoder(mediaInfo);
			outputPath= AudioFileUtils.createTempFilePath();
			
			this.frameWriter =new VideoFrameWriter();
			
			bitrate=MediaUtils.bitrateFloor(mediaInfo.vWidth*mediaInfo.vHeight, bitrate);
			
			if(this.cropEnabled) {
				decoder.setCrop(cropX, cropY, cropWidth,  cropHeight);
			}
			
			if(this.scaledWidth>0 && this.scaledHeight>0){
				 decoder.setScaleSize(this.scaledWidth,this.scaledHeight);
			}
			
			// Decoder auto-rotation stays on only when cropping or scaling.
			if(cropEnabled || (scaledWidth>0 || scaledHeight>0)) {
				
			}else {
				decoder.autoRotate=false;
			}
			
		     decoder.setRange(this.startTimeUs, this.endTimeUs);
		     
			if(this.fitMode>0){
				decoder.setSlices(this.fitMode,this.playbackSpeed);
			}
			decoder.start();
			
			if(this.editMode){
				 LayerShader.setEditMode();
			}
			
			if(this.scaledHeight>0 && this.scaledWidth>0){ 
				 this.frameWriter.configure(this.scaledWidth, this.scaledHeight, this.bitrate,(int)this.mediaInfo.vFrameRate, outputPath);
				 this.frameWriter.startEncoder();
			}else if(this.cropEnabled){
				 this.frameWriter.configure(this.cropWidth, this.cropHeight, this.bitrate,(int)this.mediaInfo.vFrameRate, outputPath);
				 this.frameWriter.startEncoder();
			}else{
				this.frameWriter.configure(this.mediaInfo.vWidth, this.mediaInfo.vHeight, this.bitrate,(int)this.mediaInfo.vFrameRate, outputPath);
				this.frameWriter.startEncoder((int)this.mediaInfo.vRotateAngle);
			}
			
			running=true;
		}
	
	
		/**
		 * Runs on the caller's thread. A frame that writeFrame refuses stays in pendingFrame and
		 * is retried on the next pass. The encoder is drained on every pass. It holds the monitor
		 * throughout, so releaseResources waits for the current pass before releasing the decoder.
		 */
		public final synchronized void processFrames() {
			
			while(!decoder.frameEof && running) {
			    if (pendingFrame != null) {
			        if (frameWriter.writeFrame(pendingFrame.data, pendingFrame.timestamp)) {
	                    pendingFrame = null;
			        }
			 
			    } else if (decoder.hasFrame()) {
			    	pendingFrame = decoder.nextFrame();
			        if (pendingFrame != null) {
			            if (pendingFrame.data != null) {
			            	if (frameWriter.writeFrame(pendingFrame.data, pendingFrame.timestamp)) {
			                    pendingFrame = null;
			                }
			            }
			        }
			    }
			    
				 //整个编辑过程中,不断上报当前编辑到的时间.
				long ptsInUS= frameWriter.drainEncoder();
				if(ptsInUS>=0 && progressListener!=null){
					progressListener.onTime(ptsInUS); //上报当前编辑到的进度时间戳.单位微秒
				}
				
			}
			
			frameWriter.finish();
			frameWriter.release();
			running=false;
		}
		
		public final String getOutputPath() {
			return outputPath;
		}
		 
		/**
		 * Ends the loop as pause does, then, once processFrames has left its loop, releases the
		 * decoder; processFrames releases the writer itself.
		 */
		protected final void releaseResources() {
			if(running){
				finishPending=true;
				running=false;
			}
		 
			synchronized (this) {
				if(decoder!=null){
					decoder.release();
					decoder=null;
				}
			}
		}
		
		protected ProgressCallback progressListener=null;
}
