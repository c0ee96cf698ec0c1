/*
 * Hands a speed change for one video to the injected video editor processor and forwards progress,
 * the result path and error messages to the view. The processor field must be set by injection or
 * the setter before changeSpeed runs, or it throws.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SpeedPresenter extends BasePresenter<cn.zalnevio.watermark.presenter.view.SpeedView> {
    @Inject
    @NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor mVideoEditServiceImpl;

    @Inject
    public SpeedPresenter() {
    }

    /**
     * speedRate goes to the processor as given, with no range check here, along with the callback
     * and the lifecycle provider.
     */
    public final void changeSpeed(@NotNull String videoPath, float speedRate) {
        Intrinsics.checkNotNullParameter(videoPath, "videoPath");
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        videoEditorProcessor.changeSpeed(videoPath, speedRate, new PathCallback() {
            @Override
            public void onProgress(float progress) {
                SpeedPresenter.this.getView().onSpeedProgress(progress);
            }

            @Override
            public void onSuccess(@NotNull String path) {
                Intrinsics.checkNotNullParameter(path, "path");
                SpeedPresenter.this.getView().onSpeedSuccess(path);
            }

            // Errors reach the view only as a message; unlike SizePresenter, there is no separate
            // failure callback to reset the view.
            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                SpeedPresenter.this.getView().showMessage(msg);
            }
        }, getLifecycleProvider());
    }

    /**
     * Getter that throws rather than return null when the processor was never set.
     */
    @NotNull
    public final cn.zalnevio.watermark.cover.VideoEditorProcessor getMVideoEditServiceImpl() {
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        return videoEditorProcessor;
    }

    /**
     * Lets the processor be supplied without injection; the parameter check rejects null.
     */
    public final void setMVideoEditServiceImpl(@NotNull cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor) {
        Intrinsics.checkNotNullParameter(videoEditorProcessor, "<set-?>");
        this.mVideoEditServiceImpl = videoEditorProcessor;
    }
}
