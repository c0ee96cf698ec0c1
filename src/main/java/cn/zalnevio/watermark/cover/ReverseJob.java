/*
 * Runs executeVideoReverse on the given path and returns the editor's result string. execute()
 * calls it on an io thread and treats a null return as a failure.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReverseJob extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final String path;

    ReverseJob(VideoEditor editor, String path) {
        super(0);
        this.editor = editor;
        this.path = path;
    }

    @Override
    public final String invoke() {
        return editor.executeVideoReverse(path);
    }
}
