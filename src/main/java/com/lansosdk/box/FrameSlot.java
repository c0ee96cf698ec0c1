/*
 * One slot of FrameRingBuffer: a reused frame byte array plus metadata. readyFlag marks the slot
 * as written and not yet released.
 */
package com.lansosdk.box;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameSlot {
    public AtomicBoolean readyFlag = new AtomicBoolean(false);
    public byte[] buffer;
    public int frameFlags = 0;
    public long timestamp;
    /**
     * True when the last write got null or wrong-sized data, so buffer still holds older bytes.
     */
    public boolean invalid;
    public String key;
    private int index;

    public FrameSlot(int idx, byte[] data) {
        this.buffer = data;
        this.index = idx;
    }

    public final void setReady(boolean ready) {
        this.readyFlag.set(ready);
    }
}
