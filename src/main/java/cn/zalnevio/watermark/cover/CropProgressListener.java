/*
 * Forwards each progress percent the VideoEditor reports during a crop to the PathCallback as an
 * unchanged integer, with no logging; crop() registers it on the editor before the job starts.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import cn.zalnevio.watermark.callback.PathCallback;

final class CropProgressListener implements onVideoEditorProgressListener {
    final PathCallback callback;

    CropProgressListener(PathCallback pathCallback) {
        this.callback = pathCallback;
    }

    @Override
    public final void onProgress(VideoEditor videoEditor, int percent) {
        this.callback.onProgress(percent);
    }
}
