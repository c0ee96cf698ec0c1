package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.presenter.view.WatermarkView;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import javax.inject.Inject;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * 添加水印相关的操作
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u001c\u0010\u001dJ\u0015\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u001d\u0010\n\u001a\u00020\t2\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0003\u00a2\u0006\u0004\b\n\u0010\u000bR\"\u0010\u0013\u001a\u00020\f8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\r\u0010\u000e\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\"\u0010\u001b\u001a\u00020\u00148\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0015\u0010\u0016\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001a\u00a8\u0006\u001e"}, d2 = {"Lcn/zalnevio/watermark/p/WatermarkPresenter;",
        "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u2071;", "", "videoPath", "", "\u02c9",
        "(Ljava/lang/String;)I", "watermarkImage", "L\u02cb/\u02bc\u02bb;", "\u02c6",
        "(Ljava/lang/String;Ljava/lang/String;)V", "", "\u02bd", "Z", "\u02ca", "()Z", "\u02ce", "(Z)V", "isRunning",
        "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02be", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c8",
        "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02cb", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;)V",
        "mVideoEditServiceImpl", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class WatermarkPresenter extends BasePresenter<WatermarkView> {
    @Inject
    @NotNull
    public VideoEditorProcessor videoEditService;
    private boolean isRunning;
    @Inject
    public WatermarkPresenter() {
    }

    public final void addWatermark(@NotNull String videoPath, @NotNull String watermarkImage){
        Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        Intrinsics.checkParameterIsNotNull(watermarkImage, "watermarkImage");
        VideoEditorProcessor videoEditService = this.videoEditService;
        if (videoEditService == null)
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        // one job at a time; the flag clears when the job ends either way
        if (this.isRunning)
            return;
        this.isRunning = true;
        videoEditService.addWatermarkImage(videoPath, watermarkImage, new PathCallback(){
            @Override
            public void onProgress(float progress) {
                getView().setProgress(progress);
            }

            @Override
            public void onSuccess(@NotNull String path) {
                Intrinsics.checkParameterIsNotNull(path, "path");
                setRunning(false);
                getView().showResult(path);
            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                setRunning(false);
                getView().showError(msg);
            }
        }, getLifecycleProvider());
    }

    @NotNull
    public final VideoEditorProcessor getVideoEditService() {
        VideoEditorProcessor videoEditService = this.videoEditService;
        if (videoEditService == null)
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        return videoEditService;
    }

    public final int getVideoDuration(@NotNull String videoPath) {
        Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        VideoEditorProcessor videoEditService = this.videoEditService;
        if (videoEditService == null)
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        return videoEditService.getVideoDuration(videoPath);
    }

    public final boolean isRunning() {
        return this.isRunning;
    }

    public final void setVideoEditService(@NotNull VideoEditorProcessor videoEditService) {
        Intrinsics.checkParameterIsNotNull(videoEditService, "<set-?>");
        this.videoEditService = videoEditService;
    }

    public final void setRunning(boolean running) {
        this.isRunning = running;
    }
}
