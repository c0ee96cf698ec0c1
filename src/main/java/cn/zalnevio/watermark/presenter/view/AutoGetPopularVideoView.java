package cn.zalnevio.watermark.presenter.view;

/**
 * The popular-videos screen as AutoGetPopularVideoPresenter sees it.
 */
public interface AutoGetPopularVideoView extends MessageView {
}
