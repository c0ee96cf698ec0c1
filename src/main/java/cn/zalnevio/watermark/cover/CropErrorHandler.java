/*
 * Acts as a one-argument Kotlin function for a crop failure. invoke casts its argument to String,
 * and onFailure rejects null through checkNotNullParameter. It then sends the fixed write-failed
 * message, whatever the error text was.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

final class CropErrorHandler extends Lambda implements Function1 {
    final PathCallback callback;

    CropErrorHandler(PathCallback pathCallback) {
        super(1);
        this.callback = pathCallback;
    }

    @Override
    public Object invoke(Object it) {
        onFailure((String) it);
        return Unit.INSTANCE;
    }

    public final void onFailure(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        this.callback.onError("文件写入失败，请检测权限");
    }
}
