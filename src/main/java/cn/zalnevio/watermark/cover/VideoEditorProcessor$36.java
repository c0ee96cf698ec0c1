package cn.zalnevio.watermark.cover;

import android.graphics.Bitmap;

import cn.zalnevio.watermark.callback.CoversCallback;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import lib.utils.log.Logger;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0\u0012\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00010\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005"},
   d2 = {"", "Landroid/graphics/Bitmap;", "it", "L\u02cb/\u02bc\u02bb;", "\u02bf", "(Ljava/util/List;)V"},
   k = 3,
   mv = {1, 4, 0}
)
final class VideoEditorProcessor$36 extends Lambda implements Function1 {
   final CoversCallback $callback;

   @Override
   public Object invoke(Object o) {
      this.onBitmapsLoaded((List) o);
      return Unit.INSTANCE;
   }

   public final void onBitmapsLoaded(@NotNull List<Bitmap> it) {
      Logger.d("加载了：" + it.size() + " 张图片");
      this.$callback.onCoversReady(it);
   }

   VideoEditorProcessor$36(CoversCallback callback) {
      super(1);
      this.$callback = callback;
   }
}
