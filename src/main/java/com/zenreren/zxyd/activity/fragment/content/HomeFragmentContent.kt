/*
 * Shows one channel's article feed in a pull-to-refresh list, filled with rows from the server and
 * with native ads. The channel id and name come from the argument bundle built by newInstance.
 * onLazyLoadData starts the first load by triggering the SpringView refresh, and later pulls, the
 * adapter's load-more callback and refresh events all lead to requestArtList. Each answer goes
 * through appendArtList, which puts refreshed rows at the top and new pages at the bottom, and
 * then through insertAds, which places AdItem placeholders that loadGdtAd later swaps for loaded
 * ad views. Every request path shares the page counter and the loading flag, and each request
 * carries the last_req value cached per channel in MyApplication.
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
import android.widget.LinearLayout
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
import com.zenreren.zxyd.adapter.ArticleListAdapter
import com.zenreren.zxyd.base.BaseFragment
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.entity.AdBannerBean
import com.zenreren.zxyd.entity.AdItem
import com.zenreren.zxyd.entity.RefreshEvent
import com.zenreren.zxyd.listener.LoadMoreListener
import com.zenreren.zxyd.listener.LookRefreshListener
import com.zenreren.zxyd.listener.OnItemClickListener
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
 * The fragment is its own SpringView listener, look-refresh listener and item click listener, so
 * pulls, the look-refresh row and taps all come back into the methods below.
 */
class HomeFragmentContent : BaseFragment(), SpringView.OnFreshListener, LookRefreshListener, OnItemClickListener {
    private lateinit var adapter: ArticleListAdapter
    /**
     * True from the start of requestArtList until its answer or failure. Both load-more paths
     * check it, so a second page request is not sent while one is in flight; a refresh does not
     * check it.
     */
    private var loading: Boolean = false
    /**
     * Overwritten by each loadGdtAd call, so only the most recent ad loader is referenced here.
     */
    private var nativeExpressAD: NativeExpressAD? = null
    private lateinit var typeId: String //频道id
    private lateinit var typeName: String //频道名称
    private var clickedPosition: Int = 0
    private lateinit var lastReqList: MutableList<ArtVideoListResponse.LastReqBean>
    private val TAG = "HomeFragmentContent"
    /**
     * Raised before each load-more request, lowered again when that request fails, and set back to
     * 1 in onDestroyView; a refresh sends it unchanged.
     */
    private var page = 1 //当前具体加载第几页的文章数据
    private var lastId: String = "0"
    /**
     * Holds mixed rows: article DatasBean entries, at most one AdBannerBean, AdItem placeholders
     * and NativeExpressADView instances. The adapter, the ad callbacks and onItemClick all index
     * into it, so a position stays valid only until the next insertion.
     */
    private lateinit var artListData: MutableList<Any>
    /**
     * Every ad view that has loaded, kept so onDestroyView can destroy them and take them out of
     * artListData.
     */
    private val adViews = mutableListOf<NativeExpressADView>()
    /**
     * Kept as a field so that the tip text from each successful answer can be shown on it.
     */
    private lateinit var defaultHeader: DefaultHeader
    private var tip: String = ""
    /**
     * Read on first use, which is the first requestArtList call, and reused for every later
     * request.
     */
    private val openId by lazy { ApkCommentReader.instance.savedUserName }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Fragment的构造方法不能有实参,只能使用 Fragment.setArguments(Bundle bundle)
        artListData = mutableListOf()
        lastReqList = mutableListOf()
        val arguments = arguments//Fragment.setArguments(bundle)传递过来的Bundle
        // Only newInstance fills these arguments. A fragment created without them leaves typeId
        // and typeName unset, and the first read of either throws; a bundle missing a key fails on
        // the !! here.
        if (arguments != null) {
            typeId = arguments.getString("typeId")!! //获取typeId
            typeName = arguments.getString("typeName")!!//获取当前频道名称
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Registration lasts until onDestroy, past onDestroyView, so when the view is
            // recreated the isRegistered check keeps the fragment from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) run { EventBus.getDefault().register(this) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return inflater?.inflate(R.layout.fragment_home_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar stays visible until onLazyLoadData hides it.
        val progressBar = getView()!!.findViewById<ProgressBar>(R.id.home_content_progress_bar)
        progressBar?.visibility = View.VISIBLE
        defaultHeader = DefaultHeader(context)
        getView()!!.findViewById<SpringView>(R.id.home_content_spring_view).run {
            val defaultFooter = DefaultFooter(this.context)
            this.setFooter(defaultFooter)
            this.setHeader(defaultHeader)
            setType(SpringView.Type.FOLLOW)
            // Give.BOTH lets both the header pull and the footer pull call back into onRefresh and
            // onLoadmore on this fragment.
            setGive(SpringView.Give.BOTH)
            setListener(this@HomeFragmentContent)
        }
        getView()!!.findViewById<RecyclerView>(R.id.home_content_recycler_view).run {
            this.layoutManager = LinearLayoutManager(this@HomeFragmentContent.context)
            this.addItemDecoration(MyDividerItemDecoration(this@HomeFragmentContent.context, LinearLayout.VERTICAL))
            // The adapter wraps artListData itself, so every later change to that list must be
            // followed by one of the adapter's notify calls.
            this@HomeFragmentContent.adapter = ArticleListAdapter(this@HomeFragmentContent.context!!, artListData)
            this@HomeFragmentContent.adapter.run {
                this.setLookRefreshListener(this@HomeFragmentContent)
                this.setItemClickListener(this@HomeFragmentContent)
                // A second load-more path, fired by the adapter. Like onLoadmore, it advances the
                // page only when no request is running, but it does not check the login state.
                this.setLoadMoreListener(object : LoadMoreListener {
                    override fun onLoadMore() {
                        mPrint(this@HomeFragmentContent, TAG, "自动加载啊")
                        if (!loading) {
                            page++
                            requestArtList(false)
                        }
                    }
                })
            }
            this.adapter = this@HomeFragmentContent.adapter
        }
    }


