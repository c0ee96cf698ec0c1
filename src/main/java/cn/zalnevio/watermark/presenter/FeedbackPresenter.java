/*
 * Sends user feedback text to the server through the injected API service and reports the outcome
 * to the FeedbackView. Blank input is rejected locally with a message, and the request is tied to
 * the presenter's lifecycle provider.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.presenter.view.FeedbackView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;

import java.util.List;

import javax.inject.Inject;

public final class FeedbackPresenter extends BasePresenter<FeedbackView> {
    @Inject
    public ApiServiceImpl mCoreBusinessService;

    @Inject
    public FeedbackPresenter() {
    }

    /**
     * content must be non-null, since trim() is called on it directly; whitespace-only text counts
     * as blank.
     */
    public final void submitFeedback(String content) {
        // only non-blank feedback is sent
        if (!content.trim().isEmpty()) {
            ApiServiceImpl service = this.mCoreBusinessService;
            // The view is passed to BaseObserver, and subscribeWithLifecycle binds the request to
            // getLifecycleProvider().
            RxExtensionsKt.subscribeWithLifecycle(service.submitFeedback(content), new BaseObserver<BaseResponse<List<String>>>(getView()) {
                @Override
                public void onSuccess(BaseResponse<List<String>> t) {
                    // Only status 1 counts as success; any other status leaves the view untouched
                    // here.
                    if (t.getStatus() == 1) {
                        FeedbackPresenter.this.getView().onSubmitSuccess();
                    }
                }
            }, getLifecycleProvider());
        } else {
            getView().showMessage("请输入反馈内容");
        }
    }

    public final ApiServiceImpl getMCoreBusinessService() {
        return this.mCoreBusinessService;
    }

    public final void setMCoreBusinessService(ApiServiceImpl service) {
        this.mCoreBusinessService = service;
    }
}
