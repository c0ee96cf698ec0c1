package cn.zalnevio.watermark.presenter;

import lib.utils.sp.SharedUtils;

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
