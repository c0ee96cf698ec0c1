package cn.zalnevio.watermark.net.request;

import cn.zalnevio.watermark.AppConfig;
import cn.zalnevio.watermark.encrypt.RequestEncryptor;
import cn.zalnevio.watermark.net.bean.LoginInfo;

import lib.utils.sp.SharedUtils;

/**
 * 公共请求参数：every request carries the login token (null before login), the version code and
 * the channel; subclasses add their own fields.
 */
public class CommonParams {
    private String token = currentToken();
    private int versionCode = AppConfig.VERSION_CODE;
    private String channel = AppConfig.FLAVOR;

    /** The token of the stored login (BaseUserPresenter keeps it under O_LOGIN_INFO), or null. */
    private static String currentToken() {
        LoginInfo loginInfo = SharedUtils.get("O_LOGIN_INFO", null);
        return loginInfo == null ? null : loginInfo.getToken();
    }

    /** 加密后的请求参数 */
    public String encrypt() {
        return RequestEncryptor.INSTANCE.encrypt(this);
    }
}
