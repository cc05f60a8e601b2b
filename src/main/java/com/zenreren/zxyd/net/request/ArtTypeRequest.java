/*
 * Two-key body. type is a String, so Gson writes it quoted, for example "1".
 */
package com.zenreren.zxyd.net.request;

/**
 * ART_TYPE: type "0" article channels, "1" video channels.
 */
public class ArtTypeRequest {
    private String openid;
    private String type;

    public ArtTypeRequest(String openid, String type) {
        this.openid = openid;
        this.type = type;
    }
}
