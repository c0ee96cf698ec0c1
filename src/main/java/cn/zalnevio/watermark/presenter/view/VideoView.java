package cn.zalnevio.watermark.presenter.view;

import cn.zalnevio.watermark.net.bean.NetVideoInfo;

/**
 * The download screen as GetVideoPresenter sees it: the parsed video, the gates before a download,
 * its progress and the save.
 */
public interface VideoView extends MessageView {
    void showVideoInfo(NetVideoInfo info);

    void showNeedLogin();

    void showUserInfoRefreshed();

    void showNoQuota();

    void showDownloadStart();

    void showError(String msg);

    void showProgress(float percent);

    void showDownloadComplete();

    void showPlatformInfo(String platformInfo);

    void showSaveSuccess();
}
