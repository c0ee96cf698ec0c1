package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import cn.zalnevio.watermark.presenter.view.RemoveWatermarkView;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Removes a logo from a video: the marked boxes (x, y, width, height in video pixels, up to four boxes) go to
 * the video edit service's remove-logo job; the view hears its progress and the finished video's path.
 */
public final class RemoveWatermarkPresenter extends BasePresenter<RemoveWatermarkView> {
    @Inject
    public VideoEditorProcessor videoEditService;

    @Inject
    public RemoveWatermarkPresenter() {
    }

    public final void removeWatermark(@NotNull String videoPath, @NotNull List<Float> boxes) {
        videoEditService.removeWatermark(videoPath, boxes, new PathCallback() {
            @Override
            public void onProgress(float progress) {
                getView().setProgress(progress);
            }

            @Override
            public void onSuccess(@NotNull String path) {
                getView().showResult(path);
            }

            @Override
            public void onError(@NotNull String msg) {
                getView().showError(msg);
            }
        }, getLifecycleProvider());
    }

    @NotNull
    public final kotlin.Pair<Integer, Integer> getVideoSize(@NotNull String videoPath) {
        return videoEditService.getVideoSize(videoPath);
    }
}
