/*
 * Immutable paged query carrying both the article id and the parent comment id; page is serialised
 * as a JSON number, for example "page":1.
 */
package com.zenreren.zxyd.net.request;

/**
 * COMMENT_REPLY_LIST: one page of the replies to comment cid.
 */
public class CommentReplyListRequest {
    private String openid;
    private String artid;
    private String cid;
    private int page;

    public CommentReplyListRequest(String openid, String artid, String cid, int page) {
        this.openid = openid;
        this.artid = artid;
        this.cid = cid;
        this.page = page;
    }
}
