/*
 * Supplies audio chunks for a layer, either silence for a set length or audio decoded from a file.
 * decodeFrame probes the file, converts mono files to stereo, and creates an AudioDecoder2.
 * prepareDecoder starts that decoder over the clip range. fillBuffer then hands out one chunk per
 * call through dispatchSamples, applying volume, a time freeze or a disabled state.
 * resetFrameCount deletes the converted file and closes the decoder.
 */
package com.lansosdk.box;

/**
 * 音频文件合成层.
 */
public final class FileAudioLayer extends AudioLayer{

    /**
     * Holds silence for generated layers; for file layers each fillNextChunk reads decoded data
     * into it.
     */
    private byte[] sampleBuffer = new byte[4096];
    private byte[] effectBuffer = new byte[4096];

    private String sourcePath;

	private BoxMediaInfo mediaInfo = null;

    /**
     * True only for the duration-only constructor, which never opens a decoder.
     */
    boolean generated;
    private float totalSeconds;

    /**
     * 一般时间是大于0的.
     */
    private long clipStartUs; //裁剪的开始时间位置

    private long clipEndUs;//裁剪的结束时间位置
    private String convertedPath;

	public FileAudioLayer(float totalSecond,int sampleRate) {
		
		if(sampleRate<=1000) {
			sampleRate=44100;
		}
		this.sampleRate=sampleRate;
		
		if(totalSecond<=0.0f) {
			LSOLog.e("audio total duration value is ERROR. your set is 1.0");
			totalSecond=1.0f;
		}
		
		for(int i=0;i<sampleBuffer.length;i++) {
			sampleBuffer[i]=0;
		}

		generated=true;
		this.totalSeconds = totalSecond;
		sourcePath=null;
		volume=1.0f;
		// A duration of 1.5 seconds gives 1,500,000 us; values of 0 or less were already replaced
		// by 1.0.
		durationUs=(long)(totalSecond*1000*1000);
	}

    public FileAudioLayer(String srcPath) {
        this.sourcePath = srcPath;
    }

    /**
     * @param path  音频文件路径
     * @param timeMsStart  需要合成的开始位置.微妙,大于0的值
     * @param timeMsEndUs   需要合成的结束位置.微妙, 如果是-1则是到文件末尾.
     */
    public FileAudioLayer(String path,long timeMsStart,long timeMsEndUs) {
        this.sourcePath = path;
        if(timeMsStart>=0) {
            this.clipStartUs = timeMsStart;
        }
        if(timeMsEndUs>timeMsStart || timeMsEndUs==-1) {
            this.clipEndUs = timeMsEndUs;
        }
        // The duration comes from the raw arguments even when the checks above left the clip
        // fields unset.
        this.durationUs=timeMsEndUs-timeMsStart;
    }
	
    /**
     * 读取下一段音频数据, 处理音量后分发.
     */
   private boolean fillNextChunk(){

       // Returns true when a chunk was dispatched and false when no data is available, including
       // past the end of a disabled layer.
       long curTimeUs=nextTimestamp();
	    if(checkTimeFreeze(curTimeUs-startUs)) { //时间冻结,需要返回静音的buffer
	    	dispatchSamples(silenceBuffer, curTimeUs);
	    	return true;
	    }else {
	    		if(disabled) {
	    			// A disabled layer sends silence only until the file's audio length, converted
	    			// from seconds to microseconds, has passed after startUs.
	    			if( curTimeUs<= (long) (mediaInfo.aDuration*1000*1000+this.startUs)   ){
		    			dispatchSamples(silenceBuffer, curTimeUs);
		    			return true;
		    		}else {
		    			return false;
		    		}
	    	}else{
                boolean result=timeProcessor.write(sampleBuffer);
	    		if( result == true){

	    			// A non-zero playedSamples is added to startUs once and then cleared, so it
	    			// shifts the timeline only once.
	    			if(this.playedSamples!=0) { //playedSamples有值的点,是SEEK的点.
	    				startUs+=playedSamples;
	    				playedSamples=0;
	    			}

	    			// A negative volume or a volume of exactly 1 dispatches the decoded bytes
	    			// unchanged; any other volume first produces effectBuffer under pitchLock.
	    			if(this.volume<0.0f || this.volume==1.0f) {
	    				dispatchSamples(sampleBuffer, curTimeUs);
	    			}else {
	    				synchronized (pitchLock) {

		    					LanSongAudio.audio1(2, sampleBuffer, volume, effectBuffer);

	    				}
	    				dispatchSamples(effectBuffer, curTimeUs);
	    			}
	    			return true;
	    		}else {  //返回false,就是还需要再次读取...
	    			return false;
	    		}
	    	}
	    }
    }
    

