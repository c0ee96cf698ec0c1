package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.FileListener;

import io.reactivex.functions.Consumer;

import java.io.File;

import kotlin.Metadata;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005"},
   d2 = {"Ljava/io/File;", "kotlin.jvm.PlatformType", "it", "L\u02cb/\u02bc\u02bb;", "\u02bb", "(Ljava/io/File;)V"},
   k = 3,
   mv = {1, 4, 0}
)
final class VideoEditorProcessor$38<T> implements Consumer<File> {
   final FileListener $listener;

   @Override
   public final void accept(File it) {
      FileListener listener = this.$listener;
      listener.onSuccess(it);
   }

   VideoEditorProcessor$38(FileListener listener) {
      this.$listener = listener;
   }
}
