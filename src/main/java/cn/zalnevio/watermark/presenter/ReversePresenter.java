/*
 * An injectable presenter for the reverse screen: plays the video backwards through the video edit
 * service and reports progress, the result or the error to its ReverseView.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import cn.zalnevio.watermark.presenter.view.ReverseView;

import javax.inject.Inject;

public final class ReversePresenter extends BasePresenter<ReverseView> {
    @Inject
    public VideoEditorProcessor videoEditService;

    @Inject
    public ReversePresenter() {}

    public final void reverse(String videoPath) {
        videoEditService.reverse(videoPath, new PathCallback() {
            @Override
            public void onProgress(float progress) {
                getView().showReverseProgress(progress);
            }

            @Override
            public void onSuccess(String path) {
                getView().onReversed(path);
            }

            @Override
            public void onError(String msg) {
                getView().showMessage(msg);
            }
        }, getLifecycleProvider());
    }
}
