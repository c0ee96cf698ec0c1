/*
 * Feedback request: the user's text plus the common parameters.
 */
package cn.zalnevio.watermark.net.request;

public class FeedbackContent extends CommonParams {
    private String content;

    public FeedbackContent(String content) {
        this.content = content;
    }
}
