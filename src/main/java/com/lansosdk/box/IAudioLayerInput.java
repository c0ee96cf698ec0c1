/*
 * Receives the PCM samples an audio layer produces, with their timestamp in microseconds.
 */
package com.lansosdk.box;

public interface IAudioLayerInput {
	void samplesInput(byte[] pcm, long timestampUs);
}
