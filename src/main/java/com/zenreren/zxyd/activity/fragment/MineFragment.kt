/*
 * Shows the user's profile (nickname, points, avatar) and a fixed four-entry menu. loadMineInfo
 * fills the header and keeps the returned data in mineInfo, which the invite entry needs before it
 * can open the share dialog. The row position picks the action in onMenuClick, so menuTexts,
 * menuIcons and the when branches must stay in the same order. Activity results are handed to the
 * Tencent SDK together with a ShareQqListener.
 */
package com.zenreren.zxyd.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.tencent.tauth.Tencent
import com.zenreren.zxyd.R
import com.zenreren.zxyd.adapter.viewholder.MineMenuViewHolder
import com.zenreren.zxyd.base.BaseFragment
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.entity.ShareItem
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.MineInfoRequest
import com.zenreren.zxyd.net.request.MineSTResponse
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.CacheCleaner
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.ShareDialog
import com.zenreren.zxyd.utils.SharedPrefs
import com.zenreren.zxyd.utils.ToastUtils

/**
 * 我的: 用户信息和菜单 (我的收藏, 邀请好友, 清除缓存, 退出登录)
 */
class MineFragment : BaseFragment() {
    @JvmField
    val TAG = "MineFragment"
    /**
     * Computed once, on first use, by TextSupplier.INSTANCE.
     */
    private val openId: String by lazy(TextSupplier.INSTANCE)
    /**
     * Null until loadMineInfo gets an ok reply, and it stays null after a failed or non-ok reply.
     */
    private var mineInfo: MineSTResponse.DatasBean? = null
    /**
     * Parallel to menuIcons. Index 0 to 3 is also the position onMenuClick switches on.
     */
    private val menuTexts = arrayOf("我的收藏", "邀请好友", "清除缓存", "退出登录")
    private val menuIcons = intArrayOf(android.R.drawable.btn_star_big_on, android.R.drawable.ic_menu_share,
        android.R.drawable.ic_menu_delete, android.R.drawable.ic_lock_power_off)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBar(view.findViewById(R.id.mine_fill_statue_bar_view))
        val menuList = view.findViewById<RecyclerView>(R.id.mine_menu_list)!!
        menuList.layoutManager = LinearLayoutManager(context)
        menuList.adapter = object : RecyclerView.Adapter<MineMenuViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineMenuViewHolder {
                return MineMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_menu_layout, parent, false))
            }

            override fun getItemCount(): Int = menuTexts.size

            override fun onBindViewHolder(holder: MineMenuViewHolder, position: Int) {
                holder.mMineMenuText.text = menuTexts[position]
                holder.mMineMenuImage.setImageResource(menuIcons[position])
                // The red dot is hidden on every row.
                holder.mMineMenuRedDot.visibility = View.GONE
                // The position captured at bind time is enough because the rows never change.
                holder.mMineMenuLayout.setOnClickListener { onMenuClick(position) }
            }
        }
        // Profile data is requested every time the view is created.
        loadMineInfo()
    }

    private fun loadMineInfo() {
        val json = Gson().toJson(BaseRequest(MineInfoRequest(openId, "android")))
        ApiHttpClient.getInstance().apiService.getMineInfoData(AppConfig.instance.getMineInfoUrl(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<MineSTResponse>() {
                override fun onReqSuccess(result: MineSTResponse) {
                    val datas = result.datas
                    if (result.ret == "ok" && datas != null) {
                        // Stored before the view check, so the invite entry works even if the view
                        // is gone when the reply arrives.
                        mineInfo = datas
                        // The reply may come after the view was destroyed. In that case only
                        // mineInfo is updated.
                        val root = view ?: return
                        root.findViewById<TextView>(R.id.mine_nick_text)?.text = datas.nickname
                        root.findViewById<TextView>(R.id.mine_jifen_text)?.text = "积分: ${datas.jifen}"
                        Glide.with(this@MineFragment).load(datas.headimg).into(root.findViewById<ImageView>(R.id.mine_header_image)!!)
                    } else {
                        ToastUtils.show("获取用户信息失败:msg:" + result.return_msg)
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    mPrint(this@MineFragment, TAG, "loadMineInfo::onReqFailed::errMsg = [$errMsg]")
                }

                override fun onReqComplete() {
                }
            })
    }

    private fun onMenuClick(position: Int) {
        // Clicks that arrive after the fragment is detached do nothing.
        val activity = activity ?: return
        when (position) {
            0 -> PageNavigator.instance.openCollect(activity)
            1 -> {
                val bean = mineInfo
                // Until the profile has loaded, the invite entry only shows a toast.
                if (bean == null) {
                    ToastUtils.show("获取邀请链接失败")
                    return
                }
                val items = arrayListOf(
                    ShareItem("wx", R.drawable.share_wx, "微信"),
                    ShareItem("pyq", R.drawable.share_pyq, "朋友圈"),
                    ShareItem("qq", R.drawable.share_qq, "QQ")
                )
                // The share dialog receives the profile data through ShareDialogListener.
                ShareDialog(activity, items, ShareDialogListener(this, bean)).showDialog()
            }
            2 -> {
                // Clears the cache through CacheCleaner, then shows the success toast.
                CacheCleaner.clearCache(activity)
                ToastUtils.show("清除缓存成功")
            }
            // Logout asks for confirmation first. Confirming writes empty strings under the
            // open-id and user-code keys, then opens the login page and finishes the host
            // activity. Cancel uses DismissClickListener.dismissListener.
            3 -> AlertDialog.Builder(activity)
                .setMessage("确定要退出登录吗?")
                .setNegativeButton("取消", DismissClickListener.dismissListener)
                .setPositiveButton("确定") { _, _ ->
                    SharedPrefs.putString(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), "")
                    SharedPrefs.putString(MyApplication.mappContext, AppConfig.instance.getUserCodeKey(), "")
                    PageNavigator.instance.openLoginAndFinish(activity)
                }
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to Tencent.onActivityResultData, so the SDK can deliver a share
        // outcome to ShareQqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareQqListener(this))
    }
}
