/*
 * Saves the reversed video's path with FileSaver.save and hands the returned path to onSuccess. An
 * empty or null return from save ends in onError with the fixed file-write failure text, and the
 * early return keeps the two outcomes exclusive.
 */
package cn.zalnevio.watermark.cover;

import android.text.TextUtils;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ReverseSuccessHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final PathCallback callback;

    ReverseSuccessHandler(PathCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(String str) {
        onResult(str);
        return Unit.INSTANCE;
    }

    public final void onResult(String it) {
        String savedPath = FileSaver.INSTANCE.save(it);
        if (!TextUtils.isEmpty(savedPath)) {
            PathCallback pathCallback = callback;
            pathCallback.onSuccess(savedPath);
            return;
        }
        callback.onError("文件写入失败，请检测权限");
    }
}
