/*
 * Maps QQ's get_user_info reply: the keys figureurl_qq_1 and figureurl_qq_2 are renamed through
 * SerializedName, and every other field matches its key by name.
 */
package cn.zalnevio.watermark.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * QQ graph get_user_info answer.
 */
public class QQUserInfo {
    private String nickname;
    /**
     * Gender arrives as a String here, unlike the int sex in WeChatUserInfo.
     */
    private String gender;
    @SerializedName("figureurl_qq_1")
    private String figureurl_qq1;
    @SerializedName("figureurl_qq_2")
    private String figureurl_qq2;
    /**
     * Province and city stay null when the reply omits them.
     */
    private String province;
    private String city;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq1() {
        return figureurl_qq1;
    }

    public String getFigureurl_qq2() {
        return figureurl_qq2;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
