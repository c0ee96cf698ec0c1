/*
 * Builds the body of a QQ login request: the constructor copies eleven values in, alongside
 * whatever CommonParams adds, and no getters exist, so the fields are read only through
 * reflection-based serialization under their own snake_case names.
 */
package cn.zalnevio.watermark.net.bean;

import cn.zalnevio.watermark.net.request.CommonParams;

/**
 * QQ登录请求: the QQ profile and token sent to the server's QQ login.
 */
public class QQLoginReq extends CommonParams {
    private int is_jinpinganzhuan;
    private String user_name;
    private String user_sex;
    private String pic_url;
    private String province;
    private String city;
    private String openid;
    private String unionid;
    private String access_token;
    private String refresh_token;
    /**
     * Kept as a String, although QQAuthInfo holds its expiry as a long, so callers convert it.
     */
    private String expires_in;

    /**
     * Parameters follow field order; most are adjacent Strings, so swapped arguments still
     * compile.
     */
    public QQLoginReq(int is_jinpinganzhuan, String user_name, String user_sex, String pic_url, String province,
                      String city, String openid, String unionid, String access_token, String refresh_token,
                      String expires_in) {
        this.is_jinpinganzhuan = is_jinpinganzhuan;
        this.user_name = user_name;
        this.user_sex = user_sex;
        this.pic_url = pic_url;
        this.province = province;
        this.city = city;
        this.openid = openid;
        this.unionid = unionid;
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.expires_in = expires_in;
    }
}
