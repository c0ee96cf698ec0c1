/*
 * Kotlin no-argument function that holds an editor plus a video path and an image path, and on
 * each invoke runs the editor's frame-overlay command on them and returns its string result.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WatermarkJob extends Lambda<String> implements Function0<String> {
   final VideoEditor editor;
   final String videoPath;
   final String imagePath;

   @Override
   public final String invoke() {
      return this.editor.executeOverLayVideoFrame(this.videoPath, this.imagePath, 0, 0);
   }

   WatermarkJob(VideoEditor editor, String videoPath, String imagePath) {
      super(0);
      this.editor = editor;
      this.videoPath = videoPath;
      this.imagePath = imagePath;
   }
}
