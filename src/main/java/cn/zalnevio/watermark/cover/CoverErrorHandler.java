/*
 * Turns a cover failure into the fixed change-cover-failed message on the PathCallback. The error
 * text passed to invoke is not used, and invoke returns Unit.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CoverErrorHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final PathCallback callback;

    CoverErrorHandler(PathCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(String str) {
        onCoverFailed(str);
        return Unit.INSTANCE;
    }

    public final void onCoverFailed(String it) {
        callback.onError("修改封面失败");
    }
}
