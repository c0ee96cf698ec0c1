/*
 * Encodes frames drawn onto a MediaCodec input Surface into an MPEG-4 file through MediaMuxer,
 * with optional PCM audio alongside. The expected order is: configureVideo, optionally
 * configureAudio, then getInputSurface and start. After that, drainVideo or drainVideoUntilReady
 * and feedAudio are called repeatedly, and stop comes last. Both drain paths watch for
 * INFO_OUTPUT_FORMAT_CHANGED and pass the new format to startMuxerIfReady. That method adds tracks
 * and starts the muxer only once every configured track has a format. Track and start flags are
 * guarded by the instance monitor, and writeSampleData calls are serialised on muxerLock.
 */
package com.lansosdk.box;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class MuxEncoder {
	protected boolean started = false;

	private MediaCodec  videoEncoder = null;
	private MediaCodec audioEncoder = null;

	private MediaMuxer muxer = null;

	/**
	 * Indices returned by MediaMuxer.addTrack; they stay -1 until that track's output format has
	 * arrived.
	 */
	private int videoTrack = -1,audioTrack = -1;
	private MediaFormat videoFormat = null,audioFormat=null;
	
	private int audioFrameCount=0;
	private int width = -1, height = -1,bitrate = -1;
	private String savePath = null;

	private boolean muxerStarted = false;
	/**
	 * Lets stop call MediaMuxer.stop only when the muxer was started and at least one sample went
	 * in.
	 */
	private boolean dataWritten = false;
	private Object muxerLock = new Object();
	private boolean configured = false;
	/**
	 * Set by stop; after that feedAudio refuses all data, and nothing in the class clears it
	 * again.
	 */
	private boolean released = false;

	private boolean hasAudio = false;
	private boolean hasVideo = false;

	private boolean videoTrackAdded = false;
	private boolean audioTrackAdded = false;
	
	private boolean audioEosSent = false;  // 音频 EOS 标志
	
	/**
	 * Defaults that configureAudio overwrites; audioBufferSize is the only PCM chunk length
	 * feedAudio accepts.
	 */
	private int sampleRate=44100;
	private int channelCount=2;
	private int audioBufferSize=4096;
	
    private SourceProvider surfaceProvider = null;
    
	public MuxEncoder() {
		started = false;
		configured = false;
	}
	
	/**
	 * Called on each output-format change from either drain path. With both tracks configured, the
	 * first format to arrive only adds its own track; the second adds its track, and the last
	 * check starts the muxer. With a single track, the muxer starts as soon as that track is
	 * added. The muxerStarted guard turns any later format change into a no-op.
	 */
	private void startMuxerIfReady() {
		synchronized (this) {
			// 只启动一次
			if (!muxerStarted) {
				if (hasVideo && !videoTrackAdded) {
					if (videoFormat != null) {
						videoTrack = muxer.addTrack(videoFormat);
						videoTrackAdded = true;
						// 只有视频时，立即启动
						if (!hasAudio) {
							muxer.start();
							muxerStarted = true;
						}
					}
				}
				if (hasAudio && !audioTrackAdded) {
					if (audioFormat != null) {
						audioTrack = muxer.addTrack(audioFormat);
						audioTrackAdded = true;
						// 只有音频时，立即启动
						if (!hasVideo) {
							muxer.start();
							muxerStarted = true;
						}
					}
				}
				// 音视频都存在，需检测两个都准备好才能启动
				if (hasVideo && videoTrackAdded && hasAudio && audioTrackAdded) {
					muxer.start();
					muxerStarted = true;
				}
			}
		}
	}

	/**
	 * Gate for drainVideoEncoder. Before the video track exists, it allows draining so the video
	 * format change can be seen. Once the video track is added but the muxer is not started, it
	 * blocks until the audio track is added too. This leaves encoded video queued in the codec
	 * rather than drained while nothing can be written.
	 */
	private boolean canStartMuxer() {
		synchronized (this) {
			if (muxerStarted) {
				return true;
			}
			if (!videoTrackAdded) {
				return true; // 视频轨道还没加入时直接处理
			}
			// 视频轨道已加入，必须等音频轨道也加入后才能处理
			if (hasAudio && audioTrackAdded) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns -1 when blocked or when no output is ready, and -2 at end of stream. Otherwise it
	 * returns the presentation time of the drained buffer. Format and buffer-change statuses keep
	 * the loop going, so one call handles at most one data buffer.
	 */
	private long drainVideoEncoder() {
		if (!started || !canStartMuxer() || videoEncoder == null) {
			return -1;
		}
		ByteBuffer[] buffers = videoEncoder.getOutputBuffers();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		int encoderStatus;
		while (true) {
			// Each dequeue waits up to 10000 microseconds (10 ms).
			encoderStatus = videoEncoder.dequeueOutputBuffer(info, 10000);
			if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
				return -1;
			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				buffers = videoEncoder.getOutputBuffers();
			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				videoFormat=videoEncoder.getOutputFormat();
				startMuxerIfReady();
				// The same gate as on entry: until the audio track is added too, the first
				// samples stay queued in the codec instead of being dequeued and dropped.
				if (!canStartMuxer()) {
					return -1;
				}
			} else if (encoderStatus >= 0) {
				break;
			} else {
				LSOLog.e(" yuvEncoder.dequeueOutputBuffer: "+encoderStatus);
			}
		}

		final ByteBuffer buffer = buffers[encoderStatus];
		// Codec-config buffers are released unwritten; the muxer gets that data through the output
		// format passed to addTrack.
		if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
			videoEncoder.releaseOutputBuffer(encoderStatus, false);
			return -1;
		}
		if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
			return -2; // EOS已输出 
		}
		if (info.size != 0 && buffer!=null) { 
			if (muxer != null && muxerStarted) {		
				// adjust the ByteBuffer values to match BufferInfo
				buffer.position(info.offset);
				buffer.limit(info.offset + info.size); 
				synchronized (muxerLock) {
					muxer.writeSampleData(videoTrack, buffer, info);
					dataWritten = true;
				}
			}
		}
		// The buffer goes back to the codec even when the muxer has not started and the sample was
		// dropped.
		videoEncoder.releaseOutputBuffer(encoderStatus, false); 
		return info.presentationTimeUs;
	}
 
	/**
	 * Does one dequeue per call, unlike the video loop. It returns -2 at end of stream, the
	 * presentation time when a sample was written, 0 when a data buffer came but was not written,
	 * and -1 otherwise. feedAudio is its only caller, so audio output is drained one buffer per
	 * feed, and to its end once end of stream is queued.
	 */
	private long drainAudioEncoder() {
	    if (audioEncoder == null) return -1;
	    if (muxer == null) {
	        return -1;  // 还没初始化，直接跳过
	    }
	    // Once the audio format is in but the muxer waits for the video track, encoded audio
	    // stays queued in the codec, as canStartMuxer does for video, instead of being dropped.
	    if (audioTrackAdded && !muxerStarted) {
	        return -1;
	    }
	    
	    ByteBuffer[] buffers = audioEncoder.getOutputBuffers();
	    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	    long result = -1;

        int encoderStatus = audioEncoder.dequeueOutputBuffer(info, 10000); 
	    if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
	    	result = -1;
	    }else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
	    	buffers=audioEncoder.getOutputBuffers();      
	    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
	    	audioFormat=audioEncoder.getOutputFormat();
	    	startMuxerIfReady();
	    }else if(encoderStatus >= 0){
	    	final ByteBuffer buffer = buffers[encoderStatus];
			if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				audioEncoder.releaseOutputBuffer(encoderStatus, false);
			}else{
			    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
			    	audioEncoder.releaseOutputBuffer(encoderStatus, false);
			    	result = -2; // EOS已输出 
			    } else {
			    	result = 0;
			    	 //这里是简单的判断, 实际有的时候还是要检测的!
			    	if (info.size != 0 && buffer!=null) {
				    	if (muxer != null && muxerStarted) {
							buffer.position(info.offset);
							buffer.limit(info.offset + info.size);
							synchronized (muxerLock) {
								muxer.writeSampleData(audioTrack, buffer, info);
								dataWritten = true;
							}
							result = info.presentationTimeUs;
						} 
				     }
					 audioEncoder.releaseOutputBuffer(encoderStatus, false);
			     }
			}
	    }else {
	    	LSOLog.e("unexpected resulttt : "+encoderStatus);
	    	result = -1;
	    }

	    return result;
	}
	
	/**
	 * Creates a new Surface on every call, so it should be taken once. MediaCodec allows this only
	 * after configure and before start.
	 */
	public final Surface getInputSurface() {
		if (videoEncoder != null) {
			if (configured) {
			     return videoEncoder.createInputSurface();
			}
		} 
		return null;
	}
	/**
	 * A pending LayerShader.useComputedBitrate flag wins and is reset, so it applies to one
	 * configure only. Otherwise, requests above 3*1024*1024 are capped for sizes up to 640x480.
	 * Example: 640x480 at 8000000 becomes 3145728, while 1280x720 at 8000000 is kept. Values are
	 * stored even when already started, but no encoder is built then.
	 */
	public final void configureVideo(int width,int  height,int bitrate,int fps,String path) throws IOException {
		 this.width=width;
		 this.height=height;
	 
		 if(LayerShader.useComputedBitrate){
			 this.bitrate=MediaUtils.bitrateFor(width, height, fps);
			 LayerShader.useComputedBitrate=false;
		 } else if(bitrate > (3*1024*1024)  && width*height <= (640*480)){  //宽高不大于640*480时,码率最多3M
			 this.bitrate=3*1024*1024 ;
		 }else{
			 this.bitrate=bitrate;
		 }
		 
		 this.savePath=path;
		 
		 if(started){
			 LSOLog.w(" configure error!");
			 return;
		 }
			 
		 // Without DrawPad.customEncoderFormat, an AVC format with Surface input is built here.
		 // Otherwise that format is used as given, with its MIME type, or video/avc when the type
		 // is missing or empty.
		 if(DrawPad.customEncoderFormat==null){
			final MediaFormat format = MediaFormat.createVideoFormat("video/avc", width,  height); 
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			format.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, LayerShader.getEditModeValue());
			//缺省使用cbr模式
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            format.setInteger(MediaFormat.KEY_BITRATE_MODE,
	                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
	        } 
			 try {
				 videoEncoder=MediaCodec.createEncoderByType("video/avc");
				 videoEncoder.configure(format,null,null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				 configured = true;
				 hasVideo = true;
				return;
			 } catch (Exception  e) {
				 videoEncoder = null;
				 LSOLog.e(" en configure error....width:"+width+ " height:"+height+" fps:"+fps+" br:"+bitrate );
				 throw e;
			}
		 }else if(DrawPad.customEncoderFormat!=null) {
			String type = DrawPad.customEncoderFormat.getString(MediaFormat.KEY_MIME);
	         if (type == null || type.equals(""))
	              type = "video/avc";
	          
	         try {
					 videoEncoder = MediaCodec.createEncoderByType(type);
				} catch (IOException  e) {
					LSOLog.e(e.toString());
					videoEncoder = null;
					throw e;
				}
	         videoEncoder.configure(DrawPad.customEncoderFormat,null,null,MediaCodec.CONFIGURE_FLAG_ENCODE);
	          
	         configured = true;
	         hasVideo = true;
	         return;
		}
	}
 
	/**
	 * Accepts PCM chunks of exactly audioBufferSize bytes; other non-null lengths are ignored, and
	 * null queues end of stream. It returns true only when something was queued. If no input
	 * buffer frees up within 100 microseconds, the chunk is dropped and the caller must resend it.
	 */
	public final synchronized boolean feedAudio(byte[] data) {
	    if (audioEosSent) {
	        return false;
	    }
	 
	    if (!started || audioEncoder == null || released) {
	        return false;
	    }
	    
	    boolean fed = false;
	    if (data != null && data.length == audioBufferSize) {
	        ByteBuffer[] inputBuffers = audioEncoder.getInputBuffers();
	        int index = audioEncoder.dequeueInputBuffer(100); // 超时100us
	        if (index >= 0) {
	        	inputBuffers[index].clear();
	        	inputBuffers[index].put(data);
	            // Each chunk advances the timestamp by 1024 sample frames (the shift by 10), which
	            // matches 4096 bytes of 16-bit stereo. Example: count 3 gives 3072 * 1e6 / 44100 ≈
	            // 69659 microseconds.
	            long pts = (long) (((audioFrameCount++) << 10) * 1e6 / sampleRate);
	            audioEncoder.queueInputBuffer(index, 0, data.length, pts, 0); 
	            fed = true;
	        }else{
	        	LSOLog.w("audio data in buffers is fulling feed error!!!");
	        }
	    } else if (data == null) {
	        int index = audioEncoder.dequeueInputBuffer(100); 
	        if (index >= 0) {
	            audioEncoder.queueInputBuffer(index, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
	            audioEosSent = true;
	            fed = true;
	        }else{
	        	LSOLog.w("example sdk audio error. code:w008");
	        }
	    }
	    long drained = drainAudioEncoder();
	    // No feed follows end of stream, so the output still in the codec is drained now, until
	    // its end-of-stream buffer or ten empty polls as in drainVideoUntilReady.
	    int empty = 0;
	    while (audioEosSent && drained != -2 && empty < 10) {
	        if (drained == -1) {
	            empty++;
	        }
	        drained = drainAudioEncoder();
	    }
	    return fed;
	}
	/**
	 * Needs a configured video encoder and a save path; otherwise it logs and returns without
	 * throwing. The input Surface must already have been taken, because the encoder starts here.
	 * Any failure clears started and is rethrown as a generic Exception.
	 */
	public final void  start() throws Exception{
		if(started){
			LSOLog.w("video yuvEncoder has started, invailable call!");
			return;
		}
		
		if (!configured || videoEncoder==null || savePath == null) {
			LSOLog.e("ve not configure."+configured+" videoEncoder:"+videoEncoder+ "mSavePath"+savePath);
			return;
		}
		try {
			muxerStarted = false;

			this.muxer = new MediaMuxer(savePath,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

			this.videoEncoder.start();
			// AudioEncoder音频轨道,若有配置，则start
			if (audioEncoder != null) {
				this.audioEncoder.start();
			}

			started = true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			started = false;
			e.printStackTrace();
			throw new Exception("code 12812 Error");
		}
	}
	
	 /**
	  * Releases the codecs first and the muxer last. The video encoder is stopped only if start
	  * succeeded, because MediaCodec.stop is valid only on a started codec.
	  */
	 public final synchronized void stop(){
		 released=true;

			if(videoEncoder!=null){
				if(started) videoEncoder.stop();
				videoEncoder.release(); 
				videoEncoder=null;
			}
			
			if(audioEncoder!=null){ 
				audioEncoder.stop();
				audioEncoder.release();
				audioEncoder=null;
			} 
			if(muxer != null){
				if(muxerStarted && dataWritten) muxer.stop(); 
				muxerStarted=false;
				muxer.release();
				muxer=null;
			}
		 
		 started = false;
		 configured = false;
		 
	}
	 
	
	 /**
	  * Maps any exception to -2, so callers treat a failed drain like end of stream.
	  */
	 public final long drainVideo(){
		  try {
			return drainVideoEncoder();
			} catch (Exception e) {
				e.printStackTrace();
			}
		  return -2;
	  }
	 
	 
	 /**
	  * Drains until end of stream or until ten polls come back empty, sleeping 1 ms after each
	  * empty poll. It returns the last positive timestamp, or -1 if there was none. Example:
	  * samples at 33000, 66000 and 99000 followed by ten empty polls return 99000. A timestamp of
	  * 0 is never recorded.
	  */
	 protected final long drainVideoUntilReady() {
		 
		if(!started)return -1;
		int count=0;
		long result=-1;
		long lastValidPts=-1;
		while(result!=-2) {
			if(count < 10) {
		        try {
					result= drainVideoEncoder();
					if(result==-1) {
						count++;
						MediaUtils.sleepMillis(1);     
					}
					else if(result>0) {   
						 lastValidPts=result;
				    }
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}  
		     }else {
		    	 break;
		     }
		}

		return  lastValidPts;
	 } 
 
	 /**
	  * Sets up a fixed 44.1 kHz stereo AAC-LC encoder at 128000 bit/s and must be called before
	  * start. It returns true in every case. On IOException, audioEncoder stays null and hasAudio
	  * stays false, so the muxer starts on video alone.
	  */
	 public final boolean configureAudio() {
		 	channelCount=2;
		 	sampleRate=44100;
		 	audioBufferSize=4096*channelCount/2;
		    int aacAudioBps= 128000;
		    
         final MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
         format.setInteger(MediaFormat.KEY_BIT_RATE, aacAudioBps); 
         format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
             
	     try {
			 audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
			 audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			 configured=true;
			 hasAudio = true;
		 } catch (IOException e) { 
			 e.printStackTrace();
		}
		 return true;
	 }
}
