/*
 * Fixed ring of up to ten preallocated frame buffers for one writer and one reader. write copies a
 * frame into the slot at writeIndex and marks it ready. The reader looks at that slot with
 * readSlot and must then call releaseSlot, which clears the flag and advances readIndex. Both
 * indices wrap from 9 to 0, and a slot that is still ready makes write return false, so at most
 * ten frames wait.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.List;

public final class FrameRingBuffer {
	private final int capacity = 10;
	private List slots;
	private int writeIndex = 0;
	private int readIndex = 0;
	private int frameSize;

	public FrameRingBuffer(int size) {
		this.slots = new ArrayList();
		this.frameSize = size;
		for (int i = 0; i < capacity; i++) {
			// A slot is added only when its allocation returns non-null.
			byte[] data = MediaUtils.allocBytes(size);
			if (data != null) {
				FrameSlot slot = new FrameSlot(i, data);
				this.slots.add(slot);
			}
		}
	}

	public final synchronized boolean canWrite() {
		if (this.writeIndex < this.capacity && this.slots != null) {
			FrameSlot slot = (FrameSlot)this.slots.get(this.writeIndex);
			return !slot.readyFlag.get();
		} else {
			return false;
		}
	}

	/**
	 * Returns false when the slot ahead has not been released yet. The timestamp, its string key
	 * and the flags are stored even when data is null or not exactly frameSize bytes; such a slot
	 * is marked invalid.
	 */
	public final synchronized boolean write(byte[] data, long ts, int frameFlags) {
		if (this.writeIndex >= capacity || this.slots == null) {
			return false;
		}
		FrameSlot slot = (FrameSlot) this.slots.get(this.writeIndex);
		if (slot.readyFlag.get()) {
			return false;
		}
		if (data != null && data.length == this.frameSize) {
			MediaUtils.copyArray(data, slot.buffer, 0, this.frameSize);
			slot.invalid = false;
		} else {
			slot.invalid = true;
		}
		slot.timestamp = ts;
		slot.key = String.valueOf(ts);
		slot.frameFlags = frameFlags;
		slot.setReady(true);
		this.writeIndex++;
		if (this.writeIndex == capacity) {
			this.writeIndex = 0;
		}

		return true;
	}

	public final synchronized boolean canRead() {
		if (this.readIndex < this.capacity && this.slots != null) {
			FrameSlot slot = (FrameSlot)this.slots.get(this.readIndex);
			return slot.readyFlag.get();
		} else {
			return false;
		}
	}

	/**
	 * Does not consume the slot, so repeated calls return the same slot until releaseSlot.
	 */
	public final synchronized FrameSlot readSlot() {
		if (this.readIndex < this.capacity && this.slots != null) {
			FrameSlot slot = (FrameSlot)this.slots.get(this.readIndex);
			if (slot.readyFlag.get()) {
				return slot;
			}
		}

		return null;
	}

	public final synchronized void releaseSlot() {
		if (this.readIndex < this.capacity && this.slots != null) {
			FrameSlot slot = (FrameSlot)this.slots.get(this.readIndex);
			if (slot.readyFlag.get()) {
				slot.setReady(false);
				this.readIndex++;
				if (this.readIndex >= this.capacity) {
					this.readIndex = 0;
				}

			}
		}
	}

	/**
	 * Afterwards every check sees null slots and returns false or null.
	 */
	public final synchronized void clear() {
		if (this.slots != null) {
			this.slots.clear();
			this.slots = null;
		}
	}
}
