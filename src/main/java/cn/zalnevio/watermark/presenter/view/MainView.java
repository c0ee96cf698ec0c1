package cn.zalnevio.watermark.presenter.view;

/**
 * The main screen as MainPresenter sees it: the new-version notice and the APK download's progress.
 */
public interface MainView extends MessageView {
    void showNewVersion(String downloadUrl, String remark, int status);

    void updateProgress(int progress);

    void showDownloadError(String msg);
}
