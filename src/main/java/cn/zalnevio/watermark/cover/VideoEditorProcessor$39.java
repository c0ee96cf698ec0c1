package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.FileListener;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import kotlin.Metadata;

import lib.utils.log.Logger;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\b\u001a\u00020\u00052\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\u00002\u0006\u0010\u0004\u001a\u00020\u0003H\n\u00a2\u0006\u0004\b\u0006\u0010\u0007"},
   d2 = {"Lcom/lansosdk/videoeditor/VideoEditor;", "kotlin.jvm.PlatformType", "<anonymous parameter 0>", "", "percent", "L\u02cb/\u02bc\u02bb;", "onProgress", "(Lcom/lansosdk/videoeditor/VideoEditor;I)V", "<anonymous>"},
   k = 3,
   mv = {1, 4, 0}
)
final class VideoEditorProcessor$39 implements onVideoEditorProgressListener {
   final FileListener $listener;

   @Override
   public final void onProgress(VideoEditor editor, int percent) {
      Logger.d("裁剪时常封面图进度：" + percent);
      this.$listener.onProgress(percent);
   }

   VideoEditorProcessor$39(FileListener listener) {
      this.$listener = listener;
   }
}
