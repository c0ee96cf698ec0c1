package cn.zalnevio.watermark.common;

/**
 * 服务器相关设置：接口地址、微信与QQ的接口地址、协议链接和请求加密的密钥。
 * Each value is read from a system property at every call, so a run or a test can point the app at
 * its own server; the defaults point at this machine (127.0.0.1).
 */
public final class ServerConfig {

    /** Base URL of the app's server, ending with "/" (e.g. http://127.0.0.1:8080/). */
    public static final String API_URL = "watermark.api.url";
    /** Base URL of the WeChat OAuth API; defaults to the app's server. */
    public static final String WECHAT_URL = "watermark.wechat.url";
    /** The QQ graph "get_user_info" URL; defaults to the app's server. */
    public static final String QQ_USER_INFO_URL = "watermark.qq.userinfo.url";
    public static final String AGREEMENT_URL = "watermark.agreement.url";
    public static final String WECHAT_APP_ID = "watermark.wechat.appid";
    public static final String QQ_APP_ID = "watermark.qq.appid";
    public static final String PRIVACY_URL = "watermark.privacy.url";
    public static final String AES_KEY = "watermark.aes.key";
    public static final String AES_IV = "watermark.aes.iv";

    private ServerConfig() {
    }

    public static String apiBaseUrl() {
        return System.getProperty(API_URL, "http://127.0.0.1:8080/");
    }

    public static String weChatBaseUrl() {
        return System.getProperty(WECHAT_URL, apiBaseUrl());
    }

    public static String qqUserInfoUrl() {
        return System.getProperty(QQ_USER_INFO_URL, apiBaseUrl() + "user/get_user_info");
    }

    /** The app's id at the WeChat open platform. */
    public static String weChatAppId() {
        return System.getProperty(WECHAT_APP_ID, "WECHAT_APP_ID");
    }

    /** The app's id at QQ connect. */
    public static String qqAppId() {
        return System.getProperty(QQ_APP_ID, "QQ_APP_ID");
    }

    /** 用户协议 */
    public static String agreementUrl() {
        return System.getProperty(AGREEMENT_URL, apiBaseUrl() + "agreement.html");
    }

    /** 隐私政策 */
    public static String privacyUrl() {
        return System.getProperty(PRIVACY_URL, apiBaseUrl() + "privacy.html");
    }

    /** AES key of the request encoding (16 bytes). */
    public static String aesKey() {
        return System.getProperty(AES_KEY, "YOUR_AES_KEY_16B");
    }

    /** AES IV of the request encoding (16 bytes). */
    public static String aesIv() {
        return System.getProperty(AES_IV, "BMzHcKfQ1Zsz0ZU1");
    }
}
