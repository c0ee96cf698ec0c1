package cn.zalnevio.watermark.presenter;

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
