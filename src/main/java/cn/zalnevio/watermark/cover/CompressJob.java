/*
 * Acts as a no-argument Kotlin function that runs the editor's video compress with the stored
 * source path and ratio. It runs only when invoked and returns the string executeVideoCompress
 * gives back.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CompressJob extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final float ratio;
    final String sourcePath;

    CompressJob(VideoEditor editor, String sourcePath, float ratio) {
        super(0);
        this.editor = editor;
        this.sourcePath = sourcePath;
        this.ratio = ratio;
    }

    @Override
    public final String invoke() {
        return this.editor.executeVideoCompress(this.sourcePath, this.ratio);
    }
}
