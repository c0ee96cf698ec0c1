package cn.zalnevio.watermark.presenter.view;

/**
 * The cover screen as CoverPresenter sees it.
 */
public interface CoverView extends MessageView {
    /** Percent done, 0..100. */
    void showProgress(float progress);

    void navigateToResult(String path);

    void hideProgress();
}
