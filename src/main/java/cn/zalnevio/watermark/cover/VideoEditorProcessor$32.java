package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\u0003\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0002\u0010\u0003", d2 = {"",
        "kotlin.jvm.PlatformType", "\u02bf", "()Ljava/lang/String;"}, k = 3, mv = {1, 4, 0})
final class VideoEditorProcessor$32 extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final float ratio;
    final String sourcePath;

    VideoEditorProcessor$32(VideoEditor videoEditor, String str, float f) {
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
