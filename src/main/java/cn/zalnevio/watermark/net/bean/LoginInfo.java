package cn.zalnevio.watermark.net.bean;

/**
 * 登录信息: the token that later requests carry.
 */
public class LoginInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
