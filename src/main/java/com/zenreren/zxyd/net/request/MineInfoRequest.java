/*
 * Two string keys only; os is sent exactly as the caller passes it.
 */
package com.zenreren.zxyd.net.request;

/**
 * The user and platform; sent for SPLASH_AD, USER_SETTING and MINE_INFO.
 */
public class MineInfoRequest {
    private String openid;
    private String os;

    public MineInfoRequest(String openid, String os) {
        this.openid = openid;
        this.os = os;
    }
}
