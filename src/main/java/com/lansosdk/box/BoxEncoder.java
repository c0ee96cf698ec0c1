/*
 * Wraps a native encoder handle: open creates it with audio settings only (2 channels, 44100 Hz,
 * 64000 rate, zero video values), writeAudioFrame passes frames while it is open, and close frees
 * it.
 */
package com.lansosdk.box;

/**
 * @hide
 */
public class BoxEncoder {

	private long encoderHandle=0;
	public BoxEncoder(){
	}
	
	/**
	 * Frames are dropped when no encoder is open.
	 */
	public final void writeAudioFrame(byte[] array, long ptime){
		if(encoderHandle!=0){
			encoderWriteAudioFrame(encoderHandle, array, ptime);
		}
	}
	public final boolean open(String outpath){
		encoderHandle=encoderInit(outpath, 0, 0, 0, 0, 2, 44100, 64000);
		return (encoderHandle!=0);
	}
	public final void close(){
		if(encoderHandle!=0){
			encoderRelease(encoderHandle);
		}
		// Resetting to zero makes close repeatable and stops further writes.
		encoderHandle=0;
	}
	
	//////////////////////native////////////////////////////////////////////
	private native long encoderInit(String outpath, int w,int h,int videoBitrate,int videoFps,int audioChannel,int audioSample,int audioBrates);
	
	private native int encoderWriteVideoFrame(long handle, byte[] array, long ptime);
	
	private native int encoderWriteAudioFrame(long handle, byte[] array, long ptime);
	
	private native long encoderRelease(long handle);
}
