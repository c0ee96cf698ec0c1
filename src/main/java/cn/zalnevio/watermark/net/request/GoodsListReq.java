/*
 * Goods list request for one VIP type, plus the common parameters.
 */
package cn.zalnevio.watermark.net.request;

public class GoodsListReq extends CommonParams {
    private int vipType;

    public GoodsListReq(int vipType) {
        this.vipType = vipType;
    }
}
