/*
 * Subclasses DoWebViewActivity only to give rewardType its own value.
 */
package com.zenreren.zxyd.activity.web

/**
 * 互动广告网页: 与 DoWebViewActivity 相同, 只接收自己类型的 RewardEvent
 */
class HuDongWebActivity : DoWebViewActivity() {
    override val rewardType = "HuDongWebActivity"
}
