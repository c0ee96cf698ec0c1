/*
 * Holds an immutable set of encoder settings: MIME type, video and audio formats, and options. It
 * acts as a TaskFactory whose tasks receive this object so they can read those settings.
 * findEncoder is a standalone lookup over the platform codec list.
 */
package com.lansosdk.box;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.lansosdk.LanSongAe.ExportContext;
import com.lansosdk.LanSongAe.model.values.FormatValue;
import com.lansosdk.LanSongAe.model.values.EncoderOptions;
import com.lansosdk.LanSongAe.model.context.RenderContext;
import com.lansosdk.LanSongAe.task.base.Task;
import com.lansosdk.LanSongAe.task.base.EncoderConfigTask;
import com.lansosdk.LanSongAe.model.factory.TaskFactory;

public final class EncoderConfig implements TaskFactory {

    private  final String mimeType;
    private  final FormatValue videoFormat;
    private  final FormatValue audioFormat;
    private  final EncoderOptions encoderOptions;

    public EncoderConfig(final String mimeType, final FormatValue videoFormat, 
                         final FormatValue audioFormat, final EncoderOptions encoderOptions) {
        this.mimeType = mimeType;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.encoderOptions = encoderOptions;
    }

    /**
     * Finds the first encoder that supports the specified MIME type.
     *
     */
    protected static MediaCodecInfo findEncoder(final String mimeType) {
        // Walks the platform codec list in its own order and returns the first encoder, skipping
        // decoders, that lists the MIME type. The comparison ignores case, so "video/avc" matches
        // "VIDEO/AVC"; null means no encoder supports the type.
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    @Override
    public final Task createTask(final ExportContext exportContext, final RenderContext renderContext) {
        // Each call builds a new task that shares this same config instance with the given export
        // and render contexts.
        return new EncoderConfigTask(exportContext, renderContext, this);
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final FormatValue getVideoFormat() {
        return videoFormat;
    }

    public final FormatValue getAudioFormat() {
        return audioFormat;
    }

    public final EncoderOptions getEncoderOptions() {
        return encoderOptions;
    }
}