    /**
     * 启动解码器, 设置了裁剪开始时间则按范围解码.
     */
    @Override
   public final void prepareDecoder() {
    	// Only file-backed, enabled layers start decoding; a positive clip start or end uses the
    	// clip range, otherwise the whole file is decoded from 0.
    	if(timeProcessor!=null && generated==false){
    		if(disabled== false){
		    	if(clipStartUs>0 || clipEndUs>0) {
		    		timeProcessor.startRange(clipStartUs, clipEndUs);
		        }else {
		    		timeProcessor.start();
		        }
    		}
    	}
    }

    @Override  //音频只有采样率有区别，声道数都是原始的就可以的.
   public final boolean decodeFrame(int outSampleRate) {
    	
    	// Generated layers only take the output rate, using 44100 when it is 0 or less; file
    	// layers ignore outSampleRate and use the file's own rate.
    	if(generated){
    		 if(totalSeconds>0.0f) {
    			 this.sampleRate=(outSampleRate<=0?44100:outSampleRate);
    	       }else {
    	    	return false;  
    	       }
    	}else {
    		
         	mediaInfo = new BoxMediaInfo(sourcePath);
              if (mediaInfo.prepare() ) {
                  if(mediaInfo.hasAudio()) {
                  	  this.sampleRate=mediaInfo.aSampleRate;
                  }else{
                	  return false;
                  }
              }else{
            	  return false;
              }
              
              this.sampleRate=mediaInfo.aSampleRate;
              
              if(mediaInfo!=null){
            	  
            	  if(mediaInfo.aChannels==1) {
            		  // Mono sources are decoded from a stereo copy at the same rate, and
            		  // resetFrameCount later deletes that copy.
            		  convertedPath=new AudioFileConverter().convertToStereo(sourcePath,mediaInfo.aSampleRate);
            		  
            		  timeProcessor=new AudioDecoder2(convertedPath,sampleRate);
            	  }else {
            		  timeProcessor=new AudioDecoder2(sourcePath,sampleRate);
            	  }
               }
             
              // aDuration is in seconds; for example, 3.2 becomes 3,200,000 us.
              this.durationUs=  (long) (mediaInfo.aDuration*1000*1000);
    	}
    	return true;
	}
    
        

	
    /**
     * 删除转换后的文件, 并释放解码器.
     */
    @Override
   public final void resetFrameCount() {
		
		AudioFileUtils.deleteFile(convertedPath);
		if(timeProcessor!=null) {
			timeProcessor.close();
			timeProcessor=null;
		}
    }


	public final boolean fillBuffer() {
		
		if(generated){
			// Each call stands for 1024 samples; for example, at 44100 Hz call 43 gives
			// 43*1024*1,000,000/44100 ≈ 998,458 us.
			long curTimeUs=(long) ( (frameCount++<<10)*1000000.0/sampleRate);
			// For totalSeconds 2.0 chunks continue until 2,030,000 us.
			if( curTimeUs<(long) (totalSeconds*1000*1000)+30*1000){ //在总时长上多留30ms的余量.
				dispatchSamples(sampleBuffer, curTimeUs);
				return true;
			}else{
				return false;
			}
		}else{
			return fillNextChunk();
		}
	}

   protected final void setClipEnd(long endTimeUs) {
	    
	      // The end must be after the clip start or be -1; otherwise both the clip end and the
	      // duration stay unchanged.
	      if(endTimeUs>clipStartUs || endTimeUs==-1) {
	    	  this.clipEndUs = endTimeUs;
	    	  this.durationUs=clipEndUs-clipStartUs;  
	      }
    }
   
}
