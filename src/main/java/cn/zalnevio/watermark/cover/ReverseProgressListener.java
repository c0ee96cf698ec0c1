/*
 * Logs the thread name with each percent the VideoEditor reports while reversing. The integer
 * percent goes on to the PathCallback unchanged, as the watermark-removal progress listener does.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import lib.utils.log.Logger;

import cn.zalnevio.watermark.callback.PathCallback;

final class ReverseProgressListener implements onVideoEditorProgressListener {
    final PathCallback callback;

    ReverseProgressListener(PathCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onProgress(VideoEditor videoEditor, int percent) {
        Thread curThread = Thread.currentThread();
        Logger.d(curThread.getName() + " 处理视频进度：" + percent);
        callback.onProgress(percent);
    }
}
