/*
 * Read-only pair of banner URLs; lacking setters, only reflective parsing fills them.
 */
package cn.zalnevio.watermark.net.bean;

/**
 * Banner: picture and jump link.
 */
public class BannerAd {
    private String picUrl;
    private String jumpUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
