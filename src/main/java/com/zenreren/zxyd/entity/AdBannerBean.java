package com.zenreren.zxyd.entity;

/**
 * List entry marking the "seen up to here" row between fresh and older items.
 */
public class AdBannerBean {
    private String type;

    public AdBannerBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
