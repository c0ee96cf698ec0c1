package cn.zalnevio.watermark.net.bean;

/**
 * 解析出的视频: the download url of the video and its cover picture ("" when unknown).
 */
public class NetVideoInfo {
    private String url;
    private String cover;

    public NetVideoInfo(String url, String cover) {
        this.url = url;
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
