/*
 * One frame FrameDecoder queues: its time, its ARGB pixels, and whether it is the end-of-stream
 * marker (then pixels is null).
 */
package com.lansosdk.box;

import java.nio.IntBuffer;

final class FrameData2 {
	final long timeUs;
	final IntBuffer pixels;
	final boolean ready;

	FrameData2(long timeUs, IntBuffer pixels, boolean ready) {
		this.timeUs = timeUs;
		this.pixels = pixels;
		this.ready = ready;
	}
}
