/*
 * Acts as a no-argument Kotlin function that holds the source path and a crop rectangle: x and y
 * offsets plus width and height. invoke passes them to the editor's frame crop in that same order
 * and returns the string it gives back. Nothing runs at construction.
 */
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

    CropJob(VideoEditor editor, String sourcePath, int x, int y, int width, int height) {
        super(0);
        this.editor = editor;
        this.sourcePath = sourcePath;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final String invoke() {
        return this.editor.executeCropVideoFrame(this.sourcePath, this.x, this.y, this.width, this.height);
    }
}
