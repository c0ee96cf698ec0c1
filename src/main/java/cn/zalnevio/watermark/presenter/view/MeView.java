package cn.zalnevio.watermark.presenter.view;

import cn.zalnevio.watermark.net.bean.UserInfo;

/**
 * The "me" tab as MePresenter sees it: the user, the rewards for praise and sharing, the uses left.
 * The error methods get the server's error code.
 */
public interface MeView extends MessageView {
    void showUserInfo(UserInfo userInfo);

    void showPraiseSuccess(String msg);

    void showPraiseError(int code);

    void showCoverSuccess(String msg);

    void showCoverError(int code);

    void showToast(String msg);

    void showSurplusNum(String msg);

    void showSurplusError(int code);

    void showLoading();

    void hideLoading();
}
