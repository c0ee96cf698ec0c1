package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CropJob extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final int height;
    final String sourcePath;
    final int width;
    final int x;
    final int y;

    CropJob(VideoEditor videoEditor, String str, int i, int i2, int i3, int i4) {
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
