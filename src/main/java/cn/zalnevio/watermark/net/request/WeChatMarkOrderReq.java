/*
 * WeChat order request: the goods id plus the common parameters.
 */
package cn.zalnevio.watermark.net.request;

public class WeChatMarkOrderReq extends CommonParams {
    private int goodsId;

    public WeChatMarkOrderReq(int goodsId) {
        this.goodsId = goodsId;
    }
}
