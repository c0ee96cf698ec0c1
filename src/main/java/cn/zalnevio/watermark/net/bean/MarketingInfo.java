package cn.zalnevio.watermark.net.bean;

/**
 * isPraise 2: the praise reward was already given.
 */
public class MarketingInfo {
    private int isPraise;

    public int isPraise() {
        return isPraise;
    }
}
