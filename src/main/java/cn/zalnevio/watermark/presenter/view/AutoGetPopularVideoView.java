package cn.zalnevio.watermark.presenter.view;

/**
 * The popular-videos screen as AutoGetPopularVideoPresenter sees it.
 */
public interface VipView2 extends MessageView {
}
