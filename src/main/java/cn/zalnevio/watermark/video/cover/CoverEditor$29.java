package cn.zalnevio.watermark.video.cover;

import com.lansosdk.videoeditor.VideoEditor;

import u2cb.u2bcu1d54.u1d54.u2c9u2c9;
import u2cb.uff9e;

@uff9e(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\b\n\u0002\b\u0002\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0001\u0010\u0002", d2 = {"",
        "\u02bf", "()I"}, k = 3, mv = {1, 4, 0})
final class CoverEditor$29 extends u2c9u2c9 implements u2cb.u2bcu1d54.u1d4e.u2bb {
    final VideoEditor editor;
    final String[] command;

    CoverEditor$29(VideoEditor videoEditor, String[] strArr) {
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
