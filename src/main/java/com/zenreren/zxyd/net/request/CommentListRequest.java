/*
 * Immutable paged query keyed by article; page goes out as a JSON number while the ids stay
 * strings.
 */
package com.zenreren.zxyd.net.request;

/**
 * COMMENT_LIST: one page of an article's comments.
 */
public class CommentListRequest {
    private String openid;
    private String artid;
    private int page;

    public CommentListRequest(String openid, String artid, int page) {
        this.openid = openid;
        this.artid = artid;
        this.page = page;
    }
}
