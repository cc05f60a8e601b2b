/*
 * Immutable event carrying only the id of the article whose comments should open.
 */
package com.zenreren.zxyd.entity;

// Asks the article screen to open the full comment list.
public class CommentListEvent {
    private String artId;

    public CommentListEvent(String artId) {
        this.artId = artId;
    }

    public String getArtId() {
        return artId;
    }
}
