package cn.zalnevio.watermark.net.bean;

/**
 * 微信订单: url is the pay request as a query string.
 */
public class WeChatOrderInfo {
    private String url;
    private String order_sn;

    public String getUrl() {
        return url;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
