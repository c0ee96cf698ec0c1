/*
 * Maps the QQ SDK's login answer: SerializedName ties fields to the keys access_token and
 * expires_time, while openid matches its key by name.
 */
package cn.zalnevio.watermark.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * QQ login answer of the QQ SDK; expiresTime in milliseconds.
 */
public class QQAuthInfo {
    private String openid;
    @SerializedName("access_token")
    private String accessToken;
    /**
     * A missing expires_time key leaves this at 0.
     */
    @SerializedName("expires_time")
    private long expiresTime;

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
