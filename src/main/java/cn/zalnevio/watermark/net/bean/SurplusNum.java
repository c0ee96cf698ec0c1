package cn.zalnevio.watermark.net.bean;

/**
 * 剩余次数: a negative surplusNum means the count was not changed (see the message).
 */
public class SurplusNum {
    private int surplusNum;
    private long vipEndTime;

    public int getSurplusNum() {
        return surplusNum;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }
}
