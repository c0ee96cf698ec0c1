package cn.zalnevio.watermark.presenter.view;

public interface BaseView extends MessageView {
}
