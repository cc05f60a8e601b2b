/*
 * Shows the signed-in user's saved articles as a list that grows one page at a time as the user
 * pulls up from the bottom. The list data and its adapter are set up in onInitData, and every
 * successful request appends to that same list, so the adapter only needs a refresh call. The page
 * counter advances only after a reply with ret "ok", so a failed or rejected load asks for the
 * same page again on the next pull. Tapping a row picks one of three detail screens from the
 * item's source and allow_comment values.
 */
package com.zenreren.zxyd.activity.collect

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.widget.SpringView
import com.zenreren.zxyd.R
import com.zenreren.zxyd.adapter.ArticleListAdapter
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.listener.OnItemClickListener
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.CollectListRequest
import com.zenreren.zxyd.net.response.ArtVideoListResponse
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.LoginChecker
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.ToastUtils
import com.zenreren.zxyd.widget.MyDividerItemDecoration

/**
 * 我的收藏
 */
class CollectActivity: BaseActivity(),View.OnClickListener,SpringView.OnFreshListener,OnItemClickListener {
    private val TAG = "CollectActivity"
    /**
     * Read once, on the first request, and reused for every later page.
     */
    private val openId by lazy { ApkCommentReader.instance.getSavedUserName() }
    /**
     * One-based page number for the next request; starts at 1 and goes up by one after each
     * successful load.
     */
    private var page = 1
    /**
     * Shared with the adapter, which holds the same list instance, so appending here is what the
     * adapter draws.
     */
    private lateinit var artListData: MutableList<Any>
    private lateinit var adapter:ArticleListAdapter
    override fun onInflaterLayout(): Int {
        return R.layout.activity_collect
    }

    override fun onInitView() {
        // The tool bar gets the fixed title and a back button that closes the screen through
        // onClick.
        initStatsBar(android.R.color.transparent)
        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tool_bar_normal_text).text = "我的收藏"
        val springView = findViewById<SpringView>(R.id.collect_spring_view)
        springView.setFooter(DefaultFooter(this))
        // Only the footer is enabled here, so the bottom pull that reaches onLoadmore is the way
        // to fetch more pages.
        springView.setEnableFooter(true)
        springView.setType(SpringView.Type.FOLLOW)
        springView.setGive(SpringView.Give.BOTTOM)
        springView.setListener(this)
        findViewById<RecyclerView>(R.id.collect_list_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.collect_list_view).addItemDecoration(
            MyDividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
    }

    override fun onInitData() {
        // The list and adapter must exist before the first load or any tap, since loadCollectList
        // and onItemClick both use them.
        artListData = ArrayList()
        adapter = ArticleListAdapter(this, artListData)
        adapter.setItemClickListener(this)
        findViewById<RecyclerView>(R.id.collect_list_view)?.adapter = adapter
        // When logged out, only a login tip is shown and the list stays empty; a later load-more
        // pull checks again.
        if(LoginChecker.isLoggedIn()){
            loadCollectList()
        }else{
            ToastUtils.showLoginTip()
        }
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.tool_bar_normal_back ->{
                finish()
            }
        }
    }

    private fun loadCollectList(){
        // The request carries the user id and the current page, and is wrapped in BaseRequest and
        // sent as a JSON string.
        val requestParams = CollectListRequest(openId, page)
        val baseRequest = BaseRequest(requestParams)
        val paramsJson = Gson().toJson(baseRequest)
        val apiHttpClient = ApiHttpClient.getInstance()
        apiHttpClient.apiService.getCollectListData(AppConfig.instance.getCollectListUrl(), paramsJson)
            .compose(NetworkScheduler.compose()).subscribe(object: ApiResponse<ArtVideoListResponse>(){
                override fun onReqSuccess(result: ArtVideoListResponse) {
                    // Example: after pages 1 and 2 load, page is 3 and the list holds both batches
                    // in order.
                    if(result.ret == "ok"){
                        ++page
                        artListData.addAll(result.datas)
                        adapter.notifyDataSetChanged()
                    }else{
                        // A reply other than "ok" leaves page unchanged, so the next pull asks for
                        // the same page.
                        ToastUtils.show(result.return_msg.toString())
                    }
                    val springView = findViewById<SpringView>(R.id.collect_spring_view)
                    // Called on both success and failure so the footer leaves its loading state
                    // and can be pulled again.
                    springView?.onFinishFreshAndLoad()
                }

                override fun onReqFailed(errMsg: String?) {
                    mPrint(this@CollectActivity, TAG, "onRequestCollectList::onReqFailed::errMsg = [$errMsg]")
                    ToastUtils.show("获取收藏列表失败" +"::msg:"+errMsg)
                    val springView = findViewById<SpringView>(R.id.collect_spring_view)
                    springView?.onFinishFreshAndLoad()
                }

                override fun onReqComplete() {

                }
            })
    }

    override fun onRefresh() {

    }

    override fun onLoadmore() {
        if(LoginChecker.isLoggedIn()){
            loadCollectList()
        }else{
            ToastUtils.showLoginTip()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        try {
            // Rows that are not DatasBean are ignored, and any exception, such as a bad index, is
            // caught and only printed.
            if(artListData[position] is ArtVideoListResponse.DatasBean){
                val mItemData = artListData[position] as ArtVideoListResponse.DatasBean
                // Prefixing with "" turns a null field into the text "null" rather than failing,
                // so a null source never matches "bd".
                val mLoadUrl:String = "" + mItemData.art_url
                val mSource:String = "" + mItemData.art_source
                val mContentID:String = "" + mItemData.art_id
                val mArtClassify:String = "" + mItemData.art_classify
                // Items with source "bd" open through openOtherWebDetail along with their id and
                // category. Others open in openWebDetail when allow_comment is "1", or in the
                // plain web view when it is not.
                if (mSource == "bd") {
                    PageNavigator.instance.openOtherWebDetail(this, mLoadUrl, mContentID, mArtClassify)
                } else {
                    val mAllowComment = mItemData.allow_comment
                    if (mAllowComment == "1") {
                        PageNavigator.instance.openWebDetail(this, mLoadUrl)
                    } else {
                        PageNavigator.instance.openWebView(this, mLoadUrl)
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
}
