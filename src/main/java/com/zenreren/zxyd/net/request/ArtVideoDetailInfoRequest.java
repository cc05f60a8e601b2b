/*
 * Identifies both the viewer and the item, so the answer can report that user's own collect state.
 */
package com.zenreren.zxyd.net.request;

/**
 * ART_DETAIL: collect state and comment count of one article or video.
 */
public class ArtVideoDetailInfoRequest {
    private String openid;
    private String artid;

    public ArtVideoDetailInfoRequest(String openid, String artid) {
        this.openid = openid;
        this.artid = artid;
    }
}
