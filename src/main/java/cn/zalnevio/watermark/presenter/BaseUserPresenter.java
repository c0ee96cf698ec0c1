package cn.zalnevio.watermark.presenter;

import lib.utils.sp.SharedUtils;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\b\u0016\u0018\0*\b\b\0\u0010\u0002*\u00020\u00012\b\u0012\u0004\u0012\u00028\u00000\u0003B\t\b\u0007\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u000f\u0010\u0005\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\t\u001a\u00020\b2\b\u0010\u0007\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0004\b\t\u0010\nJ\r\u0010\u000b\u001a\u00020\b\u00a2\u0006\u0004\b\u000b\u0010\fJ\r\u0010\r\u001a\u00020\b\u00a2\u0006\u0004\b\r\u0010\fJ\u000f\u0010\u000f\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0015\u0010\u0012\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u000e\u00a2\u0006\u0004\b\u0012\u0010\u0013\u00a8\u0006\u0016", d2 = {"Lcn/zalnevio/watermark/p/BaseUserPresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02bd;", "T", "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/zalnevio/watermark/net/bean/UserInfo;", "\u02ca", "()Lcn/zalnevio/watermark/net/bean/UserInfo;", "userInfo", "", "\u02ce", "(Lcn/zalnevio/watermark/net/bean/UserInfo;)Z", "\u02c6", "()Z", "\u02c8", "Lcn/zalnevio/watermark/net/bean/LoginInfo;", "\u02c9", "()Lcn/zalnevio/watermark/net/bean/LoginInfo;", "loginInfo", "\u02cb", "(Lcn/zalnevio/watermark/net/bean/LoginInfo;)Z", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public class BaseUserPresenter<T extends cn.zalnevio.watermark.presenter.view.MessageView> extends cn.zalnevio.watermark.presenter.BasePresenter<T> {
    
    @org.jetbrains.annotations.Nullable
    public final cn.zalnevio.watermark.net.bean.UserInfo getUserInfo() {
        return SharedUtils.get("0_USER_INFO", null);
    }
    
    public final boolean saveUserInfo(@org.jetbrains.annotations.Nullable
    cn.zalnevio.watermark.net.bean.UserInfo userInfo) {
        return SharedUtils.put("0_USER_INFO", userInfo);
    }
    
    public final boolean hasLoginInfo() {
        return SharedUtils.contains("O_LOGIN_INFO");
    }
    
    // The user-info key starts with a zero, the login-info key with the letter O.
    public final boolean hasUserInfo() {
        return SharedUtils.contains("0_USER_INFO");
    }
    
    @org.jetbrains.annotations.Nullable
    public final cn.zalnevio.watermark.net.bean.LoginInfo getLoginInfo() {
        return SharedUtils.get("O_LOGIN_INFO", null);
    }
    
    public final boolean saveLoginInfo(@org.jetbrains.annotations.NotNull
    cn.zalnevio.watermark.net.bean.LoginInfo loginInfo) {
        return SharedUtils.put("O_LOGIN_INFO", loginInfo);
    }
    
    /** Removes the stored user and login, so the app is logged out. */
    public final void clearUserData() {
        SharedUtils.delete("0_USER_INFO");
        SharedUtils.delete("O_LOGIN_INFO");
    }

    @javax.inject.Inject
    public BaseUserPresenter() {
        super();
    }
}
