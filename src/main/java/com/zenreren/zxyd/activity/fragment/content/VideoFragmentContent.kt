/*
 * Shows a paged video list for one category, loaded from the server and mixed with native express
 * ads from the com.qq.e ad SDK. A pull-down, the adapter's load-more callback, the lazy first load
 * or a RefreshEvent can each lead to requestVideoList. That method's answer is merged into the
 * shared mVideoListData by handleVideoListResponse. insertAdViews then places AdItem placeholders,
 * which requestGdtAd later swaps for loaded ad views. mPage and mRequesting are shared by every
 * path, and the last-request marker the server returns is cached in MyApplication per type id and
 * sent with the next request.
 */
package com.zenreren.zxyd.activity.fragment.content

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.zenreren.zxyd.R
import com.zenreren.zxyd.adapter.VideoListAdapter
import com.zenreren.zxyd.base.BaseFragment
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.listener.LoadMoreListener
import com.zenreren.zxyd.listener.LookRefreshListener
import com.zenreren.zxyd.listener.OnItemClickListener
import com.zenreren.zxyd.entity.AdBannerBean
import com.zenreren.zxyd.entity.AdItem
import com.zenreren.zxyd.entity.RefreshEvent
import com.zenreren.zxyd.net.AppUrl
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.NewArtListRequest
import com.zenreren.zxyd.net.response.ArtVideoListResponse
import com.zenreren.zxyd.utils.AdClickReporter
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.LoginChecker
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.ToastUtils
import com.zenreren.zxyd.widget.MyDividerItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the SpringView's refresh listener and as the adapter's look-refresh and item-click
 * listener, so gestures in the list and in its rows all come back to this class.
 */
class VideoFragmentContent : BaseFragment(), SpringView.OnFreshListener, LookRefreshListener, OnItemClickListener {

    private val TAG = "VideoFragmentContent"
    /**
     * Set true when a request starts and cleared by success, failure and completion; load-more
     * requests are skipped while it is true.
     */
    private var mRequesting = false
    /**
     * Page number sent with each request, starting at 1; a load-more raises it before asking and
     * rolls it back on failure, while a refresh leaves it unchanged.
     */
    private var mPage = 1
    private var mLastReqTime = "0"
    /**
     * Tip from the last successful answer, copied onto the pull-down header half a second later.
     */
    private var mTip = ""

    /**
     * Read once, on the first request, from ApkCommentReader's saved user name and sent as openid.
     */
    private val mOpenId: String by lazy { ApkCommentReader.instance.savedUserName }
    private var mFilterId = "0"
    private lateinit var mTypeId: String
    private lateinit var mTypeName: String
    /**
     * List size before the latest answer was merged; a load-more uses it to turn an ad's row
     * number into a list index.
     */
    private var mAdInsertBase = 0

    private lateinit var mLastReqList: MutableList<ArtVideoListResponse.LastReqBean>
    /**
     * Holds video entries, AdBannerBean markers, AdItem placeholders and loaded ad views side by
     * side; it is created in onCreate, so its content outlives onDestroyView.
     */
    private lateinit var mVideoListData: MutableList<Any>
    private lateinit var mAdapter: VideoListAdapter
    /**
     * Every ad view that finished loading, kept so onDestroyView can destroy each one and take it
     * out of the list.
     */
    private val mNativeAdViews = mutableListOf<NativeExpressADView>()
    /**
     * Only the loader of the most recent ad request is held; each requestGdtAd call replaces it.
     */
    private var mNativeExpressAD: NativeExpressAD? = null
    private lateinit var mDefaultHeader: DefaultHeader

