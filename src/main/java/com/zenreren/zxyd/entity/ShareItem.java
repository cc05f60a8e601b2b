/*
 * Immutable after construction. The icon int is a resource id, not a bitmap, and the tag string is
 * passed unchanged to ShareActionListener.onShareTargetSelected.
 */
package com.zenreren.zxyd.entity;

// One target of the share dialog: tag handed back on tap, icon drawable and label.
public class ShareItem {
    private String tag;
    private int icon;
    private String label;

    public ShareItem(String tag, int icon, String label) {
        this.tag = tag;
        this.icon = icon;
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
