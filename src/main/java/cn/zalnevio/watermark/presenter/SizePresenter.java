package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u0018\u0010\u0019J5\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\u0005\u00a2\u0006\u0004\b\u000b\u0010\fJ!\u0010\u000e\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\r2\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0004\b\u000e\u0010\u000fR\"\u0010\u0017\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0011\u0010\u0012\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u0006\u001a", d2 = {"Lcn/zalnevio/watermark/p/SizePresenter;", "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u1427;", "", "videoPath", "", "x", "y", "width", "height", "L\u02cb/\u02bc\u02bb;", "\u02c6", "(Ljava/lang/String;IIII)V", "L\u02cb/\u0640\u0640;", "\u02c9", "(Ljava/lang/String;)L\u02cb/\u0640\u0640;", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c8", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02ca", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;)V", "mVideoEditServiceImpl", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class SizePresenter extends BasePresenter<cn.zalnevio.watermark.presenter.view.SizeView> {
    @javax.inject.Inject
    @org.jetbrains.annotations.NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor mVideoEditServiceImpl;

    @javax.inject.Inject
    public SizePresenter() {
    }

    public final void cropVideo(@org.jetbrains.annotations.NotNull String videoPath, int x, int y, int width, int height) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        videoEditorProcessor.overlayOnBackground(videoPath, x, y, width, height, new PathCallback() {
            @Override
            public void onProgress(float progress) {
                SizePresenter.this.getView().onCropProgress(progress);
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull String path) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(path, "path");
                SizePresenter.this.getView().onCropSuccess(path);
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(msg, "msg");
                SizePresenter.this.getView().onCropFailed();
                SizePresenter.this.getView().showMessage(msg);
            }
        }, getLifecycleProvider());
    }

    @org.jetbrains.annotations.NotNull
    public final cn.zalnevio.watermark.cover.VideoEditorProcessor getMVideoEditServiceImpl() {
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        return videoEditorProcessor;
    }

    @org.jetbrains.annotations.NotNull
    public final kotlin.Pair<Integer, Integer> getVideoSize(@org.jetbrains.annotations.NotNull String videoPath) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        return videoEditorProcessor.getVideoSize(videoPath);
    }

    public final void setMVideoEditServiceImpl(@org.jetbrains.annotations.NotNull cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(videoEditorProcessor, "<set-?>");
        this.mVideoEditServiceImpl = videoEditorProcessor;
    }
}