    companion object {
        /**
         * Puts the type id and name into the arguments; onCreate reads both with !!, so a fragment
         * built without this bundle leaves the lateinit fields unset.
         */
        fun newInstance(typeId: String, typeName: String): VideoFragmentContent {
            val fragment = VideoFragmentContent()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVideoListData = mutableListOf()
        mLastReqList = mutableListOf()
        arguments?.let {
            mTypeId = it.getString("typeId")!!
            mTypeName = it.getString("typeName")!!
        }
        //Subscribe the fragment to EventBus for local immediate event communications
        try {
            // Registers only if not already registered, so a repeated onCreate does not register
            // twice; onDestroy undoes it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_video_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a field so the success handler can put the server tip on this header.
        mDefaultHeader = DefaultHeader(context)
        this.view!!.findViewById<ProgressBar>(R.id.video_content_progress_bar)?.setVisibility(View.VISIBLE)
        this.view!!.findViewById<SpringView>(R.id.video_content_spring_view).apply {
            setFooter(DefaultFooter(context))
            setHeader(mDefaultHeader)
            setType(SpringView.Type.FOLLOW)
            setGive(SpringView.Give.BOTH)
            setListener(this@VideoFragmentContent)
        }
        this.view!!.findViewById<RecyclerView>(R.id.video_content_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@VideoFragmentContent.context)
            addItemDecoration(MyDividerItemDecoration(this@VideoFragmentContent.context, LinearLayoutManager.VERTICAL))
            // The adapter is given mVideoListData itself, so every change to the list below must
            // be followed by a notify call.
            mAdapter = VideoListAdapter(this@VideoFragmentContent.context!!, mVideoListData).apply {
                setLookRefreshListener(this@VideoFragmentContent)
                setItemClickListener(this@VideoFragmentContent)
                setLoadMoreListener(object : LoadMoreListener {
                    override fun onLoadMore() {
                        // Same guard as onLoadmore: a scroll-triggered load-more while a request
                        // is in flight is ignored, not queued.
                        if (!mRequesting) {
                            mPage += 1
                            requestVideoList(false)
                        }
                    }
                })
            }
            adapter = mAdapter
        }
    }

    override fun onLazyLoadData() {
        super.onLazyLoadData()
        setFirstLoadData(true)
        view!!.findViewById<ProgressBar>(R.id.video_content_progress_bar)?.setVisibility(View.GONE)
        // callFresh on the SpringView is posted 50 ms later; it starts a refresh through
        // onRefresh, which sends the first request only if the user is logged in.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                view!!.findViewById<SpringView>(R.id.video_content_spring_view)?.let { it.callFresh() }
            }
        }, 50)
    }


    /**
     * Requests a page of the video list; [isRefresh] marks a pull-down refresh.
     */
    private fun requestVideoList(isRefresh: Boolean) {
        mRequesting = true
        val body = NewArtListRequest()
        body.setArt_type("" + mTypeId)
        body.setOpenid(mOpenId)
        body.setPage(mPage)
        // The server gets touch_action "down" for a refresh and "up" for a load-more.
        if (isRefresh) {
            body.setTouch_action("down")
        } else {
            body.setTouch_action("up")
        }
        // The marker cached for this type from the previous answer is sent back; onDestroyView
        // removes it.
        body.setLast_req((MyApplication.Companion).getCacheArtTypeById(mTypeId))

        // The body is wrapped in BaseRequest and sent as one JSON string, the same string the log
        // line prints after jdata=.
        val jsonParams = Gson().toJson(BaseRequest(body))
        mPrint(this, TAG, "请求视频列表 url = " + AppUrl.APP_URL + "?opttype=VIDEO_LIST&jdata=" + jsonParams)
        val apiHttpClient = ApiHttpClient.getInstance()
        apiHttpClient.getApiService()
                .getVideoListsData(AppConfig.instance.videoListOptType(), jsonParams)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<Any>() {
                    override fun onReqSuccess(result: Any) {
                        // The cast assumes the service returns an ArtVideoListResponse; any other
                        // type throws ClassCastException here.
                        handleResult(result as ArtVideoListResponse)
                    }

                    private fun handleResult(result: ArtVideoListResponse) {
                        mRequesting = false
                        // The answer is dropped once the user has left the page and its view is gone.
                        if (view == null) return
                        // Only ret "ok" counts as success; anything else shows return_msg in a
                        // toast.
                        if (result.getRet() == "ok") {
                            // Only the first last_req entry is cached, as filter id and request
                            // time strings under this type id.
                            if (result.getLast_req() != null) {
                                if (result.getLast_req().size > 0) {
                                    (MyApplication.Companion).addCacheArtTypeById(mTypeId,
                                            "" + result.getLast_req()[0].getFilter_id(),
                                            "" + result.getLast_req()[0].getReq_time())
                                }
                            }
                            //加载数据初始化UI
                            if (result.getDatas() != null) {
                                // A success without datas still updates the tip and ends the
                                // animation, but the list stays as it was.
                                handleVideoListResponse(isRefresh, result)
                            }
                            mTip = "" + result.getTip()
                            // The header tip is set 500 ms after the answer and reads mTip at that
                            // moment, so a later answer's tip wins.
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    mDefaultHeader.setTip("" + mTip)
                                }
                            }, 500)
                        } else {
                            // A load-more advanced the page before the request, so it is rolled back
                            // here, but never below 1. A refresh did not advance it.
                            if (!isRefresh) {
                                mPage -= 1
                                if (mPage <= 1) {
                                    mPage = 1
                                }
                            }
                            ToastUtils.show("" + result.getReturn_msg())
                        }
                        // Ends the header or footer animation on both branches; onReqComplete
                        // calls it as well.
                        view!!.findViewById<SpringView>(R.id.video_content_spring_view)?.let { it.onFinishFreshAndLoad() }
                    }


                    // A failed load-more undoes its page step, clamped to 1, so page 3 failing
                    // leaves mPage at 2 and the next load-more asks for 3 again.
                    override fun onReqFailed(errMsg: String?) {
                        mRequesting = false
                        if (!isRefresh) {
                            mPage -= 1
                            if (mPage <= 1) {
                                mPage = 1
                            }
                        }
                        view?.findViewById<SpringView>(R.id.video_content_spring_view)?.let { it.onFinishFreshAndLoad() }
                        mPrint(this@VideoFragmentContent, TAG, "onRequestVideoListData::onReqFailed::[errMsg = " + errMsg + "]")
                        ToastUtils.show("获取视频列表失败::[errMsg = $errMsg]")
                    }

                    override fun onReqComplete() {
                        mRequesting = false
                        view?.findViewById<SpringView>(R.id.video_content_spring_view)?.let { it.onFinishFreshAndLoad() }
                    }

                })
    }

    private fun handleVideoListResponse(isRefresh: Boolean, result: ArtVideoListResponse) {
        // Taken before merging; after a load-more it is the index where the new page starts, e.g.
        // 20 when 20 items were shown.
        mAdInsertBase = mVideoListData.size
        // A refresh puts the new items at the top, a load-more appends them at the end.
        if (isRefresh) {
            if (mVideoListData.size != 0) {
                val iterator = mVideoListData.iterator()
                while (iterator.hasNext()) {
                    // Only the first AdBannerBean is removed, then one is placed at index 0; the
                    // new items added next push it down, so old [a,b] with new [x,y] becomes
                    // [x,y,banner,a,b]. An empty list gets no banner.
                    if (iterator.next() is AdBannerBean) {
                        iterator.remove()
                        break
                    }
                }
                mVideoListData.add(0, AdBannerBean("art"))
            }
            mVideoListData.addAll(0, result.getDatas())
        } else {
            mVideoListData.addAll(result.getDatas())
        }
        mAdapter.notifyDataSetChanged()
        // Ads are placed only after the videos are in the list, since their indexes count the new
        // items.
        if (result.getAds() != null && result.getAds().isNotEmpty()) {
            mPrint(this, TAG, "有广告")
            insertAdViews(isRefresh, result.getAds())
        } else {
            mPrint(this, TAG, "没有广告")
        }
    }


    private fun insertAdViews(isRefresh: Boolean, ads: List<ArtVideoListResponse.ADBean>) {

        // notifyDataSetChanged runs once per ad entry, whether or not that entry matched the
        // checks below.
        ads.forEach { ad ->
            var ad_row = 0
            // A missing or non-numeric ad_row stays 0 and is then shifted like any other row.
            try {
                ad_row = ad.getAd_row().toInt()
            } catch (ignored: Exception) {
            }
            // Only ads whose group and sdk type both match AppConfig's values are handled; all
            // other entries are skipped.
            if (("" + ad.getAd_group()) == AppConfig.instance.gdtAdGroup() && ("" + ad.getSdk_type()) == AppConfig.instance.getAdSource()) {
                val item = AdItem("gdt")
                // ad_row counts from 1: on refresh it indexes the new items at the top (row 3
                // gives index 2); on load-more it is shifted by the earlier size (row 3 after 20
                // items gives 22).
                if (isRefresh) {
                    ad_row -= 1
                } else {
                    ad_row += mAdInsertBase - 1
                }
                mPrint(this, TAG, "当前插入广告的位置:$ad_row")
                // An index before the start or past the end gets no placeholder, but the ad is still requested.
                // onADLoaded then finds no AdItem there and does not show it.
                if (ad_row >= 0 && mVideoListData.size > ad_row) {
                    mVideoListData.add(ad_row, item)
                } else {
                    Log.i(TAG, "ad insert pos error [status = $isRefresh]::${mVideoListData.size}:$ad_row")
                }
                // Each matched ad starts its own load with the computed index, which onADLoaded
                // checks again.
                requestGdtAd(ad_row, "" + ad.getAd_appid(), "" + ad.getAd_codeid(), "" + ad.getImage_model())

            }

            mAdapter.notifyDataSetChanged()
        }

    }


    private fun requestGdtAd(position: Int, appId: String, adId: String, imageModel: String) {
        // 375 wide, with the height left to the SDK.
        val adSize = ADSize(375, ADSize.AUTO_HEIGHT)
        mNativeExpressAD = NativeExpressAD(context, adSize, appId, adId, object : NativeExpressAD.NativeExpressADListener {
            override fun onADCloseOverlay(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onADCloseOverlay")
            }

            // Only the first returned view is used; it is recorded for cleanup before it is
            // placed.
            override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onADLoaded:count=${adList?.size}")
                if (adList != null && adList.size > 0) {
                    adList[0].apply {
                        mNativeAdViews.add(this)
                        // The index is checked again because the list can change while the ad
                        // loads; the slot must still hold an AdItem to be replaced.
                        if (position >= 0 && mVideoListData.size > position && mVideoListData[position] is AdItem) {
                            mVideoListData[position] = this@apply
                            mAdapter.notifyItemChanged(position)
                        } else {
                            mPrint(this@VideoFragmentContent, TAG, "当前插入广点通位置不对啊")
                        }
                    }
                }
            }

            override fun onADOpenOverlay(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onADOpenOverlay")
            }

            override fun onRenderFail(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onRenderFail")
            }

            // Exposure and click send the same report to AdClickReporter apart from the action
            // value taken from AppConfig.
            override fun onADExposure(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onADExposure")
                AdClickReporter.instance.uploadAdClick(
                        imageModel, AppConfig.instance.adReportPosition(),
                        AppConfig.instance.getExposureAction(), AppConfig.instance.getAdSource(), AppConfig.instance.gdtAdGroup()
                )
            }

            override fun onADClosed(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onADClosed")
            }

            override fun onADLeftApplication(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onADLeftApplication")
            }

            override fun onNoAD(error: AdError?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onNoAD:code=${error?.errorCode},msg=${error?.errorMsg}")
            }

            override fun onADClicked(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onADClicked")
                AdClickReporter.instance.uploadAdClick(
                        imageModel, AppConfig.instance.adReportPosition(),
                        AppConfig.instance.getClickAction(), AppConfig.instance.getAdSource(), AppConfig.instance.gdtAdGroup()
                )
            }

            override fun onRenderSuccess(adView: NativeExpressADView?) {
                mPrint(this@VideoFragmentContent, TAG, "requestGDTAdData::onRenderSuccess")
            }
        })
        // Asks for one ad; the result arrives in the listener above.
        mNativeExpressAD?.loadAD(1)
    }

    /**
     * 刷新响应---点击网络没有反应再次刷新
     *
     * @param view     触发事件的Item
     * @param position Item索引
     */
    override fun onLookRefresh(view: View?, position: Int) {
        // Scrolls to the top first, then starts the refresh 50 ms later through callFresh.
        this@VideoFragmentContent.view!!.findViewById<RecyclerView>(R.id.video_content_recycler_view)?.let {
            it.scrollToPosition(0)
        }
        Handler().postDelayed(object : Runnable {
            override fun run() {
                this@VideoFragmentContent.view!!.findViewById<SpringView>(R.id.video_content_spring_view).callFresh()
            }
        }, 50)
    }

    override fun onItemClick(view: View?, position: Int) {
        val viewId = view?.id
        // Only clicks on the row layout open anything; any exception thrown inside, such as an
        // index that no longer exists, is swallowed.
        if (viewId != null && viewId == R.id.item_video_list_layout) {
            try {
                // Ad, placeholder and banner entries are not DatasBean and are ignored here.
                if (mVideoListData[position] is ArtVideoListResponse.DatasBean) {
                    val openUrl: String
                    val artFrom: String
                    val artId: String
                    val classify: String
                    val data = mVideoListData[position] as ArtVideoListResponse.DatasBean
                    openUrl = data.getArt_url().toString() + ""
                    artFrom = data.getArt_source().toString() + ""
                    artId = data.getArt_id().toString() + ""
                    classify = data.getArt_classify().toString() + ""
                    // Source "bd" opens the other web detail with id and classify; otherwise
                    // allow_comment "1" picks the detail page and any other value a plain web
                    // view.
                    if (artFrom == "bd") {
                        PageNavigator.instance.openOtherWebDetail(activity, openUrl, artId, classify)
                    } else {
                        if (data.getAllow_comment() == "1") {
                            PageNavigator.instance.openWebDetail(activity, openUrl)
                        } else {
                            PageNavigator.instance.openWebView(activity, openUrl)
                        }
                    }
                }
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Without permission to request, the SpringView is still given its onFinishFreshAndLoad call, the same as
        // after a finished request.
        if (LoginChecker.isLoggedIn()) {
            requestVideoList(true)
        } else {
            ToastUtils.showLoginTip()
            view!!.findViewById<SpringView>(R.id.video_content_spring_view)?.let { it.onFinishFreshAndLoad() }
        }
    }

    /**
     * 向上滑动
     */
    override fun onLoadmore() {
        if (LoginChecker.isLoggedIn()) {
            // As in the adapter's load-more, no second page is asked for while one is in flight;
            // that request's answer ends this gesture too.
            if (!mRequesting) {
                mPage += 1
                requestVideoList(false)
            }
        } else {
            ToastUtils.showLoginTip()
            view!!.findViewById<SpringView>(R.id.video_content_spring_view)?.let { it.onFinishFreshAndLoad() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (MyApplication.Companion).removeCacheArtTypeById(mTypeId)
        mPage = 1
        // Pairs with setFirstLoadData(true) in onLazyLoadData.
        setFirstLoadData(false)
        //清理内存缓存
        Glide.get(MyApplication.mappContext).clearMemory()
        mPrint(this, TAG, "当前文章已经销毁:: mTypeName = $mTypeName , mTypeId = $mTypeId")
        try {
            // Ad views are destroyed here and leave the kept list, which a recreated view shows.
            if (mNativeAdViews.size > 0) {
                for (adView in mNativeAdViews) {
                    adView.destroy()
                }
            }
            // removeAll takes out the ad view objects that replaced placeholders; AdItem
            // placeholders whose ad never loaded stay in the list.
            mVideoListData.removeAll(mNativeAdViews)
            mNativeAdViews.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) {
        // Reacts only to the tag "video" while the fragment is visible to the user, and only when
        // the list already has entries.
        if (event.getTag() == "video" && userVisibleHint) {
            if (mVideoListData.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.video_content_recycler_view)?.let {
                    it.scrollToPosition(0)
                }
                view!!.findViewById<SpringView>(R.id.video_content_spring_view)?.let {
                    // The refresh is posted to the SpringView 100 ms after the scroll.
                    it.postDelayed(object : Runnable {
                        override fun run() {
                            view!!.findViewById<SpringView>(R.id.video_content_spring_view)?.let {
                                it.callFresh()
                            }
                        }
                    }, 100)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregisters in onDestroy, matching onCreate, so events keep arriving between
            // onDestroyView and onDestroy; the handler then reads view with !!.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
