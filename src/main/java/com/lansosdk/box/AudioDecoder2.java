/*
 * Decodes the audio track of one file on a background thread and keeps the PCM in a ring queue
 * that a caller drains through write. startDecoder opens the extractor and codec, then starts
 * AudioDecodeTask, which calls decodeStep repeatedly. Each decodeStep feeds one sample from
 * readSample and passes decoded output through processSamples, which applies range volume and
 * pitch before queueing it. readSample enforces the start and end times, the time-range list and
 * looping. seek and startDecoder return only after more than 4096 bytes are queued, and stop joins
 * the thread before it releases the codec and extractor.
 */
package com.lansosdk.box;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 音频解码器, 解码后的数据写入缓冲队列, 供合成端读取.
 * <p>
 * 支持循环播放, 播放时输入开始时间和结束时间.
 * 支持设置多个时间范围, 以及区间音量和区间变声.
 */
public final class AudioDecoder2 {
    private MediaCodec codec;
    private MediaExtractor extractor;
    private MediaFormat format;
    /**
     * Set true by startDecoder just before the decode thread starts, and cleared by stop or by the
     * decode task when it ends; every wait and retry loop here polls it.
     */
    boolean running;
    /**
     * Falls back to 44100 when a non-positive rate is given, and also sizes processBuffer and the
     * effect processor in the decode task.
     */
    int sampleRate;//44100
    /**
     * Allocated by the decode task as sampleRate*10 bytes; processSamples copies each decoded
     * chunk into it, so a chunk larger than that would not fit.
     */
    byte[] processBuffer;//用于存放处理完成byte[], 提供给合成器读取.

    Thread decodeThread;
    /**
     * Created on the decode thread, emptied by seek and set to null by stop; write re-reads this
     * field while it waits so it notices that.
     */
    RingBuffer bufferQueue;

    private String path = null;

    /**
     * Counts bytes accepted by the queue since start or since the last seek; startDecoder and seek
     * block until it passes 4096.
     */
    private int bytesWritten;

    private long durationUs;  //总时间, 单位是微妙.
    private long seekTimeUs;
    /**
     * readSample also moves this to the start of the range being repeated, so later loops and
     * seeks measure from there.
     */
    private long startTimeUs; //开始的时间.
    /**
     * Zero means no end limit; only startRange sets it, and only when it is greater than the
     * start.
     */
    private long endTimeUs;   //结束的时间.

    private boolean loop;

    private TimeRangeList timeRanges = null;

    /**
     * Taken from timeRanges.nextRange() at start and again each time readSample passes its endUs.
     */
    private LSOTimeRange currentRange = null;//当前处理到的范围.
    private ArrayList<LSOTimeRange> volumeRanges;   //添加区间音量值的列表.
    private ArrayList<LSOTimeRange> pitchRanges;    //添加区间变声值的列表

    private Object seekLock = new Object();
    private boolean seekPending = false;    // 表明是否有待处理的seek.
    /**
     * seekPending tells the decode thread to reposition the extractor, while seekTargetUs stays
     * set afterwards so decodeStep can drop output that comes before the target.
     */
    private long seekTargetUs = -1;//-1表示正常, >=0表示需要seek到的时间.

    /**
     * A missing file is only logged here; start and startRange check again and refuse to run.
     */
    public AudioDecoder2(String path, int sampleRate) {
        File f = new File(path);
        if (sampleRate > 0) {
            this.sampleRate = sampleRate;
        } else {
            this.sampleRate = 44100;
        }
        volumeRanges = new ArrayList<LSOTimeRange>();
        pitchRanges = new ArrayList<LSOTimeRange>();
        if (f.exists() == false) {
            LSOLog.e("path is not exist!!!");
        }
        this.path = path;
    }

    /**
     * Created by the decode task; while it is null processSamples queues nothing, so decoded audio
     * is dropped.
     */
    NativeAudioProcessor effector;//声音音量处理和变声处理的类

