package cn.zalnevio.watermark.cover;

import com.lansosdk.box.OnLanSongSDKProgressListener;

import cn.zalnevio.watermark.callback.PathCallback;

final class TrimProgressListener implements OnLanSongSDKProgressListener {
    final PathCallback callback;

    TrimProgressListener(PathCallback $callback) {
        callback = $callback;
    }

    @Override
    public final void onLanSongSDKProgress(long j, int i) {
        callback.onProgress(i / 100.0f);
    }
}
