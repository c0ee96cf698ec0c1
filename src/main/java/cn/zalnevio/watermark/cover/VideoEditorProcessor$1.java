package cn.zalnevio.watermark.cover;

import java.io.File;

import lib.utils.log.Logger;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.Metadata;

import cn.zalnevio.watermark.listener.ProcessListener;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0016\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0007\n\u0002\b\u0004\b\n\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0005\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0004J\u0017\u0010\b\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n"}, d2 = {"cn/qsy/watermark/\u02ca/\u02bd/\u02c6$\u02bb", "L\u02bd/\u02c6;", "L\u02cb/\u02bc\u02bb;", "onSuccess", "()V", "\u02bc", "", "progress", "\u02bb", "(F)V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class VideoEditorProcessor$1 implements ProcessListener {
    final String path;
    final PathCallback callback;

    VideoEditorProcessor$1(String $path, PathCallback $callback) {
        path = $path;
        callback = $callback;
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
        callback.onProgress(progress * 100);
    }

    @Override
    public void onFailure() {
        callback.onError("修改背景失败");
    }
}
