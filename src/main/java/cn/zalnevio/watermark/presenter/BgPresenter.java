package cn.zalnevio.watermark.presenter;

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
