/*
 * Holds one comment or reply body. Gson writes the four fields as JSON keys named exactly like
 * them; for example, a top-level comment sends "upcid":"".
 */
package com.zenreren.zxyd.net.request;

/**
 * ADD_COMMENT / REPLY_COMMENT. upcid "" = a comment on the article, else a reply to that comment.
 */
public class AddCommentRequest {
    private String openid;
    private String artid;
    private String content;
    private String upcid;

    public AddCommentRequest(String openid, String artid, String content, String upcid) {
        this.openid = openid;
        this.artid = artid;
        this.content = content;
        this.upcid = upcid;
    }
}
