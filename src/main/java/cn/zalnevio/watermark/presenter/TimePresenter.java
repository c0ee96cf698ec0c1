package cn.zalnevio.watermark.presenter;

import android.text.TextUtils;
import cn.zalnevio.watermark.callback.CoversCallback;
import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.presenter.view.TimeView;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import javax.inject.Inject;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TimePresenter extends BasePresenter<TimeView> {
    @Inject
    @NotNull
    public VideoEditorProcessor videoEditService;
    @Inject
    public TimePresenter() {

    }
    /**
     * 在 timeCoversDir 下生成预览图，路径为空时提示错误
     */
    public final void generateCovers(@NotNull String timeCoversDir, @NotNull CoversCallback listener) {
        Intrinsics.checkParameterIsNotNull(timeCoversDir, "timeCoversDir");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        if (TextUtils.isEmpty(timeCoversDir)) {
            getView().showError("预览图路径错误");
            return;
        }
        VideoEditorProcessor videoEditService = this.videoEditService;
        if (videoEditService == null)
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        videoEditService.loadTimeCovers(timeCoversDir, listener, getLifecycleProvider());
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

    public final void setVideoEditService(@NotNull VideoEditorProcessor videoEditService) {
        Intrinsics.checkParameterIsNotNull(videoEditService, "<set-?>");
        this.videoEditService = videoEditService;
    }

    /**
     * 裁剪视频  通过时间点信息
     */
    public final void clipVideo(@NotNull String videoPath, float startTime, final float clipDuration) {
        Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
        VideoEditorProcessor videoEditService = this.videoEditService;
        if (videoEditService == null)
            Intrinsics.throwUninitializedPropertyAccessException("mVideoEditServiceImpl");
        videoEditService.trim(videoPath, (long) (startTime * 1000), (long) (startTime * 1000) + (long) (clipDuration * 1000), new PathCallback() {
            @Override
            public void onProgress(float v) {
                getView().setProgress(v * 100);
            }

            @Override
            public void onSuccess(@NotNull String path) {
                Intrinsics.checkParameterIsNotNull(path, "path");
                getView().showCoverPath(path);
            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                getView().showError(msg);
                getView().hideLoading();
            }
        });
    }
}
