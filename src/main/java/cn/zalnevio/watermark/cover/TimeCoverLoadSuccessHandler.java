/*
 * Logs how many bitmaps were loaded and passes the whole list to CoversCallback.onCoversReady on
 * the main thread. Load failures never reach this handler, since loadTimeCovers() only logs them.
 */
package cn.zalnevio.watermark.cover;

import android.graphics.Bitmap;

import cn.zalnevio.watermark.callback.CoversCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import lib.utils.log.Logger;

final class TimeCoverLoadSuccessHandler extends Lambda implements Function1 {
   final CoversCallback callback;

   @Override
   public Object invoke(Object o) {
      this.onBitmapsLoaded((List) o);
      return Unit.INSTANCE;
   }

   public final void onBitmapsLoaded(@NotNull List<Bitmap> it) {
      Logger.d("加载了：" + it.size() + " 张图片");
      this.callback.onCoversReady(it);
   }

   TimeCoverLoadSuccessHandler(CoversCallback callback) {
      super(1);
      this.callback = callback;
   }
}
