/*
 * Receives the current processing time, in microseconds, while a video is adjusted.
 */
package com.lansosdk.box;

public interface ProgressCallback {
	/**
	 *  调整视频的时候,上报时间戳.
	 * @param us 当前的时间, 单位微秒.
	 */
	public void  onTime(long us);
}
