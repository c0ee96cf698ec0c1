package cn.zalnevio.watermark.presenter.view;

/**
 * The remove-watermark screen as RemoveWatermarkPresenter sees it: the job's progress (0..100), the finished
 * video's path, or the job's error.
 */
public interface RemoveWatermarkView extends MessageView {
    void setProgress(float progress);

    void showResult(String path);

    void showError(String msg);
}
