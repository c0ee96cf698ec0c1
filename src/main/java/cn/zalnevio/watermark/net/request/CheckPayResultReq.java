/*
 * Asks about a payment by its order number, with the common parameters.
 */
package cn.zalnevio.watermark.net.request;

public class CheckPayResultReq extends CommonParams {
    private String orderSn;

    public CheckPayResultReq(String orderSn) {
        this.orderSn = orderSn;
    }
}
