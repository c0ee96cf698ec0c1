/*
 * Takes the path a compress produced and passes it to FileSaver.save. The path save returns is
 * reported as success. A null or empty result becomes the write-failed message, which asks the
 * user to check permissions.
 */
package cn.zalnevio.watermark.cover;

import android.text.TextUtils;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class CompressSuccessHandler extends Lambda implements Function1 {
    final PathCallback callback;

    CompressSuccessHandler(PathCallback pathCallback) {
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
        // If the compress yielded null, this throws before FileSaver is reached.
        Intrinsics.checkNotNullExpressionValue(path, "it");
        String outPath = fileSaver.save(path);
        // TextUtils.isEmpty is true for both null and "", so either one leads to the error branch.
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
