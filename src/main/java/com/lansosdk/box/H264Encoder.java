/*
 * Encodes raw YUV buffers to H.264 with MediaCodec and writes the output into an MP4 file with
 * MediaMuxer. The call order is configure, then startEncoding, then repeated dequeueInput and
 * queueInput pairs interleaved with drainOutput or drainAll, then queueInput(null) to signal end
 * of stream and drainAll until it sees the end, and finally stop. The muxer is created in
 * startEncoding but started only when the codec reports its output format, so samples are written
 * only after that point.
 */
package com.lansosdk.box;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class H264Encoder {
	private static String MIME_TYPE = "video/avc";
	private MediaCodec codec;
	private MediaMuxer muxer;

	private ByteBuffer[] inputBuffers;
	/**
	 * Every dequeue waits at most 10 ms, given in microseconds.
	 */
	private final int timeoutUs = 10000;

	private boolean inputEnded;
	private int inputIndex = -1;
	private int trackIndex = -1;

	private boolean configured = false;
	private boolean codecStarted = false;
	private boolean muxerStarted = false;
	private String outputPath = null;


	public H264Encoder() {
		this.outputPath = null;
		configured = false;
		codecStarted = false;
		muxerStarted = false;
		codec = null;
		muxer = null;
		inputEnded = false;

		inputIndex = -1;
		trackIndex = -1;
	}

	public final void startEncoding() throws IOException {
		if (codecStarted) {
			return;
		}
		if (!configured) {
			return;
		}
		try {
			
			muxerStarted = false;
			muxer = new MediaMuxer(outputPath,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

			codec.start();
			codecStarted = true;
		} catch (Exception e) {
			LSOLog.e("error while create muxer. info :" + e.toString());
			throw e;
		}
	}

		/**
		 * Writes into the slot found by the latest successful dequeueInput, so each call must
		 * follow a dequeueInput that returned true; a null buffer queues an empty end-of-stream
		 * buffer and makes later dequeueInput calls return false.
		 */
		public final void queueInput(byte[] buffer, long presentationT) {
		if (buffer == null) {
			codec.queueInputBuffer(inputIndex, 0, 0, presentationT,MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			inputEnded = true;
		}
		else{
			ByteBuffer inputBuf = inputBuffers[inputIndex];
			if (inputBuf.capacity() < buffer.length) {
				LSOLog.e("input buf size is error");
				// The slot goes back to the codec empty, so a refused frame does not use it up.
				codec.queueInputBuffer(inputIndex, 0, 0, presentationT, 0);
				throw new IllegalArgumentException("input buf size is error");
			}
			inputBuf.clear();
			inputBuf.put(buffer);
			codec.queueInputBuffer(inputIndex, 0, buffer.length,presentationT, 0);
		} 
	}

	public final boolean configure(int width, int height, int frameRate, int bitrate, String outFile) throws IOException {
		// Sizes that are not multiples of 16 only produce a warning; configuration continues.
		if (width % 16 != 0 || height % 16 != 0) {
			LSOLog.w("WARNING: width or height not multiple of 16");
		}
		outputPath=outFile;
		
		MediaCodecInfo yuvEncodecInfo = DeviceCapsUtil.findEncoder(MIME_TYPE);

		int inputFormat = 0;
		if (yuvEncodecInfo != null) {
			// 比较这个编码硬件，比较它需要什么样的输入格式数据。
			MediaCodecInfo.CodecCapabilities capabilities = yuvEncodecInfo.getCapabilitiesForType(MIME_TYPE);
			for (int i = 0; i < capabilities.colorFormats.length; i++) {
				int cf = capabilities.colorFormats[i];
				// Semi-planar input is preferred and planar is tried only if it is absent; if the
				// encoder lists neither, the color format stays 0.
				if (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar == cf) {
					inputFormat = cf;
					break;
				}
			}
			if (inputFormat == 0) {
				for (int i = 0; i < capabilities.colorFormats.length; i++) {
					int cf = capabilities.colorFormats[i];
					if (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar == cf) {
						inputFormat = cf;
						break;
					}
				}
			}
			
			
		} else {
			LSOLog.e("Unable to find an appropriate codec for " + MIME_TYPE);
			inputFormat = -1;
		}

		MediaFormat fmt = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
		fmt.setInteger(MediaFormat.KEY_COLOR_FORMAT, inputFormat);
		fmt.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
		fmt.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		// Key frame interval in seconds, here one key frame per second.
		fmt.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
		MediaCodecInfo info = DeviceCapsUtil.findEncoder(MIME_TYPE);
		// A second lookup decides success: without an encoder the method returns false and
		// configured stays false, so startEncoding does nothing.
		if (info == null) {
			LSOLog.e("Unable to find an appropriate codec for " + MIME_TYPE);
			return false;
		}
		codec = MediaCodec.createByCodecName(info.getName());
		codec.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

		configured = true;
		return true;
	}

	/**
	 * 释放编码器和封装器。
	 */
	public final void releaseResources() {
		if (codec != null) {
			if (codecStarted) {
				// MediaCodec.stop is called only after a successful start; release runs in every
				// case.
				codec.stop();
			}
			codec.release();
			codec = null;
		}
		if (muxer != null) {
			// Stopping a muxer that never started throws, so the flag guards it; a muxer that
			// never got a track is only released.
			if (muxerStarted) {
				muxer.stop();
				muxerStarted = false;
			}
			muxer.release();
			muxer = null;
		}
		codecStarted = false;
		configured = false;
	}

	public final void stop() {
		releaseResources();
	}

	public final boolean dequeueInput() {
		if (inputEnded) {
			return false;
		}

		// The input buffer array is refetched on every call, so queueInput indexes the current
		// array.
		inputBuffers = codec.getInputBuffers();
		inputIndex = codec.dequeueInputBuffer(timeoutUs);
		if (inputIndex >= 0) {
			return true;
		}
		return false;
	}

	public final long drainOutput() {

		ByteBuffer[] outputBuffers = codec.getOutputBuffers();

		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int outputIndex = codec.dequeueOutputBuffer(info, timeoutUs); // 微秒，
		// Returns -1 for every case that yields no sample, including format changes and codec
		// config buffers; -2 marks end of stream; otherwise the sample's presentation time in
		// microseconds.
		if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
			// no output available yet
		} else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			outputBuffers = codec.getOutputBuffers();
		} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			MediaFormat newFormat = codec.getOutputFormat();
			if (muxer != null) {
				// The track is added and the muxer started when the format arrives, because
				// MediaMuxer accepts samples only after start and takes the codec data from this
				// format.
				this.trackIndex = muxer.addTrack(newFormat);
				muxer.start();
				this.muxerStarted = true;
			}
		} else if (outputIndex < 0) {
			LSOLog.e("unexpected result from yuvEncoder.dequeueOutputBuffer: " + outputIndex);
		} else {
			ByteBuffer outputBuf = outputBuffers[outputIndex];
			if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				// Codec config data is not written as a sample; the muxer already has it through
				// the output format.
				codec.releaseOutputBuffer(outputIndex, false);
			} else {
				if (info.size != 0 && outputBuf != null) {
					if (muxer != null) {
						outputBuf.position(info.offset);
						// Limits the buffer to this sample so the muxer writes only info.size
						// bytes from info.offset.
						outputBuf.limit(info.offset + info.size);
					
						muxer.writeSampleData(trackIndex, outputBuf, info);
					}
				}
				codec.releaseOutputBuffer(outputIndex, false);
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					return -2; // encodeCompleted .
				}else{
					return info.presentationTimeUs;
				}
			}
		}
		return -1;
	}
	
	
	/**
	 * Drains the encoder output and returns the last positive timestamp seen, or -1.
	 */
	public final long drainAll(){
		
		if(!codecStarted){
			return -1;
		}
		long timestamp = -1;
		long lastTimestamp = timestamp;
		int retryCount=0;
		// Stops after ten empty polls in total, not in a row, or at end of stream. E.g. samples at
		// 33333 and 66666 followed by ten empty polls return 66666; a sample at time 0 is never
		// recorded because only positive times count.
		while( (retryCount< 10) && timestamp != -2 ){
			try {
				timestamp = drainOutput();
				if (timestamp == -1) {
					retryCount++;
					MediaUtils.sleepMillis(1);
				} else if (timestamp > 0) {
					lastTimestamp = timestamp;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		return lastTimestamp;
	}
}
