package cn.zalnevio.watermark.presenter.view;

public interface ErrorView extends MessageView {
}
