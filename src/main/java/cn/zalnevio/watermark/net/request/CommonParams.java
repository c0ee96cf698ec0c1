package cn.zalnevio.watermark.net.request;

import cn.zalnevio.watermark.AppConfig;
import cn.zalnevio.watermark.encrypt.RequestEncryptor;

/**
 * 公共请求参数：every request carries the login token (null before login), the version code and
 * the channel; subclasses add their own fields.
 */
public class CommonParams {
    private String token = currentToken();
    private int versionCode = AppConfig.VERSION_CODE;
    private String channel = AppConfig.FLAVOR;

    /** The token of the stored login, or null before login. */
    static String currentToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    /** 加密后的请求参数 */
    public String encrypt() {
        return RequestEncryptor.INSTANCE.encrypt(this);
    }
}
