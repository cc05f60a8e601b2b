/*
 * Shows a web page whose address is read from shared preferences under a config key, in a WebView
 * with JavaScript on and an AndroidJsBridge exposed to the page as "mobile". Before loading, it
 * writes a cookie with the user id, the platform and the app version for that address and flushes
 * the cookie store, so the first request already carries it. The stored address itself loads
 * inside this WebView, while links to other addresses open new screens through PageNavigator. The
 * fragment is registered with EventBus from onCreate to onDestroy, and a RefreshEvent tagged
 * "quest" repeats the cookie write and reload. When the stored address is empty, nothing is
 * loaded.
 */
package com.zenreren.zxyd.activity.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zenreren.zxyd.R
import com.zenreren.zxyd.base.BaseFragment
import com.zenreren.zxyd.base.BaseWebChromeClient
import com.zenreren.zxyd.base.BaseWebViewClient
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.entity.RefreshEvent
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AndroidJsBridge
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.SharedPrefs
import com.zenreren.zxyd.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QuestFragment : BaseFragment() {
    private val TAG = "QuestFragment"
    /**
     * Lazy, so the address is read once per fragment instance; a value saved later is seen only by
     * a new instance.
     */
    private val loadUrl by lazy { SharedPrefs.getString(MyApplication.mappContext, AppConfig.instance.getQuestUrlKey(), "") }
    private val openId by lazy { ApkCommentReader.instance.getSavedUserName() }
    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // EventBus throws when the same subscriber is registered twice, so registration is
            // checked first and any exception is swallowed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }catch (e:Exception){
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.fragment_quest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBar(getView()!!.findViewById<View>(R.id.quest_fill_statue_bar_view))
        val backButton =getView()!!.findViewById<ImageView>(R.id.tool_bar_normal_back)
       backButton.visibility = View.GONE

        val textTitle =getView()!!.findViewById<TextView>(R.id.tool_bar_normal_text)
        textTitle.text = "活动会场"
        mWebView = view.findViewById<WebView>(R.id.quest_web)
        initWebView()
    }

    /**
     * JavaScript, DOM storage and app cache are turned on, and pages loaded from file URLs may not
     * read other file URLs.
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        settings.useWideViewPort = true
        //将图片调整到适合webView的大小
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT//加载方式
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAppCacheEnabled(true)
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN) {
            settings.allowFileAccessFromFileURLs = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page still load some plain HTTP content on Lollipop
            // and later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // Page scripts reach the bridge as the global object mobile.
        mWebView.addJavascriptInterface(AndroidJsBridge(context, activity, true), "mobile")
        mWebView.setWebChromeClient(object: BaseWebChromeClient(context,activity) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }
        })
        // The stored address goes to the base client so it can tell the main page apart from other
        // links.
        mWebView.setWebViewClient(object: BaseWebViewClient(loadUrl,activity,true){
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(this@QuestFragment, TAG, "onPageStarted::[url = $url]")
                val progressBar = this@QuestFragment.view!!.findViewById<ProgressBar>(R.id.quest_progress_bar)
                // The progress bar shows from page start until onPageFinished hides it.
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(this@QuestFragment, TAG, "onPageFinished::[url = $url]")
                val progressBar = this@QuestFragment.view!!.findViewById<ProgressBar>(R.id.quest_progress_bar)
                progressBar?.visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                // After the base handling, the load is cancelled on any certificate error, so such
                // a page never shows.
                handler?.cancel()

            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mPrint(this@QuestFragment, TAG, "onReceivedError::errorCode = $errorCode , description = $description")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Without an attached activity, requireActivity would throw, so the decision is
                // left to the base client.
                if(this@QuestFragment.activity == null){
                    return super.shouldOverrideUrlLoading(view, url)
                }
                var isOverride = false
                if (url != null) {
                    // Any address other than the stored one is taken over here and opened as a
                    // separate screen. Example: a link with bfzyap=1 and allowcomment=1 goes to
                    // openWebDetail, one with allowcomment=0 or with no allowcomment goes to
                    // openWebView, and a plain https link without the marker also goes to
                    // openWebView.
                    if (loadUrl != url) { //非主页跳转
                        isOverride = true
                        if (url.contains("bfzyap=1")) {
                            val allowComment = Uri.parse(url).getQueryParameter("allowcomment")
                            if (allowComment != null) {
                                if (allowComment == "1") {
                                    PageNavigator.instance.openWebDetail(requireActivity(), url)
                                } else {
                                    PageNavigator.instance.openWebView(requireActivity(), url)
                                }
                            } else {
                                PageNavigator.instance.openWebView(requireActivity(), url)
                            }
                        } else {
                            // Other schemes, such as tel: or custom ones, still return true but
                            // open nothing, so the WebView ignores them.
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                PageNavigator.instance.openWebView(requireActivity(), url)
                            }
                        }
                    } else {
                        isOverride = super.shouldOverrideUrlLoading(view, url)
                    }
                } else {
                    // A null url goes straight to the base client.
                    isOverride = super.shouldOverrideUrlLoading(view, url as String?)
                }
                return isOverride
            }
        })
        syncCookiesAndLoad()
    }

    private fun syncCookiesAndLoad() {
        mPrint(this,TAG,"mLoadUrl = $loadUrl")
        // An empty stored address skips both the cookie write and the load, leaving the WebView
        // blank.
        if (loadUrl != "") {
            val cm = CookieManager.getInstance()
            // The value is the user id, "!android!" and the version name; for id abc and version
            // 1.2 it reads abc!android!1.2 after the configured key and "=".
            cm.setCookie(loadUrl,AppConfig.instance.getCookieKey()+"=" + openId + "!android!" + ToastUtils.getVersionName())
            cm.setCookie(loadUrl,"domain=app.site.example")
            // Before Lollipop cookies are pushed through CookieSyncManager, and from Lollipop on
            // through flush; either way this runs before loadUrl so the request sends them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            val testCoo = CookieManager.getInstance().getCookie(loadUrl)
            // only whether the cookie is present is logged, not its value
            mPrint(this,TAG,"加载url 测试cookie = " + (testCoo != null))
            mWebView.loadUrl(loadUrl)
        }
    }

    @Subscribe
    fun onRefreshEvent(refreshEvent: RefreshEvent){
        // Only events tagged "quest" reload this page; other tags are ignored here.
        if(refreshEvent.tag == "quest"){
            syncCookiesAndLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering in onDestroy matches the registration in onCreate, so no events reach
            // this fragment once it is destroyed.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }catch (e:Exception){
        }
    }

    override fun onDetach() {
        super.onDetach()
    }
}
