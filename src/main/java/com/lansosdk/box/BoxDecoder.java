/*
 * Static native video decoding: decoderInit returns a handle taken by the frame, end-check and
 * release calls, with frames returned through an int array.
 */
package com.lansosdk.box;

/**
 * @hide
 */
public class BoxDecoder {

	public native static long decoderInit(String filePath);
	
	public native static long decoderGetFrame(long handle, long startMs,long endMs,int[] argbArray,boolean is420p);
		
	public native static long decoderFrame(long handle, long oldms,int[] argbArray);
	
	
	public native static boolean decoderIsEnd(long handle);
	
	public native static int decoderRelease(long decode);

	
	public native static String decoderValue1();
	public native static String decoderValue2();
}
