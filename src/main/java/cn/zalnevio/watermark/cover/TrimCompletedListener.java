/*
 * Ends a trim: trim() calls it with the output path on success or with null on failure, and the
 * value goes to FileSaver.save. A non-empty saved path goes to onSuccess; anything else gets the
 * fixed file-write failure message.
 */
package cn.zalnevio.watermark.cover;

import android.text.TextUtils;

import com.lansosdk.box.OnLanSongSDKCompletedListener;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

final class TrimCompletedListener implements OnLanSongSDKCompletedListener {
    final PathCallback callback;

    TrimCompletedListener(PathCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onLanSongSDKCompleted(String it) {
        FileSaver fileSaver = FileSaver.INSTANCE;
        String savedPath = fileSaver.save(it);
        if (!TextUtils.isEmpty(savedPath)) {
            PathCallback pathCallback = callback;
            pathCallback.onSuccess(savedPath);
            return;
        }
        callback.onError("文件写入失败，请检测权限");
    }
}
