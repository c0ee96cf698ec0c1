/*
 * Runs one ffmpeg command array on the VideoEditor and returns its exit code boxed as an Integer.
 * Because the box is never null, execute() passes every code, zero or not, to the success handler.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TimeCoverFramesJob extends Lambda implements Function0 {
    final VideoEditor editor;
    final String[] command;

    TimeCoverFramesJob(VideoEditor editor, String[] command) {
        super(0);
        this.editor = editor;
        this.command = command;
    }

    @Override
    public Object invoke() {
        return Integer.valueOf(executeEditor());
    }

    public final int executeEditor() {
        return this.editor.executeVideoEditor(this.command);
    }
}
