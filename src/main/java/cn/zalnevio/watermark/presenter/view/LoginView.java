package cn.zalnevio.watermark.presenter.view;

/**
 * The login screen as LoginPresenter sees it: messages, and the end of a login once the user record
 * is stored.
 */
public interface LoginView extends MessageView {
    void onRefreshSuccess();
}
