/*
 * One frame FrameDecoder queues: its time, its ARGB pixels, and whether it is the end-of-stream
 * marker (then pixels is null).
 */
package com.lansosdk.box;

import java.nio.IntBuffer;

final class DecodedFrame {
	final long timeUs;
	final IntBuffer pixels;
	final boolean endOfStream;

	DecodedFrame(long timeUs, IntBuffer pixels, boolean endOfStream) {
		this.timeUs = timeUs;
		this.pixels = pixels;
		this.endOfStream = endOfStream;
	}
}
