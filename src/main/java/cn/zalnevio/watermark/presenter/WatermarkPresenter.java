package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.presenter.view.WatermarkView;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import javax.inject.Inject;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * 添加水印相关的操作
 */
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
