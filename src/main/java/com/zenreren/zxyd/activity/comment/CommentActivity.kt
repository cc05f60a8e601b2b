/*
 * Lists all first-level comments of one article in a RecyclerView and pages through them with
 * CommentPager. The comments list is shared: the pager appends each new page to it and the adapter
 * reads it directly, so both must hold the same instance. Tapping a row opens the reply page for
 * that comment, and bindComment is also called by the reply page to draw its header.
 */
package com.zenreren.zxyd.activity.comment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zenreren.zxyd.R
import com.zenreren.zxyd.adapter.viewholder.CommentViewHolder
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.CommentListRequest
import com.zenreren.zxyd.net.response.ArticalCommentOneResponse
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.PageNavigator

/**
 * 文章的全部评论
 */
class CommentActivity : BaseActivity() {
    private val TAG = "CommentActivity"
    /**
     * Read once, on the first request, and reused for every page.
     */
    private val openId by lazy { ApkCommentReader.instance.getSavedUserName() }
    /**
     * Filled from the "articalId" extra in onInitView. A missing extra leaves it empty, and the
     * request is still sent.
     */
    private var artId = ""
    private val comments = ArrayList<ArticalCommentOneResponse.DatasBean>()
    /**
     * Built in onInitView and used in onInitData, so onInitView must run first or the lateinit
     * access throws.
     */
    private lateinit var pager: CommentPager<ArticalCommentOneResponse.DatasBean>

    override fun onInflaterLayout(): Int = R.layout.activity_comment

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        artId = intent.getStringExtra("articalId") ?: ""
        findViewById<View>(R.id.tool_bar_normal_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tool_bar_normal_text)?.text = "全部评论"
        val listView = findViewById<RecyclerView>(R.id.comment_list_view)!!
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = object : RecyclerView.Adapter<CommentViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
                return CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_layout, parent, false))
            }

            override fun getItemCount(): Int = comments.size

            override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
                bindComment(holder, comments[position])
                holder.itemView.setOnClickListener {
                    // Reads holder.adapterPosition at click time instead of the bound position, so
                    // the row's current index picks the comment.
                    PageNavigator.instance.openCommentReply(this@CommentActivity, artId, comments[holder.adapterPosition])
                }
            }
        }
        // Each comment's cid is the key the pager uses to skip comments already in the list.
        // loadComments is called with the page number to fetch.
        pager = CommentPager(listView, comments, { it.cid }, ::loadComments)
    }

    override fun onInitData() {
        // Asks for page 1. Later pages come from the pager's scroll listener.
        pager.load()
    }

    private fun loadComments(page: Int) {
        val json = Gson().toJson(BaseRequest(CommentListRequest(openId, artId, page)))
        ApiHttpClient.getInstance().apiService.getCommentListData(AppConfig.instance.getCommentListUrl(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<ArticalCommentOneResponse>() {
                override fun onReqSuccess(result: ArticalCommentOneResponse) {
                    // The pager decides what happens: a non-ok reply or an empty page stops
                    // paging, and any other page is appended and the adapter refreshed.
                    pager.onPage(result, result.datas)
                }

                override fun onReqFailed(errMsg: String?) {
                    // Clears the pager's loading flag, so the same page is requested again on the
                    // next scroll to the bottom.
                    pager.onFailed()
                    mPrint(this@CommentActivity, TAG, "loadComments::onReqFailed::errMsg = [$errMsg]")
                }

                override fun onReqComplete() {
                }
            })
    }

    companion object {
        /**
         * 一级评论行的显示, 评论回复页的顶部也用它
         */
        fun bindComment(holder: CommentViewHolder, bean: ArticalCommentOneResponse.DatasBean) {
            holder.nick?.text = bean.uname
            holder.content?.text = bean.content
            holder.time?.text = bean.intime
            // A null count is shown as 0.
            holder.zanNum?.text = "${bean.allup ?: 0}"
            holder.allCommentNum?.text = "${bean.allcomment ?: 0}"
            // Glide loads the avatar only when the layout has the image view.
            holder.headerImage?.let { Glide.with(it).load(bean.upic).into(it) }
        }
    }
}
