/*
 * Fixed 5 MiB circular byte queue: writes append at writePos, reads consume from readPos, and size
 * counts the bytes held, with both positions wrapping to the array start. Every operation is
 * all-or-nothing, so a write that doesn't fit or a read larger than size returns false and copies
 * nothing. Public methods hold both the instance monitor and lock, while the room checks take only
 * lock.
 */
package com.lansosdk.box;

public final class RingBuffer {

    private byte[] ring;
    private int readPos = 0;
    private Object lock;
    private int size = 0;
    private int writePos = 0;

    private final static int BUFFER_SIZE = 5242880;
    
    
    public RingBuffer() {
        this.ring = new byte[BUFFER_SIZE];
        this.lock = new Object();
    }

    /**
     * True when free space, capacity minus size, is smaller than bytes.
     */
    private boolean hasNoRoomFor(int bytes) {
        boolean noRoom = false;
        synchronized (this.lock) {
            if (BUFFER_SIZE - this.size < bytes) {
                noRoom = true;
            }
        }
        return noRoom;
    }

    /**
     * True when fewer than bytes bytes are buffered.
     */
    private boolean lacksBytes(int bytes) {
        boolean lacking = true;
        synchronized (this.lock) {
            if (this.size >= bytes) {
                lacking = false;
            }
        }
        return lacking;
    }

    /**
     * Only resets positions and count; old bytes stay in the array until overwritten.
     */
    public final synchronized void clear() {
        synchronized (this.lock) {
            this.writePos = 0;
            this.readPos = 0;
            this.size = 0;
        }
    }

    /**
     * Always stores exactly 4608 bytes from the start of bytes, so the array must hold at least
     * that many.
     */
    public final synchronized boolean writeChunk(byte[] bytes) {
        boolean written = false;
        synchronized (this) {
            if (!hasNoRoomFor(4608)) {
                synchronized (this.lock) {
                    if (BUFFER_SIZE - this.writePos < 4608) {
                        // Wrap example: with writePos 1000 bytes before the end, 1000 bytes go to
                        // the tail, the remaining 3608 go to the start, and writePos becomes 3608.
                        System.arraycopy(bytes, 0, this.ring, this.writePos, BUFFER_SIZE - this.writePos);
                        System.arraycopy(bytes, 0 + (BUFFER_SIZE - this.writePos), this.ring, 0, 4608 - (BUFFER_SIZE - this.writePos));
                        this.writePos = 4608 - (BUFFER_SIZE - this.writePos);
                    } else {
                        System.arraycopy(bytes, 0, this.ring, this.writePos, 4608);
                        this.writePos += 4608;
                    }
                    this.size += 4608;
                    written = true;
                }
            }
        }
        return written;
    }

    public final synchronized boolean write(byte[] bytes, int length) {
        boolean written = false;
        synchronized (this) {
            if (!hasNoRoomFor(length)) {
                synchronized (this.lock) {
                    if (BUFFER_SIZE - this.writePos < length) {
                        System.arraycopy(bytes, 0, this.ring, this.writePos, BUFFER_SIZE - this.writePos);
                        System.arraycopy(bytes, 0 + (BUFFER_SIZE - this.writePos), this.ring, 0, length - (BUFFER_SIZE - this.writePos));
                        this.writePos = length - (BUFFER_SIZE - this.writePos);
                    } else {
                        System.arraycopy(bytes, 0, this.ring, this.writePos, length);
                        this.writePos += length;
                    }
                    this.size = length + this.size;
                    written = true;
                }
            }
        }
        return written;
    }

    public final synchronized boolean read(byte[] bytes) {
        boolean filled = false;
        synchronized (this) {
            if (!lacksBytes(bytes.length)) {
                synchronized (this.lock) {
                    // Wrap example: readPos 100 bytes before the end and a 300-byte read take 100
                    // bytes from the tail and 200 from the start, leaving readPos at 200.
                    if (this.readPos + bytes.length > BUFFER_SIZE) {
                        // readPos can sit exactly at the end after a read that ended there; then
                        // there is no tail to copy and every byte comes from the start.
                        if (this.readPos != BUFFER_SIZE) {
                            System.arraycopy(this.ring, this.readPos, bytes, 0, BUFFER_SIZE - this.readPos);
                        }
                        System.arraycopy(this.ring, 0, bytes, 0 + (BUFFER_SIZE - this.readPos), bytes.length - (BUFFER_SIZE - this.readPos));
                        this.readPos = bytes.length - (BUFFER_SIZE - this.readPos);
                    } else {
                        System.arraycopy(this.ring, this.readPos, bytes, 0, bytes.length);
                        this.readPos += bytes.length;
                    }
                    this.size -= bytes.length;
                    filled = true;
                }
            }
        }
        return filled;
    }
}
