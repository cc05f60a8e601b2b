/*
 * Immutable event with the target comment's id (cid) and its author's name, both fixed at
 * construction and read through getters.
 */
package com.zenreren.zxyd.entity;

// Asks the article screen to open the reply box for one comment.
public class CommentTwoEvent {
    private String commentUserName;
    private String cid;

    public CommentTwoEvent(String commentUserName, String cid) {
        this.commentUserName = commentUserName;
        this.cid = cid;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getCid() {
        return cid;
    }
}
