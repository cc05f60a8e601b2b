/*
 * Immutable body bean for collect changes. Gson writes each private field under its own name, so
 * renaming a field changes the JSON key the server reads.
 */
package com.zenreren.zxyd.net.request;

/**
 * ADD_COLLECT / REMOVE_COLLECT.
 */
public class AddArtCollectRequest {
    private String openid;
    private String art_classify;
    private String artid;
    private String remark;
    private String reqid;

    public AddArtCollectRequest(String openid, String art_classify, String artid, String remark, String reqid) {
        this.openid = openid;
        this.art_classify = art_classify;
        this.artid = artid;
        this.remark = remark;
        this.reqid = reqid;
    }
}
