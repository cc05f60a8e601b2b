/*
 * Shows one first-level comment with its replies and lets the user reply to it. The comment
 * arrives in the intent and is drawn with CommentActivity.bindComment. Replies are paged through
 * CommentPager into the shared replies list. A reply written in CommentDialog is posted with the
 * comment's cid, and the returned reply is appended to the same list. Because the pager skips
 * items whose cid is already present, a reply added here and later returned in a page appears only
 * once.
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
import com.zenreren.zxyd.adapter.viewholder.CommentReplyViewHolder
import com.zenreren.zxyd.adapter.viewholder.CommentViewHolder
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.AddCommentRequest
import com.zenreren.zxyd.net.request.CommentReplyListRequest
import com.zenreren.zxyd.net.response.ArticalCommentOneResponse
import com.zenreren.zxyd.net.response.ArticalCommentTwoResponse
import com.zenreren.zxyd.net.response.CommentListTwoResponse
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.ToastUtils
import com.zenreren.zxyd.widget.CommentDialog

/**
 * 一条评论和它的回复, 可以回复这条评论
 */
class CommentTwoActivity : BaseActivity() {
    private val TAG = "CommentTwoActivity"
    /**
     * Read once on first use, then reused for the reply list and for new replies.
     */
    private val openId by lazy { ApkCommentReader.instance.getSavedUserName() }
    /**
     * The cast throws if the "mBean" extra is missing or of another type, so the opener must
     * always put a DatasBean there.
     */
    private lateinit var comment: ArticalCommentOneResponse.DatasBean
    /**
     * Taken from the "articleId" extra, and empty when it is missing.
     */
    private var artId = ""
    private val replies = ArrayList<ArticalCommentTwoResponse.DatasBean>()
    /**
     * Kept as a field so addReply can report one inserted row instead of refreshing the whole
     * list.
     */
    private lateinit var adapter: RecyclerView.Adapter<CommentReplyViewHolder>
    private lateinit var pager: CommentPager<ArticalCommentTwoResponse.DatasBean>

    override fun onInflaterLayout(): Int = R.layout.activity_comment_two

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        comment = intent.getSerializableExtra("mBean") as ArticalCommentOneResponse.DatasBean
        artId = intent.getStringExtra("articleId") ?: ""
        findViewById<View>(R.id.tool_bar_normal_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tool_bar_normal_text)?.text = "评论详情"
        // The header uses the included item_comment_layout view, with the same holder and binding
        // as the full comment list.
        CommentActivity.bindComment(CommentViewHolder(findViewById(R.id.item_comment_layout)), comment)
        findViewById<View>(R.id.comment_two_write_text)?.setOnClickListener { showReplyDialog() }
        val listView = findViewById<RecyclerView>(R.id.comment_two_list_view)!!
        listView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerView.Adapter<CommentReplyViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentReplyViewHolder {
                return CommentReplyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_two_layout, parent, false))
            }

            override fun getItemCount(): Int = replies.size

            override fun onBindViewHolder(holder: CommentReplyViewHolder, position: Int) {
                val bean = replies[position]
                holder.nick?.text = bean.uname
                holder.content?.text = bean.content
                holder.time?.text = bean.intime
                holder.zanNum?.text = "${bean.allup ?: 0}"
                holder.headerImage?.let { Glide.with(it).load(bean.upic).into(it) }
            }
        }
        listView.adapter = adapter
        // The cid key lets the pager drop replies that addReply has already put in the list.
        pager = CommentPager(listView, replies, { it.cid }, ::loadReplies)
    }

    override fun onInitData() {
        // Asks for page 1 of replies. The scroll listener loads the rest.
        pager.load()
    }

    private fun loadReplies(page: Int) {
        // The parent comment's cid is turned into a string for the request.
        val json = Gson().toJson(BaseRequest(CommentReplyListRequest(openId, artId, "" + comment.cid, page)))
        ApiHttpClient.getInstance().apiService.getCommentReplyListData(AppConfig.instance.getCommentReplyListUrl(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<ArticalCommentTwoResponse>() {
                override fun onReqSuccess(result: ArticalCommentTwoResponse) {
                    pager.onPage(result, result.datas)
                }

                override fun onReqFailed(errMsg: String?) {
                    // Only clears the loading flag, so the same page is requested again at the
                    // next scroll to the bottom.
                    pager.onFailed()
                    mPrint(this@CommentTwoActivity, TAG, "loadReplies::onReqFailed::errMsg = [$errMsg]")
                }

                override fun onReqComplete() {
                }
            })
    }

    private fun showReplyDialog() {
        // The dialog is created with level 2. When it calls sendComment, the text goes to
        // addReply.
        val commentDialog = CommentDialog(2, "回复: " + comment.uname, object : CommentDialog.SendListener {
            override fun sendComment(commentLevel: Int, commentText: String) {
                addReply(commentText)
            }
        })
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, but then it is not kept across a restore.
        supportFragmentManager.beginTransaction().add(commentDialog, "commentDialog").commitAllowingStateLoss()
    }

    private fun addReply(content: String) {
        // The request carries the cid of the comment being replied to, together with the text.
        val json = Gson().toJson(BaseRequest(AddCommentRequest(openId, artId, content, "" + comment.cid)))
        ApiHttpClient.getInstance().apiService.addReplyData(AppConfig.instance.getOptReplyComment(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<CommentListTwoResponse>() {
                override fun onReqSuccess(result: CommentListTwoResponse) {
                    val datas = result.datas
                    if (result.ret == "ok" && datas != null) {
                        // The server returns the new reply, and it goes to the end of the list.
                        // For example, with 4 replies it is inserted at index 4.
                        replies.add(datas)
                        adapter.notifyItemInserted(replies.size - 1)
                    } else {
                        ToastUtils.show("回复失败:msg:" + result.return_msg)
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    ToastUtils.show("回复失败:msg:$errMsg")
                }

                override fun onReqComplete() {
                }
            })
    }
}
