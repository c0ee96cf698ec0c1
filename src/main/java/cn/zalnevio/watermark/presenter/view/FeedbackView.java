package cn.zalnevio.watermark.presenter.view;

/**
 * The feedback screen as FeedbackPresenter sees it.
 */
public interface FeedbackView extends MessageView {
    void onSubmitSuccess();
}
