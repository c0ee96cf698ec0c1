/*
 * Stores the watermark-removal output with FileSaver.save and reports the saved path through
 * onSuccess, on the main thread where execute() observes. When save returns an empty or null path,
 * the callback gets the fixed file-write failure message instead.
 */
package cn.zalnevio.watermark.cover;

import android.text.TextUtils;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RemoveWatermarkSuccessHandler extends Lambda implements Function1 {
   final PathCallback callback;

   @Override
   public Object invoke(Object o) {
      this.saveResult((String) o);
      return Unit.INSTANCE;
   }

   public final void saveResult(String it) {
      String savePath = FileSaver.INSTANCE.save(it);
      if (!TextUtils.isEmpty(savePath)) {
         this.callback.onSuccess(savePath);
      } else {
         this.callback.onError("文件写入失败，请检测权限");
      }

   }

   RemoveWatermarkSuccessHandler(PathCallback callback) {
      super(1);
      this.callback = callback;
   }
}
