/*
 * Shows one of two reward messages depending on the "type" extra. "fxwz_suc" confirms the reward
 * and marks the guide as done. Any other value prompts the user to share and posts a
 * ShareGuideEvent through EventBus.
 */
package com.zenreren.zxyd.activity.dialog

import android.widget.Button
import android.widget.TextView
import com.zenreren.zxyd.R
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.entity.ShareGuideEvent
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.SharedPrefs
import org.greenrobot.eventbus.EventBus

/**
 * 新人奖励弹框: "fxwz" 分享文章任务, "fxwz_suc" 分享成功的奖励
 */
class NewUserRewardDialog : BaseActivity() {

    override fun onInflaterLayout(): Int = R.layout.activity_new_user_reward_dialog

    override fun onInitView() {
        val text = findViewById<TextView>(R.id.new_user_reward_text)!!
        val button = findViewById<Button>(R.id.new_user_reward_btn)!!
        if (intent.getStringExtra("type") == "fxwz_suc") {
            text.text = "分享成功，新人奖励已到账"
            button.text = "知道了"
            // 新手引导已完成, 文章页不再当作新用户
            SharedPrefs.putInt(MyApplication.mappContext, AppConfig.instance.getUserGuideKey(), 1)
            button.setOnClickListener { finish() }
        } else {
            text.text = "新人任务：分享一篇文章，即可领取新人奖励"
            button.text = "去分享"
            button.setOnClickListener {
                // The event carries "fxwz" to any subscriber, and this screen closes right after
                // posting it.
                EventBus.getDefault().post(ShareGuideEvent("fxwz"))
                finish()
            }
        }
    }

    override fun onInitData() {
    }

    /**
     * The swipe gesture does not close this screen.
     */
    override fun isSupportSwipeBack(): Boolean = false
}
