/*
 * Saves the output path it receives through FileSaver and reports the saved path as success. When
 * save returns null or empty, the write-failed message is sent instead, so each call fires one of
 * the two callbacks.
 */
package cn.zalnevio.watermark.cover;

import android.text.TextUtils;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CoverSuccessHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final PathCallback callback;

    CoverSuccessHandler(PathCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(String str) {
        onResult(str);
        return Unit.INSTANCE;
    }

    public final void onResult(String it) {
        FileSaver fileSaver = FileSaver.INSTANCE;
        String savedPath = fileSaver.save(it);
        // isEmpty covers both null and "", so neither reaches onSuccess.
        if (!TextUtils.isEmpty(savedPath)) {
            PathCallback pathCallback = callback;
            pathCallback.onSuccess(savedPath);
            return;
        }
        callback.onError("文件写入失败，请检测权限");
    }
}
