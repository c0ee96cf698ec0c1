/*
 * Alipay order request: the goods id plus the common parameters.
 */
package cn.zalnevio.watermark.net.request;

public class AliPayMarkOrderReq extends CommonParams {
    private int goodsId;

    public AliPayMarkOrderReq(int goodsId) {
        this.goodsId = goodsId;
    }
}
