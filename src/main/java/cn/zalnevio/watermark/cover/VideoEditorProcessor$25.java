package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\u0003\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0002\u0010\u0003", d2 = {"",
        "kotlin.jvm.PlatformType", "\u02bf", "()Ljava/lang/String;"}, k = 3, mv = {1, 4, 0})
final class VideoEditorProcessor$25 extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final int height;
    final String sourcePath;
    final int width;
    final int x;
    final int y;

    VideoEditorProcessor$25(VideoEditor videoEditor, String str, int i, int i2, int i3, int i4) {
        super(0);
        this.editor = videoEditor;
        this.sourcePath = str;
        this.x = i;
        this.y = i2;
        this.width = i3;
        this.height = i4;
    }

    @Override
    public final String invoke() {
        return this.editor.executeCropVideoFrame(this.sourcePath, this.x, this.y, this.width, this.height);
    }
}
