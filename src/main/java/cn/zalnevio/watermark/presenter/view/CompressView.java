package cn.zalnevio.watermark.presenter.view;

/**
 * The compress screen as CompressPresenter sees it.
 */
public interface CompressView extends MessageView {
    /** Percent done, 0..100. */
    void showCompressProgress(float progress);

    void onCompressed(String path);
}
