/*
 * Feeds PCM buffers into an AAC encoder that writes to outputPath. start must run first, or
 * samplesInput ignores input; stop signals end of stream and releases the encoder.
 */
package com.lansosdk.box;

public final class AudioEncodeLayer implements IAudioLayerInput {

	private int bufferSize;
	private int channels;
	private AacEncoder encoder;
	private long lastTimestamp;
	private String outputPath;
	private int sampleRate;

	protected final long getLastTimestamp(){
		return lastTimestamp;
	}
	protected AudioEncodeLayer(String filepath) {
		sampleRate = 44100;
		bufferSize = 131072;
		channels = 2;
		lastTimestamp = 0;
		outputPath = filepath;
	}

	protected final void start(int filesampleRate) {
		encoder = new AacEncoder();
		sampleRate = filesampleRate;
		encoder.init(sampleRate, channels, bufferSize, outputPath);
		encoder.start();
	}

	protected final void stop(){
		if (encoder != null) {
			encoder.signalEndOfStream();
			encoder.stop();
			encoder.release();
			encoder = null;
		}
	}	
 
	@Override
	public final void samplesInput(byte[] src, long timestampUs) {
		if (encoder != null) {
			// Records the timestamp before encoding, so it reflects the most recent buffer,
			// including a null one.
			lastTimestamp = timestampUs;
			encoder.encode(src);
			// A null buffer marks the end of input: it is still passed to encode, then end of
			// stream is signalled.
			if (src == null) {
				encoder.signalEndOfStream();
			}
		}
	}
	
	 
}
