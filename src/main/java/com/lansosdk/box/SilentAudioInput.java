/*
 * Accepts PCM buffers and discards them.
 */
package com.lansosdk.box;

public final class SilentAudioInput implements IAudioLayerInput {

	// 静音输入而已.
	@Override
	public final void samplesInput(byte[] src, long timestamp) {

	}

}
