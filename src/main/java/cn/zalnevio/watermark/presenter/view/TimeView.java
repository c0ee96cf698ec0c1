package cn.zalnevio.watermark.presenter.view;

/**
 * The time cut screen as TimePresenter sees it.
 */
public interface TimeView extends MessageView {
    void showError(String msg);

    /** Percent done, 0..100. */
    void setProgress(float progress);

    /** The cut video is ready at path. */
    void showCoverPath(String path);

    void hideLoading();
}
