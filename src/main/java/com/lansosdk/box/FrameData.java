/*
 * Holds one frame's pixels, size and timestamp for DrawPadHandler2's 308 message. Each constructor
 * sets exactly one of byteBuffer or intBuffer and leaves the other null, and the handler checks
 * byteBuffer first; format is always 1.
 */
package com.lansosdk.box;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class FrameData {
    private int format;

    int width;
    int height;

    ByteBuffer byteBuffer;
    IntBuffer intBuffer;
    long timestamp;

    public FrameData(int width, int height, ByteBuffer bb, long timestamp) {
        this.width = width;
        this.height = height;
        this.format = 1;
        this.byteBuffer = bb;
        this.timestamp = timestamp;
        this.intBuffer =null;
    }

    public FrameData(int width, int height, IntBuffer intBb, long timestamp) {
        this.width = width;
        this.height = height;
        this.format = 1;
        this.byteBuffer = null;
        this.intBuffer = intBb;
        this.timestamp = timestamp;
    }
}
