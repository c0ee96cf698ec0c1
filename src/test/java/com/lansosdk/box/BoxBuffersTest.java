/*
 * Exercises RingBuffer, a byte queue whose reads and writes either move the whole amount or fail,
 * and FrameRingBuffer, which holds up to ten timestamped frames that a reader borrows and releases
 * in order. The last test checks that clear waits for a thread holding the frame buffer's monitor.
 */
package com.lansosdk.box;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class BoxBuffersTest {
    /**
     * Bytes 0 to 250 repeating, so data that is wrapped or shifted wrongly compares unequal.
     */
    private static byte[] pattern(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i % 251);
        return b;
    }

    @Test
    public void ringBufferWrapsAndRefusesWhatDoesNotFit() {
        RingBuffer rb = new RingBuffer();
        // Writing and reading back 5242880 - 880 bytes moves both positions to 880 short of
        // 5242880. The 3000-byte round trip below therefore crosses that point and must still come
        // back in order.
        int nearEnd = 5242880 - 880;
        assertTrue(rb.write(new byte[nearEnd], nearEnd));
        assertTrue(rb.read(new byte[nearEnd]));
        byte[] in = pattern(3000), out = new byte[3000];
        assertTrue(rb.write(in, 3000));
        assertTrue(rb.read(out));
        assertArrayEquals(in, out);

        assertTrue(rb.writeChunk(pattern(4608)));
        // With 4608 bytes held, a 4609-byte read fails instead of returning part of the data.
        assertFalse(rb.read(new byte[4609]));
        assertFalse(rb.write(new byte[5242880], 5242880));
        byte[] chunk = new byte[4608];
        assertTrue(rb.read(chunk));
        assertArrayEquals(pattern(4608), chunk);
        assertTrue(rb.write(in, 10));
        rb.clear();
        assertFalse(rb.read(new byte[1]));
    }

    @Test
    public void frameRingBufferHoldsTenFramesInOrder() {
        FrameRingBuffer frb = new FrameRingBuffer(4);
        for (int i = 0; i < 10; i++) assertTrue(frb.write(new byte[] {(byte) i, 0, 0, 0}, i, 0));
        assertFalse(frb.canWrite());
        assertFalse(frb.write(new byte[4], 10, 0));
        FrameSlot s = frb.readSlot();
        assertEquals(0, s.timestamp);
        // readSlot keeps giving the same slot until releaseSlot frees it, and one release makes
        // room for one more write.
        assertSame(s, frb.readSlot());
        frb.releaseSlot();
        assertTrue(frb.canWrite());
        assertTrue(frb.write(new byte[3], 10, 1));
        assertEquals(1, frb.readSlot().buffer[0]);
        for (int i = 1; i < 10; i++) frb.releaseSlot();
        assertTrue(frb.canRead());
        // After nine more releases, the next frame is the one written with 3 bytes and last
        // argument 1, and it comes back flagged invalid.
        assertTrue(frb.readSlot().invalid);
        assertEquals(10, frb.readSlot().timestamp);
        frb.clear();
        assertFalse(frb.canRead());
    }

    @Test
    public void frameRingBufferClearWaitsForAWriteInProgress() throws Exception {
        FrameRingBuffer frb = new FrameRingBuffer(4);
        Thread clearing = new Thread(frb::clear);
        // While this thread holds the monitor, clear cannot run, so join(300) times out and the
        // buffer still takes a write. Once the block ends, clear empties the buffer, including
        // that frame.
        synchronized (frb) {
            // This thread is inside the buffer, as a writer in write() would be.
            clearing.start();
            clearing.join(300);
            assertTrue(frb.canWrite());
            assertTrue(frb.write(new byte[4], 1, 0));
        }
        clearing.join();
        assertFalse(frb.canRead());
    }
}
