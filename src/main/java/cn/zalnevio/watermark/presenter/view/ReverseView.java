package cn.zalnevio.watermark.presenter.view;

/**
 * The reverse screen as ReversePresenter sees it.
 */
public interface ReverseView extends MessageView {
    /** Percent done, 0..100. */
    void showReverseProgress(float progress);

    void onReversed(String path);
}
