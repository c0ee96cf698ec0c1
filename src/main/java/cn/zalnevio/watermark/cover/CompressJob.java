package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CompressJob extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final float ratio;
    final String sourcePath;

    CompressJob(VideoEditor videoEditor, String str, float f) {
        super(0);
        this.editor = videoEditor;
        this.sourcePath = str;
        this.ratio = f;
    }

    @Override
    public final String invoke() {
        return this.editor.executeVideoCompress(this.sourcePath, this.ratio);
    }
}
