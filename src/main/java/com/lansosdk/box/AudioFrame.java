/*
 * Holds one audio buffer with its timestamp; the data array is stored by reference, not copied.
 * The five-argument constructor records a keyframe flag, while the four-argument one marks the
 * frame as codec configuration data.
 */
package com.lansosdk.box;

public final class AudioFrame{
	public byte[] data; 
	public long timestamp;
	public boolean keyFrame =false;
	public boolean codecConfig; //是否是声音头信息.
	private int offset=0;
	private int size=0;
	private int writeOffset =0;
	private  int readOffset = 0;

	/**
	 * 
	 * @param time  相对时间
	 * @param dat  数据
	 * @param off  偏移
	 * @param len   长度
	 * @param keyframe  关键帧
	 */
	public AudioFrame(long time,byte[] dat,int off,int len, boolean keyframe) {
		this.timestamp = time;
		this.data = dat;
		this.keyFrame = keyframe;    
		this.readOffset = 0;
		this.offset=off;
		this.size=len;
	}
	
	public AudioFrame(byte[] buffer, long time, int offset, int size) {
		this.timestamp=time;
		this.data=buffer;
		this.keyFrame=false;
		this.offset=offset;
		this.size=size;
		this.codecConfig =true;
	}

}
