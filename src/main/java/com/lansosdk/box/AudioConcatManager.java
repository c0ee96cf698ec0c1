/*
 * Collects audio sources and joins them end to end into one output file. A source is only kept if
 * it opens when it is added. executeConcat first checks whether every source shares the first
 * one's mime type and sample rate. If they all do, it passes their convertedPath values to
 * AudioMixer.mix, which writes to a temp path derived from the first source. Otherwise every
 * source is converted to PCM, the PCM files are copied in list order into one temp .pcm file, and
 * PcmToAacEncoder encodes that file to a temp .m4a before the .pcm is deleted.
 */
package com.lansosdk.box;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 拼接多个音频文件, 格式不同时先把pcm数据拼接到一个临时文件中,
 * <p>
 * 最后,由一次编码即可.
 */
public class AudioConcatManager {
    private ArrayList audioSources;
    private Context context;


    public AudioConcatManager(Context ctx) {
        this.context = ctx;
        audioSources = new ArrayList();

    }

    /**
     * 增加一个音频源, 打开成功则返回true.
     */
    public boolean addAudio(String audiosrc) {
        // A source that fails to open is dropped and false is returned; the list only ever holds
        // opened sources.
        AudioSource a = new AudioSource(audiosrc);
        if (a.open()) {
            synchronized (audioSources) {
                audioSources.add(a);
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * 增加一个PCM数据源
     *
     * @param filepath     音频文件的路径
     * @param sampleRate:  音频数据的采样率
     * @param channels:    音频通道数
     * @param startUs:     开始时间(微秒)
     * @param totalUs:     此音频的总时长(微秒)
     */
    public boolean addAudioPCM(String filepath, int sampleRate, int channels,
                               long startUs, long totalUs, boolean speedOrBack) {
        // Only the sample rate, total duration and start time are checked; channels is passed
        // through unchecked. For example, totalUs of 0 fails this test and returns false without
        // opening the file.
        if (sampleRate > 0 && totalUs > 0 && startUs >= 0 && totalUs >= 0) {
            AudioSource a = new AudioSource(filepath, sampleRate, channels, totalUs, speedOrBack);
            if (a.open()) {
                // The start time and duration are set on the source only after open succeeds, so
                // they override whatever open may have set.
                a.startUs = startUs;
                a.durationUs = totalUs;
                synchronized (audioSources) {
                    audioSources.add(a);
                    return true;
                }
            }
            return false;
        } else {
            LSOLog.e("main pcm AeLayer is null. cannot push sub audio pcm");
            return false;
        }
    }

    /**
     * 执行音频合并
     * <p>
     * 如果音频源(多个)格式相同而且采样率相同,则直接合并到一个文件中,
     * <p>
     * 否则就先把音频源(多个)转换成pcm
     * <p>
     * 然后累加到一个pcm文件中,再让编码器进行编码.
     *
     * @return 合并成功后返回的文件路径
     */
    public String executeConcat() {
        // With no sources there is nothing to concatenate, and the caller gets null instead of a
        // path.
        if (audioSources.size() <= 0) {
            return null;
        }
        // The flag needs both the same mime type and the same sample rate. For example, two 44100
        // Hz sources of different mime types set it to false at the second one.
        boolean sameFormat = true;
        AudioSource first = (AudioSource) audioSources.get(0);
        for (int i = 1; i < audioSources.size(); i++) {
            AudioSource other = (AudioSource) audioSources.get(i);
            if (!first.mimeType.equals(other.mimeType) ||
                    first.sampleRate != other.sampleRate) {
                sameFormat = false;
                break;
            }
        }
        if (sameFormat) {
            String outpath = AudioFileUtils.createTempPath(((AudioSource) audioSources.get(0)).sourcePath);
            AudioMixer mixer = new AudioMixer();
            String[] inpaths = new String[audioSources.size()];
            for (int i = 0; i < audioSources.size(); i++) {
                inpaths[i] = ((AudioSource) audioSources.get(i)).convertedPath;
            }
            mixer.mix(inpaths, outpath);
            return outpath;
        } else {
            Iterator it = audioSources.iterator();
            while (it.hasNext()) {
                AudioSource s = (AudioSource) it.next();
                // Every source is converted before any copying starts, because the copy loop reads
                // each pcmPath.
                s.convertToPcm();
            }

            String PcmOutPath = AudioFileUtils.createTempPath(LanSoEditorBox.getTempFileDir(), ".pcm");
            try {
                FileInputStream concatInputStream;
                FileOutputStream out = new FileOutputStream(new File(PcmOutPath));
                Iterator it2 = audioSources.iterator();
                while (it2.hasNext()) {
                    AudioSource s = (AudioSource) it2.next();
                    concatInputStream = new FileInputStream(new File(s.pcmPath));
                    // Each source's PCM file goes into the one shared output stream, in the order
                    // the sources were added, so their data lies back to back.
                    GlHelper.copyStream(concatInputStream, 0L, -1L, out);
                    concatInputStream.close();
                }
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial PCM file would encode to a truncated result, so the caller gets null.
                AudioFileUtils.deleteFile(PcmOutPath);
                return null;
            }

            String outpath = AudioFileUtils.createTempPath(LanSoEditorBox.getTempFileDir(), ".m4a");
            PcmToAacEncoder encoder = new PcmToAacEncoder();
            encoder.encode(PcmOutPath, outpath);
            // The intermediate PCM file is removed after encoding, and the .m4a path is returned
            // whatever the encoder did.
            AudioFileUtils.deleteFile(PcmOutPath);
            return outpath;
        }
    }

    /**
     * 释放所有的音频源
     */
    public void release() {

        // Each source is released, but the list is not cleared, so the released sources stay in
        // it.
        Iterator it = audioSources.iterator();
        while (it.hasNext()) {
            AudioSource s = (AudioSource) it.next();
            s.release();
        }
    }
}
