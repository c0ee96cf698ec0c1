/*
 * Runs executeAdjustVideoSpeed with the path and the rate exactly as changeSpeed() received them,
 * and returns the editor's result string. execute() runs it on an io thread and treats a null
 * result as failure.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SpeedJob extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final String path;
    final float speed;

    SpeedJob(VideoEditor editor, String path, float speed) {
        super(0);
        this.editor = editor;
        this.path = path;
        this.speed = speed;
    }

    @Override
    public final String invoke() {
        return editor.executeAdjustVideoSpeed(path, speed);
    }
}
