/*
 * Holds the five string fields of a push notification's extra JSON. It has getters and no setters,
 * so it can only be filled by reflection, and every field absent from the JSON stays null.
 */
package com.zenreren.zxyd.push;

/**
 * Extra JSON of a JPush notification (Gson).
 */
public class PushMessage {
    private String type;
    private String url;
    private String source;
    private String artid;
    private String artclassify;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getArtid() {
        return artid;
    }

    public String getArtclassify() {
        return artclassify;
    }
}
