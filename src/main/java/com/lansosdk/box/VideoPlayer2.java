/*
 * Plays either one video or a main video paired with a matte video through FrameDecoder, sizing
 * the decoder from BoxMediaInfo. open must succeed before getBitmap, getBuffer or getTimestamp,
 * because those call the decoder without a null check. release, which finalize also calls, stops
 * the decoder thread.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

public final class VideoPlayer2 {
    private String sourcePath;
    protected BoxMediaInfo mediaInfo;
    private FrameDecoder decoder;
    private long lastFrameTime = 0;
    private boolean loop = true;
    private boolean ready = false;
    private String primaryPath;
    private String secondaryPath;

    public VideoPlayer2(String mainPath, String matteMainPath) {
        this.sourcePath = null;
        this.primaryPath = mainPath;
        this.secondaryPath = matteMainPath;
    }

    public VideoPlayer2(String videoPath) {
        this.sourcePath = videoPath;
        this.primaryPath = null;
        this.secondaryPath = null;
    }

    /**
     * The single-path constructor takes precedence. With two paths only the main one is probed, so
     * the matte video is decoded at the main video's width and height. Returns false when probing
     * fails or no path was given; otherwise returns whether the decoder thread came up.
     */
    public final boolean open() {
        if (this.sourcePath != null) {
            this.mediaInfo = new BoxMediaInfo(this.sourcePath);
            if (!this.mediaInfo.prepare()) {
                return false;
            }
            this.decoder = new FrameDecoder(this.sourcePath, this.mediaInfo.vWidth, this.mediaInfo.vHeight);
        } else if (this.primaryPath != null) {
            this.mediaInfo = new BoxMediaInfo(this.primaryPath);
            if (!this.mediaInfo.prepare()) {
                return false;
            }
            this.decoder = new FrameDecoder(this.primaryPath, this.secondaryPath, this.mediaInfo.vWidth, this.mediaInfo.vHeight);
        } else {
            return false;
        }
        return this.decoder.start();
    }

    public final Bitmap getBitmap() {
        return this.decoder.nextBitmap();
    }

    public final long getTimestamp() {
        return this.decoder.getTimestamp();
    }

    public final IntBuffer getBuffer() {
        return this.decoder.nextBuffer();
    }

    /**
     * Unlike getTimestamp, this can be called before open or after release and returns 0 then.
     */
    public final long getCurrentTime() {
        if (this.decoder != null) {
            return this.decoder.getCurrentTimestamp();
        }
        return 0;
    }

    /**
     * True once the end marker has been taken from the decoder's queue; false while no decoder
     * exists.
     */
    public final boolean isEnded() {
        if (this.decoder != null) {
            return this.decoder.ended;
        }
        return false;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * Can block for about 300 ms while the decoder thread shuts down.
     */
    protected final void release() {
        if (this.decoder != null) {
            this.decoder.stop();
            this.decoder = null;
        }
        this.mediaInfo = null;
    }
}
