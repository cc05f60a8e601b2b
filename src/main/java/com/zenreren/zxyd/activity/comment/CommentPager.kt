/*
 * Keeps the paging state for one list: page is the next page to ask for, loading blocks a second
 * request while one is open, and hasMore ends paging for good. The owner calls load once, then
 * passes each reply to onPage or onFailed.
 */
package com.zenreren.zxyd.activity.comment

import android.support.v7.widget.RecyclerView
import com.zenreren.zxyd.net.response.BaseResponse
import com.zenreren.zxyd.utils.ToastUtils

/**
 * 评论和回复列表的分页: 先取第一页, 滑到底时取下一页, 一页为空或服务器说没有更多时不再取.
 * 已在列表里的条目 (例如刚发出的回复) 不再重复加入
 */
class CommentPager<T>(private val listView: RecyclerView, private val items: MutableList<T>,
                      private val key: (T) -> Any?, private val request: (page: Int) -> Unit) {
    private var page = 1
    private var loading = false
    private var hasMore = true

    init {
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs when the list is at the bottom. load drops the call while a request is open
                // or after paging has ended.
                if (!recyclerView.canScrollVertically(1)) {
                    load()
                }
            }
        })
    }

    fun load() {
        if (loading || !hasMore) return
        loading = true
        request(page)
    }

    /** 一页的回答: 不是 ok 时提示服务器的话 */
    fun onPage(result: BaseResponse, datas: List<T>?) {
        loading = false
        if (result.ret != "ok") {
            ToastUtils.show("" + result.return_msg)
            hasMore = false
        } else if (datas == null || datas.isEmpty()) {
            hasMore = false
        } else {
            ++page
            // Example: if the list holds keys 5 and 6 and the page brings 6 and 7, only 7 is
            // added.
            items.addAll(datas.filter { data -> items.none { key(it) == key(data) } })
            listView.adapter?.notifyDataSetChanged()
        }
    }

    /** 请求没有成功: 下次滑到底时再取这一页 */
    fun onFailed() {
        loading = false
    }
}
