/*
 * Maps WeChat's userinfo reply; the field names equal the JSON keys, so no SerializedName is
 * needed, and the seven values are exposed through getters only.
 */
package cn.zalnevio.watermark.net.bean;

/**
 * WeChat OAuth userinfo answer; sex 1 is male.
 */
public class WeChatUserInfo {
    private String nickname;
    /**
     * An int, so a missing key leaves 0.
     */
    private int sex;
    private String headimgurl;
    private String province;
    private String city;
    private String openid;
    /**
     * Stays null when the reply carries no unionid key.
     */
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
