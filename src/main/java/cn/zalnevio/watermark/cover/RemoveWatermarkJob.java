/*
 * Runs the watermark removal for one video. invoke() logs its thread, picks the executeDeleteLogo
 * call by list size and returns the editor's result string. execute() delivers that string to the
 * success handler, or turns a null result into an error.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import lib.utils.log.Logger;

final class RemoveWatermarkJob extends Lambda<String> implements Function0<String> {
   /**
    * Raw list of Number coordinates. Each element is read with floatValue() and cast to int, which
    * truncates toward zero, so 12.9 becomes 12.
    */
   final List list;
   final VideoEditor editor;
   final String path;

   // The list holds 4, 8, 12 or 16 coordinates; unused logo areas are passed as zeros
   @Override
   @NotNull
   public final String invoke() {
      Thread thread = Thread.currentThread();
      Logger.d("处理视频线程：" + thread.getName());
      String result;
      // Sizes 4, 8 and 12 fill the first 4, 8 or 12 slots from the list and pad the rest of the 16
      // with zeros. For example, [10, 20, 100, 50] is passed as 10, 20, 100, 50 followed by twelve
      // zeros.
      switch (this.list.size()) {
         case 4:
            result = this.editor.executeDeleteLogo(this.path, (int)((Number)this.list.get(0)).floatValue(), (int)((Number)this.list.get(1)).floatValue(), (int)((Number)this.list.get(2)).floatValue(), (int)((Number)this.list.get(3)).floatValue(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            break;
         case 8:
            result = this.editor.executeDeleteLogo(this.path, (int)((Number)this.list.get(0)).floatValue(), (int)((Number)this.list.get(1)).floatValue(), (int)((Number)this.list.get(2)).floatValue(), (int)((Number)this.list.get(3)).floatValue(), (int)((Number)this.list.get(4)).floatValue(), (int)((Number)this.list.get(5)).floatValue(), (int)((Number)this.list.get(6)).floatValue(), (int)((Number)this.list.get(7)).floatValue(), 0, 0, 0, 0, 0, 0, 0, 0);
            break;
         case 12:
            result = this.editor.executeDeleteLogo(this.path, (int)((Number)this.list.get(0)).floatValue(), (int)((Number)this.list.get(1)).floatValue(), (int)((Number)this.list.get(2)).floatValue(), (int)((Number)this.list.get(3)).floatValue(), (int)((Number)this.list.get(4)).floatValue(), (int)((Number)this.list.get(5)).floatValue(), (int)((Number)this.list.get(6)).floatValue(), (int)((Number)this.list.get(7)).floatValue(), (int)((Number)this.list.get(8)).floatValue(), (int)((Number)this.list.get(9)).floatValue(), (int)((Number)this.list.get(10)).floatValue(), (int)((Number)this.list.get(11)).floatValue(), 0, 0, 0, 0);
            break;
         // Every other size lands here and reads indices 0 to 15. A list shorter than 16 throws
         // IndexOutOfBoundsException, which execute() catches and routes to the error handler;
         // entries past index 15 are ignored.
         default:
            result = this.editor.executeDeleteLogo(this.path, (int)((Number)this.list.get(0)).floatValue(), (int)((Number)this.list.get(1)).floatValue(), (int)((Number)this.list.get(2)).floatValue(), (int)((Number)this.list.get(3)).floatValue(), (int)((Number)this.list.get(4)).floatValue(), (int)((Number)this.list.get(5)).floatValue(), (int)((Number)this.list.get(6)).floatValue(), (int)((Number)this.list.get(7)).floatValue(), (int)((Number)this.list.get(8)).floatValue(), (int)((Number)this.list.get(9)).floatValue(), (int)((Number)this.list.get(10)).floatValue(), (int)((Number)this.list.get(11)).floatValue(), (int)((Number)this.list.get(12)).floatValue(), (int)((Number)this.list.get(13)).floatValue(), (int)((Number)this.list.get(14)).floatValue(), (int)((Number)this.list.get(15)).floatValue());
      }

      return result;
   }

   RemoveWatermarkJob(List list, VideoEditor editor, String path) {
      super(0);
      this.list = list;
      this.editor = editor;
      this.path = path;
   }
}
