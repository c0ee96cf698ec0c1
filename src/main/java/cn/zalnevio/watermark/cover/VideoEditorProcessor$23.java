package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004", d2 = {"",
        "it", "L\u02cb/\u02bc\u02bb;", "\u02bf", "(Ljava/lang/String;)V"}, k = 3, mv = {1, 4, 0})
final class VideoEditorProcessor$23 extends Lambda implements Function1 {
    final PathCallback callback;

    VideoEditorProcessor$23(PathCallback pathCallback) {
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
        this.callback.onError("去除水印失败");
    }
}
