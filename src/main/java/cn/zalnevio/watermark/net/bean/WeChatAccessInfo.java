/*
 * Maps WeChat's token answer: three fields are renamed from snake_case keys through
 * SerializedName, and openid matches its key as is.
 */
package cn.zalnevio.watermark.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat OAuth access_token answer.
 */
public class WeChatAccessInfo {
    @SerializedName("access_token")
    private String accessToken;
    private String openid;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Stored as a long; a missing key leaves 0.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
