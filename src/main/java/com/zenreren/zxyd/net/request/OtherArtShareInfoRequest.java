/*
 * Immutable three-string body holding the user, the page url and the article id, written by Gson
 * under these names.
 */
package com.zenreren.zxyd.net.request;

/**
 * OTHER_SHARE_INFO: share parameters for the page at url.
 */
public class OtherArtShareInfoRequest {
    private String openid;
    private String url;
    private String artid;

    public OtherArtShareInfoRequest(String openid, String url, String artid) {
        this.openid = openid;
        this.url = url;
        this.artid = artid;
    }
}
