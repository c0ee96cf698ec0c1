/*
 * Decodes video frames on a background thread into a short queue of pixel buffers, which a
 * consumer pulls as Bitmaps or IntBuffers. start starts the thread. run creates the native
 * decoders, decodes five frames ahead and then notifies frameLock. The loop keeps calling
 * decodeStep, which waits whenever five frames are queued. On the consumer side, takeFrame polls
 * under queueLock and sleeps in 1 ms steps until a frame arrives. stop clears running so the loop
 * exits, releases the decoders and notifies frameLock a second time.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

public final class FrameDecoder implements Runnable {
    private String sourcePath;
    private String secondarySourcePath;
    private boolean prepared = false;
    private int width;
    private int height;
    /**
     * With LOOP, reaching the end queues an end marker and then another decoded frame instead of
     * halting, so decoding carries on after the end.
     */
    private MVLayerENDMode endMode = MVLayerENDMode.LOOP;
    private Queue frameQueue;
    private DecodedFrame currentFrame;
    private long primaryDecoder;
    private long secondaryDecoder;
    /**
     * Counts frames offered and not yet polled; pollFrame requires both this and the queue size to
     * be positive.
     */
    private int queuedCount = 0;
    private Object queueLock = new Object();
    private boolean running;
    private Bitmap lastBitmap = null;
    private IntBuffer lastBuffer = null;
    /**
     * 0 before run and after the last queued frame is taken following a non-looping end, 1 while
     * decodeStep decodes, 2 once the end was reached without LOOP.
     */
    private int state = 0;
    private final Object frameLock = new Object();
    /**
     * Copied from endOfStream of the last polled frame, so it turns true as soon as the end
     * marker is taken; VideoPlayer2.isEnded reads it directly.
     */
    boolean ended;
    /**
     * run sets this before each notify, so waitForSignal can tell a real signal apart from its 300
     * ms timeout.
     */
    private volatile boolean frameReady = false;

    public FrameDecoder(String path, int w, int h) {
        this.sourcePath = path;
        this.width = w;
        this.height = h;
        this.state = 0;
        this.frameQueue = new LinkedList();
    }

    public FrameDecoder(String mainPath, String matteMainPath, int w, int h) {
        this.sourcePath = mainPath;
        this.secondarySourcePath = matteMainPath;
        this.width = w;
        this.height = h;
        this.state = 0;
        this.frameQueue = new LinkedList();
    }

    /**
     * Called on the decoder thread; queueLock pairs it with pollFrame on the consumer thread.
     */
    private void enqueueFrame(DecodedFrame data) {
        synchronized (this.queueLock) {
            this.frameQueue.offer(data);
            this.queuedCount++;
        }
    }

    /**
     * Returns null at once if the previously taken frame was the end marker and the mode is not
     * LOOP. Otherwise it blocks until pollFrame yields a frame, which may itself be the end marker
     * with null pixels.
     */
    private DecodedFrame takeFrame() {
        if (this.ended && this.endMode != MVLayerENDMode.LOOP) {
            return null;
        }
        DecodedFrame item = pollFrame();
        // Wait until a frame is available or the stream has finished
        while (item == null) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            item = pollFrame();
            if (this.state == 2 && this.ended) {
                break;
            }
        }
        // After a non-looping end, an empty queue means the consumer has taken everything.
        // Clearing running ends the loop in run, and state 0 keeps decodeStep idle.
        if (this.frameQueue.size() == 0 && this.state == 2) {
            this.running = false;
            this.state = 0;
        }
        return item;
    }

    /**
     * Takes the head under queueLock and records in ended whether it was the end marker; returns
     * null when nothing is queued.
     */
    private DecodedFrame pollFrame() {
        synchronized (this.queueLock) {
            if (this.frameQueue.size() > 0 && this.queuedCount > 0) {
                this.queuedCount--;
                DecodedFrame d = (DecodedFrame) this.frameQueue.poll();
                this.ended = d.endOfStream;
                return d;
            }
            return null;
        }
    }

    /**
     * Waits at most 300 ms on frameLock. frameReady is cleared first, so a timeout returns false
     * while a notify from run returns true.
     */
    private boolean waitForSignal() {
        synchronized (this.frameLock) {
            this.frameReady = false;
            try {
                this.frameLock.wait(300);
            } catch (InterruptedException e) {
            }
        }
        return this.frameReady;
    }

    /**
     * One decode cycle on the decoder thread when state is 1; in any other state it only sleeps 1
     * ms. Each cycle fills a new width*height int buffer, e.g. 1280x720 gives 921600 ints. The
     * paired call is used when a secondary path exists, otherwise the single-source call.
     */
    private void decodeStep() {
        if (this.state == 1) {
            IntBuffer buf = IntBuffer.allocate(this.width * this.height);
            long time;
            if (this.secondarySourcePath != null) {
                time = BoxDecoder.decoderGetFrame(this.primaryDecoder, this.secondaryDecoder, -1, buf.array(), false);
            } else {
                time = BoxDecoder.decoderFrame(this.primaryDecoder, -1, buf.array());
            }
            // At the end, an end marker (null pixels, endOfStream) is queued first. With LOOP the
            // same buffer is rewound and refilled, so the consumer sees the marker followed by
            // more frames. Otherwise state 2 halts decoding until takeFrame drains the queue.
            if (BoxDecoder.decoderIsEnd(this.primaryDecoder)) {
                enqueueFrame(new DecodedFrame(time, null, true));
                if (this.endMode == MVLayerENDMode.LOOP) {
                    ((Buffer) buf).position(0);
                    if (this.secondarySourcePath != null) {
                        time = BoxDecoder.decoderGetFrame(this.primaryDecoder, this.secondaryDecoder, -1, buf.array(), false);
                    } else {
                        time = BoxDecoder.decoderFrame(this.primaryDecoder, -1, buf.array());
                    }
                    enqueueFrame(new DecodedFrame(time, buf, false));
                } else {
                    this.state = 2;
                }
            } else if (time >= 0) {
                enqueueFrame(new DecodedFrame(time, buf, false));
            }
            // Throttle decoding while the queue is full
            while (this.frameQueue.size() >= 5 && this.running) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        // The native decoders are created, used and released only on this thread.
        this.primaryDecoder = BoxDecoder.decoderInit(this.sourcePath);
        if (this.secondarySourcePath != null) {
            this.secondaryDecoder = BoxDecoder.decoderInit(this.secondarySourcePath);
        }
        this.prepared = true;
        this.running = true;
        this.state = 1;
        // Priming five frames before signalling means start returns with the queue already at the
        // throttle limit of five.
        for (int i = 0; i < 5; i++) {
            decodeStep();
        }
        synchronized (this.frameLock) {
            this.frameReady = true;
            this.frameLock.notify();
        }
        // Runs until stop or takeFrame clears running; the throttle wait in decodeStep also checks
        // running, so it exits as well.
        while (this.running) {
            decodeStep();
        }
        // secondaryDecoder is released even when no secondary path was given; it then still holds
        // its default 0.
        BoxDecoder.decoderRelease(this.primaryDecoder);
        BoxDecoder.decoderRelease(this.secondaryDecoder);
        this.primaryDecoder = 0;
        this.secondaryDecoder = 0;
        this.prepared = false;
        this.frameQueue.clear();
        // This second notify is the signal that stop waits for.
        synchronized (this.frameLock) {
            this.frameReady = true;
            this.frameLock.notify();
        }
    }

    /**
     * Starts the thread only when it is not already running, then waits up to 300 ms for the
     * priming signal. Returns prepared, which run sets right after creating the decoders.
     */
    public final boolean start() {
        if (!this.running) {
            new Thread(this).start();
            waitForSignal();
        }
        return this.prepared;
    }

    /**
     * Returns null when there is no frame or the frame is the end marker. Otherwise it copies the
     * ARGB ints into a new Bitmap and rewinds the buffer, because copyPixelsFromBuffer moves its
     * position.
     */
    public final Bitmap nextBitmap() {
        this.currentFrame = takeFrame();
        if (this.currentFrame == null || this.currentFrame.pixels == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(this.currentFrame.pixels);
        ((Buffer) this.currentFrame.pixels).position(0);
        this.lastBitmap = bitmap;
        return bitmap;
    }

    public final long getTimestamp() {
        return getCurrentTimestamp();
    }

    /**
     * Timestamp of the frame last taken by nextBitmap, or 0 before any; nextBuffer does not update
     * it.
     */
    protected final long getCurrentTimestamp() {
        if (this.currentFrame != null) {
            return this.currentFrame.timeUs;
        }
        return 0;
    }

    /**
     * When takeFrame returns null, the previous buffer is returned again; taking the end marker
     * sets it to null.
     */
    public final IntBuffer nextBuffer() {
        DecodedFrame data = takeFrame();
        if (data != null) {
            this.lastBuffer = data.pixels;
        }
        return this.lastBuffer;
    }

    /**
     * Acts only once run has prepared. It clears running so the loop ends, then waits up to 300 ms
     * for run to release the decoders and signal.
     */
    public final void stop() {
        if (this.prepared) {
            this.running = false;
            this.lastBitmap = null;
            this.lastBuffer = null;
            waitForSignal();
        }
    }
}
