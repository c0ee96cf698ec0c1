package cn.zalnevio.watermark.presenter.view;

/**
 * The size (crop) screen as SizePresenter sees it: the job's progress (0..100), the cropped video's path, or
 * its failure (the message comes through showMessage).
 */
public interface SizeView extends MessageView {
    void onCropProgress(float progress);

    void onCropSuccess(String path);

    void onCropFailed();
}
