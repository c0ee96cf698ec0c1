package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\b\n\u0002\b\u0002\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0001\u0010\u0002", d2 = {"",
        "\u02bf", "()I"}, k = 3, mv = {1, 4, 0})
final class VideoEditorProcessor$29 extends Lambda implements Function0 {
    final VideoEditor editor;
    final String[] command;

    VideoEditorProcessor$29(VideoEditor videoEditor, String[] strArr) {
        super(0);
        this.editor = videoEditor;
        this.command = strArr;
    }

    @Override
    public Object invoke() {
        return Integer.valueOf(executeEditor());
    }

    public final int executeEditor() {
        return this.editor.executeVideoEditor(this.command);
    }
}
