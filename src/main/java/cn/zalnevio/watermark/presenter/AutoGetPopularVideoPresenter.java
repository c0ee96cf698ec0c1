package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.presenter.view.AutoGetPopularVideoView;

import javax.inject.Inject;

public final class AutoGetPopularVideoPresenter extends BaseUserPresenter<AutoGetPopularVideoView> {

    @Inject
    public AutoGetPopularVideoPresenter() {
    }

    /** 用户为会员或视频数大于 10 时返回 true。 */
    public final boolean canAutoGetPopularVideo() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && (userInfo.isVip() || userInfo.getVideoCount() > 10);
    }

    public final boolean isLoggedIn() {
        return getUserInfo() != null;
    }

    public final boolean isVip() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return false;
        }
        return userInfo.isVip();
    }
}
