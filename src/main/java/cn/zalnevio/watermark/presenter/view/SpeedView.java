package cn.zalnevio.watermark.presenter.view;

/**
 * The speed screen as SpeedPresenter sees it.
 */
public interface SpeedView extends MessageView {
    /** Percent done, 0..100. */
    void onSpeedProgress(float progress);

    void onSpeedSuccess(String path);
}
