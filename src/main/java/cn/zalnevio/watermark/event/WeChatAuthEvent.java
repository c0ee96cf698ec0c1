package cn.zalnevio.watermark.event;

/**
 * The code of a WeChat login, posted by the WeChat entry activity for the login screen.
 */
public class WeChatAuthEvent {
    private final String code;

    public WeChatAuthEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
