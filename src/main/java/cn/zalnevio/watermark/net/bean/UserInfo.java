package cn.zalnevio.watermark.net.bean;

/**
 * 用户信息: vipEndTime in seconds; vip, vipDay and lifeLong are worked out by the app from the server time.
 */
public class UserInfo {
    private long vipEndTime;
    private int videoCount;
    private boolean vip;
    private int vipDay;
    private boolean lifeLong;

    public long getVipEndTime() {
        return vipEndTime;
    }


    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getVipDay() {
        return vipDay;
    }

    public void setVipDay(int vipDay) {
        this.vipDay = vipDay;
    }

    public boolean isLifeLong() {
        return lifeLong;
    }

    public void setLifeLong(boolean lifeLong) {
        this.lifeLong = lifeLong;
    }
}
