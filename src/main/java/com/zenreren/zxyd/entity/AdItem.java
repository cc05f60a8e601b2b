/*
 * List entry type for a pending ad; instances hold no fields.
 */
package com.zenreren.zxyd.entity;

/**
 * Placeholder list entry for an ad that is still loading; replaced by the ad view once loaded.
 */
public class AdItem {
    public AdItem(String adGroup) {
    }
}
