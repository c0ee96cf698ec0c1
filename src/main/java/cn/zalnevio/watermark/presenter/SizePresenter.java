/*
 * Routes a video crop and a size query to the injected video editor processor, and relays the
 * crop's progress, output path or error back to the view. Both calls read mVideoEditServiceImpl
 * first and throw if it was never set, so injection or the setter must come before use.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;

public final class SizePresenter extends BasePresenter<cn.zalnevio.watermark.presenter.view.SizeView> {
    /**
     * Stays null until injection or setMVideoEditServiceImpl runs; each reader checks it and
     * throws while it is null.
     */
    @javax.inject.Inject
    @org.jetbrains.annotations.NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor mVideoEditServiceImpl;

    @javax.inject.Inject
    public SizePresenter() {
    }

    /**
     * Passes the crop rectangle (x, y, width, height) to the processor as given, with no bounds
     * check here, together with the callback and the lifecycle provider.
     */
    public final void cropVideo(@org.jetbrains.annotations.NotNull String videoPath, int x, int y, int width, int height) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        videoEditorProcessor.crop(videoPath, x, y, width, height, new PathCallback() {
            @Override
            public void onProgress(float progress) {
                SizePresenter.this.getView().onCropProgress(progress);
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull String path) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(path, "path");
                SizePresenter.this.getView().onCropSuccess(path);
            }

            // On error the view first hears that the crop failed, then is shown the message text.
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(msg, "msg");
                SizePresenter.this.getView().onCropFailed();
                SizePresenter.this.getView().showMessage(msg);
            }
        }, getLifecycleProvider());
    }

    /**
     * Getter that throws rather than return null when the processor was never set.
     */
    @org.jetbrains.annotations.NotNull
    public final cn.zalnevio.watermark.cover.VideoEditorProcessor getMVideoEditServiceImpl() {
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        return videoEditorProcessor;
    }

    /**
     * Returns the processor's integer pair for the given video unchanged, without running a crop.
     */
    @org.jetbrains.annotations.NotNull
    public final kotlin.Pair<Integer, Integer> getVideoSize(@org.jetbrains.annotations.NotNull String videoPath) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        return videoEditorProcessor.getVideoSize(videoPath);
    }

    /**
     * Lets the processor be supplied without injection; the parameter check rejects null.
     */
    public final void setMVideoEditServiceImpl(@org.jetbrains.annotations.NotNull cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(videoEditorProcessor, "<set-?>");
        this.mVideoEditServiceImpl = videoEditorProcessor;
    }
}
