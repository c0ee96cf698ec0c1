/*
 * Drives a chain of audio layers. A main layer, made from a file, a clipped file or a fixed
 * length, sets the sample rate for the others. Each background layer added later is registered as
 * an input of the previous tail, so currentLayer always names the end of the chain. start builds
 * an AudioEncodeLayer from sourcePath when one was given, and it needs a main layer plus either
 * that encoder or a user callback. It then starts one worker thread running AudioPadRunnable.
 * prepareLayers attaches the encoder or callback to the tail and prepares every layer's decoder.
 * Progress and completion are posted as messages 601 and 603 to an AudioPadHandler bound to a
 * looper, and dispatchProgress and dispatchCompleted call the listeners.
 */
package com.lansosdk.box;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;

public class AudioPad {

    /**
     * Its sampleRate is what background layers are decoded with and what mainSource is prepared
     * with.
     */
    FileAudioLayer mainLayer;
    /**
     * The last layer in the chain: a new background layer is attached to it, and the final sink is
     * attached to it in prepareLayers.
     */
    AudioLayer currentLayer = null;

    AudioEncodeLayer mainSource = null;

    private SilentAudioInput unusedSource = null;

    private String sourcePath=null;

    Thread workerThread=null;

    /**
     * Used as the final sink only when mainSource is null.
     */
    IAudioLayerInput inputCallback;		// 通过回调把pcm数据发送给用户处理

    /**
     * Package-visible. stop only joins the worker when this is true, and start returns at once
     * while it is true.
     */
    boolean running=false;

    /**
     * Passed to setPlayerMode of each file layer created here, not to setLooping.
     */
    private boolean loop=false;

    private AudioPadHandler handler;

    onAudioPadProgressListener progressListener = null;              //进度监听.

    onAudioPadThreadProgressListener threadProgressListener = null;  //运行线程的进度监听

    onAudioPadCompletedListener completedListener = null;           //完成监听.

    ArrayList layers =null;

    protected final void notifyCompleted() {

        if (this.completedListener != null &&handler!=null) {
            // Nothing is posted when no completion listener is set or no handler could be created.
            handler.sendMessage(handler.obtainMessage(603)); // 完成消息
        }
    }

    protected final void notifyProgress(long pts) {

        if (progressListener != null &&handler!=null) {
            // 进度消息, pts拆成高32位和低32位
            handler.sendMessage(handler.obtainMessage(601,
                    (int) (pts >> 32), (int) pts));
        }
    }

    /**
     * 把主音频编码或用户回调接到最后一个图层上,并准备所有图层的解码.
     */
    void prepareLayers() {
        // When both are present, the encoder wins and the user callback is ignored. mainLayer must
        // be set by now, which start ensures.
        if (mainSource != null) {
            mainSource.start(mainLayer.sampleRate);
            currentLayer.addInput(mainSource);
        } else if (inputCallback != null) {
            currentLayer.addInput(inputCallback);
        }
        // Decoders are prepared in the order the layers were added, after the sink has been
        // attached to the tail.
        for (Object layer : layers) {
            ((AudioLayer) layer).prepareDecoder();
        }
    }

    void dispatchProgress(long pts) {
        if (progressListener != null) {
            progressListener.onProgress(this, pts);
        }
    }

    void dispatchCompleted() {
        if (completedListener != null) {
            completedListener.onCompleted(this);
        }
    }

