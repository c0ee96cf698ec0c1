/*
 * Decodes a video file on its own thread into a small queue of frames. Each YUV frame can be
 * rotated, cropped and scaled, and evenly spaced frames can go to a BitmapFilterRenderer for
 * thumbnails. Callers set range, crop, scale and slices, then call start, which launches run and
 * blocks until the first frame is queued or two seconds pass. The decoder thread repeats
 * decodeStep, queueing one processed frame per call and pausing while five or more wait; consumers
 * drain with nextFrame and getBitmap. frameQueue, guarded by frameLock, and the running flag are
 * shared by both threads; release stops the thread and drops the buffers.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongAe.yuv.YuvUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public final class VideoFrameDecoder implements Runnable {

    private String filePath;
    private int width;
    private int height;
    /**
     * vDuration scaled by 1E6; setRange narrows it to the range length and setSlices divides it,
     * so their call order matters.
     */
    private long duration;
    /**
     * Native handle from LSOBefore.openVideo, valid from decodeLoop's open until post closes it
     * and resets it to zero.
     */
    private long handle;

    private int cropX, cropY, cropWidth, cropHeight;
    public boolean autoRotate;
    private float rotateAngle;
    private int scaleWidth, scaleHeight;

    /**
     * Range start; queued frame times are pts minus this. It stays at the constructor's -1 until
     * setRange runs.
     */
    private long seekTime;
    /**
     * Range end, or -1 for none; post resets it to -1 after every run.
     */
    private long endTime;

    /**
     * sliceCount frames are grabbed at multiples of sliceDuration, each accepted within
     * frameInterval of its target; sliceIndex is the next slice to fill.
     */
    private int sliceCount;
    private long sliceDuration;
    private long sliceIndex;
    private long frameInterval;
    private BitmapFilterRenderer bitmapGrabber;

    private boolean stopRequested;
    /**
     * Written by the decoder thread after the first frame and at shutdown and read by
     * waitForStart; volatile so the waiting thread sees the write.
     */
    private volatile boolean frameReady;

    /**
     * Shared between the decoder thread and the consumer; offer and poll happen under frameLock.
     */
    private Queue frameQueue;

    /**
     * Work buffers, each allocated on first use at the size in force then and reused for every
     * later frame, so crop and scale must be set before start.
     */
    private byte[] frameBuffer, scratchBuffer, rotateBuffer, cropBuffer, scaleBuffer, convertBuffer;
    private byte[] rgbBuffer;
    boolean frameEof;
    private boolean finished;

    private ArrayList frameTimes;
    private float scaleFactor;
    private Object frameLock = new Object();
    /**
     * Used only for the start and stop handshake between waitForStart and decodeLoop.
     */
    private final Object waitLock = new Object();
    private boolean running;
    /**
     * Set by setRange when s > 0; the next decodeFrame call passes seekTime and then clears it.
     */
    private boolean seekPending;

    private BoxMediaInfo mediaInfo = null;

    public VideoFrameDecoder(BoxMediaInfo info) throws IOException {
        this.frameReady = false;
        this.seekTime = 0;
        this.endTime = -1;
        this.cropX = this.cropY = this.cropWidth = this.cropHeight = 0;
        this.frameBuffer = this.scratchBuffer = this.cropBuffer = this.rotateBuffer =
                this.scaleBuffer = this.convertBuffer = null;
        this.autoRotate = true;
        this.rotateAngle = 0;
        this.scaleWidth = this.scaleHeight = -1;
        this.sliceCount = 0;
        this.sliceDuration = this.sliceIndex = 0;
        this.scaleFactor = 1;

        if (info == null) {
            throw new IOException("input error 40081");
        }

        mediaInfo = info;

        this.filePath = info.filePath;
        this.width = info.vWidth;
        this.height = info.vHeight;
        this.frameQueue = new LinkedList();
        this.finished = false;
        this.running = false;
        this.seekTime = -1;

        this.rotateAngle = mediaInfo.vRotateAngle;
        // For example, a vDuration of 10.0 gives 10,000,000, the scale shared by seekTime, endTime
        // and frameInterval.
        this.duration = (long) (info.vDuration * 1E6f);
    }

    /**
     * Runs on the decoder thread and queues one frame; null data queues a pixel-less end marker at
     * the source size instead. Stages run in a fixed order (convertIn, rotate, crop, scale,
     * convertOut), and w and h track the current size so each stage reads the previous stage's
     * output.
     */
    private void pushFrame(long pts, byte[] data, boolean eof) {

        boolean validTime = false;
        AudioFrame frame;
        boolean align = false;
        byte[] yuv = data;
        int w = this.width;
        int h = this.height;
        float r = this.rotateAngle;
        int orientation = (int) r;

        if (data != null) {
            // Any transform needs the intermediate layout, so the frame is first converted into
            // scratchBuffer and align records that it must be converted back at the end.
            if (this.autoRotate || (this.cropHeight > 0 && this.cropWidth > 0) || (this.scaleHeight > 0 && this.scaleWidth > 0)) {
                // w*h*3/2 bytes is one 4:2:0 frame; for example, 1280x720 gives 1,382,400 bytes.
                if (this.scratchBuffer == null) this.scratchBuffer = new byte[w * h * 3 / 2];
                YuvUtils.convertIn(data, w, this.scratchBuffer, w, w, h);
                yuv = this.scratchBuffer;
                align = true;
            }

            // 90 and 270 swap width and height, so a 1920x1080 source leaves this block as
            // 1080x1920; any other angle copies nothing and keeps the frame as is.
            if (this.autoRotate) {
                if (this.rotateBuffer == null) this.rotateBuffer = new byte[w * h * 3 / 2];
                if (r == 90) {
                    YuvUtils.rotate90(yuv, this.rotateBuffer, w, h);
                    yuv = this.rotateBuffer;
                    w = this.height;
                    h = this.width;
                } else if (r == 180) {
                    YuvUtils.rotate180(yuv, this.rotateBuffer, w, h);
                    yuv = this.rotateBuffer;
                } else if (r == 270) {
                    YuvUtils.rotate270(yuv, this.rotateBuffer, w, h);
                    yuv = this.rotateBuffer;
                    w = this.height;
                    h = this.width;
                }
                // The pixels are now upright, so the grabber is told orientation 0 and does not
                // rotate again.
                orientation = 0;
            }

            // Crop runs after rotation, so with autoRotate on the crop coordinates refer to the
            // rotated frame.
            if (this.cropHeight > 0 && this.cropWidth > 0) {
                if (this.cropBuffer == null)
                    this.cropBuffer = new byte[this.cropWidth * this.cropHeight * 3 / 2];
                YuvUtils.crop(yuv, this.cropBuffer, w, h, this.cropX, this.cropY, this.cropWidth, this.cropHeight);
                yuv = this.cropBuffer;
                w = this.cropWidth;
                h = this.cropHeight;
            }

            if (this.scaleHeight > 0 && this.scaleWidth > 0) {
                if (this.scaleBuffer == null)
                    this.scaleBuffer = new byte[this.scaleWidth * this.scaleHeight * 3 / 2];
                YuvUtils.scale(yuv, this.scaleBuffer, w, h, this.scaleWidth, this.scaleHeight);
                yuv = this.scaleBuffer;
                w = this.scaleWidth;
                h = this.scaleHeight;
            }

            try {
                if (align) {
                    if (this.convertBuffer == null) this.convertBuffer = new byte[w * h * 3 / 2];
                    YuvUtils.convertOut(yuv, w, this.convertBuffer, w, w, h);
                    yuv = this.convertBuffer;
                }

                frame = new AudioFrame(pts, yuv, w, h, eof);

                // pts here is already relative to seekTime. For example, duration 10,000,000 with
                // 5 slices gives targets 0, 2,000,000 and so on; at 25 fps frameInterval is
                // 40,000, so slice 1 takes the first frame with pts from 1,960,001 to 2,039,999.
                if (this.sliceCount > 0 && this.sliceIndex < this.sliceCount) {
                    if ((this.sliceIndex * this.sliceDuration) == 0) {
                        validTime = true;
                    } else if (MediaUtils.absLong(this.sliceIndex * this.sliceDuration - pts) < this.frameInterval) {
                        validTime = true;
                    }

                    if (validTime) {
                        if (this.rgbBuffer == null) this.rgbBuffer = new byte[(w * h) << 2];
                        // The grabber is created once, on the first accepted frame, at that
                        // frame's final size with output scaled by scaleFactor.
                        if (this.bitmapGrabber == null) {
                            this.bitmapGrabber = new BitmapFilterRenderer(w, h);
                            this.bitmapGrabber.configure(orientation, (int) (w * scaleFactor), (int) (h * scaleFactor));
                            this.bitmapGrabber.start();
                        }

                        if (null != this.bitmapGrabber) {
                            this.bitmapGrabber.pushFrame(yuv);
                        }

                        this.sliceIndex++;
                    }
                }

                synchronized (frameLock) {
                    frameQueue.offer(frame);
                }

            } catch (OutOfMemoryError error) {
                // On OutOfMemoryError the frame is dropped without being queued, and decoding
                // carries on.
                error.printStackTrace();
                LSOLog.e("decoder get memory error. ingore this frame.");
            }
        } else {
            // The end marker has no pixels and uses the source width and height.
            frame = new AudioFrame(pts, null, this.width, this.height, eof);
            synchronized (frameLock) {
                frameQueue.offer(frame);
            }
        }
    }

    /**
     * Thread body: opens the file, decodes and queues the first frame, wakes start, runs
     * decodeStep until running clears, closes through post, and finally wakes release if it asked
     * to stop.
     */
    private void decodeLoop() {
        frameQueue.clear();

        this.frameEof = false;

        this.handle = LSOBefore.openVideo(this.filePath);

        this.running = true;
        this.finished = false;
        LSOLog.d("decoder start ...");

        this.frameBuffer = MediaUtils.allocBytes(this.width * this.height * 3 / 2);

        long pts;
        // A seek scheduled by setRange is applied on the very first decode.
        if (this.seekPending) {
            LSOLog.d("decoder seek to time:" + this.seekTime);

            pts = LSOBefore.decodeFrame(this.handle, this.seekTime, this.frameBuffer, true);
            this.seekPending = false;
        } else {
            pts = LSOBefore.decodeFrame(this.handle, -1, this.frameBuffer, true);
        }

        // seekPending was cleared just above, so this keeps decoding with -1 for as long as pts is
        // negative and the file has not ended.
        while ((!this.seekPending || pts < this.seekTime) && pts < 0 && !LSOBefore.isEnd(this.handle)) {
            pts = LSOBefore.decodeFrame(this.handle, -1, this.frameBuffer, true);
        }

        // A first frame before the range start is clamped to time 0 rather than reported as
        // negative.
        long diff = pts - this.seekTime;
        pushFrame(diff < 0 ? 0 : diff, this.frameBuffer, false);

        // Wakes start, which waits on waitLock for this first frame.
        synchronized (this.waitLock) {
            this.frameReady = true;
            this.waitLock.notify();
        }

        while (this.running) decodeStep();

        post();

        // Only a stop from release gets this second notify; reaching the end naturally does not
        // send one.
        if (this.stopRequested) {
            synchronized (this.waitLock) {
                this.frameReady = true;
                this.waitLock.notify();
            }
        }
    }

    /**
     * One iteration: if the file ended or pts passed endTime, queues an end marker and clears
     * running; otherwise queues the frame with its time relative to seekTime. Frames before
     * seekTime are skipped.
     */
    private void decodeStep() {
        if (this.frameBuffer == null)
            this.frameBuffer = new byte[this.width * this.height * 3 / 2];
        long pts;
        if (this.seekPending) {
            pts = LSOBefore.decodeFrame(this.handle, this.seekTime, this.frameBuffer, true);
            this.seekPending = false;
        } else {
            pts = LSOBefore.decodeFrame(this.handle, -1, this.frameBuffer, true);
        }

        if (LSOBefore.isEnd(this.handle)) {
            this.running = false;
            this.finished = true;
            pushFrame(pts - this.seekTime, null, true);
        } else if (this.endTime > 0 && pts > this.endTime) {
            this.running = false;
            this.finished = true;
            pushFrame(pts - this.seekTime, null, true);
        } else if (pts >= this.seekTime) {
            // if range set & near end
            if (this.endTime > 0 && MediaUtils.absLong(this.endTime - pts) < 15000L) {
                // Within 15000 of endTime the time snaps to the exact range length: seekTime
                // 1,000,000, endTime 5,000,000 and pts 4,990,000 report 4,000,000.
                pts = this.endTime - this.seekTime;
            } else {
                pts -= this.seekTime;
            }

            pushFrame(pts, this.frameBuffer, false);
        }

        // Back-pressure: with five or more frames queued, the thread sleeps in 5 ms steps until
        // the consumer drains the queue or running clears, so release can still stop it.
        while (frameQueue.size() >= 5 && this.running) {
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once after the loop: closes the handle, clears endTime and seekPending, and stops the
     * grabber; clearing running lets a later setRange be accepted.
     */
    private void post() {
        LSOBefore.closeVideo(this.handle);
        this.handle = 0;

        endTime = -1;

        this.running = false;
        this.seekPending = false;

        if (this.bitmapGrabber != null) {
            this.bitmapGrabber.stop();
        }
    }

    /**
     * Returns whether a notify set frameReady during the wait, which is false after the 2000 ms
     * timeout or an interrupt.
     */
    private boolean waitForStart() {
        // important: lock
        synchronized (this.waitLock) {
            this.frameReady = false;
            try {
                this.waitLock.wait(2000);
            } catch (InterruptedException e) {
                LSOLog.e("wait start time out .... wait(2000)");
            }
        }
        return this.frameReady;
    }

    /**
     * Returns null until the first slice frame has created the grabber.
     */
    public final Bitmap getBitmap() {
        if (this.bitmapGrabber != null) {
            return this.bitmapGrabber.takeBitmap();
        }
        return null;
    }

    /**
     * Divides the current duration, so call setRange first to slice only the range; a count of 0
     * or less leaves slicing off. Example: at 30 fps frameInterval is 33,333.
     */
    public final void setSlices(int count, float scale) {
        if (count > 0) {
            this.sliceCount = count;
            this.sliceDuration = (long) (this.duration / count);
            this.frameTimes = new ArrayList();
            this.frameInterval = (long) (1E6f / mediaInfo.vFrameRate);
            this.sliceIndex = 0;
            this.scaleFactor = scale;
        }

    }

    /**
     * Non-positive sizes are ignored, leaving scaling off.
     */
    public final void setScaleSize(int w, int h) {
        if (w > 0 && h > 0) {
            this.scaleWidth = w;
            this.scaleHeight = h;
        }
    }

    /**
     * A zero width or height leaves cropping off.
     */
    public final void setCrop(int x, int y, int w, int h) {
        this.cropX = MediaUtils.alignTo2(x);
        this.cropY = MediaUtils.alignTo2(y);
        this.cropWidth = MediaUtils.alignTo2(w);
        this.cropHeight = MediaUtils.alignTo2(h);
    }

    /**
     * Ignored while decoding. s > 0 schedules a seek; e is kept only if it is above s, and it is
     * clamped to duration. Example: s 2,000,000 and e 6,000,000 on a 10,000,000 file leave
     * duration at 4,000,000.
     */
    public final void setRange(long s, long e) {
        if (!this.running) {
            if (s > 0) {
                this.seekPending = true;
                this.seekTime = s;
            } else {
                this.seekTime = 0;
            }

            if (e > 0 && e > s) {
                this.endTime = e;
                if (e > this.duration)
                    this.endTime = this.duration;
            }

            if (this.endTime > 0) {
                this.duration = this.endTime - this.seekTime;
            }
        } else {
            LSOLog.e("error  slice is running...:");
        }
    }

    /**
     * Launches run on a new thread and blocks for up to two seconds for the first frame; returns
     * whether decoding is still in progress.
     */
    public final boolean start() {
        if (!this.running) {
            new Thread(this).start();
            waitForStart();
        } else {
            LSOLog.e("start decoder error. is Decodering ...");
        }
        return this.running;
    }

    public final boolean hasFrame() {
        return (frameQueue.size() > 0);
    }

    /**
     * Returns the oldest frame. If the queue is empty, it busy-waits in 1 ms steps while decoding
     * continues, then polls once more; that poll returns null when the decoder stopped with
     * nothing queued. The frame's keyFrame field is copied into finished.
     */
    public final AudioFrame nextFrame() {
        synchronized (frameLock) {
            if (frameQueue.size() > 0) {
                AudioFrame frame = (AudioFrame) frameQueue.poll();
                this.finished = frame.keyFrame;
                this.frameEof = this.finished;
                return frame;

            }
        }
        if (this.running) {
            while (this.running && frameQueue.size() == 0) MediaUtils.sleepMillis(1);
        }

        synchronized (frameLock) {
            AudioFrame frame = (AudioFrame) frameQueue.poll();
            if (frame != null) this.finished = frame.keyFrame;
            return frame;
        }
    }

    /**
     * Stops a running decoder and waits up to two seconds for decodeLoop's final notify, then
     * cancels the grabber and drops the buffers; frameQueue becomes null, so the decoder cannot be
     * used afterwards.
     */
    public final void release() {
        this.frameQueue.clear();

        if (this.running) {
            this.stopRequested = true;
            this.running = false;
            waitForStart();
        }

        if (this.bitmapGrabber != null) {
            this.bitmapGrabber.cancel();
            this.bitmapGrabber = null;
        }

        this.frameBuffer = null;
        this.rotateBuffer = null;
        this.cropBuffer = null;
        this.finished = true;
        this.frameQueue = null;
    }

    @Override
    public final void run() {
        try {
            decodeLoop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
