/*
 * Acts as a one-argument Kotlin function for a compress failure. invoke casts its argument to
 * String and returns Unit. The error text is dropped, and the PathCallback always gets the fixed
 * compress-failed message.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class CompressErrorHandler extends Lambda implements Function1 {
   final PathCallback callback;

   @Override
   public Object invoke(Object o) {
      this.handleCompressError((String) o);
      return Unit.INSTANCE;
   }

   public final void handleCompressError(@NotNull String it) {
      this.callback.onError("压缩失败");
   }

   CompressErrorHandler(PathCallback callback) {
      super(1);
      this.callback = callback;
   }
}
