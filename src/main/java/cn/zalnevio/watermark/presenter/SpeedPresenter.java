package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;

import javax.inject.Inject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001d\u0010\b\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0004\b\b\u0010\tR\"\u0010\u0011\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u000b\u0010\f\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0014", d2 = {"Lcn/zalnevio/watermark/p/SpeedPresenter;", "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u1d35;", "", "videoPath", "", "speedRate", "L\u02cb/\u02bc\u02bb;", "\u02c6", "(Ljava/lang/String;F)V", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c8", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c9", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;)V", "mVideoEditServiceImpl", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class SpeedPresenter extends BasePresenter<cn.zalnevio.watermark.presenter.view.SpeedView> {
    @Inject
    @NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor mVideoEditServiceImpl;

    @Inject
    public SpeedPresenter() {
    }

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

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                SpeedPresenter.this.getView().showMessage(msg);
            }
        }, getLifecycleProvider());
    }

    @NotNull
    public final cn.zalnevio.watermark.cover.VideoEditorProcessor getMVideoEditServiceImpl() {
        cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor = this.mVideoEditServiceImpl;
        if (videoEditorProcessor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        }
        return videoEditorProcessor;
    }

    public final void setMVideoEditServiceImpl(@NotNull cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditorProcessor) {
        Intrinsics.checkNotNullParameter(videoEditorProcessor, "<set-?>");
        this.mVideoEditServiceImpl = videoEditorProcessor;
    }
}
