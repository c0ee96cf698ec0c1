package cn.zalnevio.watermark.net.bean;

/**
 * 支付宝订单: url is the order string for the pay SDK.
 */
public class AliPayOrderInfo {
    private String url;
    private String orderSn;

    public String getUrl() {
        return url;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
