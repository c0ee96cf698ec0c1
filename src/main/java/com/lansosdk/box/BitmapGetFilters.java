/*
 * Renders one bitmap through a list of filters on its own thread, using an offscreen EGL pbuffer.
 * Each filter is passed to a single BitmapLayer in turn, a frame is drawn, and the pixels are
 * handed to the out-frame listener as a new ARGB_8888 bitmap. The pixels are read through
 * PboReaderA when the device supports PBO reads, and through glReadPixels otherwise. start
 * launches the thread and blocks until the EGL context is current. After the loop, run releases
 * the layer and EGL, calls the completion listener and signals again, so that stop or
 * waitForFinish can return.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class BitmapGetFilters implements Runnable {

    private int width;
    private int height;
    private Bitmap sourceBitmap;
    private ArrayList filterList;

    private IntBuffer pixelBuffer;

    private EglCore2 eglSurface;


    private final Object frameLock = new Object();

    /**
     * Handshake flag between the caller and the worker. start clears it before the worker starts,
     * waitForSignal waits for it and clears it on return, and signalReady sets it and notifies.
     */
    private volatile boolean frameReady = false;


    private float rotation = 0; // 图层的旋转角度

    private onGetFiltersOutFrameListener outFrameListener = null;                 //加滤镜后画面的回调接口.

    private onGetFiltersCompletedListener completedListener = null;

    private boolean started = false;
    private volatile boolean running = false;

    private PboReaderA pixelReader = null;


    public BitmapGetFilters(Context ctx, Bitmap bitmap, ArrayList filters){

        running =false;
        width=bitmap.getWidth();
        height=bitmap.getHeight();
        sourceBitmap=bitmap;
        filterList=filters;
    }

    /**
     * Waits for a signalReady not yet taken by an earlier wait, even one sent before this call;
     * interrupts are swallowed and the wait goes on.
     */
    private void waitForSignal() {
        synchronized (frameLock) {
            while (!frameReady) {
                try {
                    frameLock.wait();
                } catch (InterruptedException ie) {
                    // nothing to do
                }
            }
            // now frameReady == true!!
            frameReady = false;
        }
    }

    private void signalReady() {
        synchronized (frameLock) {
            frameReady = true;
            frameLock.notify();
        }
    }



    private void deliverFrame() {
        if (outFrameListener != null){

            // When the reader returns no buffer, no bitmap is delivered for this call.
            ByteBuffer buffer = pixelReader.mapNextFrame();
            if (buffer != null) {
                Bitmap bmp =Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                buffer.rewind();
                bmp.copyPixelsFromBuffer(buffer);
                outFrameListener.onOutFrame(this,bmp);
            }
        }
    }

    /**
     * 是否有任务在运行.
     */
    public boolean isRunning(){
        return running;
    }

    /**
     * 停止并执行资源释放.
     */
    public void release() {
        stop();
    }

    @Override
    public void run() {

        try {
            // Sizes go through MediaUtils.alignTo32 before anything is allocated. The pbuffer, the
            // reader, pixelBuffer and every output bitmap use these adjusted sizes, not the source
            // bitmap's.
            width = MediaUtils.alignTo32(width);
            height = MediaUtils.alignTo32(height);

            // For quarter-turn rotations the surface is made portrait-for-landscape; for example,
            // width 640 and height 384 become 384 and 640.
            if (rotation == 90 || rotation == 270) {
                int oldWidth = width;
                width = height;
                height = oldWidth;
            }

            eglSurface = new EglCore2(); // 创建EGL管理类,
            eglSurface.createPbufferSurface(width, height);

            eglSurface.makeCurrent();

            started = true;
            running = true;

            // This first signal releases start() as soon as the context is current, before GL
            // setup and drawing begin.
            signalReady();
            GlHelper.setSize(width, height);
            GlHelper.prepare();

            pixelReader = new PboReaderA(width, height);
            // One int per RGBA pixel, which matches the GL_RGBA / GL_UNSIGNED_BYTE read below.
            pixelBuffer = IntBuffer.allocate(width * height);

            BitmapLayer layer =new BitmapLayer(sourceBitmap, width, height, null, DrawPadUpdateMode.AUTO_FLUSH);
            layer.prepareTexture();
            layer.setScaledValue(width, height);
            layer.setRotate(rotation);

            for (int i = 0; i < filterList.size(); i++) {
                // stop() clears running, which ends the loop before the next filter.
                if (!running) {
                    break;
                }
                layer.addFilter((LanSongFilter)filterList.get(i));

                // If building the shader fails, the remaining filters are skipped, but cleanup and
                // the completion listener still run.
                boolean result = LayerShader.buildLayer(0, 0, 0, 0, 4);
                if (result) {
                    layer.updateTexture();
                }else{
                    break;
                }

                layer.onResume();
                layer.drawFrame();

                // The shader built for this filter is destroyed after each draw, before the frame
                // is read back.
                LayerShader.destoryLayer();

                if(DeviceCapsUtil.isPboSupported() ){
                    deliverFrame();
                }else {

                    if (pixelBuffer != null && outFrameListener != null) {
                        pixelBuffer.position(0);
                        // 从FBO中读取出来数据.并保存到bitmap中.
                        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

                        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        pixelBuffer.position(0);
                        ret.copyPixelsFromBuffer(pixelBuffer);
                        outFrameListener.onOutFrame(this,ret);                              //把数据回调出去
                    }
                }
            }

            if(DeviceCapsUtil.isPboSupported() ){
                deliverFrame();
            }

            // running is cleared before cleanup, so isRunning already reports false while EGL is
            // being released.
            running = false;
            layer.releaseSubLayers();

            if( eglSurface!=null){
                eglSurface.release();
                eglSurface=null;
            }

            if (completedListener != null) {
                completedListener.onCompleted(this); // 执行完成监听
            }
            // This second signal releases a caller blocked in stop() or waitForFinish().
            signalReady();

        }catch (Exception e){
            // On any exception, waiters are released but the completion listener is not called.
            running=false;
            signalReady();
            e.printStackTrace();
            LSOLog.e("BitmapGetFilters run is error!!!");
        }
    }



    /**
     * 设置加滤镜后画面的回调接口,用户可以在回调中使用也可以保存.
     */
    public void setDrawpadOutFrameListener(onGetFiltersOutFrameListener listener) {
        this.outFrameListener = listener;
    }

    /**
     * 设置完成监听.执行完成后回调
     */
    public void setGetFiltersCompletedListener(onGetFiltersCompletedListener listener) {
        this.completedListener = listener;
    }

    /**
     * 设置旋转角度.
     */
    public void setRorate(float rotation) {
        this.rotation = rotation;
    }


    /**
     * 设置输出时的宽和高.
     */
    public void setScaleWH(int width, int height) {
        // Ignored for non-positive sizes or while running; run still aligns the values to 32.
        if (width > 0 && height > 0) {
            if (!running) {
                this.width = width;
                this.height = height;
            }
        }
    }

    /**
     * 启动执行线程.
     * */
    public boolean start() {
        // Nothing starts without an out-frame listener. If run fails before the context is
        // current, the catch block signals, started stays false, and false is returned.
        if (!running && outFrameListener !=null) {
            frameReady = false;
            new Thread(this).start();
            waitForSignal();
        }
        return started;
    }


    /** 停止执行线程 */
    public void stop() {
        // Clearing running makes the loop exit, and the wait lasts until run's final signal.
        if (running) {
            running = false;
            waitForSignal();
        }
        running = false;
    }

    /**
     * 等待所有的图层都绘制完成。
     */
    public void waitForFinish(){
        // Waits for run's final signal; stop then finds running false and returns at once.
        if(running){
            waitForSignal();
        }
        stop();
    }


}
