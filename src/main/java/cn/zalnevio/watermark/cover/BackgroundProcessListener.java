/*
 * Adapts a ProcessListener to a PathCallback for the background change. Success is reported only
 * if a file exists at path; otherwise the same change-background-failed message is sent. Progress
 * is logged before any range check.
 */
package cn.zalnevio.watermark.cover;

import java.io.File;

import lib.utils.log.Logger;

import cn.zalnevio.watermark.callback.PathCallback;

import cn.zalnevio.watermark.listener.ProcessListener;

public final class BackgroundProcessListener implements ProcessListener {
    final String path;
    final PathCallback callback;

    BackgroundProcessListener(String path, PathCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        File output = new File(path);
        if (output.exists()) {
            callback.onSuccess(path);
        } else {
            onFailure();
        }
    }

    @Override
    public void onProgress(float progress) {
        Logger.d("背景进度: " + progress);
        // only fractions within [0, 1] are passed on, as a percentage
        if (progress < 0 || progress > 1) {
            return;
        }
        // For example, 0.25 reaches the callback as 25.0, and 1 as 100.0.
        callback.onProgress(progress * 100);
    }

    @Override
    public void onFailure() {
        callback.onError("修改背景失败");
    }
}
