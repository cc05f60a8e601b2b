/*
 * Shows an article or video page in a WebView, loading the URL passed in the intent and reading
 * the article id, request id, share label, content kind and QQ-share flag from its query string. A
 * native bottom bar (write a comment, jump to comments, collect, share) talks to the page by
 * running named JavaScript functions through loadUrl. It talks to the server by posting
 * Gson-encoded BaseRequest wrappers. Events posted on the default EventBus reach the @Subscribe
 * methods, and onInitView must run first because it assigns the lateinit views and ids that every
 * later call uses. A newcomer flag set in onPageFinished, together with the share target picked in
 * the share dialog, makes the next onResume show a share-success reward dialog once.
 */
package com.zenreren.zxyd.activity.web

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.google.gson.Gson
import com.zenreren.zxyd.R
import com.zenreren.zxyd.entity.CommentListEvent
import com.zenreren.zxyd.entity.CommentTwoEvent
import com.zenreren.zxyd.entity.RewardEvent
import com.zenreren.zxyd.entity.ShareGuideEvent
import com.zenreren.zxyd.entity.ShareItem
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.base.BaseWebChromeClient
import com.zenreren.zxyd.base.BaseWebViewClient
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.listener.ShareActionListener
import com.zenreren.zxyd.net.AppUrl
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.AddArtCollectRequest
import com.zenreren.zxyd.net.request.AddCommentRequest
import com.zenreren.zxyd.net.request.ArtVideoDetailInfoRequest
import com.zenreren.zxyd.net.response.ArtVideoDetailInfoResponse
import com.zenreren.zxyd.net.response.BaseResponse
import com.zenreren.zxyd.net.response.CommentListOneResponse
import com.zenreren.zxyd.net.response.CommentListTwoResponse
import com.zenreren.zxyd.utils.AndroidJsBridge
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.SharedPrefs
import com.zenreren.zxyd.utils.ShareDialog
import com.zenreren.zxyd.utils.ToastUtils
import com.zenreren.zxyd.widget.CommentDialog

import java.util.ArrayList

