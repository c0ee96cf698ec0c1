/*
 * Callbacks for toasts, the version check and its download's progress, the refreshed user state
 * and logout.
 */
package cn.zalnevio.watermark.presenter.view;

/**
 * The settings screen as SettingPresenter sees it.
 */
public interface SettingView extends MessageView {
    void showToast(String msg);

    void updateDownloadProgress(int progress);

    void onVersionCheckComplete();

    void showNewVersion(String downloadUrl, String remark, int status);

    void onUserStateRefreshed();

    void onLogoutSuccess();
}
