/*
 * Holds one frame's raw bytes together with its timestamp.
 */
package com.lansosdk.box;

public final class TimedFrame {
    long timestamp;
    byte[] data;

    public TimedFrame(long time, byte[] d) {
        this.timestamp = time;
        this.data = d;
    }
}
