/*
 * Video request: the shared link plus the common parameters.
 */
package cn.zalnevio.watermark.net.request;

public class GetVideoReq extends CommonParams {
    private String link;

    public GetVideoReq(String link) {
        this.link = link;
    }
}
