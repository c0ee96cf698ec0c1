/*
 * Static native audio decoding: audioInit returns the handle that the other calls take, and
 * audioRelease frees it.
 */
package com.lansosdk.box;

/**
 * @hide
 */
public class BoxAVDecoder {
	public native static long audioInit(String filePath);
	
	
	public native static int audioDecode(long audioid, long time,byte[] buff);

	public native static boolean audioIsEnd(long audioid);

	public native static int audioRelease(long audioid);
}