    public AudioPad(Context context) {
        layers = new ArrayList();

        Looper looper;
        // Messages are handled on the constructing thread's looper when it has one, otherwise on
        // the main looper; without either, notifications are skipped.
        if ((looper = Looper.myLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else {
            handler = null;
        }
    }

    public AudioPad(Context context, String mainAudioSource, boolean looping) {
        sourcePath = mainAudioSource;
        layers = new ArrayList();
        loop=looping;

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else {
            handler = null;
        }
    }

    public AudioPad(Context context, String mainAudioSource){
        sourcePath = mainAudioSource;
        layers = new ArrayList();

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else {
            handler = null;
        }

    }

    public AudioPad(Context context, IAudioLayerInput outCallback){
        inputCallback =outCallback;
        layers = new ArrayList();

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new AudioPadHandler(this, this, looper);
        } else {
            handler = null;
        }
    }


    /**
     * 执行的线程等待.
     */
    public void joinSampleEnd(){

        // Blocks the caller until the worker thread ends.
        if(workerThread !=null || running){
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    protected final void setMainSource(AudioEncodeLayer source) {
        mainSource = source;

    }


    /**
     * 添加一个文件的背景音乐,跟主音频一个采样率.
     *
     * @param musicPath 音乐的路径
     */
    public AudioFileLayer addAudioLayer(String musicPath) {

        // A main audio must be added first; otherwise this logs which argument was missing and
        // returns null.
        if(mainLayer !=null && musicPath!=null ){
            AudioFileLayer layer = new AudioFileLayer(musicPath);
            layer.setPlayerMode(loop);

            // The layer joins the chain only if decodeFrame at the main sample rate succeeds; on
            // failure the chain and the layers list stay unchanged.
            if (layer.decodeFrame(mainLayer.sampleRate)) {
                if(currentLayer!=null){
                    // The new layer becomes an input of the old tail, so the old tail's dispatched
                    // samples reach it.
                    currentLayer.addInput(layer);
                }
                currentLayer = layer;
                layers.add(layer);
                return layer;
            } else {
                return null;
            }
        }else{
            LSOLog.e("add sub audio error."+(mainLayer==null?"main sample is null":(musicPath==null)?" src Path is null":""));
            return null;
        }
    }

    /**
     * 重载函数
     * 添加一个背景音乐
     *
     * @param audioPath 音乐的路径
     * @param sourceTimeStartUS  从原文件的哪个时间开始, 单位微秒
     */

    public AudioFileLayer addAudioLayer(String audioPath, long sourceTimeStartUS){
        // Delegates with a pad start time of 0 and a passStartTimeUS of -1.
        return addAudioLayer(audioPath,sourceTimeStartUS,0,-1l);
    }

    /**
     *  添加一个背景音乐
     * @param audioPath 音乐的路径
     * @param sourceTimeStartUS  从原文件的哪个时间开始, 单位微秒
     * @param startTimeOnDst   在PAD中的开始时间, 单位微秒
     * @param passStartTimeUS  单位微秒
     */

    public AudioFileLayer addAudioLayer(String audioPath, long sourceTimeStartUS,long startTimeOnDst,long passStartTimeUS)
    {
        if(mainLayer !=null && audioPath!=null ) {
            AudioFileLayer layer = new AudioFileLayer(audioPath,sourceTimeStartUS,startTimeOnDst,passStartTimeUS);
            layer.setPlayerMode(loop);
            if (layer.decodeFrame(mainLayer.sampleRate)) {
                if(currentLayer!=null){
                    currentLayer.addInput(layer);
                }
                currentLayer = layer;
                layers.add(layer);
                return layer;
            } else {
                LSOLog.e("addAudioLayer error"+audioPath);
                return null;
            }
        }else{
            LSOLog.e("add sub audio error."+(mainLayer==null?"main sample is null":(audioPath==null)?" src Path is null":""));
            return null;
        }
    }

    /**
     * 返回所有的音频图层的数量。
     */
    public int getAudioCount(){
        if(layers!=null){
            return layers.size();
        }else{
            return 0;
        }
    }
    /**
     * 添加或设置主音频
     *
     * @param audioPath 音频路径
     * @return 返回此音频图层. 对这个图层返回调用setVolume可以设置音量.
     */
    public AudioLayer addMainAudio(String audioPath) {
        // The previous main layer has its frame count reset but stays in layers. currentLayer is
        // moved to the new main layer, so later layers chain from the new main layer, not from
        // earlier background layers.
        if (mainLayer != null) {
            mainLayer.resetFrameCount();
            mainLayer = null;
        }
        FileAudioLayer layer = new FileAudioLayer(audioPath);
        layer.setPlayerMode(loop);

        // File main layers are decoded with an argument of 0, while background layers use the main
        // sample rate.
        if (layer.decodeFrame(0)) {
            mainLayer = layer;
            currentLayer = mainLayer;

            layers.add(layer);
            return mainLayer;
        } else {
            mainLayer = null;
            return null;
        }
    }

    /**
     * 添加或设置主音频
     *
     * @param audioPath       音频地址
     * @param timeStartUS  从哪里开始
     * @param timeEndUS    从哪里结束。表示截取音频的一段。
     * @return 返回此音频图层. 对这个图层返回调用setVolume可以设置音量.
     */
    public AudioLayer addMainAudio(String audioPath, long timeStartUS,long timeEndUS) {
        if (mainLayer != null) {
            mainLayer.resetFrameCount();
            mainLayer = null;
        }
        FileAudioLayer layer = new FileAudioLayer(audioPath,timeStartUS,timeEndUS);
        layer.setPlayerMode(loop);

        if (layer.decodeFrame(0)) {
            mainLayer = layer;
            currentLayer = mainLayer;
            layers.add(layer);
            return mainLayer;
        } else {
            mainLayer = null;
            return null;
        }
    }
    /**
     * 添加一个固定时长的音频图层。
     * @param durationS  添加的音频的时长.单位秒.
     * @param samplerate 添加的音频的采样率.比如44100
     */
    public AudioLayer addMainAudio(float durationS,int samplerate) {
        if (mainLayer != null) {
            mainLayer.resetFrameCount();
            mainLayer = null;
        }
        // A zero length is rejected, and a length under one second is only warned about.
        if(durationS==0){
            LSOLog.e("main audio duration is zero!! ERROR");
            return null;
        }
        if(durationS<1.0f){
            LSOLog.w("AudioPad main audio duration less 1.0 seconds");
        }
        FileAudioLayer layer = new FileAudioLayer(durationS,samplerate);
        // Unlike the file-based main layers, this one is not given setPlayerMode.
        if (layer.decodeFrame(samplerate)) {
            mainLayer = layer;
            currentLayer = mainLayer;

            layers.add(layer);
            return mainLayer;
        } else {
            mainLayer = null;
            return null;
        }
    }

    public void release() {
        stop();
    }

    public void setAudioPadCompletedListener(onAudioPadCompletedListener listener) {
        this.completedListener = listener;
    }

    public void setAudioPadProgressListener(onAudioPadProgressListener listener) {
        this.progressListener = listener;
    }

    public void setAudioPadThreadProgressListener(onAudioPadThreadProgressListener listener) {
        this.threadProgressListener = listener;
    }

    public boolean start() {

        // Calling start again while running changes nothing and reports success.
        if(running){
            return true;
        }

        // The encoder target is built only once, on the first start that has a sourcePath.
        if(mainSource==null){
            if(sourcePath!=null){ //如果主音频路径不为空,则使用主音频
                mainSource = new AudioEncodeLayer(sourcePath);
            }
        }

        if(mainLayer ==null ||
                ( mainSource==null && inputCallback==null) ){
            return false;
        }

        // The worker thread is created only once; workerThread is never reset, so a later start
        // does not launch a new thread.
        if(workerThread ==null){
            workerThread = new Thread(new AudioPadRunnable(this));
            workerThread.start();
        }
        return true;
    }

    public void stop() {
        // When running is already false, stop neither joins the worker nor waits.
        if(running){
            running=false;
            joinSampleEnd();
        }
    }
}
