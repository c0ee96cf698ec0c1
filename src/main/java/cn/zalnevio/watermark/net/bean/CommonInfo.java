package cn.zalnevio.watermark.net.bean;

/**
 * 公共信息: whether the praise (app market review) reward is offered.
 */
public class CommonInfo {
    private boolean canPraise;

    public boolean canPraise() {
        return canPraise;
    }
}
