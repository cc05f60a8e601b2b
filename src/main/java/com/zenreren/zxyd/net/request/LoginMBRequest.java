/*
 * One bean covers every login mode, and fields left null are omitted from the JSON by Gson's
 * defaults. For example, a WeChat login sets code and logintype 1, and with mobile and password
 * left null the JSON carries no keys for them.
 */
package com.zenreren.zxyd.net.request;

/**
 * LOGIN_MB. logintype 4 = phone + password (encrypted with CryptoHelper), 1 = WeChat code,
 * 2 = bind phone + password (encrypted) to the user with openid.
 */
public class LoginMBRequest {
    private String mobile;
    private String password;
    private String code;
    private int logintype;
    private String openid;

    public LoginMBRequest(String mobile, String password, String code, int logintype, String openid) {
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        this.logintype = logintype;
        this.openid = openid;
    }
}
