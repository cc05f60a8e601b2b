/*
 * Immutable event with a single type string, set at construction and read through getType.
 */
package com.zenreren.zxyd.entity;

// Asks the article screen to show the share guide.
public class ShareGuideEvent {
    private String type;

    public ShareGuideEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
