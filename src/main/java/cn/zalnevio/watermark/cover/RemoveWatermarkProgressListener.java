/*
 * Logs the current thread name with each progress percent the VideoEditor reports during watermark
 * removal. The integer percent is forwarded unchanged to the PathCallback.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import lib.utils.log.Logger;

final class RemoveWatermarkProgressListener implements onVideoEditorProgressListener {
   final PathCallback callback;

   @Override
   public final void onProgress(VideoEditor editor, int percent) {
      Thread thread = Thread.currentThread();
      Logger.d(thread.getName() + " 处理视频进度：" + percent);
      this.callback.onProgress(percent);
   }

   RemoveWatermarkProgressListener(PathCallback callback) {
      this.callback = callback;
   }
}
