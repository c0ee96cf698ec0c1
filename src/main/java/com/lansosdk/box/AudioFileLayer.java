/*
 * Mixes PCM decoded from an audio file into a stream of incoming PCM buffers. decodeFrame probes
 * the file and builds an AudioDecoder2, first converting the file when its sample rate differs
 * from the requested one or it is not stereo. prepareDecoder then starts the decoder at once, or
 * defers the start until incoming timestamps pass startOffset. samplesInput passes buffers through
 * unchanged until then; afterwards it takes one decoded block per call, mixes it with the input at
 * the layer volume and dispatches the result. resetFrameCount stops the decoder and deletes any
 * converted file.
 */
package com.lansosdk.box;

import android.util.Log;

public final class AudioFileLayer extends AudioLayer implements IAudioLayerInput {

	private String sourcePath;
	private BoxMediaInfo mediaInfo;
	private long startOffset;
	private long clipDuration;
	private long timeOffset;
	
	/**
	 * True while the decoder start is postponed until an input timestamp exceeds startOffset; set
	 * by prepareDecoder and cleared by startDecoder.
	 */
	private boolean startDeferred;
	private byte[] pendingSamples;
    /**
     * Passed to timeProcessor.write on each active call, then mixed with the input; outputBuffer
     * receives the mixed block.
     */
    private byte[] mixBuffer;
	private byte[] outputBuffer;
	
	/**
	 * Set only when a conversion took place; resetFrameCount deletes this file.
	 */
	private String convertedPath;
	
	/**
	 * 
	 * @param filepath   //文件
	 * @param startSamples   //从主mp3的那个时刻开始执行本音频文件
	 * @param appendSamples   //开始时刻
	 * @param endSamples     //结束时刻
	 */
	protected AudioFileLayer(String filepath, long startSamples, long appendSamples, long endSamples) {
		mediaInfo = null;
		startOffset = 0;
		startDeferred = false;
        mixBuffer = new byte[4096];
		outputBuffer = new byte[4096];
		pendingSamples = null;
		timeOffset = 0;
		clipDuration = 0;
		sourcePath = filepath;
		// startOffset is compared with input timestamps, while timeOffset and clipDuration go to
		// startRange.
		startOffset = startSamples ;
		clipDuration = endSamples ;
		timeOffset = appendSamples;

	}
	/**
	 * 
	 * @param filepath   //文件
	 */
	protected AudioFileLayer(String filepath){
		startOffset = 0;
		startDeferred = false;
        mixBuffer = new byte[4096];
		outputBuffer = new byte[4096];
		pendingSamples = null;
		timeOffset = 0;
		clipDuration = 0;
		sourcePath = filepath;
	}
	 
	
    /**
     * 开始解码器..
     */
	private void startDecoder(){
		if(timeProcessor !=null){
			// The whole file is played only when there is no positive offset and the duration is
			// zero; for example, timeOffset 0 with clipDuration 5000 calls startRange(0, 5000).
			if(timeOffset<=0 && clipDuration==0 ){
		    	timeProcessor.start();
			}else{
				 timeProcessor.startRange(timeOffset, clipDuration );
			}   
			startDeferred=false;
		}else{
			Log.e("lansosdk", "start audio decoder error. decode is null");
		}
	}
	
	@Override
	protected final void prepareDecoder() {
		if(timeProcessor !=null){
			// A positive startOffset moves the actual start into samplesInput; while timeProcessor
			// is null, nothing happens here, so decodeFrame must run first.
			if(startOffset >0){
				startDeferred = true;
			}else{
				startDecoder();
			}
		}
	}

	@Override
    protected final boolean decodeFrame(int outSampleRate) {
		mediaInfo = new BoxMediaInfo(sourcePath);
		sampleRate=outSampleRate;
		if(mediaInfo.prepare() && mediaInfo.hasAudio() ){
			// A file is converted whenever either check fails; for example, a mono 44100 source is
			// still converted when 44100 is requested.
			if(mediaInfo.aSampleRate != outSampleRate || mediaInfo.aChannels != 2){
				  AudioFileConverter converter=new AudioFileConverter();
				  convertedPath=converter.convert(sourcePath, outSampleRate);
				  if(!AudioFileUtils.fileExist(convertedPath)){
					  LSOLog.e("add audio error. convert sample rate is error.");
					  return false;
				  }
				  timeProcessor=new AudioDecoder2(convertedPath, outSampleRate);
		     }else{ //如果是普通的44100/双通道,跳过.
				timeProcessor = new AudioDecoder2(sourcePath, outSampleRate);  
		    }
		    // aDuration is in seconds, so 2.5 becomes 2,500,000 microseconds.
		    durationUs= (long)(mediaInfo.aDuration*1000*1000);
			return true; 
		}else{
			return false;
		}
	}


	@Override
	public final void  resetFrameCount(){
		super.resetFrameCount();
		AudioFileUtils.deleteFile(convertedPath);
		
		if (timeProcessor != null) {
            timeProcessor.stop();
            timeProcessor = null;
        }
	}
	
	/**
	 * 音频pcm 输入
	 */
	@Override
	public final void  samplesInput(byte[] src, long timeus){
		
		pendingSamples = src;
		// Playback position shifted by timeOffset, then by startUs below, is what checkTimeFreeze
		// tests.
		long positionUs = getPositionUs() ;
		positionUs += timeOffset;
		if ((startDeferred) && (timeus > startOffset)) {
			startDecoder();
			startDeferred = false;
		}
		 
		// A disabled layer forwards the input untouched, though a deferred decoder was still
		// started above.
		if (disabled) {
			dispatchSamples(pendingSamples, timeus);
			return;
		}
		
		if (timeus > startOffset) {
			positionUs = positionUs - startUs;
			if (checkTimeFreeze(positionUs)) {
				dispatchSamples(silenceBuffer, timeus);
			} else {
				
				// A missing decoder or a failed write counts as end of file: the decoder is
				// stopped and dropped, so every later call passes the input through.
				if ((timeProcessor == null) || (!timeProcessor.write(mixBuffer))) {
					if (timeProcessor != null) {
						timeProcessor.stop();
						timeProcessor = null;
					}
					dispatchSamples(pendingSamples, timeus);// 这种情况,文件解码到末尾了.
				} else {

					// playedSamples is folded into startUs once and then cleared, moving the base
					// that later freeze checks subtract.
					if (playedSamples != 0) // 有数值
					{
						startUs += playedSamples;
						playedSamples = 0;
					}
					
					synchronized(pitchLock) {
						LanSongAudio.sampleLS3(mixBuffer, src, volume, outputBuffer);
					}//end of synchronized.
					dispatchSamples(outputBuffer, timeus);
				}
			
			}
		} else {
			dispatchSamples(pendingSamples, timeus);  //没有到开始的时间.
		}
	}
}
