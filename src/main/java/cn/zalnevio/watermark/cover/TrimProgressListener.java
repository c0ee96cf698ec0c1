/*
 * Converts the percent into a fraction before reporting it, so 50 reaches onProgress as 0.5,
 * unlike the other PathCallback progress listeners here. The timestamp argument is ignored.
 */
package cn.zalnevio.watermark.cover;

import com.lansosdk.box.OnLanSongSDKProgressListener;

import cn.zalnevio.watermark.callback.PathCallback;

final class TrimProgressListener implements OnLanSongSDKProgressListener {
    final PathCallback callback;

    TrimProgressListener(PathCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onLanSongSDKProgress(long ptsUs, int percent) {
        callback.onProgress(percent / 100.0f);
    }
}
