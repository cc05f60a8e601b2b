/*
 * Immutable pair of a receiver key and display text, both set once in the constructor;
 * HuDongWebActivity's rewardType is one such key.
 */
package com.zenreren.zxyd.entity;

// Reward text to show; type names the screen that shows it.
public class RewardEvent {
    private String type;
    private String showMsg;

    public RewardEvent(String type, String showMsg) {
        this.type = type;
        this.showMsg = showMsg;
    }

    public String getType() {
        return type;
    }

    public String getShowMsg() {
        return showMsg;
    }
}
