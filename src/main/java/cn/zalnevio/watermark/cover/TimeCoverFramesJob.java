package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TimeCoverFramesJob extends Lambda implements Function0 {
    final VideoEditor editor;
    final String[] command;

    TimeCoverFramesJob(VideoEditor videoEditor, String[] strArr) {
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
