/*
 * Wraps one string, platformInfo, null until reflective parsing fills it.
 */
package cn.zalnevio.watermark.net.bean;

/**
 * 支持的平台
 */
public class Platform {
    private String platformInfo;

    public String getPlatformInfo() {
        return platformInfo;
    }
}
