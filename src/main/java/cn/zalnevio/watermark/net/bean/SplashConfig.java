/*
 * Splash settings: a background picture URL and the ad click type, both strings.
 */
package cn.zalnevio.watermark.net.bean;

/**
 * 启动页配置
 */
public class SplashConfig {
    private String bgUrl;
    private String splashAdClickType;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getSplashAdClickType() {
        return splashAdClickType;
    }
}
