package cn.zalnevio.watermark.cover;

import android.text.TextUtils;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005", d2 = {"",
        "kotlin.jvm.PlatformType", "it", "L\u02cb/\u02bc\u02bb;", "\u02bf", "(Ljava/lang/String;)V"}, k = 3, mv = {1, 4,
        0})
final class VideoEditorProcessor$33 extends Lambda implements Function1 {
    final PathCallback callback;

    VideoEditorProcessor$33(PathCallback pathCallback) {
        super(1);
        this.callback = pathCallback;
    }

    @Override
    public Object invoke(Object obj) {
        onOutput((String) obj);
        return Unit.INSTANCE;
    }

    public final void onOutput(String path) {
        FileSaver fileSaver = FileSaver.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(path, "it");
        String outPath = fileSaver.save(path);
        if (!TextUtils.isEmpty(outPath)) {
            PathCallback pathCallback = this.callback;
            if (outPath == null) {
                Intrinsics.throwNpe();
            }
            pathCallback.onSuccess(outPath);
        } else {
            this.callback.onError("文件写入失败，请检测权限");
        }
    }
}
