package cn.zalnevio.watermark.net.bean;

/**
 * 新版本: remark holds the change lines separated by "&"; status 3 is a forced update.
 */
public class NewVersionInfo {
    private String downloadUrl;
    private String remark;
    private int status;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
