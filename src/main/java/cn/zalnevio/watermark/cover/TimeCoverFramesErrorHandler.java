/*
 * Calls FileListener.onFailure when timeline-frame extraction throws. FileListener's failure call
 * takes no reason, so the message string from execute() is discarded.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.FileListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TimeCoverFramesErrorHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final FileListener listener;

    TimeCoverFramesErrorHandler(FileListener listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public Unit invoke(String str) {
        onDone(str);
        return Unit.INSTANCE;
    }

    public final void onDone(String it) {
        listener.onFailure();
    }
}
