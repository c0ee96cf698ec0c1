/*
 * Turns any failure of the watermark-removal job into one fixed error message on the PathCallback.
 * The reason text that execute() builds from the exception message is ignored.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class RemoveWatermarkErrorHandler extends Lambda implements Function1 {
   final PathCallback callback;

   @Override
   public Object invoke(Object o) {
      this.handleRemoveWatermarkError((String) o);
      return Unit.INSTANCE;
   }

   public final void handleRemoveWatermarkError(@NotNull String it) {
      this.callback.onError("去除水印失败");
   }

   RemoveWatermarkErrorHandler(PathCallback callback) {
      super(1);
      this.callback = callback;
   }
}
