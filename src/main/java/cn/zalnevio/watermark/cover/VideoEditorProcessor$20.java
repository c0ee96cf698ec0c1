package cn.zalnevio.watermark.cover;

import com.lansosdk.box.OnLanSongSDKProgressListener;

import cn.zalnevio.watermark.callback.PathCallback;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0014\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0001\u001a\u00020\u00002\u0006\u0010\u0003\u001a\u00020\u0002H\n\u00a2\u0006\u0004\b\u0005\u0010\u0006"}, d2 = {"", "<anonymous parameter 0>", "", "i", "L\u02cb/\u02bc\u02bb;", "onLanSongSDKProgress", "(JI)V", "<anonymous>"}, k = 3, mv = {1, 4, 0})
final class VideoEditorProcessor$20 implements OnLanSongSDKProgressListener {
    final PathCallback callback;

    VideoEditorProcessor$20(PathCallback $callback) {
        callback = $callback;
    }

    @Override
    public final void onLanSongSDKProgress(long j, int i) {
        callback.onProgress(i / 100.0f);
    }
}
