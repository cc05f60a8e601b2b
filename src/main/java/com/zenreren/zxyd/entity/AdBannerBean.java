/*
 * Marker entry type for a list row; instances hold no fields.
 */
package com.zenreren.zxyd.entity;

/**
 * List entry marking the "seen up to here" row between fresh and older items.
 */
public class AdBannerBean {
    public AdBannerBean(String type) {
    }
}