    override fun onLazyLoadData() {
        super.onLazyLoadData()
        mPrint(this, TAG, "可以懒加载....mTypeId = $typeId , mTypeName = $typeName")
        isFirstLoadData = true
        val progressBar = getView()!!.findViewById<ProgressBar>(R.id.home_content_progress_bar)
        progressBar?.visibility = View.GONE
        // After 50 ms, callFresh starts a refresh on the SpringView, whose listener is this
        // fragment, so the first page is loaded through onRefresh as a refresh.
        Handler().postDelayed({
            getView()!!.findViewById<SpringView>(R.id.home_content_spring_view)?.callFresh()
        }, 50)
    }

    /**
     *请求获取文章列表
     * @isRefresh: 是否是下拉刷新行为
     * */
    private fun requestArtList(isRefresh: Boolean) {
        loading = true
        val newArtListRequest = NewArtListRequest()
        newArtListRequest.art_type = typeId
        newArtListRequest.openid = openId
        newArtListRequest.page = page
        // touch_action tells the server the direction: down for a refresh and up for the next
        // page.
        if (isRefresh) {
            newArtListRequest.touch_action = "down"
        } else {
            newArtListRequest.touch_action = "up"
        }
        // Sends the last_req value cached for this channel by an earlier answer; onDestroyView
        // removes it for this channel.
        newArtListRequest.last_req = (MyApplication.Companion).getCacheArtTypeById(typeId)
        val baseRequest = BaseRequest(newArtListRequest)
        // The request is wrapped in BaseRequest and sent as one JSON string, with the operation
        // type taken from AppConfig.
        val jsonParams = Gson().toJson(baseRequest)
        mPrint(this, TAG, "请求文章列表 url = ${AppUrl.APP_URL}?opttype=ART_LIST&jdata=$jsonParams")
        ApiHttpClient.getInstance().apiService.getArticleListsData(AppConfig.instance.artListOptType(), jsonParams)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtVideoListResponse>() {
                    override fun onReqSuccess(result: ArtVideoListResponse) {
                        loading = false
                        // The answer is dropped once the user has left the channel and its view is gone.
                        if (getView() == null) return
                        if (result.ret == "ok") {

                            // Only the first last_req entry is kept, as its filter_id and
                            // req_time, under this channel's id for the next request.
                            if (result.last_req != null && result.last_req!!.isNotEmpty()) {
                                (MyApplication.Companion).addCacheArtTypeById(typeId, result.last_req!![0]!!.filter_id.toString(), result.last_req!![0]!!.req_time.toString())
                            }

                            if (result.datas != null) {
                                appendArtList(isRefresh, result)
                            }
                            tip = result.tip.toString()
                            // The tip is set 500 ms later, so it runs after the animation-ending
                            // call below.
                            Handler().postDelayed({
                                defaultHeader.setTip(tip)
                            }, 500)
                        } else {
                            // Rolls back the page increment made before a load-more request (a
                            // refresh made none). The comparison uses the old value, so page 3 falls
                            // back to 2, while page 1 would drop to 0 and is reset to 1.
                            if (!isRefresh && page-- <= 1) page = 1
                            ToastUtils.show(result.return_msg.toString())
                        }
                        // Ends the header or footer animation for both branches above. An answer
                        // that arrives after the view is gone has already returned before this
                        // line.
                        getView()!!.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
                    }

                    override fun onReqFailed(errMsg: String?) {
                        loading = false
                        // Same rollback as the error branch of onReqSuccess.
                        if (!isRefresh && page-- <= 1) page = 1
                        mPrint(this@HomeFragmentContent, TAG, "onRequestArtListData::onReqFailed::[errMsg = $errMsg]")
                        // getView() may be null by now, in which case the animation call is
                        // skipped.
                        getView()?.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
                        ToastUtils.show("获取文章列表失败::[errMsg = $errMsg]")
                    }

                    // Clears the flag at the end of the stream as well as in the success and
                    // failure paths.
                    override fun onReqComplete() {
                        loading = false
                    }
                })
    }

    private var artListCountBefore: Int = 0
    private fun appendArtList(isDown: Boolean, response: ArtVideoListResponse) {
        // Recorded before the new rows are added; insertAds uses it to place load-more ads
        // relative to the first new row.
        artListCountBefore = artListData.size
        // On a refresh the new rows go above the old ones, with the single banner moved between
        // them. For example, [A, B] refreshed with [X, Y] becomes [X, Y, banner, A, B], and a
        // later refresh with [Z] gives [Z, banner, X, Y, A, B]. The first refresh finds an empty
        // list and adds no banner.
        if (isDown) {
            artListData.apply {
                if (this.size != 0) {
                    //移除已有的AdBannerBean,再插到列表顶部
                    val iterator = this.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() is AdBannerBean) {
                            iterator.remove()
                            // Only the first banner found is removed, and each refresh adds back
                            // exactly one.
                            break
                        }
                    }
                    this.add(0, AdBannerBean("art"))
                }
                addAll(0, response.datas!!)
            }
        } else {
            artListData.addAll(response.datas!!)
        }
        // The whole list is redrawn because rows can be added at either end and the banner may
        // move.
        adapter.notifyDataSetChanged()
        //判断广告事否为空
        if (response.ads != null && response.ads!!.isNotEmpty()) {
            mPrint(this@HomeFragmentContent, TAG, "有广告")
            insertAds(isDown, response.ads!!)
        } else {
            mPrint(this@HomeFragmentContent, TAG, "没有广告")
        }
    }

    /**
     * 插入广告
     */
    private fun insertAds(isRefresh: Boolean, adBeanList: List<ArtVideoListResponse.ADBean>) {
        // Each ad is placed by its ad_row, counted from 1 within the rows of this answer.
        for (adBean in adBeanList) {
            var adPos = 0
            try {
                // A missing or non-numeric ad_row throws here, is swallowed, and leaves 0. That
                // becomes -1 on a refresh and is rejected below; on a load-more it becomes
                // artListCountBefore - 1, just above the last old row.
                adPos = adBean.ad_row!!.toInt()
            } catch (e: Exception) {
            }

            // Only ads whose group and SDK type match the values in AppConfig are placed; any
            // other ad is skipped.
            if ((adBean.ad_group.toString() == AppConfig.instance.gdtAdGroup()) && (adBean.sdk_type.toString() == AppConfig.instance.getAdSource())) {
                val adItem = AdItem("gdt")
                // With ad_row 3, a refresh inserts at index 2, while a load-more after 20 earlier
                // rows inserts at 20 + 3 - 1 = 22, the third new row. Ads placed earlier in this
                // loop are already in the list, so later ad_row values are counted past them.
                if (isRefresh) {
                    adPos -= 1
                } else {
                    adPos += artListCountBefore - 1
                }
                mPrint(this@HomeFragmentContent, TAG, "当前插入广告的位置:$adPos")
                // An out-of-range position is only logged. loadGdtAd is still called, but its
                // result is shown only if an AdItem sits at that index when it arrives.
                if (adPos >= 0 && artListData.size > adPos) {
                    artListData.add(adPos, adItem)
                } else {
                    Log.i(TAG, "ad insert pos error [status = $isRefresh]::" + artListData.size + ':'.toString() + adPos)
                }
                // The ad fields are joined to an empty string, so a null field is passed on as the
                // text null.
                loadGdtAd(adPos, "" + adBean.ad_appid, "" + adBean.ad_codeid, "" + adBean.image_model)
            }
            // Runs once per ad, including ads that were skipped.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 加载广告位
     */
    private fun loadGdtAd(pos: Int, gdtAppId: String, gdtCodeId: String, imageModel: String) {
        // Width 375 with automatic height; loadAD(1) below asks for a single ad.
        val adSize = ADSize(375, ADSize.AUTO_HEIGHT)
        nativeExpressAD = NativeExpressAD(context, adSize, gdtAppId, gdtCodeId, object : NativeExpressAD.NativeExpressADListener {

            override fun onADCloseOverlay(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onADCloseOverlay")
            }

            // Only the first returned view is used. It is kept in adViews whether or not it is
            // shown, so onDestroyView still destroys it.
            override fun onADLoaded(nativeExpressADViews: MutableList<NativeExpressADView>?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onADLoaded:count=${nativeExpressADViews?.size}")
                if (nativeExpressADViews != null && nativeExpressADViews.size > 0) {
                    val nativeExpressADView = nativeExpressADViews[0]
                    adViews.add(nativeExpressADView)
                    // pos was fixed when the placeholder went in. The view replaces that row only
                    // if it is still in range and still an AdItem, because later refreshes or
                    // loads may have moved rows by then.
                    if (pos >= 0 && pos < artListData.size && artListData[pos] is AdItem) {
                        artListData[pos] = nativeExpressADView
                        adapter.notifyItemChanged(pos)
                    } else {
                        mPrint(this@HomeFragmentContent, TAG, "当前插入广点通位置不对啊")
                    }
                }
            }

            override fun onADOpenOverlay(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onADOpenOverlay")
            }

            override fun onRenderFail(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onRenderFail")
            }

            override fun onADExposure(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onADExposure")
                // Exposure and click send the same ad data to AdClickReporter and differ only in
                // the action value from AppConfig.
                AdClickReporter.instance.uploadAdClick(imageModel, AppConfig.instance.adReportPosition(), AppConfig.instance.getExposureAction(), AppConfig.instance.getAdSource(), AppConfig.instance.gdtAdGroup())
            }

            override fun onADClosed(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onADClosed")
            }

            override fun onADLeftApplication(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onADLeftApplication")
            }

            // When no ad arrives, the AdItem placeholder stays in the list.
            override fun onNoAD(adError: AdError?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onNoAD:code=${adError?.errorCode},msg=${adError?.errorMsg}")
            }

            override fun onADClicked(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onADClicked")
                AdClickReporter.instance.uploadAdClick(imageModel, AppConfig.instance.adReportPosition(), AppConfig.instance.getClickAction(), AppConfig.instance.getAdSource(), AppConfig.instance.gdtAdGroup())
            }

            override fun onRenderSuccess(adView: NativeExpressADView?) {
                mPrint(this@HomeFragmentContent, TAG, "requestGDTAdData::onRenderSuccess")
            }
        })
        nativeExpressAD?.loadAD(1)
    }

    /**
     *下拉刷新
     * */
    override fun onRefresh() {
        // Without a login, no request is sent and the header animation is ended at once.
        if (LoginChecker.isLoggedIn()) {
            // A refresh neither checks loading nor resets page, so it sends the current page
            // number with touch_action down.
            requestArtList(true)
        } else {
            ToastUtils.showLoginTip()
            getView()!!.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
        }
    }

    /**
     * 上拉加载
     * */
    override fun onLoadmore() {
        if (LoginChecker.isLoggedIn()) {
            // The page is advanced before the request. A failed request rolls it back. While a
            // request is in flight, its answer ends this gesture too.
            if (!loading) {
                page++
                requestArtList(false)
            }
        } else {
            ToastUtils.showLoginTip()
            // Ends the footer animation, because no request will end it.
            getView()!!.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
        }
    }

    override fun onLookRefresh(view: View?, position: Int) {
        // Scrolls to the top, then starts a refresh 50 ms later, which reaches onRefresh like a
        // manual pull.
        getView()!!.findViewById<RecyclerView>(R.id.home_content_recycler_view)?.scrollToPosition(0)
        Handler().postDelayed({
            getView()!!.findViewById<SpringView>(R.id.home_content_spring_view)?.callFresh()
        }, 50)
    }

    override fun onItemClick(v: View?, position: Int) {
        mPrint(this@HomeFragmentContent, TAG, "onRecyclerViewClick::当前点击了[position = $position]")
        // Only taps on the three article layouts open a page; other view ids are ignored.
        when (v?.id) {
            R.id.item_art_list_video_layout,
            R.id.item_art_list_three_layout,
            R.id.item_art_list_small_right_layout ->

                try {
                    // Banner, placeholder and ad-view rows are ignored. Any exception, such as a
                    // position past the end of the list, is swallowed.
                    if (artListData[position] is ArtVideoListResponse.DatasBean) {
                        (artListData[position] as ArtVideoListResponse.DatasBean).let { bean ->
                            val url = "" + bean.art_url
                            val source = "" + bean.art_source
                            val id = "" + bean.art_id
                            val classify = "" + bean.art_classify
                            // Source bd opens openOtherWebDetail with the url, id and classify.
                            // Every other source opens openWebDetail when allow_comment is 1 and
                            // openWebView otherwise, and both branches first mark the row as read
                            // and redraw it.
                            if (source == "bd") {
                                clickedPosition = position
                                if (!bean.isReadOver) { //判断是否阅读过
                                    bean.isReadOver = true
                                    adapter.notifyItemChanged(clickedPosition)
                                }
                                PageNavigator.instance.openOtherWebDetail(activity, url, id, classify)
                            } else {
                                clickedPosition = position
                                if (!bean.isReadOver) { //判断是否阅读过
                                    bean.isReadOver = true
                                    adapter.notifyItemChanged(clickedPosition)
                                }
                                if (bean.allow_comment == "1") {
                                    PageNavigator.instance.openWebDetail(activity, url)
                                } else {
                                    PageNavigator.instance.openWebView(activity, url)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        (MyApplication.Companion).removeCacheArtTypeById(typeId)
        // Together with dropping this channel's cached last_req, this makes a rebuilt view start
        // its feed from page 1.
        page = 1
        // Set back to match a fragment that has not loaded yet; onLazyLoadData sets it to true.
        isFirstLoadData = false
        ///清理内存里的Glide缓存。注意：只能在主线程中调用。
        Glide.get((MyApplication.Companion).getMappContext()).clearMemory()
        mPrint(this@HomeFragmentContent, TAG, "当前文章已经销毁:: mTypeName = $typeName , mTypeId = $typeId")
        try {
            // Each loaded ad view is destroyed. AdItem placeholders that never received a view are
            // not touched and stay in artListData.
            if (adViews.size > 0) {
                for (p in adViews) {
                    p.destroy()
                }
            }
            // A recreated view shows the kept list, without the destroyed ad views.
            artListData.removeAll(adViews)
            adViews.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //接收EventBus发送过来的Event
    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) {
        // Restarts the list only for an article-tagged event, only while this fragment is the
        // visible page, and only once it already has rows.
        if (event.tag == "article" && userVisibleHint) {
            if (artListData.size > 0) {
                getView()!!.findViewById<RecyclerView>(R.id.home_content_recycler_view)?.scrollToPosition(0)
                // Same scroll-then-refresh order as onLookRefresh, here with a 100 ms delay posted
                // on the SpringView.
                getView()!!.findViewById<SpringView>(R.id.home_content_spring_view)?.postDelayed({
                    getView()!!.findViewById<SpringView>(R.id.home_content_spring_view)?.callFresh()
                }, 100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Matches the registration in onCreateView; the check covers a fragment whose view was
            // never created.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object HomeFragmentFactory {
        /**
         * The keys typeId and typeName must match those read in onCreate.
         */
        fun newInstance(typeId: String, typeName: String): HomeFragmentContent {
            val newInstance = HomeFragmentContent()
            //Fragment的构造方法不能有实参,只能使用 Fragment.setArguments(Bundle bundle)
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            newInstance.arguments = bundle
            return newInstance
        }
    }
}
