package cn.zalnevio.watermark.presenter.view;

/**
 * The background screen as BgPresenter sees it: the job's progress (0..100) and the finished video's path.
 */
public interface BgView extends MessageView {
    void showBgProgress(float progress);

    void onBgCreated(String path);
}
