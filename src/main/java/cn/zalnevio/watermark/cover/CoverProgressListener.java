/*
 * Passes each percent reported by the video editor straight to PathCallback.onProgress, with no
 * scaling or range check. The VideoEditor argument is not used.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import cn.zalnevio.watermark.callback.PathCallback;

final class CoverProgressListener implements onVideoEditorProgressListener {
    final PathCallback callback;

    CoverProgressListener(PathCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onProgress(VideoEditor videoEditor, int percent) {
        callback.onProgress(percent);
    }
}
