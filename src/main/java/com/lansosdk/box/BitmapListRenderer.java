/*
 * Blurs a list of ImageFrame bitmaps on a worker thread with its own offscreen EGL context. start()
 * starts the worker and blocks until its first signal; the worker signals once its context is
 * current, again after a third of the blurred frames, and when it finishes or fails. For each
 * frame with a large enough blur value, a BitmapLayer2 with the blur filter is drawn, and the
 * pixels are read back into a new bitmap stored on the frame, by PBO when the device supports it
 * and otherwise by glReadPixels.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lansosdk.LanSongAe.model.ImageFrame;
import com.lansosdk.LanSongFilter.LanSongBlurFilter;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.List;

/**
 * 对bitmap序列帧做模糊处理的渲染器.
 */
public final class BitmapListRenderer
        implements Runnable {
    private IntBuffer pixelBuffer;

    private PboReaderA pixelReader = null;
    private final Object lock = new Object();
    private volatile boolean frameReady = false;
    private List frames;
    private EglCore2 glRenderer;
    private boolean running = false;
    private LanSongBlurFilter blurFilter;
    private Bitmap firstFrame;
    private float blurRadius;
    private int frameWidth;
    private int frameHeight;
    private String name;

    private boolean usePbo;

    /**
     * Elements must be ImageFrame. Frames over 720*384 in area are rendered at each side /80*32
     * with integer division and radius 10; e.g. 1920x1080 gives 24*32=768 by 13*32=416. Smaller
     * frames keep their size with radius 5. An empty list leaves the size at zero and firstFrame
     * null.
     */
    public BitmapListRenderer(String name, List list) {
        this.frames = list;
        this.name = name;
        if (frames.size() > 0) {
            firstFrame = ((ImageFrame) frames.get(0)).bitmap;
            int sz = firstFrame.getHeight() * firstFrame.getWidth();
            if (sz > 720 * 384) {
                frameWidth = firstFrame.getWidth() / 80 * 32;
                frameHeight = firstFrame.getHeight() / 80 * 32;
                blurRadius = 10;
            } else {
                frameWidth = firstFrame.getWidth();
                frameHeight = firstFrame.getHeight();
                blurRadius = 5;
            }
        }
        blurFilter = new LanSongBlurFilter();
        usePbo = DeviceCapsUtil.isPboSupported();
    }

    //读取模糊后的数据, 用pbo方式.
    private void deliverFrame(ImageFrame ef) {
        // A null read means no data is ready yet, and the frame gets no blurred bitmap; the buffer
        // is rewound so the copy starts at the first pixel.
        ByteBuffer buff = pixelReader.readFrame();
        if (buff != null) {
            Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            buff.rewind();
            bitmap.copyPixelsFromBuffer(buff);
            ef.setBlurredBitmap(bitmap);
        } else {
            LSOLog.w("read frame from pbo error. not ready.");
        }
    }

    /**
     * Starts the worker at most once and blocks the caller until the worker's first signal; the
     * flag is cleared before the worker starts, so that signal is kept even if it comes first.
     */
    public final void start() {
        if (!running) {
            running = true;
            frameReady = false;
            new Thread(this).start();
            awaitSignal();
        }
    }

    private void awaitSignal() {
        synchronized (lock) {
            // The flag is re-checked after each wakeup, and interrupts are ignored, so only signal
            // ends the wait.
            while (!frameReady) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    private void signal() {
        synchronized (lock) {
            frameReady = true;
            lock.notify();
        }
    }

    @Override
    public final void run() {
        try {
            // All GL work of this renderer happens on this thread, with the context made current
            // here.
            glRenderer = new EglCore2();

            glRenderer.createPbufferSurface(frameWidth, frameHeight);
            glRenderer.makeCurrent();
            running = true;
            // Releases start as soon as the context exists, before the filters and the reader are
            // set up.
            signal();

            BeautyFilterFactory.setup(frameWidth, frameHeight);
            BeautyFilterFactory.init();


            pixelReader = new PboReaderA(frameWidth, frameHeight);
            // Fallback buffer for glReadPixels, one int per RGBA pixel.
            pixelBuffer = IntBuffer.allocate(frameWidth * frameHeight);

            // Built from firstFrame at the render size and driven by hand: create and start here,
            // prepare and draw per frame, release after the loop.
            BitmapLayer2 mainlayer = new BitmapLayer2(firstFrame, frameWidth, frameHeight, blurFilter, DrawPadUpdateMode.AUTO_FLUSH);
            mainlayer.onGlCreate();
            mainlayer.startLayer();

            // 处理完三分之一的帧后通知等待的线程.
            int exitCheck = frames.size() / 3;
            int soFar = 0;
            boolean notifyOnce = false;
            ImageFrame lastOne = null;
            for (Object o : frames) {
                ImageFrame theFrame = (ImageFrame) o;
                if (running) {
                    // blurValue is scaled by the radius as a percentage; e.g. 20 with radius 10
                    // gives 2.0. At 0.5 or less the frame is skipped: it gets no blurred bitmap
                    // and doesn't count toward exitCheck.
                    float blurFactor = theFrame.blurValue * blurRadius / 100;

                    if (blurFactor > 0.5f) {

                        // A false result ends the loop for all remaining frames; each drawn frame
                        // sits between buildLayer and destoryLayer.
                        if (!LayerShader.buildLayer(0, 0, 0, 0, 4)) {
                            break;
                        }
                        blurFilter.setBlurFactor(blurFactor);
                        mainlayer.prepareDraw();
                        mainlayer.drawLayer();
                        LayerShader.destoryLayer();
                        if (usePbo) {
                            deliverFrame(theFrame);
                        } else {

                            if (pixelBuffer != null) {
                                // Both positions are reset to 0 so that the read and the copy each
                                // start at the beginning of the buffer.
                                pixelBuffer.position(0);
                                GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA,
                                        GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
                                Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
                                pixelBuffer.position(0);
                                bitmap.copyPixelsFromBuffer(pixelBuffer);

                                theFrame.setBlurredBitmap(bitmap);
                            }
                        }
                        soFar++;
                        // notifyOnce limits this mid-list signal to a single call.
                        if ((soFar >= exitCheck) && (!notifyOnce)) {
                            notifyOnce = true;
                            signal();
                        }
                    }
                    // Tracks the last frame visited, blurred or not.
                    lastOne = theFrame;
                } else {
                    break;
                }
            }
            // When the loop stopped because running was cleared, one more PBO read goes to the
            // last visited frame.
            if (!running && usePbo && (lastOne != null)) {
                deliverFrame(lastOne);
            }

            // Cleanup order: clear running, release the layer, then the EGL context, then signal
            // any waiter.
            running = false;
            mainlayer.onGlRelease();
            if (glRenderer != null) {
                glRenderer.release();
                glRenderer = null;
            }
            signal();
        } catch (Exception e) {
            // Any Exception still clears running and signals, so start is not left waiting after
            // a failed setup.
            running = false;
            signal();
            e.printStackTrace();
            LSOLog.e("BitmapRender LIST run is error!!!");
        }
    }
}
