package cn.zalnevio.watermark.net.bean;

import android.net.Uri;

/**
 * 本地视频: one row of the media store's videos (duration in ms, content Uri, file path).
 */
public class LocalVideoItem {
    private final int duration;
    private final Uri uri;
    private final String path;

    public LocalVideoItem(int duration, Uri uri, String path) {
        this.duration = duration;
        this.uri = uri;
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