import org.xutils.http.RequestParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WebDetailActivity : BaseActivity(), View.OnClickListener {

    override fun onInflaterLayout(): Int = R.layout.activity_web_detail

    private val TAG: String = "WebDetailActivity"

    /**
     * Created on the thread that constructs the activity, so posted runnables run on the UI
     * thread; finish() removes every pending one, which cancels the delayed reward dialog and
     * video autoplay.
     */
    private val handler = Handler()

    /**
     * Set from the loadUrl extra. It is also handed to the WebViewClient, and configWebView sets
     * cookies for it and loads it only when it differs from the empty string.
     */
    private var mLoadUrl: String? = ""

    /**
     * Read once on first use through getOpenId, then reused for the cookie, the detail request,
     * the collect requests and the comment requests.
     */
    private val mOpenId by lazy {
        ApkCommentReader.instance.getSavedUserName()
    }

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        if (null != intent) {
            mLoadUrl = intent.getStringExtra("loadUrl")

            // A value of 1 makes both the toolbar back button and the back key open the main page
            // instead of only finishing; a missing extra gives 0.
            pushFlag = intent.getIntExtra("isPush", 0)

            // Parameters are parsed only for a non-empty URL; otherwise the fields keep their
            // declared defaults. Example: a URL ending in "?articleID=12&artClassify=1" gives
            // mArtId "12", mReqId "" (a missing parameter returns null and is replaced), the
            // default share label, and mArtClassify "1", which later triggers video autoplay.
            if (null != mLoadUrl && "" != mLoadUrl) {
                val uri = Uri.parse(mLoadUrl)
                mArtId = uri.getQueryParameter("articleID")
                mReqId = uri.getQueryParameter("requestID")
                mReadDesc = uri.getQueryParameter("readprice")
                mArtClassify = uri.getQueryParameter("artClassify")
                shareQQFlag = uri.getQueryParameter("sqq")
                if (null == mArtTitle) mArtTitle = ""
                if (null == mArtId) mArtId = ""
                if (null == mReqId) mReqId = ""
                if (null == mReadDesc) mReadDesc = "分享赚钱"
                if (null == mArtClassify) mArtClassify = "0"// 区别图文和视频
                if (null == shareQQFlag) shareQQFlag = "0"// 是否分享QQ
                mPrint(this@WebDetailActivity, TAG, "获取文章url 参数[shareQQFlag = " + shareQQFlag + "],[mArtId = "
                        + mArtId + "],[mReqId = " + mReqId + "],[mReadDesc = " + mReadDesc + "],[mArtClassify = " + mArtClassify + "]")
            }
        }

        // The isRegistered check keeps a second register call from running, and any exception is
        // swallowed, so if registration fails the @Subscribe handlers below simply never receive
        // events.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }

        (findViewById<View>(R.id.tool_bar_normal_back) as ImageView).setOnClickListener(this)
        // These lateinit views must be assigned before configWebView, onResume or any callback
        // touches them; reading one earlier throws UninitializedPropertyAccessException.
        mWebView = findViewById<View>(R.id.web_detail) as WebView

        commentLayout = findViewById<View>(R.id.web_detail_comment_layout) as LinearLayout
        mWebWriteCommentLayout = findViewById<View>(R.id.web_detail_write_layout) as TextView
        mWebCommentLookLayout = findViewById<View>(R.id.web_detail_comment_look_layout) as ConstraintLayout
        mWebCommentNumText = findViewById<View>(R.id.web_detail_comment_num_text) as TextView

        mWebCommentCollectLayout = findViewById<View>(R.id.web_detail_collect_layout) as ConstraintLayout
        mWebCommentCollectImage = findViewById<View>(R.id.web_detail_collect_image) as ImageView

        mWebCommentShareLayout = findViewById<View>(R.id.web_detail_share_layout) as FrameLayout
        mWebCommentShareText = findViewById<View>(R.id.web_detail_share_text) as TextView

        mWebDetailNetDisLayout = findViewById<View>(R.id.web_detail_net_dis_layout) as LinearLayout
        netDisText = findViewById<View>(R.id.web_detail_net_dis_text) as TextView

        mWebWriteCommentLayout.setOnClickListener(this)
        mWebCommentLookLayout.setOnClickListener(this)
        mWebCommentCollectLayout.setOnClickListener(this)
        mWebCommentShareLayout.setOnClickListener(this)
        mWebDetailNetDisLayout.setOnClickListener(this)
        // Start in the content state: onReceivedError swaps to the retry layout, and a tap on that
        // layout swaps back and reloads.
        mWebView.visibility = View.VISIBLE
        mWebDetailNetDisLayout.visibility = View.GONE

        // Called last because the client callbacks and the cookie step use the views and mLoadUrl
        // assigned above.
        configWebView()
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun configWebView() {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setAppCacheEnabled(true)
        webSettings.setAllowFileAccessFromFileURLs(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER)
        // The bridge object is visible to page script under the name "mobile", which is how the
        // page calls back into native code.
        mWebView.addJavascriptInterface(AndroidJsBridge(this,
                this, false), "mobile")

        // 设置 WebChromeClient
        mWebView.webChromeClient = object : BaseWebChromeClient(this, this) {

            // The toolbar title follows the page's document title; the safe cast means a missing
            // or differently typed view is just skipped.
            override fun onReceivedTitle(webView: WebView?, s: String?) {
                super.onReceivedTitle(webView, s)
                val actionTVTitle = findViewById<View>(R.id.tool_bar_normal_text) as? TextView
                if (null != actionTVTitle) {
                    actionTVTitle.text = s
                }
            }

        }
        mWebView.webViewClient = object : BaseWebViewClient(mLoadUrl, this@WebDetailActivity, false) {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(this@WebDetailActivity, TAG, "onPageStarted::[url = $url]")
            }

            // Runs after every finished load, so the newcomer check and the video autoplay are
            // repeated on reloads and in-page navigations.
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                mPrint(this@WebDetailActivity, TAG, "onPageFinished::[url = $url]")

                val guideArtInfo = (MyApplication.Companion).getMGuideArtInfo()
                val userGuideGetCardHb = SharedPrefs.getInt(MyApplication.mappContext, AppConfig.instance.getUserGuideKey(), -1)
                // The user counts as new only when the app-wide guide flag is not 1 and the saved
                // guide value is exactly 0. The preference defaults to -1 when absent, so
                // guideArtInfo 0 with a saved 0 means new, while guideArtInfo 0 with nothing saved
                // means not new.
                if (guideArtInfo == 1 || userGuideGetCardHb != 0) {
                    shareRewarded = false
                    mPrint(this@WebDetailActivity, TAG, "新人奖励红包::我不是新手")
                } else {// 新手
                    shareRewarded = true
                    try {
                        // The reward dialog waits 1.5 s, and isFinishing is checked in case the
                        // activity began closing during the delay.
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                if (!isFinishing) {
                                    PageNavigator.instance.openRewardDialog(this@WebDetailActivity, "fxwz")
                                }
                            }
                        }, 1500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // "1" marks video content; after 1 s the page's autoPlayVideo function is called.
                if (mArtClassify == "1") {
                    try {
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                if (!isFinishing) {
                                    mWebView.loadUrl("javascript:autoPlayVideo()")
                                }
                            }
                        }, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
                // 证书无效时不继续加载
                sslErrorHandler?.cancel()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mPrint(this@WebDetailActivity, TAG, "onReceivedError::errorCode = $errorCode , description = $description")
                // Any load error hides the WebView behind the retry layout and replaces the title
                // with a fixed fallback text.
                mWebDetailNetDisLayout.visibility = View.VISIBLE
                mWebView.visibility = View.GONE
                val actionTVTitle = findViewById<View>(R.id.tool_bar_normal_text) as? TextView
                if (null != actionTVTitle) {
                    actionTVTitle.text = "精彩文章"
                }
            }

            // Only URLs starting with "http" go to the base client's handling. Every other scheme,
            // and a null URL, returns true, so the WebView does not load them itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return when {
                    url != null && (url.startsWith("http") || url.startsWith("https")) -> super.shouldOverrideUrlLoading(view, url)
                    else -> true
                }

            }

        }
        // Cookies are set before loadUrl so the first request already carries them. The value is
        // key=openId!android!versionName; for example key "k", id "u1" and version "2.0" give
        // "k=u1!android!2.0".
        if (mLoadUrl != "") {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(mLoadUrl, AppConfig.instance.getCookieKey() + "=" + getOpenId() + "!android!"
                    + ToastUtils.getVersionName())
            cookieManager.setCookie(mLoadUrl, "domain=site.example")
            // Before Lollipop cookies are persisted through CookieSyncManager.sync; on later
            // versions flush writes the cookie store.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            // Read back only for the log line below.
            val cookieString = CookieManager.getInstance().getCookie(mLoadUrl)
            mPrint(this, TAG, "加载url 测试cookie = $cookieString")
            mWebView.loadUrl(mLoadUrl)
        }
    }

    /**
     * The share button shows the readprice label taken from the URL, or its default when that
     * parameter was missing.
     */
    override fun onInitData() {
        if (null != mReadDesc) {
            mWebCommentShareText.text = mReadDesc
        }
    }

    private lateinit var mWebView: WebView
    private var mArtId: String? = ""
    private var mArtTitle: String? = ""
    private var mReqId: String? = ""
    private var mReadDesc: String? = ""
    private var mArtClassify: String? = "0"// 区别图文和视频 0 =>图文
    private var shareQQFlag: String? = "0"// 是否分享QQ 0=>不分享，1=>分享
    private var pushFlag = 0 // 是否是pushFlag过来 默认0=>不是

    private lateinit var commentLayout: LinearLayout
    private lateinit var mWebWriteCommentLayout: TextView
    private lateinit var mWebCommentLookLayout: ConstraintLayout
    private lateinit var mWebCommentNumText: TextView
    private lateinit var mWebCommentCollectLayout: ConstraintLayout
    private lateinit var mWebCommentCollectImage: ImageView
    private lateinit var mWebCommentShareLayout: FrameLayout
    private lateinit var mWebCommentShareText: TextView
    private lateinit var mWebDetailNetDisLayout: LinearLayout
    private lateinit var netDisText: TextView

    /**
     * 是否收藏 默认 false
     */
    private var isCollected: Boolean = false

    /**
     * 新手分享奖励标记
     * 分享后回到页面时弹出分享成功奖励弹框
     */
    private var shareRewarded = false

    /**
     * 引导层控制器
     */
    private var guideController: Controller? = null

    /**
     * The detail is fetched again on every resume, so the collect icon and comment count reflect
     * the server after returning from the comments page or a share app. A newcomer who picked a
     * share target gets the success dialog here; both flags are cleared first, so it shows only
     * once.
     */
    override fun onResume() {
        super.onResume()
        requestArticleDetail()
        mWebView.onResume()
        if (shareRewarded) {
            if ("" != shareTarget) {
                shareTarget = ""
                shareRewarded = false
                PageNavigator.instance.openRewardDialog(this, "fxwz_suc")
            }
        }
    }

    /**
     * 请求文章详情信息
     */
    private fun requestArticleDetail() {
        if (null != this.mArtId) {
            val openId = getOpenId()
            val artDetailInfoRequest = ArtVideoDetailInfoRequest(openId, mArtId!!)
            val baseRequest = BaseRequest(artDetailInfoRequest)
            val jdata = Gson().toJson(baseRequest)
            val apiService = ApiHttpClient.getInstance().apiService
            // Uses the Rx-based client, unlike the collect and comment calls, which post through
            // xUtils.
            apiService.getArtVideoDetailData(AppConfig.instance.getOptArtDetail(), jdata)
                    .compose(NetworkScheduler.compose<ArtVideoDetailInfoResponse>())
                    .subscribe(object : ApiResponse<ArtVideoDetailInfoResponse>() {
                        override fun onReqSuccess(videoDetailInfoResponse: ArtVideoDetailInfoResponse) {
                            handleArtVideoDetail(videoDetailInfoResponse)
                        }

                        // Failures and completion are ignored, leaving the icon and the count as
                        // they were.
                        override fun onReqFailed(errorMsg: String) {

                        }

                        override fun onReqComplete() {

                        }
                    })
        }
    }

    /**
     * 处理文章详情数据
     */
    private fun handleArtVideoDetail(artVideoDetailInfoResponse: ArtVideoDetailInfoResponse) {
        // Only a ret of "ok" updates the screen; any other value shows the server's return_msg as
        // a toast.
        val ret = artVideoDetailInfoResponse.ret
        if (ret == "ok") {
            val datas = artVideoDetailInfoResponse.datas
            if (null != datas) {
                // storeStt: "1" => 已收藏
                this.isCollected = "1" == datas.storeStt
                updateCollectIcon(isCollected)
                // The badge is hidden when the count is "0". incrementCommentCount later parses
                // this text back, so it must stay a plain integer string.
                var commentCount = datas.commentCount.toString()
                mWebCommentNumText.text = commentCount
                mWebCommentNumText.visibility = if ("0" == commentCount) View.GONE else View.VISIBLE
            }
        } else {
            ToastUtils.show( artVideoDetailInfoResponse.return_msg.toString())
        }
    }

    /**
     * The only place that swaps the icon; callers set isCollected first and pass it in.
     */
    private fun updateCollectIcon(isCollect: Boolean) {
        if (isCollect) {
            mPrint(this, TAG, "要变成收藏")
            mWebCommentCollectImage.setImageResource(R.drawable.ico_shoucang)
        } else {
            mPrint(this, TAG, "要变成未收藏")
            mWebCommentCollectImage.setImageResource(R.drawable.ico_shoucang_default)
        }
    }

    override fun onClick(view: View?) {

        // A null view matches no branch, so nothing happens.
        when (view?.id) {
            R.id.tool_bar_normal_back -> if (pushFlag == 1) {// 跳主页
                PageNavigator.instance.openMainAndFinish(this)
            } else {// 结束
                finish()
            }
            R.id.web_detail_write_layout -> // 吐槽 第一个参数1 代表是评论
                showCommentDialog(1, "", "")
            // Scrolls the page to its comment section by calling its srcollTocom function.
            R.id.web_detail_comment_look_layout -> mWebView.loadUrl("javascript:srcollTocom()")
            R.id.web_detail_collect_layout -> {// 收藏
                mPrint(this, TAG, "当前收藏状态isCollectFlag = $isCollected")
                // The toggle follows the locally held isCollected, which changes only when the
                // server answers "ok". Until then a second tap sends the same request again.
                if (isCollected) {
                    mPrint(this, TAG, "以及收藏，取消收藏=>")
                    removeCollect()
                } else {
                    mPrint(this, TAG, "没有收藏，去收藏=>")
                    addCollect()
                }
            }
            R.id.web_detail_share_layout -> {// 分享
                showShareDialog()
            }
            // Retry: restores the content state and reloads the current page.
            R.id.web_detail_net_dis_layout -> {// 重新加载
                mWebDetailNetDisLayout.visibility = View.GONE
                mWebView.visibility = View.VISIBLE
                mWebView.reload()
            }
        }
    }

    /**
     * Tag of the share target a newcomer picked; it is only set while shareRewarded is true. Empty
     * means nothing is pending, and onResume consumes and clears it.
     */
    private var shareTarget = ""

    /**
     * 显示分享dialog
     */
    private fun showShareDialog() {

        // 分层引导分享
        if (null != guideController) {
            // Removes the share guide overlay, if one was shown, so it does not cover the dialog.
            guideController!!.remove()
        }

        if (null == shareQQFlag) shareQQFlag = "0"
        // Items appear in this order: WeChat, Moments, then QQ and QQ Zone only when the flag is
        // "1", then copy link and system share. With the flag "0" the dialog has four items; with
        // "1" it has six.
        val systemList = ArrayList<ShareItem>()
        val WECHAT = ShareItem("weixin", R.drawable.share_wx, "微信")
        val WECHAT_TMLINE = ShareItem("weixintmline", R.drawable.share_pyq, "朋友圈")
        val QQ = ShareItem("qq", R.drawable.share_qq, "QQ")
        val QZONE = ShareItem("qzone", R.drawable.share_qzone, "QQ空间")
        val LINK = ShareItem("copylink", R.drawable.share_copy, "复制链接")
        val SYSTEM = ShareItem("system", R.drawable.share_system, "系统分享")

        systemList.add(WECHAT)
        systemList.add(WECHAT_TMLINE)
        if ("1" == shareQQFlag) {// 分享QQ
            systemList.add(QQ)
            systemList.add(QZONE)
        }
        systemList.add(LINK)
        systemList.add(SYSTEM)
        val shareDialog = ShareDialog(this, systemList, object : ShareActionListener {
            override fun onShareTargetSelected(dialog: Dialog, tag: String) {
                if (shareRewarded) {// 确认要分享 才记录
                    this@WebDetailActivity.shareTarget = tag
                }
                // Every selection is forwarded to the page, but only a newcomer's choice is
                // remembered for the reward.
                requestArticleShareData(tag)
            }
        })
        shareDialog.showDialog()
    }

    /**
     * js shareParms方法
     * @param tag 分享类型 (weixin, weixintmline, qq, qzone, copylink, system)
     */
    private fun requestArticleShareData(tag: String) {
        mPrint(this, TAG, "requestArticleShareData::target=[$tag]")
        // The tag and content kind are quoted straight into the script call; tags come from the
        // fixed ShareItem keys above.
        mWebView.loadUrl("javascript:initAndroidShareParmFunc('$tag','$mArtClassify')")
    }

    /**
     * 增加收藏
     */
    private fun addCollect() {

        mPrint(this, TAG, "mReqId = $mReqId")

        // Add and remove send the same request body; only the opttype differs. The fourth argument
        // is always empty here.
        val artCollectRequest = AddArtCollectRequest("" + getOpenId(), mArtClassify + "", mArtId + "", "", mReqId.toString())
        val baseRequest = BaseRequest(artCollectRequest)
        val jdata = Gson().toJson(baseRequest)
        mPrint(this, TAG, "jdata = $jdata")
        // A form POST to APP_URL carrying the configured header, the opttype and the JSON as
        // jdata.
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        params.addBodyParameter("opttype", AppConfig.instance.getOptAddCollect())
        params.addBodyParameter("jdata", jdata)
        org.xutils.x.http().post(params, object : org.xutils.common.Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleAddCollectResult(result)
            }

            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException?) {

            }

            // Network failures toast the exception message; the icon and isCollected stay
            // unchanged.
            override fun onError(ex: Throwable?, b: Boolean) {
                ToastUtils.show("收藏失败::[errMsg = ${ex?.message}]")
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * Gson returns null for a null or empty body, which leaves the state unchanged, and throws
     * JsonSyntaxException on malformed JSON. A ret other than "ok" is silently ignored.
     */
    private fun handleAddCollectResult(result: String?) {
        val baseResponse = Gson().fromJson<BaseResponse>(result, BaseResponse::class.java)
        if (null != baseResponse) {
            val ret = baseResponse.ret
            if (ret == "ok") {
                isCollected = true
                updateCollectIcon(isCollected)
                ToastUtils.show("收藏成功")
            }
        }
    }

    /**
     * 删除收藏
     */
    private fun removeCollect() {
        val artCollectRequest = AddArtCollectRequest("" + getOpenId(), mArtClassify + "", mArtId + "", "", mReqId.toString())
        val baseRequest = BaseRequest(artCollectRequest)
        val jdata = Gson().toJson(baseRequest)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        params.addBodyParameter("opttype", AppConfig.instance.getOptRemoveCollect())
        params.addBodyParameter("jdata", jdata)
        org.xutils.x.http().post(params, object : org.xutils.common.Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleRemoveCollectResult(result)
            }

            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, b: Boolean) {
                ToastUtils.show("取消收藏失败::[errMsg = ${ex?.message}]")
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * Mirrors handleAddCollectResult, but clears the collected state on "ok".
     */
    private fun handleRemoveCollectResult(result: String?) {
        val baseResponse = Gson().fromJson<BaseResponse>(result, BaseResponse::class.java)
        if (null != baseResponse) {
            val ret = baseResponse.ret
            if (ret == "ok") {
                isCollected = false
                updateCollectIcon(isCollected)
                ToastUtils.show("取消收藏成功")
            }
        }
    }

    /**
     * 显示输入评论/回复 弹窗
     * @param commentLevel 1=>评论，2=> 回复
     * @param commentId 评论id
     * @param upUserName 被回复者的名称
     */
    private fun showCommentDialog(commentLevel: Int, commentId: String, upUserName: String) {

        // Replies show the name being answered; top-level comments show a fixed hint.
        val tip = if (commentLevel == 2) "回复: $upUserName" else "优质的评论将会优先被展示"
        val commentDialog = CommentDialog(commentLevel, tip, object : CommentDialog.SendListener {
            override fun sendComment(commentLevel: Int, commentText: String) {
                mPrint(this@WebDetailActivity, TAG, "添加" + commentLevel + " 级评论，内容为: " + commentText)
                // commentId is captured from the call: "" for a top-level comment, the replied-to
                // cid for a reply.
                addComment(commentLevel, commentText, commentId)
            }
        })
        // The dialog is added only while the activity is not finishing. commitAllowingStateLoss
        // avoids an exception after state saving, at the cost of the dialog not being restored.
        if (!isFinishing) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(commentDialog, "commentDialog")
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 增加评论
     * @param commentLevel 1 => 评论；2=> 回复评论
     * @param commentText 评论内容
     * @param upCommentId 被回复的id
     */
    private fun addComment(commentLevel: Int, commentText: String?, upCommentId: String) {

        // For top-level comments upCommentId is "", so the server receives an empty parent id.
        val addCommentRequest = AddCommentRequest(getOpenId(), mArtId.toString(), commentText.toString(), upCommentId)
        val baseRequest = BaseRequest(addCommentRequest)
        val json = Gson().toJson(baseRequest)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())

        // A level other than 1 or 2 sends no opttype at all.
        if (commentLevel == 1) {// 评论
            params.addBodyParameter("opttype", AppConfig.instance.getOptAddComment())
        } else if (commentLevel == 2) {// 回复
            params.addBodyParameter("opttype", AppConfig.instance.getOptReplyComment())
        }

        params.addBodyParameter("jdata", json)
        org.xutils.x.http().post(params, object : org.xutils.common.Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleAddCommentResult(commentLevel, result, upCommentId)
            }

            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, b: Boolean) {
                mPrint(this@WebDetailActivity, TAG, "添加 $commentLevel 级评论失败 ex = ${ex?.message}")
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Level 1 results go into the page's comment list; level 2 results go under the replied-to
     * comment.
     */
    private fun handleAddCommentResult(commentLevel: Int, result: String?, commentId: String) {
        mPrint(this@WebDetailActivity, TAG, "添加 $commentLevel 级评论 result = $result")
        if (commentLevel == 1) {
            refreshCommentList(result)
        } else if (commentLevel == 2) {
            showReply(result, commentId)
        }
    }

    /**
     * 评论成功后 更新js评论一级评论数据
     * @param result 评论返回json数据
     */
    private fun refreshCommentList(result: String?) {
        // On "ok" with data, the badge count is bumped locally and the new comment is handed to
        // the page's refreshCommentList without reloading.
        val jsonObject = Gson().fromJson<CommentListOneResponse>(result, CommentListOneResponse::class.java)
        if (null != jsonObject) {
            if (jsonObject.ret == "ok") {
                if (null != jsonObject.datas) {
                    incrementCommentCount()
                    val uname = jsonObject.datas.uname
                    val upic = jsonObject.datas.upic
                    val ucontent = jsonObject.datas.content
                    val uintime = jsonObject.datas.intime
                    val isUp = jsonObject.datas.isCommentUp
                    val upcommentNum = jsonObject.datas.allcomment
                    val upUpNum = jsonObject.datas.allup
                    val cid = jsonObject.datas.cid
                    // Each field is turned into a string by interpolation, so a null field reaches
                    // the page as the text "null"; for example, a null uname is sent as "null".
                    val dataJson = pageJson(mapOf("uname" to "$uname",
                            "upic" to "$upic",
                            "content" to "$ucontent",
                            "intime" to "$uintime",
                            "isCommentUp" to "$isUp",
                            "allcomment" to "$upcommentNum",
                            "allup" to "$upUpNum",
                            "cid" to "$cid"))
                    mWebView.loadUrl("javascript:refreshCommentList('$dataJson')")
                }
            }
        }
    }

    /**
     * 回复弹窗评论内容回复
     * @param result 回复json数据
     * @param commentId 被回复的评论id
     */
    private fun showReply(result: String?, commentId: String?) {
        val commentReplyEntity = Gson().fromJson<CommentListTwoResponse>(result, CommentListTwoResponse::class.java)
        if (null != commentReplyEntity) {
            if (commentReplyEntity.ret == "ok") {
                if (null != commentReplyEntity.datas) {
                    incrementCommentCount()
                    // Null name, content and picture are replaced by "", and a null commentId by
                    // "0"; intime is interpolated as is.
                    val dataJson = pageJson(mapOf("reply_name" to "${if (commentReplyEntity.datas.uname == null) "" else commentReplyEntity.datas.uname}",
                        "reply_comtent" to "${if (commentReplyEntity.datas.content == null) "" else commentReplyEntity.datas.content}",
                        "reply_time" to "${commentReplyEntity.datas.intime}",
                        "commentid" to "${if (commentId == null) "0" else commentId}",
                        "reply_pic" to "${if (commentReplyEntity.datas.upic == null) "" else commentReplyEntity.datas.upic}"))
                    mWebView.loadUrl("javascript:replyBack('$dataJson')")
                }
            }
        }
    }

    /**
     * The data as JSON for a page function's single-quoted script string: Gson escapes the quotes in
     * the texts, and the doubled backslashes let the script string hand the JSON on as it is.
     */
    private fun pageJson(data: Map<String, String>): String = Gson().toJson(data).replace("\\", "\\\\")

    /**
     * Bumps the count locally instead of refetching. Text that does not parse counts as 0, so "12"
     * becomes "13" and "" becomes "1". A badge hidden at "0" is made visible showing "1".
     */
    private fun incrementCommentCount() {
        if (mWebCommentNumText.visibility != View.VISIBLE) {
            mWebCommentNumText.visibility = View.VISIBLE
        }
        val countStr = mWebCommentNumText.text.toString()
        var count = 0
        try {
            count = countStr.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        count++
        mWebCommentNumText.text = count.toString()
    }

    /**
     * With the default thread mode EventBus calls this on the posting thread; it opens a level-2
     * reply dialog for the event's cid and user name.
     */
    @Subscribe
    fun toOpenCommentTwoDialog(commentTwoEvent: CommentTwoEvent) {
        val userName = commentTwoEvent.commentUserName
        val cid = commentTwoEvent.cid
        showCommentDialog(2, cid, userName)
    }

    /**
     * Opens the full comment list page for the article id carried by the event.
     */
    @Subscribe
    fun toAllCommentList(commentListEvent: CommentListEvent) {
        val artId = commentListEvent.artId
        PageNavigator.instance.openComments(this, artId)
    }

    /**
     * Builds a single guide page that dims the screen and highlights the share button, with
     * layout_guide_art_info placed to its left. Tapping the highlight opens the share dialog, and
     * alwaysShow(true) makes the guide appear on every event, not just the first for its label.
     */
    @Subscribe
    fun showArticleShareGuide(shareGuideEvent: ShareGuideEvent) {
        mPrint(this@WebDetailActivity, TAG, "新手红包引导::文章详情::" + shareGuideEvent.type)
        //初始化一个透明度动画
        val fadeInAnimation = AlphaAnimation(0f, 1f)
        // Both fades last 600 ms, and fillAfter keeps the final alpha once each one ends.
        fadeInAnimation.setDuration(600)
        fadeInAnimation.setFillAfter(true)

        val fadeOutAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.setDuration(600)
        fadeOutAnimation.setFillAfter(true)
        //创建引导层
        val commentGuide = HighlightOptions.Builder()
                .setRelativeGuide(RelativeGuide(R.layout.layout_guide_art_info, Gravity.LEFT, -160))
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        showShareDialog()
                    }
                }).build()

        val guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(mWebCommentShareLayout, commentGuide)
                .setBackgroundColor(Color.parseColor("#50000000"))
                .setEnterAnimation(fadeInAnimation)
                .setExitAnimation(fadeOutAnimation)
                .setEverywhereCancelable(true)

        NewbieGuide
                .with(this)
                .setLabel("art_web_read_share_guide")
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层")
                        // The controller is kept so showShareDialog can remove the overlay; it is
                        // not cleared in onRemoved.
                        guideController = controller
                    }

                    override fun onRemoved(controller: Controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层")
                    }
                })
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .show()

    }

    @Subscribe
    fun onShowRewardDialog(rewardEvent: RewardEvent) {
        mPrint(this@WebDetailActivity, TAG, "AndroidJsUtils=>文章阅读收到了显示的消息=> " + rewardEvent.type)
        // Only events whose type is "WebDetailActivity" are handled; their showMsg, turned into a
        // string, goes to addJifeiView, and all other types are ignored.
        if (rewardEvent.type == "WebDetailActivity") {
            addJifeiView(rewardEvent.showMsg.toString())
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (pushFlag == 1) {// 跳主页
            PageNavigator.instance.openMainAndFinish(this)
        } else {// 结束
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView together with the activity; onResume resumes it.
        mWebView.onPause()
    }

    override fun finish() {
        // Pending delayed runnables are dropped before finishing so none of them runs against a
        // closing activity.
        handler.removeCallbacksAndMessages(null)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The parent's children are all removed before destroy so the WebView is detached from
            // the view tree. Unregistering from EventBus here pairs with the registration in
            // onInitView.
            val parent = mWebView.parent
            if (parent is ViewGroup) {
                parent.removeAllViews()
            }

            mWebView.removeAllViews()
            mWebView.destroy()

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * 获取ID
     */
    private fun getOpenId(): String {
        // Returns the lazily read saved user name, used as the open id in the cookie and in every
        // request.
        return mOpenId
    }

}
