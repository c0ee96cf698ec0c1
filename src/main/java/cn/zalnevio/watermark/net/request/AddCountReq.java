/*
 * Request carrying a type number on top of the common parameters.
 */
package cn.zalnevio.watermark.net.request;

public class AddCountReq extends CommonParams {
    private int type;

    public AddCountReq(int type) {
        this.type = type;
    }
}
