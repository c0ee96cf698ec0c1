package cn.zalnevio.watermark.net.bean;

/**
 * 支付结果: payStatus 1 unpaid, 2 paid, 3 refunded.
 */
public class PayResult {
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }
}
