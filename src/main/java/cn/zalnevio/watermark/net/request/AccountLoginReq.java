/*
 * Account-and-password login request; CommonParams adds the token, version code and channel.
 */
package cn.zalnevio.watermark.net.request;

public class AccountLoginReq extends CommonParams {
    private String account;
    private String pwd;

    public AccountLoginReq(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }
}