    /**
     * Returns the sample's timestamp with buffer position 0 and limit set to its size, -1 if not
     * running, or -2 at the end of the stream or end time with looping off. A negative result
     * makes decodeStep queue end-of-stream.
     */
    private long readSample(ByteBuffer buffer) {
        if (running == false) {
            return -1;
        }

        while (running) {
            int size = extractor.readSampleData(buffer, 0x0);

            // 开始阶段大小为2的AAC样本直接跳过.
            if (sampleValid && format.getString(MediaFormat.KEY_MIME)
                    .equals("audio/mp4a-latm")
                    && size == 2) {
                // sampleValid stays true only until the first sample is handed out, so only the
                // leading 2-byte AAC samples are skipped.
                extractor.advance();
                continue;
            }

            // A negative size means the extractor is exhausted; with loop on it rewinds to
            // startTimeUs and keeps reading, so the stream never ends.
            if (size < 0) {
                // eof
                if (loop) {
                    extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);//seek重新到开始.
                    continue;
                } else {
                    sampleValid = false;
                    return -2;
                }
            } else {
                //在这里需要判断的是Range组合.
                long sampleTime = extractor.getSampleTime();

                // Past the current range's end, this sample is still returned whole, but the
                // extractor is sent back to that range's start and currentRange moves to whatever
                // nextRange returns.
                if (currentRange != null && sampleTime > currentRange.endUs) { //如果有range设置并且当前指针的位置大于此range结束时间了.
                    sampleValid = false;
                    buffer.position(0x0);
                    buffer.limit(size); //将buffer里面的东西全部取走

                    extractor.seekTo(currentRange.startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    startTimeUs = currentRange.startUs;

                    if (timeRanges != null) {
                        currentRange = timeRanges.nextRange();// 需要切换到下一个range区域.
                    }
                    return sampleTime;
                }

                // check range end time.
                if (endTimeUs > 0 && sampleTime >= endTimeUs) { //如果设置了结束时间 并且当前的时间已经大于此结束时间
                    if (loop) { //如果是loop模式,那么就再次从开始时间开始
                        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        continue;
                    } else { //否则,就直接退出了.
                        sampleValid = false;
                        return -2;
                    }
                }

                // SEEK_TO_PREVIOUS_SYNC can land before startTimeUs, so earlier samples are
                // skipped one by one.
                if (sampleTime < startTimeUs) {//如果当前的时间小于开始时间.就快进.
                    extractor.advance();
                    continue;
                }

                sampleValid = false;
                buffer.position(0x0);
                buffer.limit(size);
                // Advance only after the sample is taken, so the next call reads the following
                // one.
                extractor.advance();
                return sampleTime;
            }
        }
        // Reached only when running is cleared during the loop.
        return -2;
    }

    /**
     * 把byte[] 做带有处理的分发,所有波形的处理,在这里执行. 提交到ring缓存中, 以便被合成端读取.
     *
     * @param buffer 解码后的数据
     * @param curTimeUs 当前数据的时间戳
     */

