/*
 * Forwards each integer progress percent the VideoEditor reports during a speed change to the
 * PathCallback unchanged, without logging. changeSpeed() registers it before starting the job.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import cn.zalnevio.watermark.callback.PathCallback;

final class SpeedProgressListener implements onVideoEditorProgressListener {
    final PathCallback callback;

    SpeedProgressListener(PathCallback pathCallback) {
        this.callback = pathCallback;
    }

    @Override
    public final void onProgress(VideoEditor videoEditor, int percent) {
        this.callback.onProgress(percent);
    }
}
