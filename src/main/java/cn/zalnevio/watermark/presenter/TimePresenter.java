package cn.zalnevio.watermark.presenter;

import android.text.TextUtils;
import cn.zalnevio.watermark.callback.CoversCallback;
import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.presenter.view.TimeView;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import javax.inject.Inject;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u001d\u0010\b\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0004\b\b\u0010\tJ\u0015\u0010\f\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\u0003\u00a2\u0006\u0004\b\f\u0010\rJ%\u0010\u0011\u001a\u00020\u00072\u0006\u0010\n\u001a\u00020\u00032\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u000e\u00a2\u0006\u0004\b\u0011\u0010\u0012R\"\u0010\u001a\u001a\u00020\u00138\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0014\u0010\u0015\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019\u00a8\u0006\u001d"}, d2 = {"Lcn/zalnevio/watermark/p/TimePresenter;",
        "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u1d4e;", "", "timeCoversDir",
        "Lcn/qsy/watermark/\u02c9/\u02bf;", "listener", "L\u02cb/\u02bc\u02bb;", "\u02c6",
        "(Ljava/lang/String;Lcn/zalnevio/watermark/\u02c9/\u02bf;)V", "videoPath", "", "\u02c9", "(Ljava/lang/String;)I", "",
        "startTime", "clipDuration", "\u02cb", "(Ljava/lang/String;FF)V", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;",
        "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c8", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;",
        "\u02ca", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;)V", "mVideoEditServiceImpl", "<init>", "()V",
        "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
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
        videoEditService.generateTimeCovers(timeCoversDir, listener, getLifecycleProvider());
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
