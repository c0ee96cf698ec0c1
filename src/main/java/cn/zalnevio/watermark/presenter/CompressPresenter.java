package cn.zalnevio.watermark.presenter;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001d\u0010\b\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0004\b\b\u0010\tR\"\u0010\u0011\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u000b\u0010\f\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0014", d2 = {"Lcn/zalnevio/watermark/p/CompressPresenter;", "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02bf;", "", "videoPath", "", "qualityValue", "L\u02cb/\u02bc\u02bb;", "\u02c6", "(Ljava/lang/String;F)V", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c8", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c9", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;)V", "mVideoEditServiceImpl", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class CompressPresenter extends cn.zalnevio.watermark.presenter.BasePresenter<cn.zalnevio.watermark.presenter.view.CompressView> {
    @javax.inject.Inject
    @org.jetbrains.annotations.NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditService;
    
    public final void compress(@org.jetbrains.annotations.NotNull
    java.lang.String videoPath, float qualityValue) {
        videoEditService.compress(videoPath, qualityValue, new cn.zalnevio.watermark.callback.PathCallback() {
            @Override
            public void onProgress(float progress) {
                CompressPresenter.this.getView().showCompressProgress(progress);
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull java.lang.String path) {
                CompressPresenter.this.getView().onCompressed(path);
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull java.lang.String msg) {
                CompressPresenter.this.getView().showMessage(msg);
            }
        }, getLifecycleProvider());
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
    public CompressPresenter() {
        super();
    }
}
