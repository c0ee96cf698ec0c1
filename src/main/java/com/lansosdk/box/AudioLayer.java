/*
 * Abstract base for audio layers that decode PCM and push it on to registered inputs. Subclasses
 * implement prepareDecoder and decodeFrame. They use dispatchSamples to fan a buffer out to every
 * IAudioLayerInput, nextTimestamp to stamp 1024-sample frames, and checkTimeFreeze to hold
 * playback inside freeze ranges. Pitch, repeat, speed, seek and loop requests are forwarded to
 * timeProcessor under pitchLock, and are dropped (mostly with a log) while it is null, so they
 * only take effect after a subclass has set it.
 */
package com.lansosdk.box;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AudioLayer {


    /**
     * Divisor for both the frame timestamp and the freeze step, so a subclass must set the real
     * rate before those are used.
     */
    protected int sampleRate=44100;
    protected long startUs;

    protected long durationUs;

    /**
     * checkTimeFreeze advances this by one frame's duration in microseconds for each frozen call.
     */
    protected long playedSamples;

    /**
     * Holds 4096 zero bytes, allocated once per layer.
     */
    protected byte[] silenceBuffer;

    protected float volume = 1.0f;

    protected boolean disabled = false;

    protected Object pitchLock = new Object();

    protected AudioDecoder2 timeProcessor = null;

    /**
     * Count of frames stamped so far; nextTimestamp reads it and then increments it, and
     * resetFrameCount sets it back to zero.
     */
    int frameCount =0 ;

    private Object inputLock = new Object();
    private List inputs;


    /**
     * Holds LSOTimeRange entries in the order they were added; it is neither synchronized nor
     * sorted.
     */
    private ArrayList timeFreezeRanges = new ArrayList();  //需要TimeFreeze的时间段,程序在运行到这些时间段的时候,就停住不动了.


    private boolean playerMode=false;//是否是播放器模式,false是合成模式.

    /***
     * 是否是播放器模式, false是合成模式.
     */
    public void setPlayerMode(boolean playerMode) {
        this.playerMode = playerMode;
    }

    public AudioLayer() {
        startUs = 0;
        playedSamples = 0;
        silenceBuffer = new byte[4096];
        frameCount = 0;//从0开始计数

        inputs = new ArrayList();
        for (int i = 0; i < silenceBuffer.length; i++) {
            silenceBuffer[i] = 0;
        }
    }

    //---------------------------UPDATE

    abstract void prepareDecoder();

    // ------------------------------DISPATCH

    protected final synchronized void addInput(IAudioLayerInput input) {
        // The method is synchronized on the layer and also takes inputLock, so adding an input
        // never overlaps a dispatch.
        synchronized (inputLock) {
            inputs.add(input);
        }
    }

    /**
     * Each input's samplesInput runs on the caller's thread, one after another in the order the
     * inputs were added, so a slow input holds up the decoding thread.
     */
    protected final synchronized void dispatchSamples(byte[] data, long pts) {
        synchronized (inputLock) {
            Iterator it = inputs.iterator();
            while (it.hasNext()) {
                IAudioLayerInput i = (IAudioLayerInput) it.next();
                i.samplesInput(data, pts);
            }
        }
    }

    // -----------------------------------DECODE

    abstract boolean decodeFrame(int outSampleRate);

    /**
     * Returns true while currentTimeUs lies inside an active range, with both ends inclusive, and
     * adds one frame's duration to playedSamples. For example, at 44100 Hz the step is 1.024E9 /
     * 44100 = 23219 microseconds after truncation.
     */
    protected final boolean checkTimeFreeze(long currentTimeUs) {
        int count = timeFreezeRanges.size();
        if (count == 0) {
            return false;
        }

        LSOTimeRange range;
        ArrayList list = timeFreezeRanges;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            range = (LSOTimeRange) iterator.next();
            if (range.active && currentTimeUs >= range.startUs && currentTimeUs <= range.endUs) {
                // 一帧(1024个采样)的时长,单位微秒
                long step = (long) (1.024E09 / sampleRate);
                playedSamples += step;
                return true;
            }
            // Once playback has passed a range's end, that range is switched off; this class never
            // switches it back on, so seeking back does not freeze there again.
            if (currentTimeUs > range.endUs) {
                range.active = false;
            }
        }
        return false;
    }

    /**
     * A pitch of 0 is ignored, and other values are clamped to the range -1 to 1. For example, 1.5
     * becomes 1.0 and -3 becomes -1.0.
     */
    public void addPitchTimeRange(long startTime, long endTime, float soundPitch) {

        synchronized (pitchLock) {
            if (soundPitch != 0) {
                if (soundPitch > 1.0f) {
                    soundPitch = 1.0f;
                }

                if (soundPitch < -1.0f) {
                    soundPitch = -1.0f;
                }
                if (timeProcessor != null) {
                    timeProcessor.addPitchRange(soundPitch, startTime, endTime);
                } else {
                    LSOLog.e(" addPitchTimeRange ERROR, before is null");
                }
            }
        }
    }

    /**
     * 设置声音的重复区间.
     * @param repeatCount  重复次数
     */
    public void addRepeatRange(long startTime,long endTime,int repeatCount){
        // The repeat count and the range are passed on unchecked, and nothing happens (without a
        // log) when timeProcessor is null.
        synchronized (pitchLock) {
            if (timeProcessor != null) {
                timeProcessor.addTimeRange(startTime,endTime,repeatCount);
            }
        }
    }


    /**
     * The value named volume is clamped to the range 0.5 to 2 and sent through addVolumeRange; a
     * value of exactly 1.0 is ignored. For example, 3 becomes 2.
     */
    public void addSpeedTimeRange(long startTime, long endTime, float volume) {

        synchronized (pitchLock) {
            if (volume != 1.0f) {
                if (volume > 2) {
                    volume = 2;
                }
                if (volume < 0.5f) {
                    volume = 0.5f;
                }

                if (timeProcessor != null) {
                    timeProcessor.addVolumeRange(volume, startTime, endTime);
                } else {
                    LSOLog.e(" addSpeedTimeRange ERROR, before is null");
                }
            }
        }
    }

    //----AUDIO TIME RANGE-----------------

    public void addTimeFreeze(long startUs, long endUs) {
        // Ranges are not checked, ordered or deduplicated, and checkTimeFreeze tests them in
        // insertion order.
        LSOTimeRange info = new LSOTimeRange(startUs, endUs);
        timeFreezeRanges.add(info);
    }
    

    protected final long nextTimestamp() {
        // The shift multiplies by 1024 in int arithmetic, so the stamps stay correct only while
        // frameCount * 1024 fits in an int. The first call returns 0; the third call at 44100 Hz
        // returns 2048 * 1E06 / 44100 = 46439 microseconds.
        return (long) ((frameCount++ << 10) * 1E06 / sampleRate); // 每帧1024个采样, 单位微秒
    }

    protected void resetFrameCount() {
        frameCount = 0;
    }


    /**
     * 重新定位
     */
    public boolean seek(long timeUS) {
        if (timeProcessor != null) {//重新定位.
            // Without a timeProcessor, seek reports false and the position does not change.
            return timeProcessor.seek(timeUS);
        }
        return false;
    }

    /***
     * 静音标记,等同于setMute
     */
    public void setDisabled(boolean disable) {
        this.disabled = disable;
    }


    /**
     * 是否要循环播放当前的音频
     */
    public void setLooping(boolean looping) {

        // This call can only turn looping on: passing false never reaches setLoop(false) and only
        // logs.
        if (looping && timeProcessor != null) {
            timeProcessor.setLoop(looping);
        } else {
            Log.e("aSource","decoder maybe null;");
        }
    }

    /**
     * 静音标记.
     */
    public void setMute(boolean mute) {
        this.disabled = mute;
    }

    public void setSoundPitchLittleGirl() {
        synchronized (pitchLock) {
            if (timeProcessor != null) {
                // The pitch covers the whole layer, from 0 to durationUs, or to Long.MAX_VALUE
                // when the duration is not known (zero or less).
                timeProcessor.addPitchRange(1.0f, 0, this.durationUs > 0 ? this.durationUs : Long.MAX_VALUE);
            } else {
                LSOLog.e(" addPitchTimeRange ERROR, before is null");
            }
        }
    }

    public void setSoundPitchOldMan() {
        synchronized (pitchLock) {
            if (timeProcessor != null) {
                timeProcessor.addPitchRange(-1.0f, 0, this.durationUs > 0 ? this.durationUs : Long.MAX_VALUE);
            } else {
                LSOLog.e(" addPitchTimeRange ERROR, before is null");
            }
        }
    }

    public void setSoundPitchValue(float value) {
        synchronized (pitchLock) {
            // A value outside the range -1 to 1 is rejected with the same log as a missing
            // timeProcessor.
            if (timeProcessor != null && value >= -1.0f && value <= 1.0f) {
                timeProcessor.addPitchRange(value, 0, this.durationUs > 0 ? this.durationUs : Long.MAX_VALUE);
            } else {
                LSOLog.e(" addPitchTimeRange ERROR, before is null");
            }
        }
    }

    public void setVolume(float vol) {
        // Negative values and values equal to the current volume are ignored; the write is made
        // under pitchLock.
        if (vol != volume && vol>=0) {
                synchronized (pitchLock) {
                    this.volume = vol;
                }
        }
    }


}
