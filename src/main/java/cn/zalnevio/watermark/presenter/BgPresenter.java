package cn.zalnevio.watermark.presenter;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b \u0010!J!\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0007\u0010\bJ5\u0010\u000e\u001a\u00020\r2\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\u0006\u00a2\u0006\u0004\b\u000e\u0010\u000fR\"\u0010\u0017\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0011\u0010\u0012\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\"\u0010\u001f\u001a\u00020\u00188\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0019\u0010\u001a\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001e\u00a8\u0006\"", d2 = {"Lcn/zalnevio/watermark/p/BgPresenter;", "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02be;", "", "videoPath", "L\u02cb/\u0640\u0640;", "", "\u02c9", "(Ljava/lang/String;)L\u02cb/\u0640\u0640;", "bgWidth", "bgHeight", "fgWidth", "fgHeight", "L\u02cb/\u02bc\u02bb;", "\u02c6", "(Ljava/lang/String;IIII)V", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02c8", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;", "\u02cb", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02c6;)V", "mVideoEditServiceImpl", "", "\u02be", "Z", "\u02ca", "()Z", "\u02ce", "(Z)V", "isRunning", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class BgPresenter extends cn.zalnevio.watermark.presenter.BasePresenter<cn.zalnevio.watermark.presenter.view.BgView> {
    private boolean isRunning = false;
    @javax.inject.Inject
    @org.jetbrains.annotations.NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditService;
    
    public final void startProcessing(@org.jetbrains.annotations.NotNull
    java.lang.String videoPath, int bgWidth, int bgHeight, int fgWidth, int fgHeight) {
        // Ignore requests while a job is still in progress.
        if (isRunning) {
            return;
        }
        isRunning = true;
        videoEditService.composeBackground(videoPath, bgWidth, bgHeight, fgWidth, fgHeight, new cn.zalnevio.watermark.callback.PathCallback() {
            @Override
            public void onProgress(float progress) {
                BgPresenter.this.getView().showBgProgress(progress);
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull java.lang.String path) {
                BgPresenter.this.setRunning(false);
                BgPresenter.this.getView().onBgCreated(path);
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull java.lang.String msg) {
                BgPresenter.this.setRunning(false);
                BgPresenter.this.getView().showMessage(msg);
            }
        });
    }
    
    public final boolean isRunning() {
        return isRunning;
    }
    
    public final void setRunning(boolean running) {
        isRunning = running;
    }
    
    @org.jetbrains.annotations.NotNull
    public final cn.zalnevio.watermark.cover.VideoEditorProcessor getVideoEditService() {
        return videoEditService;
    }
    
    public final void setVideoEditService(@org.jetbrains.annotations.NotNull
    cn.zalnevio.watermark.cover.VideoEditorProcessor service) {
        videoEditService = service;
    }
    
    @org.jetbrains.annotations.NotNull
    public final kotlin.Pair<java.lang.Integer, java.lang.Integer> getVideoSize(@org.jetbrains.annotations.NotNull
    java.lang.String videoPath) {
        return videoEditService.getVideoSize(videoPath);
    }
    
    @javax.inject.Inject
    public BgPresenter() {
        super();
    }
}
