package cn.zalnevio.watermark.presenter;

public final class CoverPresenter extends cn.zalnevio.watermark.presenter.BasePresenter<cn.zalnevio.watermark.presenter.view.CoverView> {
    @javax.inject.Inject
    @org.jetbrains.annotations.NotNull
    public cn.zalnevio.watermark.cover.VideoEditorProcessor videoEditService;
    
    public final void addCover(@org.jetbrains.annotations.NotNull
    java.lang.String videoPath, @org.jetbrains.annotations.NotNull
    java.lang.String coverPath) {
        videoEditService.addCover(videoPath, coverPath, new cn.zalnevio.watermark.callback.PathCallback() {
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
