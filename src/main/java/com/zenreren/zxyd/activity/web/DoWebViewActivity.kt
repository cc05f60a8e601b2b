/*
 * Loads the "loadUrl" page in a WebView with JavaScript and DOM storage on, a bridge named
 * "mobile", the page title shown in the toolbar and a cookie carrying the saved user name and app
 * version. The class is open: a subclass overrides rewardType to receive its own RewardEvents.
 * Back navigation depends on whether the page was opened from a push.
 */
package com.zenreren.zxyd.activity.web

import android.annotation.SuppressLint
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import com.zenreren.zxyd.R
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.BaseWebChromeClient
import com.zenreren.zxyd.base.BaseWebViewClient
import com.zenreren.zxyd.entity.RewardEvent
import com.zenreren.zxyd.utils.AndroidJsBridge
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 普通网页 (带 cookie 和 js 接口 "mobile")
 */
open class DoWebViewActivity : BaseActivity() {
    private lateinit var mWebView: WebView
    /**
     * 1 when the "isPush" extra says the page was opened from a push, otherwise 0.
     */
    private var pushFlag = 0

    /** RewardEvent 中属于本页面的类型 */
    protected open val rewardType = "DoWebViewActivity"

    override fun onInflaterLayout(): Int = R.layout.activity_do_web_view

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val loadUrl = intent.getStringExtra("loadUrl") ?: ""
        pushFlag = intent.getIntExtra("isPush", 0)
        // The toolbar back button goes through onBackPressed, so it follows the same push rule.
        findViewById<View>(R.id.tool_bar_normal_back)?.setOnClickListener { onBackPressed() }
        mWebView = findViewById(R.id.do_web_view_web)!!
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.defaultTextEncodingName = "utf-8"
        // Page scripts reach AndroidJsBridge as window.mobile.
        mWebView.addJavascriptInterface(AndroidJsBridge(this, this, false), "mobile")
        mWebView.webChromeClient = object : BaseWebChromeClient(this, this) {
            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                findViewById<TextView>(R.id.tool_bar_normal_text)?.text = title
            }
        }
        mWebView.webViewClient = BaseWebViewClient(loadUrl, this, false)
        val cookieManager = CookieManager.getInstance()
        // The cookie is set before loadUrl, so the first request already carries it. Its value
        // joins the saved user name, "android" and the version name with "!".
        cookieManager.setCookie(loadUrl, AppConfig.instance.getCookieKey() + "=" + ApkCommentReader.instance.getSavedUserName()
                + "!android!" + ToastUtils.getVersionName())
        cookieManager.setCookie(loadUrl, "domain=site.example")
        // flush writes the cookies to storage right away.
        cookieManager.flush()
        mWebView.loadUrl(loadUrl)
    }

    override fun onInitData() {
    }

    @Subscribe
    fun onShowRewardDialog(rewardEvent: RewardEvent) {
        // A subclass that overrides rewardType gets only events of its own type.
        if (rewardEvent.type == rewardType) {
            addJifeiView(rewardEvent.showMsg.toString())
        }
    }

    override fun onBackPressed() {
        if (pushFlag == 1) {// 推送打开的, 返回主页
            PageNavigator.instance.openMainAndFinish(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mWebView.destroy()
    }
}
