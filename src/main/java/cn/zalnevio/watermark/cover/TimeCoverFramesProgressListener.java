/*
 * Logs each percent the VideoEditor reports while timeline frames are extracted and forwards it to
 * FileListener.onProgress. extractTimeCovers() registers it on the editor before the job runs.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.FileListener;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import lib.utils.log.Logger;

final class TimeCoverFramesProgressListener implements onVideoEditorProgressListener {
   final FileListener listener;

   @Override
   public final void onProgress(VideoEditor editor, int percent) {
      Logger.d("裁剪时常封面图进度：" + percent);
      this.listener.onProgress(percent);
   }

   TimeCoverFramesProgressListener(FileListener listener) {
      this.listener = listener;
   }
}
