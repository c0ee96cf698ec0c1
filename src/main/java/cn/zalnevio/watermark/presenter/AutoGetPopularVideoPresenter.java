package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.presenter.view.VipView2;

import javax.inject.Inject;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\r\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0004\u0010\u0005J\r\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0006\u0010\u0005J\r\u0010\u0007\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0007\u0010\u0005\u00a8\u0006\n"}, d2 = {"Lcn/zalnevio/watermark/p/AutoGetPopularVideoPresenter;", "Lcn/zalnevio/watermark/p/BaseUserPresenter;", "Lcn/qsy/watermark/p/\u02bb\u02be/\u02bc;", "", "\u1d4e", "()Z", "\u1d54", "\u1d35", "<init>", "()V", "App_samsungRelease"}, k = 1, mv = {1, 5, 1})
public final class AutoGetPopularVideoPresenter extends BaseUserPresenter<VipView2> {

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
