package cn.zalnevio.watermark.presenter;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u001d\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0007\u0010\bR\"\u0010\u0010\u001a\u00020\t8\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\n\u0010\u000b\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0013", d2 = {"Lcn/zalnevio/watermark/p/CoverPresenter;", "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02c6;", "", "videoPath", "coverPath", "L\u02cb/\u02bc\u02bb;", "\u02c6", "(Ljava/lang/String;Ljava/lang/String;)V", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c8", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c9", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;)V", "mVideoEditServiceImpl", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class CoverPresenter extends cn.zalnevio.watermark.presenter.BasePresenter<cn.zalnevio.watermark.presenter.view.CoverView> {
    @javax.inject.Inject
    @org.jetbrains.annotations.NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditService;
    
    public final void addCover(@org.jetbrains.annotations.NotNull
    java.lang.String videoPath, @org.jetbrains.annotations.NotNull
    java.lang.String coverPath) {
        videoEditService.generateCover(videoPath, coverPath, new cn.zalnevio.watermark.callback.PathCallback() {
            @Override
            public void onProgress(float progress) {
                CoverPresenter.this.getView().showProgress(progress);
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull java.lang.String path) {
                CoverPresenter.this.getView().navigateToResult(path);
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull java.lang.String msg) {
                CoverPresenter.this.getView().hideProgress();
                CoverPresenter.this.getView().showMessage(msg);
            }
        }, getLifecycleProvider());
    }
    
    /** Copies the picture behind a content uri into target; on failure target is not there. */
    public final void uri2File(@org.jetbrains.annotations.NotNull android.net.Uri uri,
                               @org.jetbrains.annotations.NotNull java.io.File target) {
        try (java.io.InputStream in = com.blankj.utilcode.util.Utils.getApp().getContentResolver().openInputStream(uri)) {
            if (in == null || !com.blankj.utilcode.util.FileIOUtils.writeFileFromIS(target, in)) {
                target.delete();
            }
        } catch (java.io.IOException e) {
            lib.utils.log.Logger.e(e);
            target.delete();
        }
    }

    @org.jetbrains.annotations.NotNull
    public final cn.zalnevio.watermark.cover.VideoEditorProcessor getVideoEditService() {
        return videoEditService;
    }
    
    public final void setVideoEditService(@org.jetbrains.annotations.NotNull
    cn.zalnevio.watermark.cover.VideoEditorProcessor service) {
        videoEditService = service;
    }
    
    @javax.inject.Inject
    public CoverPresenter() {
        super();
    }
}
