/*
 * Receives PCM frames from a producer, timestamps them and queues them for AAC encoding into a
 * temp m4a file. prepare creates the AacEncoder and an AudioLineWorker per start. start launches
 * that worker and sets recording, and while recording, pushAudioData accepts only buffers of
 * exactly frameSize bytes, copying each into a TimedFrame on frameQueue. stop clears recording,
 * joins the worker, finishes and releases the encoder, and returns the output path only if the
 * file exists. getCurrentPTSNS estimates the position from the number of frames pushed plus the
 * time since the last push.
 */
package com.lansosdk.box;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioLine {
    private String outputPath;

    /**
     * The frame size is 4096 bytes for stereo and 2048 otherwise. This matches 1024 samples of
     * 16-bit data per channel, the same 1024 that nsPerFrame assumes.
     */
    private final int frameSize;
    private float nsPerFrame;

    private long startNs;

    private final Object ptsLock = new Object();
    private long ptsOffsetNs;

    protected long startMillis = -1;


    /**
     * Number of frames accepted since start; stop and resetFrameCount set it back to zero.
     */
    private long encodedFrames;


    private int sampleRate = 44100;


    private int bitRate = 64000;


    private int channels = 2;



    private boolean prepared = false;

    private Semaphore stopSemaphore = new Semaphore(1);

    volatile AtomicBoolean recording = new AtomicBoolean(false);

    AacEncoder encoder;

    /**
     * An unbounded, package-visible queue of TimedFrame objects filled by pushAudioData.
     */
    LinkedBlockingQueue frameQueue = new LinkedBlockingQueue();

    private AudioLineWorker writerThread = null;

    public AudioLine(int numchannels,int samplerate,int bitrate) {
        super();

        if (numchannels == 2) {
            frameSize = 4096;
        } else {
            frameSize = 2048;
        }

        ptsOffsetNs = 0;
        encodedFrames = 0;

        this.channels=numchannels;
        this.bitRate=bitrate;
        this.sampleRate=samplerate;

    }

    public long getCurrentPTSNS() {
        synchronized (ptsLock) {
            // The result is 0 before any frame is accepted. After that it is the end time of the
            // last accepted frame plus the nanoseconds since it was accepted. For example, 10
            // frames at 44100 Hz plus 5 ms gives about 232199546 + 5000000 ns.
            return encodedFrames == 0 ? 0 : System.nanoTime() - startNs + ptsOffsetNs;
        }
    }
    protected final String getOutputPath() {
        return outputPath;
    }
    protected final void resetFrameCount() {
        encodedFrames = 0;
    }

    protected final void markStartTime() {
        startNs=System.nanoTime();
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getChannels() {
        return channels;
    }
    public int getFrameSize() {
        return frameSize;
    }
    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isRecording() {

        return recording.get();
    }

    private onAudioLineStartedListener startedListener = null;

    /**
     * 设置音频线启动的监听
     */
    public void setOnAudioLineStartedListener(onAudioLineStartedListener startedListener) {
        this.startedListener = startedListener;
    }

    public void prepare(){

        synchronized (this)
        {
            if(prepared==false){
                // The lock and the prepared flag make this block run once per start (stop clears
                // the flag), even when start calls prepare.
                outputPath = AudioFileUtils.createTempPath("m4a");

                //MUXER AAC编码
                encoder = new AacEncoder();
                encoder.configure(sampleRate, channels,bitRate, outputPath);

                encoder.start();

                prepared=true;
                // Nanoseconds per 1024-sample frame: 1024 / (sampleRate / 1000) ms times 1e6. For
                // example, 44100 Hz gives about 23219954 ns.
                nsPerFrame = 1024.0f / (sampleRate / 1000.0f) * 1000 * 1000;

                // The worker is only created here; start is what launches it.
                writerThread = new AudioLineWorker(this);
            }
        }

    }

    public void pushAudioData(byte[] data){

        // Set on the first push even when not recording, and the stored value is milliseconds
        // times 1000.
        if(startMillis == -1){
            startMillis = (System.currentTimeMillis() * 1000);
        }

        // Buffers of any other length, null buffers and buffers pushed while not recording are
        // dropped without notice.
        if(isRecording() && data!=null && data.length == frameSize) {

            long encodeTimeMs = System.currentTimeMillis();

            synchronized (ptsLock) {
                encodedFrames++;
                ptsOffsetNs = (long) (encodedFrames * nsPerFrame);
                startNs = System.nanoTime();
            }

            // A private copy is queued, because the frame is consumed later on another thread
            // while the caller may reuse its array.
            byte[] bytes = new byte[data.length];
            System.arraycopy(data, 0, bytes, 0, data.length);

            TimedFrame frame = new TimedFrame(encodeTimeMs, bytes);
            frameQueue.add(frame);
        }
    }
    public void release(){

        if(recording.get()){
            stop();
        }
        outputPath = null;
    }

    public void start(){
        if(prepared== false){
            prepare();
        }
        // stop clears prepared, so a start after a stop runs prepare again and gets a new encoder
        // and writerThread; a Thread can be started only once.
        if (!recording.get()) {
            writerThread.start();
            recording.set(true);
            encodedFrames=0;
            if(startedListener!=null){
                startedListener.onStarted(this);
            }
        }
    }
    public String stop(){
        if (recording.get()) {
            try {
                recording.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                stopSemaphore.release();
            }
        }

        // The worker is joined first, so it has encoded the frames still queued before the
        // encoder is finished and released; release calls stop only while recording is true.
        if(writerThread!=null){
            try {
                writerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (encoder != null) {
            encoder.finish();
            encoder.release();
            encoder = null;
            // A later start prepares a new encoder and worker.
            prepared = false;
        }
        encodedFrames=0;
        // The caller gets null when no output file was produced.
        if(AudioFileUtils.fileExists(outputPath)){
            return outputPath;
        }else {
            return  null;
        }
    }
}
