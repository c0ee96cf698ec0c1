/*
 * Reports a failed reverse job to the PathCallback with one fixed message. The reason string that
 * execute() builds from the exception is discarded, so every failure looks the same to the screen.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ReverseErrorHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final PathCallback callback;

    ReverseErrorHandler(PathCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(String str) {
        onReverseFailed(str);
        return Unit.INSTANCE;
    }

    public final void onReverseFailed(String it) {
        callback.onError("倒放失败");
    }
}
