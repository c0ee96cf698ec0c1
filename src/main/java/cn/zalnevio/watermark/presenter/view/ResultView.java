package cn.zalnevio.watermark.presenter.view;

/**
 * The result screen as its presenter sees it: loading and progress dialogs, the save's outcome,
 * the login and buy-VIP prompts.
 */
public interface ResultView extends MessageView {
    void hideLoading();

    void showErrorMessage(String msg);

    void navigateAfterEdit();

    void showLoadingDialog();

    void goLogin();

    void setProgress(float progress);

    void showBuyVipGuide();

    void onSaveVideo(String path);

    void dismissProgress();
}
