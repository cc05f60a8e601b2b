/*
 * Immutable event holding only the tag string, fixed at construction and exposed read-only.
 */
package com.zenreren.zxyd.entity;

// Tab tapped again: the page with this tag ("article", "video", "quest") refreshes.
public class RefreshEvent {
    private String tag;

    public RefreshEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