    private void processSamples(byte[] buffer, long curTimeUs) {
        // Works on processBuffer so the effect processor can rewrite the data in place, then
        // blocks until the queue accepts it.
        if (effector != null) {

            System.arraycopy(buffer, 0, processBuffer, 0, buffer.length);

            float curVolumeValue = 1.0f;

            if (volumeRanges.size() == 0) {
                curVolumeValue = 1.0f;
            } else {
                curVolumeValue = 1.0f;
                LSOTimeRange curRange = null;
                // The last matching range in the list wins. For example, with 0.5 on [0, 1s] and
                // 0.8 on [0.5s, 2s], a chunk at 0.7s gets 0.8. endUs of -1 counts as open-ended,
                // though addVolumeRange never stores such a range.
                for (LSOTimeRange line : volumeRanges) {
                    curRange = line;
                    if ((curTimeUs >= curRange.startUs && curTimeUs <= curRange.endUs)||
                            ((curTimeUs >= curRange.startUs && curRange.endUs==-1))) {
                        curVolumeValue = curRange.value;
                    }
                }
            }

            // Starts as the full chunk length; a volume or pitch pass replaces it with the size
            // that pass returns.
            int validSize = buffer.length;//用于取得合法的大小.

            if (curVolumeValue != 1.0f) {
                validSize = effector.process(processBuffer, buffer.length, curVolumeValue);//返回执行后的界限大小.
            }

            float curPitchValue = 0f;
            if (pitchRanges.size() == 0) {
                curPitchValue = 0f;
            } else {
                curPitchValue = 0f;
                LSOTimeRange curRange = null;
                for (LSOTimeRange line : pitchRanges) {
                    curRange = line;
                    if ((curTimeUs >= curRange.startUs && curTimeUs <= curRange.endUs)||
                            (curTimeUs >= curRange.startUs && curRange.endUs==-1)) {
                        // Stored values from -1 to 1 map to -12 to 12; for example, 0.5 becomes 6
                        // and -1 becomes -12.
                        curPitchValue = curRange.value * 12;  //变声范围在正负12之间.
                    }
                }
            }
            if (curPitchValue != 0) {
                // Also passed the original chunk length, and its returned size replaces the one
                // from the volume pass.
                validSize = effector.processSimple(processBuffer, buffer.length, curPitchValue);
            }

            // The queue takes the whole chunk or nothing; when full, retry every 10 ms until it
            // fits or running is cleared, and only count bytes that went in. Each try is made
            // under seekLock: once a seek is pending the chunk is from before it and is dropped.
            while (running == true && validSize > 0) {
                synchronized (seekLock) {
                    if (seekPending) {
                        break;
                    }
                    if (bufferQueue.write(processBuffer, validSize)) {
                        bytesWritten += validSize;
                        break;
                    }
                }
                try { //队列已满, 等待读取后再写入
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True until the first sample is accepted or the stream ends; readSample uses it to skip
     * leading 2-byte AAC samples.
     */
    private Boolean sampleValid = Boolean.TRUE;

    /**
     * One pass of the decode loop: apply any pending seek, feed at most one input sample, drain at
     * most one output buffer. Returns 1 once the output carries end-of-stream, otherwise 0.
     */
    final int decodeStep() {
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        // The timeouts are 100 microseconds, so a pass never blocks long and the loop can check
        // running and seeks often.
        final int kTimeOutUs = 100;

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int res;

        // handle seek
        synchronized (seekLock) {
            // The seek is applied here on the decode thread so only that thread touches the
            // extractor and codec; flush drops data still inside the codec from before the seek.
            if (seekPending) {
                extractor.seekTo(seekTargetUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                codec.flush();
                seekPending = false;
            }
        }

        // feed input
        int inputBufIndex = codec.dequeueInputBuffer(kTimeOutUs);
        if (inputBufIndex >= 0) {
            ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

            long sampleTime = readSample(dstBuf);
            // Both -1 and -2 become an empty end-of-stream input buffer.
            if (sampleTime >= 0) {
                codec.queueInputBuffer(inputBufIndex, 0x0, dstBuf.limit(),
                        sampleTime, 0x0);

            } else {
                codec.queueInputBuffer(inputBufIndex, 0x0, 0, -1,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            }
        }

        // handle output
        res = codec.dequeueOutputBuffer(info, kTimeOutUs);

        if (res >= 0 && info.size > 0) {

            // The sync-frame seek usually lands before the target. For example, a seek to
            // 5,000,000 us that lands at 4,900,000 us releases the frames before 5,000,000 without
            // using them. A frame that comes out while a seek is still pending is from before
            // the seek, so it is released too and leaves the new target in place.
            synchronized (seekLock) {
                if (seekPending || (seekTargetUs >= 0 && seekTargetUs > info.presentationTimeUs)) {
                    // seek后返回的时候,需要丢掉一部分. 保证返回的最精确.
                    codec.releaseOutputBuffer(res, false);
                    return 0;
                }
                // The first frame at or past the target clears it, so later frames are no longer
                // compared against it.
                seekTargetUs = -1;
            }
            byte[] chunk = new byte[info.size];

            ByteBuffer outBuf = codecOutputBuffers[res];
            outBuf.get(chunk, 0x0, info.size);

            processSamples(chunk, info.presentationTimeUs);
            outBuf.clear();
            codec.releaseOutputBuffer(res, false);
        } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // Only the local array is refreshed; the next pass fetches the buffers again anyway.
            codecOutputBuffers = codec.getOutputBuffers();
        }

        // info.flags is read even when no buffer came out, in which case it keeps the value from
        // this call's new BufferInfo.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0x0) {
            return 1;
        }
        return 0;
    }

    boolean decodeFinished;

    /**
     * 增加区间音量值的功能.
     *
     * @param value
     * @param startUs
     * @param endUs
     */
    public final void addVolumeRange(float value, long startUs, long endUs) {
        // Ranges are ignored unless endUs is positive and after startUs. They are kept in
        // insertion order and checked by processSamples for every chunk.
        if (endUs > 0 && endUs > startUs) {
            LSOTimeRange range = new LSOTimeRange(startUs, endUs, value);
            volumeRanges.add(range);
        }
    }

    /**
     * 增加区间变声值的功能.
     *
     * @param value 1.0~0.0~-1.0之间
     * @param startUs
     * @param endUs
     */
    public final void addPitchRange(float value, long startUs, long endUs) {
        if (endUs > 0 && endUs > startUs) {
            LSOTimeRange range = new LSOTimeRange(startUs, endUs, value);
            pitchRanges.add(range);
        }
    }

    private Object lock = new Object();

    private volatile boolean closed = false;


    /**
     * The first range is taken only in startDecoder, so ranges must be added before start or
     * startRange.
     */
    public final synchronized void addTimeRange(long inPointUs, long outPointUs, int repeat) {
        if (timeRanges == null) {
            timeRanges = new TimeRangeList();
        }
        timeRanges.addRange(inPointUs, outPointUs, repeat);
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    private int repeatCount = 1; // 重复次数

    /**
     * 开始解码,这个解码是直到最后的文件的.
     * 适合单音轨播放使用.
     *
     * @return
     */
    public final boolean start() {
        // Returns false if already running or the file is missing; otherwise decodes from
        // startTimeUs, which is 0 unless set earlier.
        if (running) {
            return false;
        }
        File f = new File(path);
        if (f.exists() == false) {
            return false;
        }
        return startDecoder();
    }

    /**
     * 适合多段范围播放使用.
     *
     * @param startTimeUs
     * @param endTimeUs
     * @return
     */
    public final boolean startRange(long startTimeUs, long endTimeUs) {
        if (running) {
            return false;
        }
        File f = new File(path);
        if (f.exists() == false) {
            return false;
        }
        this.startTimeUs = startTimeUs;
        // An end not after the start is ignored, and the earlier endTimeUs stays in force.
        if (endTimeUs > startTimeUs) {
            this.endTimeUs = endTimeUs;
        }
        repeatCount = 1;
        return startDecoder();
    }


    private Object writeLock = new Object();

    /**
     * 从缓冲队列中读取解码后的数据, 数据不足时等待解码线程写入.
     *
     * @param buffer 读取数据的目标数组
     *
     * @return true则说明读取成功
     */

    public final boolean write(byte[] buffer) {
        // Fills the caller's array from the decoded queue. The field is read into a local because
        // stop can set it to null at any time. While nothing is read it waits 1 ms at a time,
        // until decoding finishes or stops, or the queue is removed.
        RingBuffer queue = bufferQueue;
        if (buffer != null && queue != null) {

            boolean ret = false;
            while (true) {
                ret = queue.read(buffer);
                if (ret == false && decodeFinished == false && running) {
                    MediaUtils.sleepMillis(1);     //数据没有取到，就等解码线程写入

                    queue = bufferQueue;
                    if (queue == null) break;//如果队列被取消了，就需要break;
                } else {
                    break;
                }
            }
            return ret;
        } else {
            return false;
        }
    }

    /**
     * Selects the first audio track, rejects a start time at or past its duration, positions at
     * the first range or start time, starts the codec and decode thread, and then waits for
     * initial output.
     */
    private boolean startDecoder() {
        bytesWritten = 0;

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
        } catch (IOException e) {

            e.printStackTrace();
        }

        int trackCount = extractor.getTrackCount();

        int chosen;
        // Tracks are tried in order; the first MIME type starting with "audio/" is selected, and
        // its duration bounds later seeks.
        for (chosen = 0; chosen < trackCount; chosen++) {
            format = extractor.getTrackFormat(chosen);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(chosen);
                durationUs = format.getLong(MediaFormat.KEY_DURATION);
                break;
            }
        }
        if (chosen == trackCount) {
            extractor.release();
            extractor = null;
            Log.e("lansong", "No audio track found in " + path);
            return false;
        } else {
            if (durationUs <= startTimeUs) {
                extractor.release();
                extractor = null;
                Log.e("lansong", "start time ERROR..");
                return false;
            }
        }


        if (timeRanges != null) { //如果trange存在,就需要从第一个开始获取,然后进行解码.
            currentRange = timeRanges.nextRange();
        }

        // With a start of 0 no seek is needed, because the extractor begins at the first sample.
        if (startTimeUs > 0)
            extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);// 设置开始时间.

        try {
            codec = MediaCodec.createDecoderByType(format
                    .getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0x0);
            codec.start();
            // Set before the thread starts, because the decode task's loop exits at once when
            // running is false.
            running = true;

            decodeThread = new Thread(new AudioDecodeTask(this));
            decodeThread.start();
        } catch (Exception e) {
            Log.e("lansong", "No audio track found in " + path);
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }

            return false;
        }

        // Blocks until more than 4096 bytes are queued, so the first write call finds data; if
        // decoding ends first, running turns false and the wait stops.
        while (running && bytesWritten <= 4096){  //没有解码到指定长度就渐渐的等待.
            MediaUtils.sleepMillis(1);
        }
        return true;
    }


    /**
     * seek到指定时间, 单位微秒.
     *
     * @param timeUs
     *
     * @return
     */
    public final boolean seek(long timeUs) {
        // Targets must lie in [startTimeUs, durationUs) and, when an end time is set, before it.
        if (!running || timeUs < startTimeUs || timeUs >= durationUs) {
            LSOLog.w("audio seek error . isRuning=" + running
                    + " durationUs is:" + durationUs);
            return false;
        }

        if (endTimeUs > 0) {
            if (timeUs >= endTimeUs) {
                return false;
            }
        }

        // Under seekLock the target is set, stale audio is emptied from the queue and the byte
        // count is reset, so the wait below only counts audio from the new position.
        synchronized (seekLock) {
            seekTargetUs = timeUs; // us
            seekPending = true;
            bufferQueue.clear();
            bytesWritten = 0;
        }


        while (running && bytesWritten <= 4096){  //没有解码到指定长度就渐渐的等待.
            MediaUtils.sleepMillis(1);
        }
        return true;
    }

    public final void stop() {
        // Cleared first so the decode loop exits; the join then ensures the thread is no longer
        // using the codec or extractor when they are released.
        running = false;
        if (decodeThread != null) {
            try {
                decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if(codec!=null){
            codec.stop();
        codec.release();
        codec = null;
    }

    if (effector !=null){
        effector.close();
        effector = null;
    }

        if(

    timeRanges !=null){
        timeRanges.release();
        timeRanges = null;
    }

    // Ranges and counters are reset, so the object is left with no volume, pitch or time ranges.
    bytesWritten =0;
    volumeRanges.clear();
    pitchRanges.clear();
        if(

    bufferQueue !=null){
        bufferQueue.clear();
        bufferQueue = null;
    }
}


    public final void close ()

    {
        stop();

    }


}
