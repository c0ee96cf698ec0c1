package cn.zalnevio.watermark.net.bean;

/**
 * 视频目录: a folder of local videos, its video count and the path of its newest video.
 */
public class VideoDirInfo {
    private final String dirName;
    private final int videoCount;
    private final String firstVideoCover;

    public VideoDirInfo(String dirName, int videoCount, String firstVideoCover) {
        this.dirName = dirName;
        this.videoCount = videoCount;
        this.firstVideoCover = firstVideoCover;
    }

    public String getDirName() {
        return dirName;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getFirstVideoCover() {
        return firstVideoCover;
    }
}
