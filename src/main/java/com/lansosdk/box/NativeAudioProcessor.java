/*
 * Wraps a native handle from LayerShader.st1, and passes this channel count into every call. A
 * handle of 0 means closed: both processing calls then return 0. close and finalize free the
 * handle through st3 only once.
 */
package com.lansosdk.box;

public final class NativeAudioProcessor {
	private long nativeHandle = 0;

	private int channelCount=0;

	public NativeAudioProcessor(int aChannels) {

		nativeHandle = LayerShader.st1();
		channelCount=aChannels;
	}

	/**
	 * 
	 * @param data       数据源.
	 * @param speedRatio 变速比例
	 * @param nAllocSize //申请空间的大小
	 * @return 原生处理的返回值
	 */
	public final int process(byte[] data, int nAllocSize,float speedRatio) {

		if (nativeHandle == 0)
			return 0;
		
		// Passes both the ratio and its reciprocal; a speedRatio of 2.0 sends 0.5 as well.
		return LayerShader.st2(nativeHandle, data, speedRatio, (1/speedRatio),nAllocSize,2, 2,channelCount);
	}

	/**
	 * 
	 * @param data       数据源.
	 * @param speedRatio 变速比例
	 * @param nAllocSize 申请空间的大小
	 * @return 原生处理的返回值
	 */
	public final int processSimple(byte[] data, int nAllocSize, float speedRatio) {

		if (nativeHandle == 0)
			return 0;
		return LayerShader.st22(nativeHandle, data, speedRatio,nAllocSize,2, 2,channelCount);
	}

	public final void close() {
		if (nativeHandle != 0) {
			LayerShader.st3(nativeHandle);
			nativeHandle = 0;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		if (nativeHandle != 0) {
			LayerShader.st3(nativeHandle);
			nativeHandle = 0;
		}
	}

	 
}
